/*
 * Full-screen dialog that shows an ad click URL in an embedded WebView with a back button. showAd
 * stores the URL and calls show(). On the first show, onCreate runs initViews, which loads the
 * stored URL. Later calls load the URL directly because the WebView already exists. Dismissing the
 * dialog loads about:blank, so the page stops while the dialog instance is kept for reuse.
 */
package com.dramevel.gkandroidsdkad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevel.gkandroidsdkliveinteraction.R;

public class AdClickReporter extends Dialog {
    private String url;
    private WebView webView;
    private TextView titleView;
    private ImageView backImage;
    private String title;

    public AdClickReporter(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adwebview);
        // Called after setContentView, so the window exists; it stretches the dialog to match the
        // parent in both dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews()
    {
        backImage = (ImageView) findViewById(R.id.slAdBackImage);
        webView = (WebView) findViewById(R.id.slAdWebView);
        titleView = (TextView) findViewById(R.id.slAdWebTitle);
        webView.loadUrl(url);
        titleView.setText(title + "");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        backImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (webView != null) {
                    webView.loadUrl("about:blank");
                }
            }
        });
    }

    public void showAd(String clickUrl, String title)
    {
        this.title = title;
        if (titleView != null) {
            titleView.setText("" + this.title);
        }
        // The views may not exist yet on the first call; loadAndShow handles both cases.
        loadAndShow(clickUrl);
    }

    private void loadAndShow(String clickUrl)
    {
        url = clickUrl;
        if (webView != null) {
            webView.loadUrl(url);
        }
        show();
    }

    /**
     * The back key and outside touches go straight to dismiss, so no cancel message is sent, but
     * the dismiss listener still blanks the page.
     */
    @Override
    public void cancel()
    {
        dismiss();
    }
}
