/*
 * Loads the live calendar for a time range with a cache-then-network flow, and relays a chosen
 * calendar entry to the view. loadCalendar reads the cached response on an IO thread and shows it
 * on the main thread. It then calls fetchCalendar, which requests fresh data, shows it and writes
 * it back to the cache. The hasLoaded flag is shared between fetches and gates the loading
 * indicator. sendCourseMessage works only from the locally cached course list.
 */
package com.ixleria.ielts2019.live_calendar.presenter;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.live_calendar.LiveCalendarCache;
import com.ixleria.ielts2019.service2.LiveApi;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CalendarPresenterImpl extends CalendarPresenter {

    /**
     * Obtained once in the constructor and used for every calendar request.
     */
    LiveApi.LiveService calendarApi;

    /**
     * Set after the first network response is shown and cached; until then fetchCalendar never
     * calls showLoading, so a cache-miss load on a fresh presenter shows no indicator from here.
     */
    private boolean hasLoaded = false;

    public CalendarPresenterImpl() {
        calendarApi = LiveApi.getService();
    }

    @Override
    public void loadCalendar(final long startTime, final long endTime) {
        // Returns before reading the cache when no view is attached, so no network fetch starts
        // either.
        if (getView() == null) return;

        // Show the cached calendar first, then refresh it from the network
        Observable.create(new ObservableOnSubscribe<LiveCalendarResponse>() {
            @Override
            public void subscribe(ObservableEmitter<LiveCalendarResponse> emitter) throws Exception {
                // The cache key is DateUtils.formatDate(startTime) alone; endTime plays no part,
                // so two ranges with the same formatted start share one entry.
                emitter.onNext(new LiveCalendarCache().queryCachedResponse(DateUtils.formatDate(startTime)));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Registers the subscription with the base presenter through addSubscrebe.
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<LiveCalendarResponse>() {
            @Override
            public void accept(LiveCalendarResponse response) throws Exception {
                if (getView() == null) return;
                getView().hideLoading();
                // With a cached response the calendar is shown at once and the refresh runs with
                // loading false; otherwise the fetch may show the loading indicator.
                if (response != null) {
                    getView().showCalendar(response);
                    fetchCalendar(startTime, endTime, false);
                } else {
                    fetchCalendar(startTime, endTime, true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed cache read falls back to the same network fetch as a cache miss, with
                // loading requested.
                fetchCalendar(startTime, endTime, true);
            }
        });
    }

    private void fetchCalendar(final long startTime, final long endTime, boolean loading) {
        if (getView() == null) return;

        // Example: on a fresh presenter a cache miss passes loading true, but hasLoaded is false,
        // so no indicator appears; after one successful fetch, a later miss does show it.
        if (loading && hasLoaded) getView().showLoading();
        HashMap<String, String> map = new HashMap<>();

        // Times are sent as decimal strings of the long values passed in, alongside the current
        // session id.
        map.put("sid", SessionUtils.getSid());
        map.put("startTime", String.valueOf(startTime));
        map.put("endTime", String.valueOf(endTime));

        Observable<LiveCalendarResponse> observable = calendarApi.getLiveCalendar(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<LiveCalendarResponse>() {
            @Override
            public void requestSuccess(LiveCalendarResponse response) {
                if (getView() == null) return;
                // The view is updated before caching; if the view detached first, the early return
                // above means this response is neither cached nor marks hasLoaded.
                getView().showCalendar(response);
                getView().hideLoading();

                // Written under the same start-date key that loadCalendar reads, so the next load
                // of this range shows this response first.
                new LiveCalendarCache().cacheResponse(response, DateUtils.formatDate(startTime));
                hasLoaded = true;
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException error) {
                if (getView() == null) return;
                getView().hideLoading();
                // Errors go to the application-wide handler; nothing here clears a cached calendar
                // already shown.
                BaseApplication.dealWithException(error);
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void sendCourseMessage(LiveCalendarResponse.ObjBean bean){
        getView().showLoading();
        JsonCache<ToeflCourseListResponse> jsonCache = new JsonCache<>();
        // Only the cached course list is used; when it is absent no request is made and the
        // loading indicator is hidden.
        ToeflCourseListResponse toeflCourseResponse = jsonCache.getCachedObject(20, ToeflCourseListResponse.class);
        if (toeflCourseResponse != null) {
            if (getView() == null){
                return;
            }
            getView().hideLoading();
            EventMessage msg = new EventMessage();
            // Receivers tell this message apart by what == 10001, with the course list in obj and
            // the calendar entry in arg2.
            msg.what = 10001;
            msg.obj = toeflCourseResponse;
            msg.arg2 = bean;
            // Delivered by calling the view's handleMessage directly on the current thread, not
            // through EventMessage dispatch.
            getView().handleMessage(msg);
        } else if (getView() != null) {
            getView().hideLoading();
        }
    }
}
