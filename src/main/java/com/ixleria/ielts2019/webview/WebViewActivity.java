/*
 * Hosts H5 pages in a Tencent X5 WebView and links them to native login, payment, sharing, photo
 * upload and recording features. Launch flags and the URL come from intent extras in
 * getIntentValue. onCreate builds the views and web settings, attaches a presenter, and opens the
 * first page through loadPageUrl. loadPageUrl either adds session cookies for the app's own hosts
 * or sends login-gated links to the login screen. Page script calls JsBridge methods, and native
 * code answers by loading javascript: calls on window['ixleriaApp2jsBridge.callback'] with the
 * caller's __token. Presenter results come back through handleMessage by code, and picker, camera,
 * crop and login results come back through onActivityResult, sharing fields such as
 * takePictureParam, shareModel, isExam and the pending upload callbacks.
 */
package com.ixleria.ielts2019.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.dramevel.koo_common.PromptView;
import com.dramevel.koo_common.qrcodewindow.QrCodeDialog;
import com.dramevel.snslib.message.BitmapUtil;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.MainActivity;
import com.ixleria.ielts2019.home.my.mycourse.MyCourseListActivity;
import com.ixleria.ielts2019.model.UploadModel;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ucenter.model.WxPayParams;
import com.ixleria.ielts2019.ui.dialog.ShareDialog;
import com.ixleria.ielts2019.utils.AppConstants;
import com.ixleria.ielts2019.utils.function.AppInstallChecker;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.FileUtils;
import com.ixleria.ielts2019.utils.function.ImageFileUtils;
import com.ixleria.ielts2019.utils.function.ImageUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.utils.function.ShareUtils;
import com.ixleria.ielts2019.utils.function.WeChatShare;
import com.ixleria.ielts2019.utils.function.provider.AppCrashInit;
import com.ixleria.ielts2019.utils.function.provider.FileUriUtil;
import com.ixleria.ielts2019.utils.ui.statusbar.StatusBarUtil2;
import com.ixleria.ielts2019.webview.model.JSModel;
import com.ixleria.ielts2019.webview.model.JSShareContentModel;
import com.ixleria.ielts2019.webview.model.JSShareModel;
import com.ixleria.ielts2019.webview.model.ToolbarParam;
import com.ixleria.ielts2019.webview.model.UrlParam;
import com.ixleria.ielts2019.webview.model.WebPayParam;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 外部页面WebView
 */

public class WebViewActivity extends BaseOldActivityOfDimen implements View.OnKeyListener, BaseView {

    /**
     * Nulled in onDestroy after being destroyed, so code reached late, such as showNetError,
     * checks for null first.
     */
    private WebView webView;
    private LinearLayout netErrorLayout;
    /**
     * Pending file-chooser callback set by openChooser. It stays non-null until onActivityResult
     * delivers request 1, and while it is set, later chooser requests are ignored.
     */
    private ValueCallback uploadCallback;
    /**
     * When non-null, request-1 results go to handleFileChooserResult instead, which sends a Uri
     * array and then clears this field.
     */
    private ValueCallback uploadCallbackAboveLollipop;
    private RelativeLayout topBarLayout;
    private ImageView backIcon;
    /**
     * A SeekBar used as the page-load progress indicator, driven by onProgressChanged and hidden
     * at 100.
     */
    private SeekBar loadingProgressBar;
    private TextView titleView;
    private TextView subTitleView;
    private FrameLayout closeView;
    private FrameLayout shareView;
    /**
     * Created in onCreate, then detached and nulled in onDestroy. Its upload and payment outcomes
     * come back through handleMessage.
     */
    private WebPresenter presenter;
    /**
     * Gates the bottom PromptView in initViews, whose tap opens a QR dialog built from codeUrl and
     * codeTitle.
     */
    private boolean isShowPrompt = false;
    /**
     * 是否显示
     * 0 有分享数据时显示分享按钮
     * 1 隐藏分享按钮
     */
    private int showShareIcon = 1;
    /**
     * From an extra. When true, onProgressChanged also shows a loading dialog for each progress
     * update below 100.
     */
    private boolean isShowLoading = false;
    /**
     * Launch URL from the extras. onCreate replaces it with the saved URL when the activity is
     * recreated.
     */
    private String url;
    private String title;
    private String slideUrl;
    private boolean isPageStarted = false;
    private String lastPageTitle = "";
    /**
     * Set once by setBackIcon("close_always") and not cleared in this class. It stops
     * shouldOverrideUrlLoading from resetting isExam and the back icon on each navigation.
     */
    private boolean isCloseAlways = false;
    /**
     * Share data from the page's getShareInfo call. It feeds the share dialog and the URL match in
     * updateShareVisibility.
     */
    private JSShareModel shareModel;
    private boolean isOnlyShowStatusBar;
    /**
     * 是否有topbar*
     */
    private boolean isShowToolbar;
    /**
     * When true, back (toolbar, key or bridge) finishes the activity even if the page has history.
     * Each ordinary navigation sets it back to false unless isCloseAlways is set.
     */
    private boolean isExam;
    /**
     * 是不是H5中的title
     */
    private boolean isShowH5Title;
    /**
     * The "requestCode" extra, not an activity request code. Value 103 makes sendCloseMessage post
     * 1013, 103 and 104 choose the bus codes in chooseComplete, and finishWithResult uses it as
     * the result code.
     */
    private int requestCode;

    /**
     * Next-page URL taken from the WeChat pay parameters. It is loaded when the bus delivers
     * "wx_pay_success", and loadPageUrl ignores it if it is still null.
     */
    private String payOrderNo;
    private CookieManager cookieManager;
    /**
     * Read in initWebSettings and read again after a successful login (result 10003). syncCookie
     * does nothing while this is empty.
     */
    private String sessionId;

    /**
     * When true, every finish path, including bridge-triggered ones, also opens MainActivity if a
     * user is logged in.
     */
    private boolean isFromAdvertising;
    /**
     * 同步cookie的统计
     */
    private static int logIndex;

    /**
     * Grows for the activity's lifetime while logging is on. It is printed on destroy and on an
     * invalid-session prompt.
     */
    private StringBuilder logBuilder = new StringBuilder();
    private WebSettings webSettings;
    /**
     * Built once from the WebView's default agent string, and applied again on each https
     * navigation in shouldOverrideUrlLoading.
     */
    private String userAgent;
    /**
     * The camera and picker request codes must stay apart from 1 (file chooser), 69 (crop) and
     * 10002 (login), which onActivityResult also routes on.
     */
    private final int REQUEST_CAMERA = 33001;
    private final int REQUEST_PICK_PHOTO = 33002;
    private String defaultUserAgent;
    /**
     * Holds the optional bottom prompt and any fullscreen custom view, such as video, while the
     * WebView is hidden.
     */
    private FrameLayout customViewContainer;
    /**
     * Set by the takeCamera bridge call. Its token is sent with the cropped photo's upload, and
     * its type chooses camera or picker.
     */
    private TakePictureParamJson takePictureParam;
    /**
     * When true, webNavEvent keeps the subtitle hidden if the page names it "订单中心".
     */
    private boolean isMyOrder;
    /**
     * Read with getString from the "fromType" key, which fromTypeCode also reads with getInt. A
     * Bundle returns the default for a type mismatch, so for one intent at most one of the two
     * gets a real value.
     */
    private String fromType;


    /**
     * Link and title handed to QrCodeDialog when the bottom prompt is tapped.
     */
    private String codeUrl;
    private String codeTitle;
    private boolean isFirstResume = false;
    /**
     * Value 1 makes onResume send the gkOnResume broadcast and makes onStart relaunch as
     * ManageLiveWebViewActivity.
     */
    private int fromTypeCode;


    private final String tag = WebViewActivity.class.getSimpleName();
    /**
     * Last URL handed to the WebView by loadPageUrl or allowed by shouldOverrideUrlLoading. After
     * a successful login it is reloaded so the new sid cookie applies.
     */
    private String currentUrl;
    /**
     * Measured in onCreate and reported, as a quoted string, by the getStatusBarHeight bridge
     * call.
     */
    private int statusBarHeight = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views and puts title into the title view, so the layout and the
        // extras must already be in place when it runs.
        initViews();
        statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
        // With no toolbar the status bar is made transparent so the page draws beneath it. The
        // page can then ask for its height through getStatusBarHeight.
        if (!isShowToolbar) {
            StatusBarUtil2.setTransparent(this);
        }
        if (isShowToolbar) {
            topBarLayout.setVisibility(View.VISIBLE);
            StatusBarUtil2.setColor(this, getResources().getColor(R.color.white), 0);
            // 设置白底黑字
            StatusBarUtil2.setLightMode(this);
            StatusBarUtil2.setDarkFont(this);
        } else {
            topBarLayout.setVisibility(View.GONE);
        }
        // Takes priority over the toolbar flag. With both flags true the top bar ends up hidden
        // and only a white status bar with dark text remains.
        if (isOnlyShowStatusBar) {
            StatusBarUtil2.setColor(this, getResources().getColor(R.color.white), 0);
            // 设置白底黑字
            StatusBarUtil2.setLightMode(this);
            StatusBarUtil2.setDarkFont(this);
            topBarLayout.setVisibility(View.GONE);
        }
        // Must run before loadPageUrl, because it sets sessionId and cookieManager for syncCookie
        // and registers the clients and the bridge before the first load.
        initWebSettings();
        // Applies the back or close icon for the isExam extra, and it also stores the value again
        // through setBackIconClose.
        setBackIconClose(isExam);
        presenter = new WebPresenterImpl();
        presenter.attachView(this);
        // The saved value is the WebView's URL at save time, so a recreated activity reopens the
        // page last shown instead of the launch URL.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("intent_key_url");
        }
        // A null URL is ignored by loadPageUrl, which leaves a blank page.
        loadPageUrl(url);
        subscriptionRxBus();
        // The load has already been requested, but while offline the WebView is hidden behind the
        // retry layout until the user taps reload.
        if (!AppUtils.isNetworkAvailable()) {
            showNetError();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live page URL when the view still exists, and otherwise the launch URL, for
        // onCreate to restore.
        if (webView != null) {
            outState.putString("intent_key_url", webView.getUrl());
        } else {
            outState.putString("intent_key_url", url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the checker asks for a restart, the same intent and extras are relaunched with
        // CLEAR_TOP. The target class depends on fromTypeCode.
        if (AppInstallChecker.needRestart(this)) {
            if (fromTypeCode != 1) {
                startActivity(getIntent().setClass(this, WebViewActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                startActivity(getIntent().setClass(this, ManageLiveWebViewActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only pages opened with fromTypeCode 1 announce each resume by broadcast.
        if (fromTypeCode == 1) {
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.gkOnResume");
            sendBroadcast(intent, null);
        }
    }

    @Override
    public void getIntentValue() {
        // Requires the launching intent to carry extras. Both static launchers put at least the
        // URL, and missing flags fall back to false or 0.
        Bundle bundle = getIntent().getExtras();
        isShowToolbar = bundle.getBoolean("intent_key_is_show_toolbar", false);
        isShowLoading = bundle.getBoolean("intent_key_is_show_loading", false);
        isOnlyShowStatusBar = bundle.getBoolean("intent_key_is_only_show_status_bar", false);
        isShowH5Title = bundle.getBoolean("intent_key_is_show_h5_title", false);
        isMyOrder = bundle.getBoolean("intent_key_is_my_order", false);
        url = bundle.getString("intent_key_url");
        title = bundle.getString("intent_key_title");
        isExam = bundle.getBoolean("intent_key_is_exam", false);
        requestCode = bundle.getInt("requestCode", 0);
        isFromAdvertising = bundle.getBoolean("intent_key_is_from_advertising", false);
        fromType = bundle.getString("fromType");
        codeTitle = bundle.getString("intent_key_code_title");
        codeUrl = bundle.getString("intent_key_code_url");
        // Same key as fromType above, read as an int. See the note on fromType for the
        // type-mismatch behavior.
        fromTypeCode = bundle.getInt("fromType", 0);

    }

    @SuppressLint({"AddJavascriptInterface", "ClickableViewAccessibility"})
    public void initViews() {
        customViewContainer = findViewById(R.id.framelayout);
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_subtitle);
        closeView = findViewById(R.id.fl_back);
        shareView = findViewById(R.id.fl_share);
        netErrorLayout = findViewById(R.id.ll_net_error);
        topBarLayout = findViewById(R.id.rl_top);
        loadingProgressBar = findViewById(R.id.sb_loading);
        backIcon = findViewById(R.id.iv_back);
        // title may be null here, for example with startWithToolbar. It is replaced later by
        // webNavEvent or by page titles when isShowH5Title is set.
        titleView.setText(title);
        // The activity itself is the click listener, and onClick dispatches on these view ids.
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        closeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        subTitleView.setOnClickListener(this);

        if (isShowPrompt) {
            PromptView promptView = new PromptView(getContext());
            // A full-width strip 60 dp tall, pinned to the bottom of the container above the
            // WebView.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(60.0F),
                    Gravity.BOTTOM);
            customViewContainer.addView(promptView, lp);
            promptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a QR dialog from the codeUrl and codeTitle extras, anchored at the
                    // bottom.
                    new QrCodeDialog(WebViewActivity.this.getContext(), codeUrl, codeTitle).showAtGravity(Gravity.BOTTOM);
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // 配置webview的参数
        webSettings = webView.getSettings();

        // 可以运行JS脚本
        webSettings.setJavaScriptEnabled(true);

        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //是否允许WebView使用File协议,默认为true
        webSettings.setAllowFileAccess(false);

        //设置可在Android原生WebView中加载Flash
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 默认缓存模式
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);

        // 不保存密码
        webView.getSettings().setSavePassword(false);

        // 保存表单数据
        webSettings.setSaveFormData(true);

        //开启DomStorage缓存
        webSettings.setDomStorageEnabled(true);

        //适配
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        // Together with wide viewport, pages without a viewport tag are zoomed out to fit the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);

        //配置允许加载网络图片
        webSettings.setBlockNetworkImage(false);

        //自定义userAgent
        defaultUserAgent = webSettings.getUserAgentString();
        // The default string is kept in defaultUserAgent before the custom one is built from it
        // and applied.
        userAgent = AppConstants.buildUserAgent(webSettings.getUserAgentString());
        webSettings.setUserAgentString(userAgent);
        webSettings.setBlockNetworkImage(false);

        //注入H5调用的接口
        webView.addJavascriptInterface(new JsBridge(this), "AndroidInterface");

        // CustomWebViewClient owns navigation routing and cookies, and CustomChromeClient owns
        // progress, titles, file choosing and fullscreen video.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());

        // Back-key handling for the WebView goes through onKey in this class.
        webView.setOnKeyListener(this);
        // Downloads are handed to any app that can view the URL. If none resolves, the download is
        // dropped without notice.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        // The sid read here is what syncCookie writes as the "sid" cookie. It is read again only
        // after a successful login.
        sessionId = SessionUtils.getSid();
        //初始化CookieManager
        cookieManager = CookieManager.getInstance();

        // Lets https pages load some http subresources on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Remote debugging of page content is turned on for every build environment other than 3.
        if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected boolean isUserImmersionBar() {
        // Status bar styling is done directly through StatusBarUtil2 in onCreate.
        return false;
    }

    /**
     * 显示网络错误
     */
    private void showNetError() {
        // Called from onCreate and from onReceivedError, which can arrive after onDestroy has
        // nulled the view.
        if (webView == null) {
            return;
        }
        webView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络错误
     */
    private void hideNetError() {
        // When the top bar is visible, the error layout's finish button is hidden on reload,
        // leaving the toolbar's own back control.
        if (topBarLayout.getVisibility() == View.VISIBLE) {
            if (findViewById(R.id.btn_finish) != null) {
                findViewById(R.id.btn_finish).setVisibility(View.GONE);
            }
        }
        webView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reload works only online. It empties the current document and clears the view before
        // reloading, so the old content does not flash before the error layout is hidden.
        if (id == R.id.btn_reload) {
            if (AppUtils.isNetworkAvailable()) {
                webView.loadUrl("javascript:document.body.innerHTML=\"\"");
                webView.clearView();
                webView.reload();
                hideNetError();
            } else {
                toast(getString(R.string.net_error));
            }
        } else if (id == R.id.fl_back) {
            goBack();
        } else if (id == R.id.btn_finish) {
            finish();
        } else if (id == R.id.fl_share) {
            // The share dialog gets the page's last share data plus a fixed image URL, and
            // shareModel may still be null if the page never called getShareInfo.
            ShareDialog.showShareDialog(this, shareModel, "https://static.example/img/ielts.png");
        } else if (id == R.id.tv_subtitle) {
            // slideUrl is set only by webNavEvent, so a tap does nothing until the page has
            // defined a subtitle target.
            if (TextUtils.isEmpty(slideUrl)) {
                return;
            }
            // Any value containing "http" is loaded here, which covers both http and https links.
            if (slideUrl.contains("http")) {
                loadPageUrl(slideUrl);
            } else if ("app://to_user_order".equals(slideUrl)) {
                loadPageUrl(ApiConfig.getInstance().getOrderUrl());
            } else if ("app://pay_success".equals(slideUrl)) {
                finish();
                Bundle bundle = new Bundle();
                String h5Url = SessionUtils.getH5MyOrderUrl();
                bundle.putString("intent_key_url", TextUtils.isEmpty(h5Url) ? ApiConfig.getInstance().getOrderUrl() : h5Url);
                bundle.putString("intent_key_title", getString(R.string.my_web_order));
                bundle.putBoolean("intent_key_is_show_h5_title", true);
                bundle.putBoolean("intent_key_is_show_toolbar", true);
                bundle.putBoolean("intent_key_is_my_order", true);
                getCommonPperation().startActivity(WebViewActivity.class, bundle);
            }
        }
    }

    private void loadPageUrl(String url) {
        // Null URLs, such as payOrderNo before any payment, are ignored.
        if (url == null) {
            return;
        }
        // Cookies are written before loadUrl so the first request to an own host already carries
        // the sid.
        syncCookie(url);
        // Hidden for each new page. The new page's webNavEvent call can show it again.
        subTitleView.setVisibility(View.GONE);
        //需要登录的链接，直接重定向到登录页
        if (url.contains("https://app.example")) {
            // With a user present, toLoginAndNotify runs and sends the ordered gk broadcast.
            // Without one, LoginActivity is started for request 10002 with fParam "o".
            if (UserSession.hasLoginUser()) {
                toLoginAndNotify();
            } else {
                //先跳转到登录页面，登录完成在跳转
                Bundle bundle = new Bundle();
                bundle.putString("fParam", "o");
                getCommonPperation().startActivityForResult(LoginActivity.class, 10002, bundle);
            }
        } else {
            currentUrl = url;
            webView.loadUrl(url);
        }

    }

    /** The app's own web domains; the host of its API address (a setting) is its own as well. */
    private static final String[] OWN_DOMAINS = {"learning-site.example", "learning.example", "app.example", "study.example"};

    /** Whether the url is on one of the app's own hosts, the only ones given its session and bridge answers. */
    private static boolean isOwnHost(String url) {
        // A null URL, or one without a host such as javascript: or about:blank, never counts as
        // own.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : OWN_DOMAINS) {
            // The suffix check includes the dot: "m.study.example" matches, while "xstudy.example"
            // does not.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return host.equals(Uri.parse(ApiConfig.getInstance().getBaseUrl()).getHost());
    }

    private void syncCookie(String url) {

        // Pages on other hosts, and any page while no session exists, get no cookies and no log
        // entry.
        if (TextUtils.isEmpty(sessionId) || !isOwnHost(url)) {
            return;
        }
        // A substring test against the sid value: cookies are written only when the stored cookie
        // string for this URL lacks the current sid.
        String cookie = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookie) || !cookie.contains(sessionId)) {
            try {
                // Both the sid and imei cookies are set for the URL's scope, and they are then
                // persisted through the API available on this Android version.
                cookieManager.setCookie(url, "sid=" + sessionId);
                cookieManager.setCookie(url, "imei=" + AppConstants.getImei());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            } catch (Exception e) {
                // A cookie failure is only printed, and the load goes on without the session
                // cookie.
                e.printStackTrace();
            }
        }
        // Logged even when the cookie was already present and nothing was written.
        appendLog("setCookie", url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void updateShareVisibility(final String url) {
        // Called from onPageStarted and from the bridge thread through getShareInfo, so the view
        // change is posted to the UI thread.
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // With no share model, or one without a URL, the button's visibility is left as it
                // was.
                if (webView != null && shareModel != null && !TextUtils.isEmpty(shareModel.getUrl())) {
                    if (showShareIcon == 0) {
                        if (shareModel.getUrl().equals(url)) {
                            shareView.setVisibility(View.VISIBLE);
                        } else {
                            shareView.setVisibility(View.GONE);
                        }
                    } else {
                        shareView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 保存分享图片
     */
    public void saveShareImage(String jsonString) {
        // Runs on the thread the shareImage bridge call arrived on, and it reads its own local
        // model, not the shareModel field.
        JSShareModel shareModel = new Gson().fromJson(jsonString, JSShareModel.class);
        // The image is a base64 string. An empty one aborts before anything is written.
        String base64image = shareModel.getImage();
        if (TextUtils.isEmpty(base64image)) {
            Logger.logInfo("webView--", "图片字符串base64为空！");
            return;
        }
        int type;
        try {
            // type is a numeric string. A non-numeric one aborts here, before the file is written.
            type = Integer.parseInt(shareModel.getType());
        } catch (NumberFormatException e) {
            Logger.logInfo("webView--", "分享类型无效！");
            return;
        }
        // The file name is based on the current millisecond, inside the app root directory.
        String fileName = System.currentTimeMillis() + ".jpg";
        String filePatch = FileUtils.getIxleriaRootDir() + "/" + fileName;

        // If the decode or the write fails, the method stops with only a log entry.
        if (!ImageUtils.saveBase64Image(base64image, filePatch)) {
            Logger.logInfo("webView--", "图片解析失败！");
            return;
        }

        // Type 0 copies the file into the gallery and toasts when a path comes back. Any other
        // number is passed on to ShareUtils.shareImage as the share target.
        if (type == 0) {
            String filepath = FileUtils.saveImageToGallery(WebViewActivity.this, filePatch, fileName);
            if (!TextUtils.isEmpty(filepath)) {
                getCommonPperation().showToast("图片保存成功");
            }
        } else {
            ShareUtils.shareImage(filePatch, type);
        }
    }

    /**
     * 弹出分享框
     */
    public void shareContent(String jsonString) {
        // Only parses the payload and reports "not supported". Malformed JSON throws into the
        // empty catch, so no toast appears in that case.
        try {
            JSShareContentModel shareModel = JSON.parseObject(jsonString, JSShareContentModel.class);
            toast("暂不支持");
        } catch (Exception ex) {
        }
    }


    /**
     * 设置关闭或返回
     */
    private void setBackIconClose(final boolean isClose) {
        // The subscriber runs on the caller's thread, which can be the bridge thread, to store the
        // flag. The icon is set on the main thread, and the disposable is tracked through
        // addSubscrebe.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                isExam = isClose;
                e.onNext(0);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The close icon stands for "back finishes the page", matching how goBack and
                // onKey read isExam.
                backIcon.setImageResource(isExam ? R.drawable.icon_close_app : R.drawable.icon_back_web_view);
            }
        });
    }

    private void openExternalUrl(String url) {
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.setData(Uri.parse(url));
        // Starts the view intent only when some activity can handle it. Otherwise nothing happens.
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        }
    }

    private void finishWithResult(Intent intent) {
        // The result code is the requestCode extra, not RESULT_OK. A caller that launched with
        // "requestCode" 0 receives 0.
        setResult(requestCode, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the file chooser started by openChooser.
        if (requestCode == 1) {
            // A result with no pending callback has no page waiting for it and is dropped.
            if (uploadCallbackAboveLollipop == null && uploadCallback == null) return;

            // Cancelled or empty results become null, which tells the page no file was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The array-style callback takes precedence when both kinds are pending.
            if (uploadCallbackAboveLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                // Clearing it lets openChooser accept the next request, since openChooser refuses
                // while it is set.
                uploadCallback = null;
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // Crops the temporary photo file that openCamera gave the camera as its output into a
            // new temporary file named by the current millisecond. A cancelled capture gets no
            // page callback.
            if (resultCode == RESULT_OK) {
                startCrop(Uri.fromFile(ImageFileUtils.getTempPhotoFile()),
                        Uri.fromFile(ImageFileUtils.getTempImageFileWithSuffix(System.currentTimeMillis() + "")));
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (data == null) {
                return;
            }
            // Only the first path is used, because openMatisse allows a single selection.
            List<String> strings = Matisse.obtainPathResult(data);
            if (strings == null || strings.size() == 0) {
                return;
            }
            Uri uri = Uri.fromFile(new File(strings.get(0)));
            startCrop(uri,
                    Uri.fromFile(ImageFileUtils.getTempImageFileWithSuffix(System.currentTimeMillis() + "")));
        } else if (requestCode == 10002) {
            if (resultCode == 10003) {
                sessionId = SessionUtils.getSid();
                loadPageUrl(currentUrl);
            } else {
                webView.reload();
            }
        } else if (requestCode == 69) {
            // 裁剪完成后上传图片
            SessionUtils.setUcropGuideShown(false);
            try {
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    // Uploads only when online and only when a takeCamera request supplied the
                    // token. The outcome comes back as 70114 or 70115 in handleMessage.
                    if (AppUtils.isNetworkAvailable()) {
                        if (presenter != null && takePictureParam != null) {
                            showLoading();
                            presenter.uploadFile(resultUri.getPath(), takePictureParam.get__token());
                        }
                    } else {
                        toast(getString(R.string.net_error));
                    }
                } else if (resultCode == 404) {
                    toast(getString(R.string.my_info_save_avatar_error));
                }
            } catch (Exception e) {

            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser request with a pending array callback is handled here.
        if (requestCode != 1 || uploadCallbackAboveLollipop == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // A multi-selection arrives as ClipData, and each item's Uri fills the array in order.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A single data string replaces any clip array. A result carrying both therefore
            // yields a one-element array.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // null is passed on cancel or on a non-OK result, which tells the WebView no file was
        // chosen.
        uploadCallbackAboveLollipop.onReceiveValue(results);
        uploadCallbackAboveLollipop = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // The system back button follows the same rules as the toolbar back button.
        goBack();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //只监听KEYCODE_BACK
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // While the page has hidden the back button with webNavEvent, the back key is consumed
            // and does nothing.
            if (closeView.getVisibility() == View.GONE) {
                return true;
            }
            subTitleView.setVisibility(View.GONE);
            // With history present, exam mode finishes the page, and otherwise the WebView steps
            // back. The key is consumed in both cases.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (isExam) {
                    finish();
                } else {
                    webView.goBack();
                }
                return true;
            } else {
                // At the start of history, the close message goes out and false is returned, so
                // the key is not consumed here.
                sendCloseMessage();
            }
        }
        return false;
    }

    private void sendCloseMessage() {
        // Only pages launched with requestCode 103 announce closing, by posting a Message with
        // what 1013 on the bus.
        if (requestCode == 103) {
            Message message = new Message();
            message.what = 1013;
            MessageBus.RxBus.getInstance().post(message);
        }
    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    @Override
    public void handleMessage(EventMessage message) {
        WxPayParams wxPayParams;
        UploadModel uploadModel;
        String tempToken;
        // Codes come from the presenter: 1 is a WeChat pay order, 70014 and 70015 are recording
        // uploads, 70114 and 70115 are photo uploads.
        switch (message.what) {
            case 1://微信调起支付
                wxPayParams = (WxPayParams) message.obj;
                // Stored before the payment starts, so that the "wx_pay_success" bus message can
                // load the next page.
                payOrderNo = wxPayParams.getObj().getNextUrl();

                // The API is created without an app id and then registered with the id the server
                // returned.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
                msgApi.registerApp(wxPayParams.getObj().getWeixin_appid());
                // Without WeChat installed, the payment stops with a toast and no request is sent.
                if (!msgApi.isWXAppInstalled()) {
                    toast(getString(R.string.pay_wx_install));
                    break;
                }
                // Every field of the pay request is copied from the server's parameters, including
                // the signature. Nothing here computes them.
                PayReq request = new PayReq();
                request.appId = wxPayParams.getObj().getWeixin_appid();
                request.partnerId = wxPayParams.getObj().getWeixin_partnerid();
                request.prepayId = wxPayParams.getObj().getWeixin_prepayid();
                request.packageValue = wxPayParams.getObj().getWeixin_package();
                request.nonceStr = wxPayParams.getObj().getWeixin_noncestr();
                request.timeStamp = wxPayParams.getObj().getWeixin_timestamp();
                request.sign = wxPayParams.getObj().getWeixin_sign();
                msgApi.sendReq(request);
                break;
            // On success the token comes from arg1, while on failure (70015) it comes from obj.
            // stopRecordCallback takes the status, then the file URL, then the token.
            case 70014:
                if (message.obj != null && message.obj instanceof UploadModel) {
                    uploadModel = (UploadModel) message.obj;
                    Logger.logDebug(WebViewActivity.class.getSimpleName(),
                            "MVP_MESSAGE_UPLOAD_FILE_SUCCESS:" + uploadModel.getObj().getUrl());
                    String token = null;
                    if (message.arg1 != null && message.arg1 instanceof String) {
                        token = (String) message.arg1;
                    }
                    String javascriptCode = JsBridgeScripts.stopRecordCallback(0,
                            uploadModel.getObj().getUrl(), token);
                    webView.loadUrl(javascriptCode);
                }
                break;
            case 70015:
                toast("上传录音失败");
                String token = null;
                if (message.obj != null && message.obj instanceof String) {
                    token = (String) message.obj;
                }
                String javascriptCode = JsBridgeScripts.stopRecordCallback(1, "", token);
                webView.loadUrl(javascriptCode);
                break;
            // takeCameraCallback takes the status, then the token, then the URL, which is the
            // reverse of stopRecordCallback's last two arguments. The loading shown in
            // onActivityResult is hidden before the page is told.
            case 70114:
                hideLoading();
                if (message.obj != null && message.obj instanceof UploadModel) {
                    uploadModel = (UploadModel) message.obj;
                    Logger.logDebug(WebViewActivity.class.getSimpleName(),
                            "MVP_MESSAGE_UPLOAD_FILE_SUCCESS:" + uploadModel.getObj().getUrl());
                    tempToken = null;
                    if (message.arg1 != null && message.arg1 instanceof String) {
                        tempToken = (String) message.arg1;
                    }
                    Logger.logDebug("WEBViewLei", uploadModel.getObj().getUrl());
                    String tempJavaScript = JsBridgeScripts.takeCameraCallback(0, tempToken, uploadModel.getObj().getUrl());
                    webView.loadUrl(tempJavaScript);
                }
                break;
            // Failure also hides the loading and calls the page back with status 1 and an empty
            // URL.
            case 70115:
                hideLoading();
                toast("上传照片失败");
                tempToken = null;
                if (message.obj != null && message.obj instanceof String) {
                    tempToken = (String) message.obj;
                }
                String tempJavaScript = JsBridgeScripts.takeCameraCallback(1, tempToken, "");
                webView.loadUrl(tempJavaScript);
                break;
            case 80004:
                BaseApplication.toast("进入直播失败");
                break;
            case 80005:
                toast("暂不支持");
                break;
        }
    }

    /**
     * 监听微信支付结果
     **/
    @SuppressLint("CheckResult")
    @Override
    protected void subscriptionRxBus() {
        try {
            // Receives every String posted on the bus while the activity lives. The subscription
            // is tracked through addSubscrebe.
            Observable<String> observable = MessageBus.RxBus.getInstance().toObservable(String.class);
            observable.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    onMessage(s);
                }

                public void onMessage(String message) {
                    // A successful payment loads the next-page URL saved when the pay request was
                    // sent.
                    if (message.equals("wx_pay_success")) {//微信支付成功
                        loadPageUrl(payOrderNo);
                    } else if (message.equals("wx_pay_error")) {//微信支付失败
                        toast(getString(R.string.pay_error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first stops presenter results from reaching a destroyed view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // The WebView is removed from its parent before being destroyed, and only when it still
        // has a parent. It is then nulled for the null checks elsewhere.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        printCookieLog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, which onShowCustomView requests for video, goes fullscreen. Portrait restores
        // the normal window with a status bar.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Launches through the application context, so NEW_TASK is required. No requestCode or other
     * extras are set, which leaves those fields at their defaults.
     */
    public static void start(String url, String title, boolean isShowToolbar,
                             boolean isShowLoading, boolean isOnlyShowStatusBar) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        bundle.putBoolean("intent_key_is_show_toolbar", isShowToolbar);
        bundle.putBoolean("intent_key_is_show_loading", isShowLoading);
        bundle.putBoolean("intent_key_is_only_show_status_bar", isOnlyShowStatusBar);
        Intent intent = new Intent(BaseApplication.getBaseApplication(), WebViewActivity.class);
        intent.putExtras(bundle);
        // setFlags replaces any flags rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getBaseApplication().startActivity(intent);
    }

    public static void startWithToolbar(String url, boolean showToolbar, boolean showH5Title) {
        // Offline, nothing is launched and only a toast is shown. The title extra is not set, so
        // the title stays empty until the page supplies one.
        if (!AppUtils.isNetworkAvailable()) {
            BaseApplication.toast(R.string.net_error);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putBoolean("intent_key_is_show_h5_title", showH5Title);
        bundle.putBoolean("intent_key_is_show_toolbar", showToolbar);
        Intent intent = new Intent(BaseApplication.getBaseApplication(), WebViewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getBaseApplication().startActivity(intent);
    }

    @Override
    protected boolean isBlackFont() {
        // Dark status-bar text whenever the white status bar is shown.
        return isShowToolbar || isOnlyShowStatusBar;
    }

    /**
     * 发送orderBroadcast类型广播，广播接受者可以指定优先级
     */
    private void toLoginAndNotify() {
        // toLogin comes from the base class. The ordered broadcast with type 1 then lets receivers
        // act in priority order.
        toLogin();
        //如果不指定action，广播接受者将无法过滤
        Intent intent = new Intent();
        intent.setAction("com.ixleria.android.receiver.gk");
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        sendOrderedBroadcast(intent, null);
    }

    /**
     * 网页可后退时后退，否则关闭页面
     */
    private void goBack() {
        // The subtitle belongs to the current page, so it is hidden before leaving it.
        subTitleView.setVisibility(View.GONE);
        // With history, exam mode closes the keyboard and finishes. Otherwise the WebView steps
        // back one page.
        if (webView != null && webView.canGoBack()) {
            if (isExam) {
                //关闭键盘
                AppUtils.hideKeyboard(this);
                finish();
            } else {
                webView.goBack();
            }
        } else {
            //关闭键盘
            AppUtils.hideKeyboard(this);
            sendCloseMessage();
            finish();
        }
    }

    @Override
    public void finish() {
        // Every close path ends here, including bridge calls, so pages opened from an ad return to
        // MainActivity when a user is logged in.
        super.finish();
        if (isFromAdvertising) {
            getCommonPperation().startActivityIfLoggedIn(MainActivity.class);
        }
    }

    /**
     * 判断权限，将录音结果回调给H5
     */
    private void startRecordPermission(boolean needCallback, final String token) {
        // RxPermissions emits one boolean that is true only when both the recording and storage
        // permissions are granted. The disposable is tracked through addSubscrebe.
        new RxPermissions(WebViewActivity.this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean aBoolean) throws Exception {
                // With a callback requested, the page is answered with status 0 whatever the grant
                // result. XDFtestRecord has already sent the permission state before this.
                if (needCallback) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String javaScript = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'XDFtestRecord',__status: 0,__token:'" + token + "'})";
                            webView.loadUrl(javaScript);
                        }
                    });
                } else if (!aBoolean) {
                    toast("录音权限未开启");
                    return;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                String javaScript = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'XDFtestRecord',__status: 0,recordStatus: false,__token:'" + token + "'})";
                webView.loadUrl(javaScript);
            }
        });
    }


    /**
     * js相关功能交互
     */
    public class JsBridge {

        /**
         * Methods marked JavascriptInterface are callable from page script as
         * AndroidInterface.<name> and run on the WebView's background thread, so UI work is posted
         * to the main thread.
         */
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 销毁当前界面
         */
        @JavascriptInterface
        public void lagoutActivity() {
            // Finishes the page directly from the bridge thread.
            finish();
        }

        /**
         * H5获取状态栏高度，结果异步回调给H5
         */
        @JavascriptInterface
        public void getStatusBarHeight(final String jsInfo) {
            // The page sends JSON with a __token. The reply echoes that token, and the height is
            // sent as a quoted string, for example statusBarHeight:'72'.
            final JSModel model = new Gson().fromJson(jsInfo, JSModel.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 调用JS中的方法
                    String javaScript = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'getStatusBarHeight',__status: 0,statusBarHeight:'" + statusBarHeight + "',__token:'" + model.get__token() + "'})";
                    webView.loadUrl(javaScript);
                }
            });
        }

        /**
         * 点击后退
         * gotopre
         */
        @JavascriptInterface
        public void gotopre() {
            // Same behavior as backtopre. Both run goBack on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        }

        /**
         * 点击后退
         * backtopre
         */
        @JavascriptInterface
        public void backtopre() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        }

        /**
         * 打开微信
         */
        @JavascriptInterface
        public void openWeChat() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeChatShare.openWeChat(WebViewActivity.this);
                }
            });
        }

        /**
         * 选着好课完成
         */
        @JavascriptInterface
        public void chooseComplete(String param) {
            // With requestCode 103 or 104, an "ok" result posts 1012 or 1021 with the
            // course_position extra and finishes. Other input does nothing for those codes.
            if (requestCode == 103) {
                if (param.contains("ok")) {
                    Message message = new Message();
                    message.what = 1012;
                    message.arg1 = getIntent().getExtras().getInt("course_position");
                    MessageBus.RxBus.getInstance().post(message);
                    finish();
                }
            } else if (requestCode == 104) {
                if (param.contains("ok")) {
                    Message message = new Message();
                    message.what = 1021;
                    message.arg1 = getIntent().getExtras().getInt("course_position");
                    MessageBus.RxBus.getInstance().post(message);
                    finish();
                }
            } else {
                // For other request codes, any param containing "ok" sets result 100 with
                // result_key_return_expect 200 and finishes. Otherwise only a toast is shown.
                if (param.contains("ok")) {
                    Intent intent = new Intent();
                    intent.putExtra("result_key_return_expect", 200);
                    getCommonPperation().showToast(getString(R.string.selected_course));
                    setResult(100, intent);
                    finish();
                } else {
                    getCommonPperation().showToast(getString(R.string.no_select_course));
                }
            }
        }

        /**
         * 签约返回相关数据
         */
        @JavascriptInterface
        public void signComplete(String param) {
            // Unlike chooseComplete, this needs the exact string "ok". It forwards all launch
            // extras on the bus under 1005.
            if (param.equals("ok")) {
                getCommonPperation().showToast(getString(R.string.sign_protocol_success));
                Message message = new Message();
                message.what = 1005;
                message.setData(getIntent().getExtras());
                MessageBus.RxBus.getInstance().post(message);
                finish();
            } else {
                getCommonPperation().showToast(getString(R.string.sign_protocol_fail));
            }
        }

        /**
         * 供h5页面调用关闭页面
         */
        @JavascriptInterface
        public void goFinish() {
            finish();
        }

        @JavascriptInterface
        public void refreshCourse() {
            // Posts 1007 so listeners can refresh, then closes the page.
            Message message = new Message();
            message.what = 1007;
            MessageBus.RxBus.getInstance().post(message);
            finish();
        }

        /**
         * 出国通过H5提写入学资料后调用
         */
        @JavascriptInterface
        public void chuGuoExam(String str) {
            // Only three exact strings are recognized, and anything else is ignored. Exam success
            // posts 1012001 with the position and source extras, then returns needAdmission true.
            if ("xdf://?exam=success".equals(str)) {
                Message message = new Message();
                message.what = 1012001;
                message.arg1 = getIntent().getExtras().getInt("course_position");
                message.arg2 = getIntent().getExtras().getInt("intent_key_where_from_activity");
                MessageBus.RxBus.getInstance().post(message);
                Intent intent = new Intent();
                intent.putExtra("needAdmission", true);
                finishWithResult(intent);
            } else if ("xdf://?entranceBack=success".equals(str)) {
                // Returns needAdmission false, using the requestCode extra as the result code.
                finishWithResult(new Intent().putExtra("needAdmission", false));
            } else if ("xdf://?examBack=success".equals(str)) {
                finish();
            }
        }

        /**
         * H5点击支付调用原生接口
         */
        @JavascriptInterface
        public void toPay(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked on the UI thread before parsing. The order code goes to the
                    // presenter, whose pay parameters come back as handleMessage case 1.
                    if (!AppInstallChecker.isWeChatInstalled(getContext())) {
                        toast("尚未安装微信");
                        return;
                    }
                    WebPayParam param = new Gson().fromJson(json, WebPayParam.class);
                    presenter.requestWxPay(param.getCode());
                }
            });
        }

        /**
         * 选着自习（分类）
         */
        @JavascriptInterface
        public void selectSubjectSuccess() {
            //当前页面关闭，刷新我的页面
            Message message = new Message();
            // Same bus code as refreshCourse, and it also hands the caller result 100 with an
            // empty intent.
            message.what = 1007;
            MessageBus.RxBus.getInstance().post(message);
            setResult(100, new Intent());
            finish();
        }

        /**
         * 设置导航条
         */
        @JavascriptInterface
        public void webNavEvent(final String json) {
            // The JSON is parsed on the io scheduler and applied on the main thread. The
            // disposable is tracked through addSubscrebe.
            Observable.create(new ObservableOnSubscribe<ToolbarParam>() {
                @Override
                public void subscribe(ObservableEmitter<ToolbarParam> s) throws Exception {
                    ToolbarParam toolbar = new Gson().fromJson(json, ToolbarParam.class);
                    s.onNext(toolbar);
                }
            })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscrebe(disposable);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ToolbarParam>() {
                        @Override
                        public void accept(ToolbarParam toolbarParam) throws Exception {
                            String titleStr = toolbarParam.getTitle();
                            String subTitleStr = toolbarParam.getSlideTitle();
                            // An empty title keeps the current one.
                            if (!TextUtils.isEmpty(titleStr)) {
                                titleView.setText(titleStr);
                            }
                            //是否有返回按钮
                            if (json.contains("showBack") && !toolbarParam.isShowBack()) {
                                closeView.setVisibility(View.GONE);
                            }
                            // An empty subtitle leaves the previous subtitle state alone. A shown
                            // subtitle also replaces slideUrl with the page's target.
                            if (!TextUtils.isEmpty(subTitleStr)) {
                                if (isMyOrder && subTitleStr.equals("订单中心")) {
                                    subTitleView.setVisibility(View.GONE);
                                } else {
                                    subTitleView.setVisibility(View.VISIBLE);
                                    subTitleView.setText(subTitleStr);
                                    slideUrl = toolbarParam.getSlideUrl();
                                }
                            }
                        }
                    });
        }

        /**
         * 开始学习按钮
         */
        @JavascriptInterface
        public void startLearning() {
            // Opens the course list and closes this page.
            getCommonPperation().startActivity(MyCourseListActivity.class);
            finish();
        }

        @JavascriptInterface
        public void getRequestHeader(final String url) {
            // The argument is JSON carrying the token. The headers are serialized as JSON and
            // placed inside single quotes in the reply.
            final JSModel model = new Gson().fromJson(url, JSModel.class);
            final String requestHeader = new Gson().toJson(AppConstants.getRequestHeaders());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The URL is checked at reply time on the UI thread, so only a page on the
                    // app's own hosts receives the headers.
                    if (!isOwnHost(webView.getUrl())) {
                        return;
                    }
                    String javaScript = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'getRequestHeader',__requestHeader: '" + requestHeader + "',__status: 0,__token:'" + model.get__token() + "'})";
                    webView.loadUrl(javaScript);
                }
            });
        }

        @JavascriptInterface
        public void openBySystemBrowser(String url) {
            // Opens the given URL in any app that handles it. A missing model or URL does nothing,
            // and unresolved intents are dropped.
            JSModel model = new Gson().fromJson(url, JSModel.class);
            if (model == null || TextUtils.isEmpty(model.getUrl())) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(model.getUrl()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        /**
         * 使用浏览器打开
         */
        @JavascriptInterface
        public void byBrowser(String url) {
            // A logged-in user is sent through the local login URL with a signed query built from
            // the page's URL. Everyone else gets a fixed mobile page. A toast appears if no app
            // can open it.
            UrlParam urlParam = new Gson().fromJson(url, UrlParam.class);
            Uri uri = (UserSession.hasLoginUser()) ? Uri.parse(ApiConfig.LOCAL_LOGIN_URL + AppUtils.buildSignedQuery(urlParam.getUrl()))
                    : Uri.parse("https://m.example");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                toast(getString(R.string.webview_not_install));
            }
        }

        @JavascriptInterface
        public void setAllFinish() {
            // Switches to close mode without setting isCloseAlways, so the next ordinary
            // navigation resets it.
            setBackIconClose(true);
        }

        @JavascriptInterface
        public void setBackIcon(String back) {
            // "close_always" must be tested before "close", because it also contains "close" and
            // would otherwise skip setting isCloseAlways.
            if (back.contains("close_always")) {//点击返回一直销毁页面
                isCloseAlways = true;
                setBackIconClose(true);
            } else if (back.contains("close")) {//设置返回按钮为关闭图标
                setBackIconClose(true);
            } else if (back.contains("back")) {//设置返回按钮为返回图标
                setBackIconClose(false);
            }
        }

        /**
         * 获取用户信息接口，未登录时跳转登录页
         */
        @JavascriptInterface
        public void KooLogin(String url) {
            // The reply reuses the page's own JSON object, so its token goes back unchanged. All
            // three head-image fields get the same image, and the account is fixed at 0.
            final JSModel model = new Gson().fromJson(url, JSModel.class);
            if (UserSession.hasLoginUser()) {
                final User user = UserSession.getCurrentUser();
                model.set__status(0);
                model.set__name("KooLogin");
                model.setHeadImg(user.getHeadImage());
                model.setHeadImgL(user.getHeadImage());
                model.setHeadImgM(user.getHeadImage());
                model.setUserId(user.getUser_id());
                model.setUserName(user.getUser_name());
                model.setUserAccount(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // User data is sent only while the WebView shows one of the app's own
                        // hosts.
                        if (!isOwnHost(webView.getUrl())) {
                            return;
                        }
                        String info = new Gson().toJson(model);
                        String javaScript = "javascript:window['ixleriaApp2jsBridge.callback'](" + info + ")";
                        webView.loadUrl(javaScript);
                    }
                });
            } else {
                // Without a user, the login screen is started for request 10002, passing the
                // page's cookie field as registerSource.
                String cookie = model != null ? model.getCookie() : "";
                Bundle bundle = new Bundle();
                bundle.putString("fParam", "o");
                bundle.putString("registerSource", cookie);
                getCommonPperation().startActivityForResult(LoginActivity.class, 10002, bundle);
            }
        }

        @JavascriptInterface
        public void getPictureFromWeb() {

        }

        @JavascriptInterface
        public void saveImage(String url) {
            // The bitmap is downloaded on the bridge thread, which keeps the blocking download off
            // the UI thread. The success toast is posted to the main thread whatever the save did.
            Bitmap bitmap = BitmapUtil.downloadBitmap(url);
            ImageUtils.saveQrCode(WebViewActivity.this, bitmap);
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.toast("保存成功");
                }
            });
        }

        /**
         * 获取分享信息
         */
        @JavascriptInterface
        public void getShareInfo(String json) {
            // Replaces the shared share data. updateShareVisibility is given the model's own URL,
            // so the button shows right away whenever showShareIcon is 0 and that URL is
            // non-empty.
            shareModel = JSON.parseObject(json, JSShareModel.class);
            showShareIcon = shareModel.getShowShareIcon();
            updateShareVisibility(shareModel.getUrl());
        }

        /**
         * 拍照图片上传
         */
        @JavascriptInterface
        public void takeCamera(String json) {
            // The parameters are kept in takePictureParam for the later upload. The permission
            // request runs on the UI thread, and bad JSON is silently ignored.
            try {
                Gson gson = new Gson();
                takePictureParam = gson.fromJson(json, TakePictureParamJson.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestCameraPermission(takePictureParam);
                    }
                });
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void XDFtestRecord(String json) {
            // The token is parsed on the bridge thread before switching to the UI thread.
            final String token = JsBridgeScripts.parseToken(json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // status is 1 when recording is granted and 0 otherwise. XOR with 1 flips it,
                    // so the page gets 0 when granted and 1 when not, before the permission
                    // request runs.
                    int status = ActivityCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    String javaScriptCode = JsBridgeScripts.testRecordCallback(status ^ 1, token);
                    webView.loadUrl(javaScriptCode);
                    startRecordPermission(true, token);
                }
            });
        }

        @JavascriptInterface
        public void XDFStartRecord() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only checks and requests permission, with no page callback. A refusal shows
                    // a toast.
                    startRecordPermission(false, "");
                }
            });
        }

        /**
         * 保存或分享图片接口
         */
        @JavascriptInterface
        public void shareImage(String json) {
            // Runs saveShareImage on the bridge thread, including its file write.
            saveShareImage(json);
        }

        /**
         * 显示系统工具条
         */
        @JavascriptInterface
        public void showSystemToolBar(final String json) {
            // The toolbar is shown on the main thread, and the page is then answered with its
            // token.
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    topBarLayout.setVisibility(View.VISIBLE);
                }
            });

            //通知H5成功
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String javaScript = "javascript:window['ixleriaApp2jsBridge.callback']({__name: 'showSystemToolBar',__status: 0,__token:'" + JsBridgeScripts.parseToken(json) + "'})";
                    webView.loadUrl(javaScript);
                }
            });

        }

        /**
         * 隐藏系统工具条
         */
        @JavascriptInterface
        public void hideSystemToolBar() {
            // Hidden without any callback to the page.
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    topBarLayout.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void share(final String content) {
            // shareContent only reports that sharing is not supported.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareContent(content);
                }
            });
        }


        /**
         * 跳转好课页面
         */
        @JavascriptInterface
        public void goCourseDetails(String json) {
            // When opened by XuanXiuGeneralCourseActivity, the page just returns result 100 with
            // result_key_return_expect 200. Otherwise the parsed JSON goes on the bus under 10045
            // for other screens to open the course.
            if (!TextUtils.isEmpty(fromType) && "XuanXiuGeneralCourseActivity".equals(fromType)) {
                Intent intent = new Intent();
                intent.putExtra("result_key_return_expect", 200);
                setResult(100, intent);
                finish();
            } else {
                JSModel jsModel = new Gson().fromJson(json, JSModel.class);
                Message message = Message.obtain();
                message.obj = jsModel;
                message.what = 10045;
                MessageBus.RxBus.getInstance().post(message);
                finish();
            }
        }
    }

    /**
     * 页面相关调用
     */
    public class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // One listed path gets the sid cookie written for a fixed protocol page before
            // loading. The share button is then updated for the new URL.
            appendLog("onPgeStarted", url);
            if (url.contains("fen/m/protocol/list")) {
                syncCookie("https://study.example/protocol/app/list");
            }
            super.onPageStarted(view, url, favicon);
            updateShareVisibility(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // Runs for each resource request, so every own-host subresource gets its cookies
            // checked and written as needed.
            syncCookie(url);
            appendLog("shouldInterceptRequest", url);
            Logger.logError(tag, "shouldInterceptRequest url:" + url);
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Subtitle and share button belong to the old page, and the new page's bridge calls
            // can show them again.
            subTitleView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            Logger.logError(tag, "shouldOverrideUrlLoading url:" + url);
            syncCookie(url);
            appendLog("shouldOverrideUrlLoading", url);
            // One listed external page is replaced by the configured free-data page.
            if (url.contains("https://market.m.taobao.com/apps/market/trade/index.html")) {
                String mainSiteUrl = ApiConfig.getInstance().getFreeDataUrl();
                webView.loadUrl(mainSiteUrl);
                return true;
            }

            //需要登录的链接，直接重定向到登录页
            if (url.startsWith("https://app.example")) {
                if (UserSession.hasLoginUser()) {
                    toLoginAndNotify();
                } else {
                    //先跳转到登录页面，登录完成在跳转
                    getCommonPperation().startActivityForResult(LoginActivity.class, 10002);
                }
                return true;
            } else {//使用webView浏览
                // Every URL past this point is remembered, including the payment and dial links
                // handled externally below.
                currentUrl = url;
                // Payment-app schemes are handed to the system. If no app handles them the
                // exception is swallowed, and the WebView stays on the current page either way.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        subTitleView.setVisibility(View.GONE);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay")) {//跳转微信
                    // Without WeChat, the user is stepped back from the pay page as well as
                    // warned.
                    if (!AppInstallChecker.isWeChatInstalled(getContext())) {
                        toast("尚未安装微信");
                        WebViewActivity.this.webView.goBack();
                        return true;
                    }

                    try {
                        subTitleView.setVisibility(View.GONE);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                } else if (url.startsWith("tel:")) {//客服电话
                    // Opens the dialer with the number and reloads the page, which stays in place.
                    try {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                        startActivity(intent);
                        webView.reload();
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                } else if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr") || url.startsWith("https://qm.qq.com/cgi-bin/qm/qr")) {
                    // 分享qq
                    openExternalUrl(url);
                    return true;
                } else {
                    // An ordinary navigation returns to back-arrow mode unless the page asked for
                    // close_always.
                    if (!isCloseAlways) {
                        isExam = false;
                        backIcon.setImageResource(R.drawable.icon_back_web_view);
                    }
                    // Applies the custom user agent again before each https load, and returning
                    // false lets the WebView load the URL itself.
                    if (url.startsWith("https")) {
                        webSettings.setUserAgentString(userAgent);
                    }
                    return false;
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
            super.onReceivedError(webView, webResourceRequest, error);
            // Builds one report from the error and the request and sends it to crash reporting,
            // along with the two log lines.
            StringBuilder stringBuilder = new StringBuilder();
            if (error != null) {
                stringBuilder.append("onReceivedError ");
                stringBuilder.append("errorcode-");
                stringBuilder.append(error.getErrorCode() + "");
                stringBuilder.append(error.getDescription());
            }
            if (webResourceRequest != null) {
                stringBuilder.append("onReceivedError ");
                stringBuilder.append("\nurl-");
                stringBuilder.append(webResourceRequest.getUrl());
                stringBuilder.append("\nheaders-");
                stringBuilder.append(webResourceRequest.getRequestHeaders());
                stringBuilder.append("\nMethod-");
                stringBuilder.append(webResourceRequest.getMethod());
            }
            AppCrashInit.reportException(new Exception(stringBuilder.toString()));

            Logger.logError(tag, "onReceivedError url:" + webResourceRequest.getUrl() + "\n method:" + webResourceRequest.getMethod() + "\n headers" + webResourceRequest.getRequestHeaders());
            Logger.logError(tag, "onReceivedError errorCode:" + error.getErrorCode() + "\n description:" + error.getDescription());
            // Only loss of network switches to the error layout. Other load errors leave the page
            // as it is.
            if (!AppUtils.isNetworkAvailable()) {
                //设置标题
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                showNetError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            appendLog("onPageFinished", url);
            super.onPageFinished(view, url);

            // Only pages that show H5 titles are touched. A title starting with http is skipped,
            // which the X5 view can report when a page has no title.
            if (isShowH5Title && webView != null && !TextUtils.isEmpty(webView.getTitle())) {
                if (webView.getTitle().startsWith("http")) {
                    return;
                }
                // The "网页无法打开" error title is replaced by the last known title, or cleared. Unlike
                // onReceivedTitle, the title field is not changed.
                if ("网页无法打开".equals(webView.getTitle())) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                } else {
                    titleView.setText(webView.getTitle());
                }
            }
        }
    }

    public class CustomChromeClient extends WebChromeClient {

        /**
         * The fullscreen view currently shown. onShowCustomView accepts only one at a time.
         */
        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden and any loading dialog is closed. Below 100 the bar shows
            // the percentage, and the dialog is requested again on each update when isShowLoading
            // is set.
            if (progress == 100) {
                loadingProgressBar.setVisibility(View.INVISIBLE);
                hideLoading();
            } else {
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingProgressBar.setProgress(progress);
                if (isShowLoading) {
                    showLoading("加载中");
                }
            }
            super.onProgressChanged(view, progress);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            // Empty titles and titles starting with http are ignored.
            super.onReceivedTitle(view, receivedTitle);
            if (TextUtils.isEmpty(receivedTitle)) {
                return;
            }
            if (receivedTitle.startsWith("http")) {
                return;
            }
            if (isShowH5Title) {
                if ("网页无法打开".equals(receivedTitle)) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                } else {
                    // Storing the page title means the offline error path in onReceivedError later
                    // shows the last real page title, not the launch title.
                    title = receivedTitle;
                    titleView.setText(receivedTitle);
                }
            }
        }

        /**
         * 打开图片文件选择器
         */
        public void openChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            // A second request while one is pending is dropped. Its callback is never answered.
            if (uploadCallback != null) {
                return;
            }
            uploadCallback = uploadFile;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever acceptType the page asked for.
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openChooser(uploadFile, acceptType);
        }

        /**
         * 全屏显示自定义视图（如视频），并切换为横屏
         */
        @Override
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // When a view is already shown, the new one is refused by telling its callback it is
            // hidden.
            if (customView != null) {//已有自定义视图在显示
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewContainer.addView(customView);
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
            // Landscape triggers onConfigurationChanged, which makes the window fullscreen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView is made visible again even when no custom view is recorded.
            webView.setVisibility(View.VISIBLE);
            if (customView == null)
                return;
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            // Cleared so the next onShowCustomView is accepted. Returning to portrait restores the
            // status bar.
            customView = null;
            //切换回竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            super.onHideCustomView();
        }
    }

    private void appendLog(String key, String url) {
        //如果是debug模式 则打印关键的请求日志
        if (IeltsApp.isOpenLog) {
            // logIndex is static and appendLog is called from request threads as well as the main
            // thread, so appends are serialized on the class lock.
            synchronized (WebViewActivity.class) {
                // Each entry reads like "\n3 SETCOOKIE:  url:... cookie:... ua:...", with the
                // cookie read again for that URL.
                logBuilder.append("\n" + (logIndex++) + " " + key.toUpperCase() + ": "
                        + " url:" + url
                        + " cookie:" + cookieManager.getCookie(url)
                        + " ua:" + webSettings.getUserAgentString());
            }
        }
    }

    @Override
    public void sidInvalidPrompt() {
        // An invalid session also dumps the cookie log collected so far.
        super.sidInvalidPrompt();
        printCookieLog();
    }

    private void printCookieLog() {
        if (IeltsApp.isOpenLog) {
            // Printed only when logging is on. Nothing is cleared, so each print repeats the
            // earlier entries.
            Logger.logDebug("cookie", logBuilder.toString());
        }
    }

    @Override
    protected boolean isKeyboardEnable() {
        return true;
    }

    private void openMatisse() {
        // A single image can be picked, or captured through the app's file provider. The result
        // returns under REQUEST_PICK_PHOTO and goes on to cropping.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixleria.ielts2019.fileProvider"))
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85F)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(REQUEST_PICK_PHOTO);
    }

    private void requestCameraPermission(final TakePictureParamJson param) {
        // Camera and storage are requested together. Errors are ignored and the subscription is
        // not tracked.
        new RxPermissions(this).request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                handlePermission((Boolean) value);
            }

            public void handlePermission(Boolean value) {
                if (value) {
                    // Type "0" uses the camera. Any other type, including a missing one, opens the
                    // gallery picker.
                    if ("0".equals(param.getType())) {
                        openCamera();
                    } else {
                        openMatisse();
                    }
                } else {
                    toast(getString(R.string.permission_no));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Calling this method will bring up the system camera to take a photo.
     */
    private void openCamera() {
        try {
            // 判断是否已经插入了sdcard
            if (!AppUtils.isSdCardMounted()) {
                toast(getString(R.string.sdcard_unavailable));
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 将存储图像的uri读出来
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getFileUri(WebViewActivity.this, ImageFileUtils.getTempPhotoFile()));
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startCrop(Uri sourceUri, Uri targetUri) {
        UCrop uCrop = UCrop.of(sourceUri, targetUri);
        UCrop.Options options = new UCrop.Options();
        // JPEG quality 80, free-form crop box, and no bottom controls.
        options.setCompressionQuality(80);
        options.setAllowedGestures(1, 2, 3);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        // The grid shows only while the guide flag is set, and the crop result handler clears that
        // flag.
        options.setShowCropGrid(SessionUtils.isUcropGuideShown());
        uCrop.withOptions(options);
        // The crop result returns to onActivityResult under request code 69, which starts the
        // upload.
        uCrop.start(this);
    }

    @Override
    public Context getContext() {
        // The activity serves as the context the BaseView interface asks for.
        return this;
    }
}
