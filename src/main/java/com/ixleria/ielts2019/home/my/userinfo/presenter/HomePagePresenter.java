/*
 * Loads three home page data sets and hands each to the attached view as an EventMessage with a
 * numeric type code: a banner list, an advertising list and a fixed set of home text configuration
 * entries. For banners and home text, a copy from JsonCache is sent first, when one exists, before
 * the request goes out through NetworkManager with RxJava. A successful response overwrites that
 * cache slot. A failure message is sent only when the cache lookup returned null. Advertising is
 * never cached. Its success and failure both go through showAdvertising with different type codes.
 * Each callback checks getView() again because the view can detach while a request is in flight.
 */
package com.ixleria.ielts2019.home.my.userinfo.presenter;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.AdvertisingResponse;
import com.ixleria.ielts2019.model.BannerResponse;
import com.ixleria.ielts2019.model.HomeTextResponse;
import com.ixleria.ielts2019.service2.CourseApi;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class HomePagePresenter extends BasePresenter<BaseView> {

    /**
     * Set once in the constructor and used by all three load methods.
     */
    CourseApi.CourseService api;

    public HomePagePresenter() {
        if (api == null) api = CourseApi.getService();
    }

    /**
     * Same as loadBanner(true): a cached banner is shown before the network result arrives.
     */
    public void loadBanner(){
        loadBanner(true);
    }

    /**
     * With isShowCache false, slot 7 is still read but not shown. A non-null cached value then
     * only stops an error from sending 901104, so the view may get no message at all on failure.
     */
    public void loadBanner(boolean isShowCache) {
        // 获取缓存对象
        final JsonCache cache = new JsonCache<BannerResponse>();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Kept final so the callback can capture it. The error branch uses it to decide whether
        // the view already has something to show.
        final BannerResponse banner = (BannerResponse) cache.getCachedObject(7, BannerResponse.class);
        if (banner != null&&isShowCache) {
            //更新view
            if (getView() == null) {
                // This return leaves loadBanner itself, so when a cached banner exists and no view
                // is attached, the request is never made.
                return;
            }
            getView().hideLoading();
            EventMessage m = EventMessage.obtain(getView());
            m.type = 901103;
            m.data = banner;
            m.send();
        }
        // The map is empty, so the banner request carries only what getRequestMap adds to it.
        Observable<BannerResponse> request = api.getBannerList(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(hashMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<BannerResponse>() {

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void requestSuccess(BannerResponse s) {
                //成功拿到数据
                handleBanner(s);
            }


            @Override
            public void onRequestError(IxleriaException e) {
                //上游异常
                Logger.e("HomePagePresenter", "onRequestError:Banner请求失败");
                if (getView() == null) {
                    return;
                }
                // The failure type 901104 is sent only when slot 7 held nothing. Otherwise the
                // view keeps the cached banner.
                if (banner == null) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    EventMessage m = EventMessage.obtain(getView());
                    m.type = 901104;
                    m.send();
                }
            }

            private void handleBanner(BannerResponse response) {

                if (getView() == null) {
                    return;
                }
                // A null response is dropped: nothing is cached and no message is sent.
                if (response != null) {
                    if (cache != null) {
                        // Overwrites slot 7 so the next loadBanner call replays this response. It
                        // is reached only while a view is attached, because of the check above.
                        cache.cacheObject(7, response);
                    }
                    //更新view
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    EventMessage m = EventMessage.obtain(getView());
                    m.type = 901103;
                    m.data = response;
                    m.send();
                }
            }
        });
    }

    public void loadAdvertising() {
        JsonCache cache = new JsonCache<AdvertisingResponse>();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The advertising request always sends type=2.
        hashMap.put("type", "2");
        Observable<AdvertisingResponse> request = this.api.getAdvertisingList(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(hashMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<AdvertisingResponse>() {
            public void onRequestPre() {
            }

            public void onRequestComplete() {
            }

            public void onRequestError(IxleriaException e) {
                Logger.e("HomePagePresenter", "onRequestError:广告请求失败");
                if (HomePagePresenter.this.getView() == null) {
                    return;
                }
                // Failure reuses showAdvertising with type 901102 and null data.
                showAdvertising(null, 901102);
            }

            public void requestSuccess(AdvertisingResponse data) {
                handleAdvertising(data);
            }

            private void handleAdvertising(AdvertisingResponse response) {
                if (HomePagePresenter.this.getView() == null) {
                    return;
                }
                showAdvertising(response, 901101);
            }
        });
    }

    /**
     * Shared by both advertising outcomes. numcode becomes the message type (901101 on success,
     * 901102 on failure), and response is passed through even when null.
     */
    private void showAdvertising(AdvertisingResponse response, int numcode) {
        if (this.getView() == null) {
            return;
        }
        this.getView().hideLoading();
        EventMessage m = EventMessage.obtain(this.getView());
        m.type = numcode;
        m.data = response;
        m.send();
    }

    /**
     * Unlike loadBanner, returns before reading the cache or sending a request when no view is
     * attached.
     */
    public void loadHomeText() {
        if (getView() == null) {
            return;
        }
        // 先显示缓存的首页文案
        final JsonCache cache = new JsonCache<HomeTextResponse>();
        final HomeTextResponse homeText = (HomeTextResponse) cache.getCachedObject(37, HomeTextResponse.class);
        // A cached copy is shown only if its obj list is non-empty. An empty cached list is still
        // non-null and so still suppresses failure messages later.
        if (homeText != null && (homeText.getObj() != null && homeText.getObj().size() > 0)) {
            EventMessage m = EventMessage.obtain(getView());
            m.type = 901107;
            m.data = homeText;
            m.send();
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sid", SessionUtils.getSid());
        // Requests five configuration keys in one call, as a comma-separated list.
        hashMap.put("names","questionSubheadingShadow,writingSubheadingShadow,oralSeasonShadow,pageHomeWechatContext,pageHomeWechatUrI");
        Observable<HomeTextResponse> request = this.api.getHomeConfig(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(hashMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<HomeTextResponse>() {
            public void onRequestPre() {
            }

            public void onRequestComplete() {
            }

            public void onRequestError(IxleriaException e) {
                Logger.e("HomePagePresenter", "onRequestError:首页文案配置请求失败");
                if (HomePagePresenter.this.getView() == null) {
                    return;
                }
                if (homeText == null) {
                    EventMessage m = EventMessage.obtain(HomePagePresenter.this.getView());
                    m.type = 901108;
                    m.send();
                }
            }

            public void requestSuccess(HomeTextResponse data) {
                handleHomeText(data);
            }

            private void handleHomeText(HomeTextResponse response) {
                if (HomePagePresenter.this.getView() == null) {
                    return;
                }
                EventMessage m = EventMessage.obtain(HomePagePresenter.this.getView());
                // A null response or an empty obj list is handled like a failure: 901108 is sent
                // only when the cache lookup returned null.
                if (response == null || response.getObj() == null || response.getObj().size() <= 0) {
                    if (homeText == null) {
                        m.type = 901108;
                        m.send();
                    }
                } else {
                    if (cache != null) {
                        // Only non-empty responses reach this line, so this path never writes an
                        // empty list into slot 37.
                        cache.cacheObject(37, response);
                    }
                    m.type = 901107;
                    m.data = response;
                    m.send();
                }
            }
        });
    }
}
