/*
 * Runs a web login. onCreate reads app_id and env, picks one of two authorize URLs for env 1 or 2,
 * and loads it in a WebView whose settings and clients are installed first. The WebView client
 * watches for a custom callback scheme, pulls the code parameter out with extractCode, hands it to
 * the static authListener (which the caller must set before launching) and closes the activity.
 * The chrome client mirrors page progress on a bar. onDestroy clears cache and cookies before
 * destroying the WebView.
 */
package com.ixleria.koologin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.koologin.AuthListener;
import com.ixleria.koologin.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description: 授权页面
 */
public class WebViewLoginActivity extends AppCompatActivity {

    private String appId;
    private int env = 1;
    private String loginUrl;
    private WebView webView;
    private WebSettings webSettings;

    private SeekBar progressBar;

    /**
     * Public and static rather than passed as an Intent extra; it stays set after this activity
     * closes until a caller replaces it, and while it is null a received code is dropped.
     */
    public static AuthListener authListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(26504);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_login);
        // The key here is app_id, unlike the appId key AuthorizeActivity reads.
        appId = getIntent().getStringExtra("app_id");
        env = getIntent().getIntExtra("env",1);
        // Any env other than 1 or 2 leaves loginUrl null, and that null is what initViews passes
        // to loadUrl.
        if (env == 1) {
            loginUrl = "https://open.example/auth2/sdk/authorize?client_id=" + appId + "&response_type=code&redirect_uri=www";
        } else if (env == 2) {
            loginUrl = "https://open.neibu.example/auth2/sdk/authorize?client_id=" + appId + "&response_type=code&redirect_uri=www";
        }
        initViews();
        AppMethodBeat.o(26504);
    }

    private void initViews() {
        AppMethodBeat.i(26505);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(26501);
                VdsAgent.onClick(this, v);
                finish();
                AppMethodBeat.o(26501);
            }
        });
        progressBar = (SeekBar) findViewById(R.id.sb_loading);
        webView = (WebView) findViewById(R.id.webView);
        // Settings and clients are installed before loadUrl so the very first navigation already
        // goes through AuthWebViewClient.
        initWebSettings();
        webView.loadUrl(loginUrl);
        VdsAgent.loadUrl((View) webView, loginUrl);
        AppMethodBeat.o(26505);
    }

    private void initWebSettings() {
        AppMethodBeat.i(26506);
        // 获得WebSettings对象
        webSettings = webView.getSettings();
        // 使能JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 使能通过JavaScript开启窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 使能文件系统
        webSettings.setAllowFileAccess(true);
        //可以让webview支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 使能自适应屏幕分辨率大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 页面缩放至适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        // 使能我们自定义的webviewClient
        webView.setWebViewClient(new AuthWebViewClient());
        ProgressChromeClient chromeClient = new ProgressChromeClient();
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);
        AppMethodBeat.o(26506);
    }

    public class AuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppMethodBeat.i(26503);
            // Callback URLs are always consumed by returning true, so the WebView never tries to
            // load the custom scheme; the activity closes only when a non-empty code and a
            // listener are both present, and otherwise it stays open on the current page.
            if (url.startsWith("open://ixleria")) {  //授权回调
                String code = extractCode(url);
                if (!TextUtils.isEmpty(code)) {
                    if (authListener != null) {
                        authListener.onAuthorized(code);
                        finish();
                        overridePendingTransition(0,0);
                    }
                }
                AppMethodBeat.o(26503);
                return true;
            }
            AppMethodBeat.o(26503);
            // Returning false lets the WebView load ordinary pages itself.
            return false;
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AppMethodBeat.i(26502);
            VdsAgent.onProgressChangedStart(view, newProgress);
            // The bar hides at 100 and otherwise shows the current percentage, so it reappears
            // whenever a new page starts loading.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
            AppMethodBeat.o(26502);
        }
    }

    private String extractCode(String str) {
        AppMethodBeat.i(26507);
        // Takes the text after the first code= up to the next & or the end: for
        // ...?code=ab12&state=x it returns ab12, for ...?code=&state=x an empty string, and with
        // no code= at all it returns null.
        String regEx = "code=([^&]*)";   //正则表达式
        String code = null;
        try {
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            if (m.find()) {
                code = m.group(1);
            }
        } catch (Exception e) {
            AppMethodBeat.o(26507);
            return null;
        }
        AppMethodBeat.o(26507);
        return code;
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(26508);
        super.onDestroy();
        // Cleanup runs only while the WebView is still attached; it is detached from its parent
        // before destroy(), and the field is nulled so a repeated call skips this block.
        if (webView != null && webView.getParent() != null) {
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);
            //清除webview中的cookie
            CookieSyncManager.createInstance(this);
            // CookieManager is shared by the whole process, so this removes every WebView cookie
            // in the app, not just this page's.
            CookieManager.getInstance().removeAllCookie();
            webView.destroy();
            webView.destroy();
            webView = null;
        }
        AppMethodBeat.o(26508);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
