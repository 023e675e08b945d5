/*
 * Joins the cached and the remote copy of a live course for one caller. It builds a course store,
 * a remote client and a lesson store from the same ids, with liveType also serving as the lesson
 * store's course type. fetchCourse first sends any cached copy, marked as not from the server, and
 * then, when needUpdate is set, asks the server. It sends the fresh copy marked as from the server
 * and saves it to both stores on a background executor. The callback can therefore fire twice,
 * cache first.
 */
package com.ixleria.ielts2019.home.my.mycourse.live.cache;

import com.ixleria.ielts2019.home.my.mycourse.callback.LoadCallback;
import com.ixleria.ielts2019.model.LiveCourseResponse;
import com.ixleria.ielts2019.utils.function.MessageBus;

import net.ixleria.lib.net.IxleriaException;

public class LiveCourseRequest {
    private LiveCourseStore courseStore;
    private LiveBeanStore liveBeanStore;
    private LiveCourseRemote courseRemote;

    /**
     * The no-arg constructor leaves all three collaborators null, so fetchCourse on such an
     * instance throws a NullPointerException.
     */
    public LiveCourseRequest() {
    }

    public LiveCourseRequest(int liveType, String userId, long userProductId, long productId, String orderNo, int seasonId, int productLine, String courseName) {
        courseStore = new LiveCourseStore(liveType, userId, userProductId, seasonId, productLine, courseName);
        courseRemote = new LiveCourseRemote(liveType, productId, orderNo, seasonId, productLine);
        liveBeanStore = new LiveBeanStore(liveType, userProductId);
    }

    public void fetchCourse(final LoadCallback<LiveCourseResponse> callback, boolean needUpdate) {
        courseStore.loadCourse(new LoadCallback<LiveCourseResponse>() {
            @Override
            public void onLoadSuccess(LiveCourseResponse data) {
                if (callback != null) {
                    // Flagging the copy lets the caller tell a cached result from a server result
                    // when both arrive.
                    data.isCallBackFromServer = false;
                    callback.onLoadSuccess(data);
                }
            }

            @Override
            public void onLoadFail(IxleriaException ex) {
                if (callback != null) {
                    callback.onLoadFail(ex);
                }
            }
        });
        // Without needUpdate only the cache is consulted, and nothing is sent when the cache is
        // empty.
        if (!needUpdate)
            return;
        courseRemote.requestCourse(new LoadCallback<LiveCourseResponse>() {
            @Override
            public void onLoadSuccess(LiveCourseResponse data) {
                if (callback != null) {
                    // A null server body is still passed on, just without the flag.
                    if (data != null) {
                        data.isCallBackFromServer = true;
                    }
                    callback.onLoadSuccess(data);
                }
                // Saving runs after the caller is notified and off the calling thread, so database
                // work does not hold back the UI callback.
                MessageBus.AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        courseStore.saveCourse(data);
                        // saveLiveBeans returns early on a null response, so an empty body does
                        // not clear stored lessons.
                        liveBeanStore.saveLiveBeans(data);
                    }
                });

            }

            @Override
            public void onLoadFail(IxleriaException ex) {
                if (callback != null) {
                    callback.onLoadFail(ex);
                }
            }
        });
    }
}
