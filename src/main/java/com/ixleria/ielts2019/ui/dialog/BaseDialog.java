/*
 * Builder gathers the layout, padding in dp, window gravity and size, the outside-tap rule and
 * click bindings; builder() hands it to the private constructor, which inflates and wires
 * everything in one pass. Click bindings live in three lists that share an index, filled together
 * by addViewOnClickListener. Views are looked up once at build time, and getView gives callers the
 * other views of the inflated layout.
 */
package com.ixleria.ielts2019.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog showing one layout, set up through its Builder. */
public class BaseDialog extends Dialog {
    private final View contentView;

    /**
     * Reached only through Builder.builder(); viewId must name a layout resource by then.
     */
    private BaseDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null root the layout's own root size attributes are not applied; the window size
        // set below decides the size.
        contentView = LayoutInflater.from(builder.context).inflate(builder.viewId, null);
        float density = builder.context.getResources().getDisplayMetrics().density;
        // dp to pixels with truncation, e.g. 16dp at density 3.0 is 48 px and 5dp at density 1.5
        // is 7 px.
        contentView.setPadding((int) (builder.padding[0] * density), (int) (builder.padding[1] * density),
                (int) (builder.padding[2] * density), (int) (builder.padding[3] * density));
        setContentView(contentView);
        setCanceledOnTouchOutside(builder.touchCanceled);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background drops the default dialog frame, so only the layout's
            // own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(builder.gravity);
            // Values are pixels or the WRAP_CONTENT and MATCH_PARENT constants; both default to
            // WRAP_CONTENT.
            window.setLayout(builder.width, builder.height);
        }
        for (int i = 0; i < builder.clickIds.size(); i++) {
            final View.OnClickListener listener = builder.clickListeners.get(i);
            final boolean dismiss = builder.clickDismiss.get(i);
            View view = contentView.findViewById(builder.clickIds.get(i));
            // An id not found in the layout is skipped without error.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs; a null listener makes
                        // the binding a plain close button.
                        if (dismiss) {
                            dismiss();
                        }
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    public View getView(int id) {
        return contentView.findViewById(id);
    }

    public static class Builder {
        private final Context context;
        private int viewId;
        /**
         * Order is left, top, right, bottom; all zero unless setPaddingdp is called.
         */
        private final int[] padding = new int[4];
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean touchCanceled = true;
        /**
         * Binding the same id twice leaves only the later listener, since setOnClickListener
         * replaces the earlier one.
         */
        private final java.util.List<Integer> clickIds = new java.util.ArrayList<>();
        private final java.util.List<Boolean> clickDismiss = new java.util.ArrayList<>();
        private final java.util.List<View.OnClickListener> clickListeners = new java.util.ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setViewId(int viewId) {
            this.viewId = viewId;
            return this;
        }

        /** Padding of the layout, in dp. */
        public Builder setPaddingdp(int left, int top, int right, int bottom) {
            padding[0] = left;
            padding[1] = top;
            padding[2] = right;
            padding[3] = bottom;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidthHeightpx(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Whether a tap outside the layout closes the dialog. */
        public Builder setCanceledOnTouchOutside(boolean canceled) {
            touchCanceled = canceled;
            return this;
        }

        /** Listens to taps on the view with id; dismiss closes the dialog first. */
        public Builder addViewOnClickListener(int id, boolean dismiss, View.OnClickListener listener) {
            clickIds.add(id);
            clickDismiss.add(dismiss);
            clickListeners.add(listener);
            return this;
        }

        /**
         * Each call makes a new dialog from the current settings, so one Builder can produce
         * several.
         */
        public BaseDialog builder() {
            return new BaseDialog(this);
        }
    }
}
