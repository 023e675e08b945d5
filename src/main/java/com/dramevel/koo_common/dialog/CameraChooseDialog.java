/*
 * Shows a fixed two-button prompt from the choose_dialog_camera layout and reports the choice
 * through PermissionListener: the negative button calls onNotAllow and the positive one calls
 * onAllow. Each button dismisses the dialog before notifying. Outside touches never close it, and
 * a back press cancels it without calling the listener.
 */
package com.dramevel.koo_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class CameraChooseDialog extends Dialog {

    private TextView positiveView, negativeView;
    
    /**
     * Stays null until setListener is called, and the click handlers check for null, so the
     * buttons still dismiss the dialog without a listener.
     */
    private PermissionListener listener = null;

    public CameraChooseDialog(@NonNull Context context) {
        super(context, R.style.MyMessageDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_dialog_camera);
        initViews();

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches are ignored, so the user has to pick a button or use the back key.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        negativeView = (TextView) findViewById(R.id.negative_tv);
        positiveView = (TextView) findViewById(R.id.position_tv);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onNotAllow();
                }
            }
        });

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onAllow();
                }
            }
        });


    }

    /**
     * May be called before or after show, because the click handlers read the field at click time.
     */
    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    public interface PermissionListener {
        void onAllow();
        void onNotAllow();
    }
}
