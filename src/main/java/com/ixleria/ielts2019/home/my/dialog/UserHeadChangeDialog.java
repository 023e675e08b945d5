/*
 * Bottom-anchored dialog offering a choice from the album, taking a photo, or cancelling, for
 * changing the user's avatar. Album and camera taps go to HeadChangeListener along with the
 * dialog, leaving the listener to dismiss it. Without a listener those taps only dismiss, and
 * cancel always dismisses without any callback.
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 用户更换头像的弹窗
 */
public class UserHeadChangeDialog extends Dialog {


    @BindView(R.id.tv_album_choose)
    TextView tvAlbumChoose;
    @BindView(R.id.tv_take_photo)
    TextView tvTakePhoto;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * May stay null; onViewClicked checks it before every use.
     */
    private HeadChangeListener listener;

    public UserHeadChangeDialog(@NonNull Context context) {
        super(context, R.style.dialog_selector);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(54741);
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_head_change);
        // Binding after setContentView connects the three text buttons to onViewClicked and fills
        // the view fields.
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window's attributes object is edited in place to make the window full width and
        // anchored to the bottom.
        params.gravity = Gravity.BOTTOM;
        AppMethodBeat.o(54741);
    }

    public void setOnHeadChangeListener(HeadChangeListener listener) {
        this.listener = listener;
    }


    @OnClick({R.id.tv_album_choose, R.id.tv_take_photo, R.id.tv_cancel})
    public void onViewClicked(View view) {
        AppMethodBeat.i(54742);
        // tv_cancel has no case of its own and falls to default, so it never reaches the listener.
        switch (view.getId()) {
            case R.id.tv_album_choose:
                if (listener != null) {
                    listener.onAlbumChoose(this);
                } else {
                    dismiss();
                }

                break;
            case R.id.tv_take_photo:
                if (listener != null) {
                    listener.onTakePhoto(this);
                } else {
                    dismiss();
                }

                break;
            default:
                dismiss();
                break;
        }
        AppMethodBeat.o(54742);
    }

    /**
     * 1.拍照 2.相册选取 的回调接口
     */
    public interface HeadChangeListener {

        // 1.拍照

        void onTakePhoto(Dialog dialog);

        // 2.相册选取
        void onAlbumChoose(Dialog dialog);
    }
}
