/*
 * Full-screen dialog that shows a web page under a title bar with a back button. showUrl stores
 * the URL and either loads it at once, when the views already exist, or lets the first show run
 * onCreate, whose initViews binds the views and loads it. Dismissing, by the back button or by
 * cancel, clears the title and loads about:blank so the next page starts from an empty view.
 */
package com.dramevel.koo_common.placementmodule;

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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.WebViewHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PlacementDialog extends Dialog {
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;

    /**
     * showUrl always sets title to an empty string, so the title bar shows no text.
     */
    private String title;
    private String url;

    private void initViews() {
        AppMethodBeat.i(39713);
        backButton = findViewById(R.id.backImage);
        titleView = findViewById(R.id.webTitle);
        webView = findViewById(R.id.chatWebView);

        titleView.setText(title);
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
        // Links tapped inside the page are loaded into this same WebView instead of leaving the
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppMethodBeat.i(39709);
                view.loadUrl(url);
                VdsAgent.loadUrl((View) view, url);
                AppMethodBeat.o(39709);
                return false;
            }
        });

        WebViewHelper.setupSettings(webView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(39710);
                VdsAgent.onClick(this, v);
                dismiss();
                AppMethodBeat.o(39710);
            }
        });

        // Loading about:blank on dismiss keeps a reopened dialog from showing the old page before
        // the new URL loads.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppMethodBeat.i(39711);
                if (titleView != null && webView != null) {
                    titleView.setText("");
                    webView.loadUrl("about:blank");
                    VdsAgent.loadUrl((View) webView, "about:blank");
                }
                AppMethodBeat.o(39711);
            }
        });
        AppMethodBeat.o(39713);
    }

    public PlacementDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(39712);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webview);

        // Called after setContentView so the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        initViews();
        AppMethodBeat.o(39712);
    }

    public void showUrl(String url) {
        AppMethodBeat.i(39714);
        title = "";
        this.url = url;

        // Views exist only after the first onCreate; before that the URL is loaded there
        if (titleView != null && webView != null) {
            titleView.setText(title);
            webView.loadUrl(this.url);
            VdsAgent.loadUrl((View) webView, this.url);
        }

        // The first show runs onCreate, which loads this.url through initViews; later shows reuse
        // the views that were loaded above.
        show();
        VdsAgent.showDialog((Dialog) this);
        AppMethodBeat.o(39714);
    }

    @Override
    public void cancel() {
        AppMethodBeat.i(39715);
        // Skipping Dialog.cancel means no cancel message is sent; cancel requests just dismiss,
        // which still runs the dismiss listener that clears the page.
        dismiss();
        AppMethodBeat.o(39715);
    }
}
