/*
 * Shows a modal loading indicator. onCreate inflates the loading layout and starts the image's
 * frame animation, show puts the message into the text view or hides it when empty, and onDismiss
 * stops the animation. The message is fixed at construction, with a default text when none is
 * passed.
 */
package com.ixleria.ielts2019.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {

    private TextView loadingText;
    private ImageView loadingImage;
    private AnimationDrawable animation;

    /**
     * Null or empty makes show hide the text line instead of showing it.
     */
    private String message = "";

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        message = "努力加载中…";
    }

    public LoadingDialog(Context context, String content) {
        super(context, R.style.LoadingDialog);
        message = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(58401);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_ielts_loading);

        loadingText = (TextView) findViewById(R.id.tv_loading);
        loadingImage = (ImageView)findViewById(R.id.img_loading);
        // The layout's image must hold an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) loadingImage.getDrawable();
        animation.start();
        AppMethodBeat.o(58401);
    }

    @Override
    public void show() {
        AppMethodBeat.i(58402);
        // super.show runs onCreate on the first show, so loadingText exists only after this call,
        // which is why the text is applied afterwards.
        super.show();
        VdsAgent.showDialog(LoadingDialog.this);
        if (loadingText != null) {
            if (TextUtils.isEmpty(message)) {
                loadingText.setVisibility(View.GONE);
            } else {
                loadingText.setText(message);
                loadingText.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(58402);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(58403);
        // Null until onCreate has run.
        if (animation != null) {
            animation.stop();
        }
        AppMethodBeat.o(58403);
    }

    public void setMessage(String s) {

    }
}
