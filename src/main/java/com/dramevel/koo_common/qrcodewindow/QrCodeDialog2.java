/*
 * Dialog that shows a QR code image loaded from a URL, with a text title and a close button. The
 * constructor only stores the URL and title; the views are bound and the image is requested in
 * onCreate on the first show, so later shows reuse the image already loaded.
 */
package com.dramevel.koo_common.qrcodewindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QrCodeDialog2 extends Dialog {
    private String imageUrl;
    private String titleText;

    private ImageView closeButton;
    private ImageView qrImage;
    private TextView titleView;

    public QrCodeDialog2(@NonNull Context context, String imgUrl, String title) {
        super(context, R.style.QrCodeDialog);

        imageUrl = imgUrl;
        titleText = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(39738);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode);

        initViews();
        AppMethodBeat.o(39738);
    }

    private void initViews() {
        AppMethodBeat.i(39739);
        closeButton = findViewById(R.id.closeQrDialog);
        qrImage = findViewById(R.id.QR_Code_Image);
        titleView = findViewById(R.id.QR_Code_Title);

        // titleText is empty when the reply had no words, which leaves the title blank.
        titleView.setText(titleText);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39737);
                VdsAgent.onClick(this, view);
                dismiss();
                AppMethodBeat.o(39737);
            }
        });

        // The image is requested once per dialog instance, skipping the memory cache and using
        // DiskCacheStrategy.RESOURCE for disk; showing a different URL takes a new dialog, which
        // QrCodeView builds on each reply.
        Glide.with(getContext()).load(imageUrl).apply(new RequestOptions().
                skipMemoryCache(true).dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                into(qrImage);
        AppMethodBeat.o(39739);
    }
}
