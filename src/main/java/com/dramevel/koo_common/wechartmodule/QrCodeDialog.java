/*
 * Full-screen dialog that loads a QR code image from a URL with Glide and offers to save it on
 * long press. The bitmap arrives asynchronously, and only when it is ready does showBitmap store
 * it and create the SaveImageDialog, so a long press before then does nothing.
 */
package com.dramevel.koo_common.wechartmodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dramevel.koo_common.R;

public class QrCodeDialog extends Dialog {
    private Context context;
    private ImageView qrImageView, closeButton;
    private Bitmap bitmap;
    private String url;
    private SaveImageDialog saveDialog;

    public QrCodeDialog(@NonNull Context context, String url) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechart_dialog);
        // Stretches the dialog window over the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        bindViews();
    }

    private void bindViews() {
        qrImageView = (ImageView) findViewById(R.id.QR_Code);
        closeButton = (ImageView) findViewById(R.id.closeDialog);
        // The load starts when the dialog is created, which happens on its first show.
        loadQrCode(qrImageView);
        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (saveDialog != null) {
                    if (bitmap != null)
                        saveDialog.show();
                }
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeDialog.this.cancel();
            }
        });
    }

    private void loadQrCode(final ImageView imageView) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                showBitmap(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the image stays empty and saveDialog stays null, so a long press
                // never opens the save dialog.
                super.onLoadFailed(errorDrawable);
            }

            public void showBitmap(final Bitmap loadedImage, Transition<? super Bitmap> glideAnimation) {
                // Stored before the save dialog is built, since the long-press check needs both
                // bitmap and saveDialog set.
                bitmap = loadedImage;
                imageView.setImageBitmap(loadedImage);
                // A new save dialog is made for each loaded bitmap and holds that bitmap.
                saveDialog = new SaveImageDialog(context, bitmap);
            }
        });
    }
}
