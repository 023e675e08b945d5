/*
 * Shows a coupon web page inside this layout and exchanges data with it. setConfig must run first:
 * it stores the config, builds a base URL ending in "ids=" and sets up the WebView. showCoupons
 * then appends comma-joined ids and loads the page. Every request to the config URL's host gets a
 * "sid" cookie carrying the session id. The page calls back through the "AndroidInterface"
 * JavaScript object: goFinish hides this view, which fires onClose, and aboutGk delivers coupon
 * results or a height ratio.
 */
package com.dramevel.koo_common.sl_couponwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_couponwebview.CouponData.CouponItem;
import com.dramevel.koo_common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponView extends RelativeLayout {

    /**
     * Base page URL that always ends in "ids=" once setConfig has run; showCoupons appends ids to
     * a copy of it.
     */
    private String couponUrl;
    private WebView webView;
    private CouponWebConfig config;
    /**
     * The WebView's own LayoutParams object; it is changed in place and reapplied whenever the
     * height changes.
     */
    private ViewGroup.LayoutParams webViewParams;
    private OnCouponJsListener couponListener;
    /**
     * JavaScript interface methods are called off the UI thread, so their view work is posted
     * through this main-looper handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //宽度
    private int webViewWidth;
    //图片原始高度
    private int webViewHeight;


    public CouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * setClickable(true) makes this overlay take touches instead of passing them to views beneath
     * it. The width (308dp) and the default height (320dp) are converted to pixels once, here.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sl_view_coupon, this);
        setClickable(true);
        //webview 宽度
        webViewWidth = DisplayUtils.dpToPx(getContext(), 308f);
        //图片原始高度
        webViewHeight = DisplayUtils.dpToPx(getContext(), 320f);
        webView = (WebView) findViewById(R.id.slCouponWeb);
        webViewParams = webView.getLayoutParams();
    }

    /**
     * config.url must not be null, because endsWith is called on it. A URL ending in "?" gets
     * "ids=" appended; any other URL gets "?ids=".
     */
    public void setConfig(CouponWebConfig config) {
        this.config = config;
        // 优惠券页面地址
        this.couponUrl = config.url;
        if (couponUrl.endsWith("?")) {
            couponUrl += "ids=";
        } else {
            couponUrl += "?ids=";
        }
        setupWebView();
    }

    /**
     * 展示优惠券
     */
    public void showCoupons(List couponIds) {
        // An empty list returns without showing anything. Ids are joined with commas using each
        // element's string form, so ids 12 and 34 append "12,34". Requires setConfig to have run
        // first.
        if (couponIds.size() == 0) return;
        String couponUrlWithIds = couponUrl;
        for (int i = 0; i < couponIds.size(); ++i) {
            if (i != couponIds.size() - 1) {
                couponUrlWithIds += couponIds.get(i) + ",";
            } else couponUrlWithIds += couponIds.get(i);
        }
        //显示view
        setVisibility(View.VISIBLE);
        loadUrl(couponUrlWithIds);
    }


    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        webView.setBackgroundColor(0);
        webView.setClickable(true);

        StringBuffer sb = new StringBuffer(webView.getSettings().getUserAgentString());
        // Puts the configured text just before the first ")" of the default user agent, inside its
        // parenthesised section. A user agent with no ")" makes indexOf return -1, and insert then
        // throws.
        sb.insert(sb.indexOf(")"), config.userAgent);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUserAgentString(sb.toString());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        // 设置WebView缓存模式
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JS调用框架接口
        webView.addJavascriptInterface(new CouponJsInterface(), "AndroidInterface");
        // Each navigation and request path calls setCookie, so the sid cookie is in place before
        // requests to the coupon host. The WebResourceRequest overload is used on Lollipop and
        // later, the String overload on older versions.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setCookie(url);
                super.onPageStarted(view, url, favicon);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setCookie(request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                setCookie(url);
                return super.shouldInterceptRequest(view, url);
            }

            // Loads every link in this same WebView and returns true, so no other app is asked to
            // open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setCookie(url);
                view.loadUrl(url);
                return true;
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shows the page 200ms after progress reaches 100, undoing the INVISIBLE set in
                // loadUrl. Progress may reach 100 more than once, which only posts the same reveal
                // again.
                if (progress == 100) mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(webView,webChromeClient);

        //禁止长按复制
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Hides the page and resets its height to the 320dp default so a ratio from an earlier page
     * does not carry over. The cookie is set before the load, and the load is posted to the
     * WebView's own queue.
     */
    private void loadUrl(final String url) {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
            webViewParams.height = webViewHeight;
            webView.setLayoutParams(webViewParams);
            setCookie(url);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Does nothing without a session id or for another host. It writes the cookie only when the
     * stored cookie string does not already contain the session id, then syncs (before Lollipop)
     * or flushes so the WebView sees it. Errors are printed and the load goes on without the
     * cookie.
     */
    private void setCookie(String url) {
        if (TextUtils.isEmpty(config.sessionId)) return;
        if (!isCouponHost(url)) return;
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookie) || !cookie.contains(config.sessionId)) {
            try {
                cookieManager.setCookie(url, "sid=" + config.sessionId);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    cookieManager.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only hosts, ignoring case, so scheme, port and path do not matter. An empty URL, a
     * missing config URL or an unparsable host gives false.
     */
    private boolean isCouponHost(String url) {
        if (TextUtils.isEmpty(url) || config == null || TextUtils.isEmpty(config.url)) return false;
        String host = Uri.parse(url).getHost();
        String couponHost = Uri.parse(config.url).getHost();
        return host != null && couponHost != null && host.equalsIgnoreCase(couponHost);
    }

    public void setOnCouponJsListener(OnCouponJsListener couponListener) {
        this.couponListener = couponListener;
    }

    /**
     * Any call with GONE, from inside or outside, notifies the listener; INVISIBLE and VISIBLE do
     * not.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        //消失时回调给外部
        if (visibility == View.GONE && couponListener != null) couponListener.onClose();
    }

    /**
     * Bridge object exposed to the page's script; its methods run off the UI thread.
     */
    public class CouponJsInterface {

        @JavascriptInterface
        public void goFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCouponHost(webView.getUrl())) setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void aboutGk(final String json) {
            // Runs at once when already on the main thread; otherwise posts to it, since
            // handleJsMessage changes layout params.
            if (Looper.myLooper() == Looper.getMainLooper())
                handleJsMessage(json);
            else mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleJsMessage(json);
                }
            });
        }
    }

    /**
     * 处理H5事件
     */
    private void handleJsMessage(String json) {
        // parseMethod returns an empty string on bad JSON, so equals never sees null and unknown
        // methods are ignored.
        if (!isCouponHost(webView.getUrl())) return;
        String method = parseMethod(json);
        if (method.equals("couponReceive")) {
            CouponData couponData = parseCoupons(json);
            //优惠券
            if (couponListener != null) couponListener.onGetCoupon(couponData);
        } else if (method.equals("hwRatio")) {
            //图片的高宽比
            webViewParams.height = (int) (parseRatio(json) * webViewWidth);
            // Reapplying the params makes the new height take effect. For example, ratio 1.2 with
            // a width of 924px (308dp at 3x density) gives a height of 1108px after truncation.
            webView.setLayoutParams(webViewParams);
        }
    }

    /**
     * 解析 method
     */
    private String parseMethod(String json) {
        String method = "";
        try {
            JSONObject obj = new JSONObject(json);
            method = obj.optString("method");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return method;
    }


    /**
     * 解析 ratio
     */
    private double parseRatio(String json) {
        // A missing "data" object throws and leaves 0, and a missing "ratio" gives NaN from
        // optDouble, which casts to 0. In both cases the page height becomes 0.
        double ratio = 0;
        try {
            JSONObject obj = new JSONObject(json);
            ratio = obj.getJSONObject("data").optDouble("ratio");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ratio;
    }


    /**
     * 解析优惠券信息
     */
    private CouponData parseCoupons(String json) {
        // Always returns a response, even a partly filled one. If "data" is missing or is not an
        // array, the coupons stay null. Missing item fields default to 0, false and an empty
        // string.
        CouponData response = new CouponData();
        try {
            JSONObject obj = new JSONObject(json);
            response.setMethod(obj.optString("method"));

            JSONArray array = obj.getJSONArray("data");
            List<CouponItem> couponItems = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject couponObj = array.getJSONObject(i);
                CouponItem item = new CouponItem();
                item.setCouponId(couponObj.optInt("couponId"));
                item.setSuccess(couponObj.optBoolean("success"));
                item.setId(couponObj.optString("id"));
                couponItems.add(item);
            }
            response.setCoupons(couponItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * onGetCoupon gets the parsed result of a "couponReceive" message, and onClose runs whenever
     * the view is set to GONE.
     */
    public interface OnCouponJsListener {

        void onGetCoupon(CouponData response);

        void onClose();

    }
}
