/*
 * Shows a web page in a dialog sized to 90% of screen width and 70% of screen height, with a close
 * button. The views and WebView settings are set up in initView, which runs inside the superclass
 * constructor, so mWebView exists before this constructor loads the URL. Links tapped in the page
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

public class EvaluteViewDialog extends BaseParentDialog {

    private String url;
    private WebView mWebView;
    private Button mCloseButton;

    public EvaluteViewDialog(Context context, String url) {
        super(context);
        AppMethodBeat.i(32749);
        this.url = url;
        // mWebView is already assigned here because the superclass constructor ran initView before
        // this body.
        mWebView.loadUrl(url);
        VdsAgent.loadUrl((View) mWebView, url);
        AppMethodBeat.o(32749);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(32750);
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
        // Example: a 1080 by 1920 screen gives 972 by 1344, with the int casts dropping any
        // fraction.
        setWidthAndHeight((int) (0.9 * ScreenUtil.getScreenWidth(mContext)), (int) (0.7 * ScreenUtil.getScreenHeight(mContext)));
        AppMethodBeat.o(32750);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_evalute;
    }

    //初始化listener事件
    private void initEvent() {
        AppMethodBeat.i(32751);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(32747);
                VdsAgent.onClick(this, v);
                // Calls the base class dismiss, which dismisses the wrapped Dialog.
                dismiss();
                AppMethodBeat.o(32747);
            }
        });

        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppMethodBeat.i(32748);
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                mWebView.loadUrl(url);
                VdsAgent.loadUrl((View) mWebView, url);
                AppMethodBeat.o(32748);
                return true;
            }

        });
        AppMethodBeat.o(32751);
    }

}
