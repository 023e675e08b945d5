/*
 * Full-screen dialog showing a titled web page. showUrl stores the URL and title and shows the
 * dialog. On the first show, onCreate builds the views from the stored values; on later calls the
 * values go straight into the existing views. Dismissing clears the title and blanks the page, and
 * cancel is routed to dismiss.
 */
package com.dramevel.koo_common.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.WebViewHelper;

public class NoticeNavigator extends Dialog {

    private WebView webView;
    private ImageView backImage;
    private TextView titleView;

    private String title, url;

    public NoticeNavigator(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_com_dialog_webview);
        // Called after setContentView so the dialog window fills the screen in both directions.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.initViews();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.slBackImage);
        titleView = (TextView) findViewById(R.id.slWebTitle);
        webView = (WebView) findViewById(R.id.slComWebView);

        // title and url are the values showUrl stored before show() triggered onCreate.
        titleView.setText(title);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        WebViewHelper.setupSettings(webView);

        backImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NoticeNavigator.this.dismiss();
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Blanks the title and page, so a later showUrl starts from empty instead of the
                // last page.
                if (titleView != null && webView != null) {
                    titleView.setText("");
                    webView.loadUrl("about:blank");
                }
            }
        });

    }

    public void showUrl(String url, String title) {
        this.title = title;
        this.url = url;
        // The views are null until onCreate has run. On the first call the values are only stored,
        // and onCreate applies them.
        if (titleView != null && webView != null) {
            titleView.setText(this.title);
            webView.loadUrl(this.url);
        }

        this.show();
    }

    @Override
    public void cancel() {
        this.dismiss();
    }
}
