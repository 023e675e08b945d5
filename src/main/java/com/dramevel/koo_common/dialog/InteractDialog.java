/*
 * Non-cancelable dialog that lets the user choose audio or video interaction, or close it. Views
 * are looked up and labelled in onCreate, so the label fields take effect when the dialog is first
 * created. A single shared click listener dismisses the dialog first and then forwards an audio or
 * video choice to an optional OnInteractListener set through the chainable setInteractListener.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class InteractDialog extends Dialog {

    /**
     * Null until onCreate runs; the click listener compares the clicked view against these
     * references to tell the buttons apart.
     */
    private TextView tvContent, tvAudio, tvVideo;
    private ImageView ivClose;

    /**
     * Applied only in initViews; nothing in this class changes them afterwards.
     */
    private String titleText = "请选择连麦方式";
    private String audioLabel = "音频互动";
    private String videoLabel = "视频互动";

    private OnInteractListener listener;

    public InteractDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        AppMethodBeat.i(39546);
        AppMethodBeat.o(39546);
    }

    public InteractDialog(@NonNull Context context) {
        // Uses the shared QrCodeDialog style as the theme.
        this(context, R.style.QrCodeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(39547);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_interact);
        initViews();
        AppMethodBeat.o(39547);
    }

    private void initViews() {
        AppMethodBeat.i(39548);
        tvContent = findViewById(R.id.dialog_tv_interact_content);
        tvContent.setText(titleText);
        tvAudio = findViewById(R.id.dialog_tv_interact_audio);
        tvAudio.setText(audioLabel);
        tvVideo = findViewById(R.id.dialog_tv_interact_video);
        tvVideo.setText(videoLabel);
        // The close view has no branch in the click listener, so tapping it only dismisses the
        // dialog without notifying the listener.
        ivClose = findViewById(R.id.dialog_tv_interact_close);

        tvAudio.setOnClickListener(clickListener);
        tvVideo.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);

        // With both disabled, the back key and outside taps cannot close the dialog; it closes
        // only through one of the three views or a direct dismiss call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        AppMethodBeat.o(39548);
    }

    // Every button dismisses the dialog; audio and video also notify the listener
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            AppMethodBeat.i(39545);
            VdsAgent.onClick(this, v);
            dismiss();
            // Identity comparison works because each field holds the exact view instance this
            // listener was attached to.
            if (v == tvAudio) {
                if (listener != null) {
                    listener.onAudio();
                }
            } else if (v == tvVideo) {
                if (listener != null) {
                    listener.onVideo();
                }
            }
            AppMethodBeat.o(39545);
        }
    };

    /**
     * Returns this for chaining. The listener is read at click time, so it can be set before or
     * after the dialog is shown; passing null silences the callbacks.
     */
    public InteractDialog setInteractListener(OnInteractListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnInteractListener {
        void onAudio();
        void onVideo();
    }
}
