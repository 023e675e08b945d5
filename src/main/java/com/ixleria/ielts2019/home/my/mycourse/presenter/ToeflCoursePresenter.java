/*
 * Loads the signed-in user's course list and a live-class calendar for a time window, and hands
 * each result to the attached CourseView as an EventMessage. Each load first delivers a locally
 * cached copy from JsonCache when one exists, and then always sends a network request through
 * NetworkManager. A successful response overwrites the cache and is delivered again under the same
 * message code, so the view can receive the same kind of message twice. Every step checks
 * getView() again because the view may be detached while a request is in flight.
 */
package com.ixleria.ielts2019.home.my.mycourse.presenter;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.model.ToeflLiveCalendarResponse;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.service2.CourseApi;
import com.ixleria.ielts2019.service2.CourseApi.CourseService;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ToeflCoursePresenter extends CoursePresenter {

    /**
     * The service is obtained once in the constructor and reused for both requests.
     */
    CourseService model;

    public ToeflCoursePresenter() {
        model = CourseApi.getService();
    }

    /**
     * Results are delivered with what = 10001, and the cache is read from and written to slot 20.
     */
    public void loadCourseList() {

        if (getView() == null){
            return;
        }

        getView().showLoading();

        final JsonCache<ToeflCourseListResponse> jsonCache = new JsonCache<>();
        // A cache hit hides the spinner and delivers the cached list at once but does not return.
        // The network request below still runs, and the spinner is not shown again.
        ToeflCourseListResponse response = jsonCache.getCachedObject(20, ToeflCourseListResponse.class);
        if(response != null){
            if (getView() == null){
                return;
            }
            getView().hideLoading();
            EventMessage eventMessage = new EventMessage();
            eventMessage.what = 10001;
            eventMessage.obj = response;
            getView().handleMessage(eventMessage);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        // Only the session id is supplied here; the service call receives whatever map
        // getRequestMap builds from it.
        Observable<ToeflCourseListResponse> request = model.getUserCourses(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<ToeflCourseListResponse>() {
            @Override
            public void requestSuccess(ToeflCourseListResponse data) {

                if (getView() == null){
                    return;
                }
                getView().hideLoading();

                EventMessage eventMessage = EventMessage.obtain();
                eventMessage.what = 10001;
                eventMessage.obj = data;
                //放入缓存
                jsonCache.cacheObject(20, data);
                // Slot 20 already holds this response at this point, so the next call to
                // loadCourseList shows it right away from cache.
                getView().handleMessage(eventMessage);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null){
                    return;
                }
                // On failure the spinner is hidden and the error is only logged. The view gets no
                // message, so any cached data already delivered stays as it was.
                getView().hideLoading();
                Logger.logDebug("ListenPractisePresenterImpl:getListenAndReadPracticeSelectionList", e.getErrorCode() + ":" + e.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {


            }
        });

    }


    public static int requestCount = 0;

    private static String cachedWindow;

    /**
     * Follows the same cache-then-network flow as loadCourseList, with cache slot 21 and message
     * code 10002. The window bounds are sent as decimal strings, so a startTime of 1500 goes out
     * as "1500".
     */
    public void loadLiveCalendar(long startTime, long endTime) {

        if (getView() == null){
            return;
        }

        getView().showLoading();

        final JsonCache<ToeflLiveCalendarResponse> jsonCache = new JsonCache<>();
        final String window = SessionUtils.getUserId() + ":" + startTime + ":" + endTime;
        // Slot 21 holds the calendar of the last user and window cached in this process, so it is
        // only delivered first when the same user asks for the same window again.
        ToeflLiveCalendarResponse response = window.equals(cachedWindow)
                ? jsonCache.getCachedObject(21, ToeflLiveCalendarResponse.class) : null;
        if(response != null){
            if (getView() == null){
                return;
            }
            getView().hideLoading();
            EventMessage eventMessage = new EventMessage();
            eventMessage.what = 10002;
            eventMessage.obj = response;
            getView().handleMessage(eventMessage);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("startTime", startTime + "");
        params.put("endTime", endTime + "");
        Observable<ToeflLiveCalendarResponse> request = model.getRecentLiveCalendar(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<ToeflLiveCalendarResponse>() {
            @Override
            public void requestSuccess(ToeflLiveCalendarResponse data) {
                if (getView() == null){
                    return;
                }
                getView().hideLoading();
                EventMessage eventMessage = new EventMessage();
                eventMessage.what = 10002;
                eventMessage.obj = data;
                //放入缓存
                jsonCache.cacheObject(21, data);
                cachedWindow = window;
                if (getView() != null){
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null){
                    return;
                }
                // On failure the spinner is hidden and the error is only logged; the view receives
                // no message.
                getView().hideLoading();
                Logger.logDebug("ListenPractisePresenterImpl:getListenAndReadPracticeSelectionList", e.getErrorCode() + ":" + e.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {

            }
        });



    }
}
