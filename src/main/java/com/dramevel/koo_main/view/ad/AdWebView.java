/*
 * Hosts an in-app page for an ad, made of a title line, a WebView and an exit button. initView
 * binds the three child views and configures the WebView's settings and client. showWeb and
 * showTitle then fill those views, so both rely on initView having run first. MyWebViewClient
 * loads links tapped inside the page back into the same WebView. The exit button only forwards to
 * the registered OnAdWebViewListener and leaves the actual closing to the caller.
 */
package com.dramevel.koo_main.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdWebView extends BaseLayout {
    private TextView mTitleTextView;
    private WebView mWebView;
    private Button exitButton;

    /**
     * Null until setOnAdWebViewListener is called; the exit click checks for null, so with no
     * listener the button does nothing.
     */
    private OnAdWebViewListener mOnAdWebViewListener;

    public interface OnAdWebViewListener{
        void exit();
    }

    public void setOnAdWebViewListener(OnAdWebViewListener onAdWebViewListener) {
        mOnAdWebViewListener = onAdWebViewListener;
    }

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // AppMethodBeat.i and o calls with the same id bracket each method for Matrix method
        // tracing, so every i needs its matching o on each way out of the method.
        AppMethodBeat.i(33610);
        mTitleTextView = bindViewId(R.id.title_tv);
        mWebView = bindViewId(R.id.web_view);
        exitButton = bindViewId(R.id.exit_btn);

        WebSettings webSettings = mWebView.getSettings();//获取webview的设置项
        // With JavaScript off, ad pages that build their content or redirect through scripts would
        // not run.
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport above, this lets a page laid out for a desktop width be
        // scaled down to fit the view when it first loads.
        webSettings.setLoadWithOverviewMode(true);

        // Without a WebViewClient, a tapped link would be handed to an external browser instead of
        // staying in this view.
        mWebView.setWebViewClient(new MyWebViewClient());
        AppMethodBeat.o(33610);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_adweb;
    }

    @Override
    protected void initData() {
        AppMethodBeat.i(33611);
        // initEvent is reached only through initData here, so the exit listener is attached only
        // once initData has been called.
        initEvent();
        AppMethodBeat.o(33611);
    }

    private void initEvent() {
        AppMethodBeat.i(33612);
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33608);
                VdsAgent.onClick(this, v);
                if (mOnAdWebViewListener!=null){
                    mOnAdWebViewListener.exit();
                }
                AppMethodBeat.o(33608);
            }
        });
        AppMethodBeat.o(33612);
    }

    public void showWeb(String adUrl) {
        AppMethodBeat.i(33613);
        mWebView.loadUrl(adUrl);
        // Reports the same URL to the analytics agent after the load has been started.
        VdsAgent.loadUrl((View) mWebView, adUrl);
        AppMethodBeat.o(33613);
    }

    //Web视图
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The true result from shouldOverviewUrlLoading tells the WebView that this client has
            // handled the link itself.
            return shouldOverviewUrlLoading(view, url);
        }

        public boolean shouldOverviewUrlLoading(WebView view, String url) {
            AppMethodBeat.i(33609);
            // Loading the URL into the same view and returning true keeps navigation inside this
            // WebView; e.g. tapping a link to a second page replaces the current page rather than
            // opening another app.
            view.loadUrl(url);
            VdsAgent.loadUrl((View) view, url);
            AppMethodBeat.o(33609);
            return true;
        }
    }

    public void showTitle(String title) {
        AppMethodBeat.i(33614);
        mTitleTextView.setText(title);
        AppMethodBeat.o(33614);
    }
}
