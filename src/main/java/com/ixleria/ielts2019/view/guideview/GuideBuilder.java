package com.ixleria.ielts2019.view.guideview;

import android.view.View;

/** Builds a Guide: a dimmed layer over the screen that leaves the target view lit. */
public class GuideBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    boolean overlayTarget;
    int alpha = 150;
    OnVisibilityChangedListener listener;
    SimpleComponent component = new SimpleComponent(0, 0);

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** True: the lit target takes no taps either; a tap anywhere dismisses the guide. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** Darkness of the layer, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(SimpleComponent component) {
        this.component = component;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
