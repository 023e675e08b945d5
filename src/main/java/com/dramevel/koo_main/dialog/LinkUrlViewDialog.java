/*
 * Shows a web page in a dialog requested at the full screen width and height, with a close button,
 * reusing the dialog_evalute layout. initView runs inside the superclass constructor, so the
 * WebView is bound and configured before this constructor loads the URL. Links tapped in the page
 * load in the same WebView.
 */
package com.dramevel.koo_main.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LinkUrlViewDialog extends BaseParentDialog {

    private String url;
    private WebView mWebView;
    private Button mCloseButton;

    public LinkUrlViewDialog(Context context, String url) {
        super(context);
        AppMethodBeat.i(32754);
        this.url = url;
        // mWebView is already set at this point because initView ran during super(context).
        mWebView.loadUrl(url);
        VdsAgent.loadUrl((View) mWebView, url);
        AppMethodBeat.o(32754);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32755);
        mWebView = (WebView) bindViewId(R.id.web_view);
        mCloseButton = (Button) bindViewId(R.id.close_btn);

        //支持javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        //扩大比例的缩放
        mWebView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        initEvent();
        // Passes the raw screen size, so a 1080 by 1920 screen requests a 1080 by 1920 window,
        // unlike the 90% by 70% sizing in the evaluation dialog.
        setWidthAndHeight(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
        AppMethodBeat.o(32755);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_evalute;
    }

    //初始化listener事件
    private void initEvent() {
        AppMethodBeat.i(32756);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(32752);
                VdsAgent.onClick(this, v);
                // Dismisses the wrapped Dialog through the base class.
                dismiss();
                AppMethodBeat.o(32752);
            }
        });

        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppMethodBeat.i(32753);
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                mWebView.loadUrl(url);
                VdsAgent.loadUrl((View) mWebView, url);
                AppMethodBeat.o(32753);
                return true;
            }

        });
        AppMethodBeat.o(32756);
    }
}
