/*
 * Shows an online-consultation chat page in a com.tencent.smtt WebView and supports it with native
 * pieces. onCreate sets up the views and the WebView, then loads the URL from the session, or a
 * fixed fallback. A progress bar tracks loading, and an error layout with a reload button replaces
 * the page while offline. Tapping the subtitle gathers user and device details on an io thread,
 * copies them to the clipboard and shows a confirmation dialog. The page's image picker starts an
 * activity with request code 1, and onActivityResult hands the result to whichever file callback
 * is pending. Back and the home arrow both ask for confirmation before finishing.
 */
package com.ixleria.ielts2019.home.my.onlinconsult;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.handler.Message;
import com.ixleria.ielts2019.handler.MessageHandler;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.AppConstants;
import com.ixleria.ielts2019.utils.TimeUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The activity acts as its own MessageHandler: getContext returns the activity itself and
 * handleMessage does nothing. It is also the click listener for the subtitle and the reload
 * button.
 */
public class OnlineConsultActivity extends BaseOldActivityOfDimen implements MessageHandler {

    private WebView        webView;
    private SeekBar        loadingBar;
    private TextView       subtitleView;
    private LinearLayout   netErrorLayout;

    /**
     * Pending callbacks from the page's file inputs: the single-Uri one serves the older chooser
     * hook and the array one serves the newer API. Each is set to null once it has been given a
     * value, so a later pick can start.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppMethodBeat.i/o pairs mark method entry and exit for the Matrix tracer; every early
        // return below calls o first so the pairs stay balanced.
        AppMethodBeat.i(54673);
        super.onCreate(savedInstanceState);
        // initView must run before initWebView, which reads the webView field that initView fills.
        initView();
        initWebView();
        String url = SessionUtils.getH5AskUrl();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the fixed
        // URL.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.sobot.com/chat/h5/index.html?sysNum=SYS_NUM_PLACEHOLDER&source=2&groupId=GROUP_ID_PLACEHOLDER";
        }
        loadPage(url);
        AppMethodBeat.o(54673);
    }

    public void initView() {
        AppMethodBeat.i(54674);
        getCommonPperation().setTitle(getString(R.string.my_online_consulting));
        webView = (WebView) findViewById(R.id.webView);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        loadingBar = (SeekBar) findViewById(R.id.sb_loading);
        // Both listeners are this activity, so taps land in onClick and are told apart by view id.
        subtitleView.setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        AppMethodBeat.o(54674);
    }

    private void initWebView() {
        AppMethodBeat.i(54675);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // LOAD_NO_CACHE leaves the cache unused, so each load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode blocks plain-http scripts on the https chat page but keeps its
            // http images; it exists only from API 21, hence the version guard.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Saving passwords is turned off while form data is still saved, so fields the page fills
        // can be restored.
        webView.getSettings().setSavePassword(false);
        webSettings.setSaveFormData(true);
        // DOM storage is enabled so the page can use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode lays the page out at its own width and then
        // scales it down to fit.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.setWebViewClient(new ConsultWebViewClient());
        WebChromeClient chromeClient = new FileChooserChromeClient();
        webView.setWebChromeClient(chromeClient);
        // The same client instance is also registered with VdsAgent, so both hold one object.
        VdsAgent.setWebChromeClient(webView, chromeClient);
        AppMethodBeat.o(54675);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        AppMethodBeat.i(54676);
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_reload:
                // Reload only runs while the network is up. Otherwise the error layout stays and a
                // toast explains why.
                if (AppUtils.isNetworkAvailable()) {
                    webView.reload();
                    // The page is shown again straight away. If the reload fails while offline,
                    // onReceivedError hides it once more.
                    webView.setVisibility(View.VISIBLE);
                    netErrorLayout.setVisibility(View.GONE);
                } else {
                    toast(getString(R.string.net_error));
                }
                break;
            case R.id.tv_subtitle:
                fetchDeviceInfo();
                break;
        }
        AppMethodBeat.o(54676);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        AppMethodBeat.i(54677);
        VdsAgent.onOptionsItemSelected(this, item);
        // The toolbar home arrow behaves like back: the keyboard is hidden first so it does not
        // cover the dialog. Returning true keeps the base class from also handling the item.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(this);
            showQuitDialog();
            // VdsAgent.handleClickResult reports the same value that is returned, on both paths.
            VdsAgent.handleClickResult(new Boolean(true));
            AppMethodBeat.o(54677);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(result));
        AppMethodBeat.o(54677);
        return result;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_online_consult;
    }

    @Override
    protected boolean isKeyboardEnable() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * 获取设备相关消息
     */
    private void fetchDeviceInfo() {
        // Builds a text report for support staff. It runs on the io scheduler and is delivered on
        // the main thread, where it is copied to the clipboard.
        AppMethodBeat.i(54678);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                AppMethodBeat.i(54667);
                // Each entry ends in "\n". A logged-in user gives nine lines (name, APP, model,
                // system, device ID, IP, the two host lookups, time), and no user gives eight.
                StringBuffer buffer = new StringBuffer();
                User user = UserSession.getCurrentUser();
                if (user != null) {
                    buffer.append("用户名:" + user.getUser_name());
                    buffer.append("\n");
                }
                buffer.append("APP:" + AppConstants.getAppVersion());
                buffer.append("\n");
                buffer.append("设备型号:" + Build.MANUFACTURER + "," + Build.MODEL);
                buffer.append("\n");
                buffer.append("系统:" + Build.VERSION.RELEASE);
                buffer.append("\n");
                buffer.append("设备ID:" + AppConstants.getDeviceId());
                buffer.append("\n");
                buffer.append("IP:" + AppConstants.getIpAddress());
                buffer.append("\n");
                // The host lookups run here, inside the io-scheduled source, rather than on the
                // main thread.
                buffer.append("3w:" + AppConstants.getHostAddress("www.learning-site.example", true));
                buffer.append("\n");
                buffer.append("mobi:" + AppConstants.getHostAddress("mobi.learning-site.example", true));
                buffer.append("\n");
                buffer.append("时间:" + TimeUtils.getCurrentTime());
                buffer.append("\n");
                // Only one value is emitted. An exception thrown anywhere in this method reaches
                // onError instead of onNext.
                emitter.onNext(buffer.toString());
                AppMethodBeat.o(54667);
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                AppMethodBeat.i(54664);
                AppMethodBeat.o(54664);
                return s;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppMethodBeat.i(54668);
                        // Shows the loading state and makes the subtitle invisible, so it cannot
                        // be tapped again while a report is being built.
                        setLoadingFinished(false);
                        // The disposable is handed to the base activity through addSubscrebe.
                        addSubscrebe(d);
                        AppMethodBeat.o(54668);
                    }

                    @Override
                    public void onNext(String s) {
                        AppMethodBeat.i(54671);
                        copyDeviceInfo(s);
                        AppMethodBeat.o(54671);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(54670);
                        // Leaves the loading state so the subtitle can be tapped again, then
                        // explains the failure with a toast.
                        setLoadingFinished(true);
                        toast(getString(R.string.my_consulting_device_info_error));
                        AppMethodBeat.o(54670);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void copyDeviceInfo(String string) {
                        AppMethodBeat.i(54669);
                        ((android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("device", string));
                        // The loading state ends only after the copy, and then the dialog tells
                        // the user the text is ready.
                        setLoadingFinished(true);
                        showCopyDialog();
                        AppMethodBeat.o(54669);
                    }

                });
        AppMethodBeat.o(54678);
    }

    /**
     * Pairs the base activity's loading indicator with the subtitle: while loading the subtitle is
     * invisible, and when finished it is visible again.
     */
    private void setLoadingFinished(boolean finished) {
        AppMethodBeat.i(54679);
        if (finished) {
            hideLoading();
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            subtitleView.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(54679);
    }

    private void loadPage(String url) {
        AppMethodBeat.i(54680);
        webView.loadUrl(url);
        // VdsAgent.loadUrl is told the same URL right after the WebView is asked to load it.
        VdsAgent.loadUrl((View) webView, url);
        AppMethodBeat.o(54680);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(54681);
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the one openChooser uses, so other results pass through untouched.
        if (requestCode == 1) {
            // With no callback pending there is nothing to answer, so the method returns.
            if (filePathCallbacks == null && filePathCallback == null) {
                AppMethodBeat.o(54681);
                return;
            }
            // A cancelled pick or a missing intent gives null, which tells the page that no file
            // was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback is checked first. The single-Uri callback is used only when no
            // array callback is pending.
            if (filePathCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                // Respond to older file chooser API ..
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            }
        }
        AppMethodBeat.o(54681);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(54682);
        // Returns early unless this is the chooser request and an array callback is pending.
        if (requestCode != 1 || filePathCallbacks == null) {
            AppMethodBeat.o(54682);
            return;
        }

        Uri[] uris = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // A multi-select result comes in ClipData. For example, three picked images give an
            // array of length 3 in pick order.
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    uris[i] = item.getUri();
                }
            }
            // When the intent also has a data string, that single Uri replaces any ClipData array.
            if (dataString != null)
                uris = new Uri[]{Uri.parse(dataString)};
        }

        // uris stays null when the pick was cancelled. The callback is cleared afterwards so the
        // next file input can open the picker.
        filePathCallbacks.onReceiveValue(uris);
        filePathCallbacks = null;
        AppMethodBeat.o(54682);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(54683);
        // Back never finishes the activity directly; only the dialog's confirm button does.
        showQuitDialog();
        AppMethodBeat.o(54683);
    }

    @Override
    public void toast(String string) {
        AppMethodBeat.i(54684);
        getCommonPperation().showToast(string);
        AppMethodBeat.o(54684);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(54685);
        super.onDestroy();
        // The WebView is taken out of its parent before destroy and the field is set to null, and
        // this runs only while it is still attached.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        System.exit(0);
        AppMethodBeat.o(54685);
    }

    public void showQuitDialog() {
        AppMethodBeat.i(54686);
        new NormalDialog.Builder()
                .setMessage(getString(R.string.my_consulting_quit_hint))
                .setPositiveText(getString(R.string.my_consulting_quit_confirm))
                .setNegativeText(getString(R.string.my_consulting_quit_cancel))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(54672);
                        VdsAgent.onClick(this, v);
                        // Only the confirm button finishes the activity. The cancel listener below
                        // just reports the click to VdsAgent.
                        finish();
                        AppMethodBeat.o(54672);
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(54666);
                        VdsAgent.onClick(this, v);
                        AppMethodBeat.o(54666);
                    }
                })
                .build(getContext())
                .show();
        AppMethodBeat.o(54686);
    }

    public void showCopyDialog() {
        AppMethodBeat.i(54687);
        // NormalDialog.POSITIVE: this dialog has only a positive button, which
        // just closes it.
        new NormalDialog.Builder()
                .setMode(NormalDialog.POSITIVE)
                .setMessage(getString(R.string.my_consulting_copy_hint))
                .setPositiveText(getString(R.string.my_consulting_copy_hint_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(54665);
                        VdsAgent.onClick(this, v);
                        AppMethodBeat.o(54665);
                    }
                })
                .build(getContext())
                .show();
        AppMethodBeat.o(54687);
    }

    /**
     * Keeps navigation inside this WebView, rejects pages whose certificate fails, and swaps in
     * the error layout when a load fails while offline.
     */
    public class ConsultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppMethodBeat.i(54690);
            handler.cancel();//证书错误时取消加载
            AppMethodBeat.o(54690);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            AppMethodBeat.i(54689);
            super.onReceivedError(view, request, error);
            // Errors while the network is still available leave the page as it is. Only offline
            // failures show the error layout, which the reload button clears.
            if (!AppUtils.isNetworkAvailable()) {
                webView.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            AppMethodBeat.o(54689);
        }

    }

    /**
     * Drives the loading bar from page progress and answers the page's file-input requests with an
     * image picker.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AppMethodBeat.i(54691);
            VdsAgent.onProgressChangedStart(view, newProgress);
            // At 100 the bar becomes INVISIBLE, keeping its space in the layout. Any other value,
            // such as 35, shows the bar at that position.
            if (newProgress == 100) {
                loadingBar.setVisibility(View.INVISIBLE);
            } else {
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
            AppMethodBeat.o(54691);
        }

        public void openChooser(ValueCallback<Uri> cb, String acceptType) {
            AppMethodBeat.i(54692);
            // While a single-Uri pick is pending, a new request is ignored and does not replace
            // the stored callback.
            if (filePathCallback != null) {
                AppMethodBeat.o(54692);
                return;
            }
            filePathCallback = cb;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Request code 1 routes the result back to onActivityResult in the enclosing activity.
            OnlineConsultActivity.this.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    1
            );
            AppMethodBeat.o(54692);
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            AppMethodBeat.i(54693);
            // The X5 chooser hook passes its callback to openChooser, which stores it as
            // filePathCallback.
            openChooser(valueCallback, acceptType);
            AppMethodBeat.o(54693);
        }
    }
}
