/*
 * Requests live-course data and playback parameters for an ILiveView. subscribeLiveCourse wraps
 * the callback-based LiveCourseRequest in an Observable and folds failures into a response with
 * code 3001. On the main thread it then either toasts an error or posts an EventMessage to the
 * view. playLive and playToeflCourse build a parameter map for the live service's getLiveParams
 * and pass the result, with the caller's play settings, to playWithGK. confirmLiveOrder sends a
 * user live record and ignores the outcome.
 */
package com.ixleria.ielts2019.live_calendar.presenter;

import android.text.TextUtils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.LiveCourseResponse;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.mycourse.callback.LoadCallback;
import com.ixleria.ielts2019.home.my.mycourse.live.cache.LiveCourseRequest;
import com.ixleria.ielts2019.live.CLive;
import com.ixleria.ielts2019.service2.LiveApi;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCoursePresenterImpl extends LiveCoursePresenter {

    /**
     * Obtained once in the constructor and shared by all playback and order requests.
     */
    private LiveApi.LiveService liveApi;

    public LiveCoursePresenterImpl() {
        liveApi = LiveApi.getService();
    }

    @Override
    public void subscribeLiveCourse(final int liveType, final String userId, final long userProductId,
                                    final long productId, final String orderNo, final int seasonId,
                                    final int productLine, final String courseName, final boolean needUpdate) {
        // The request starts when subscribed, on an IO thread per subscribeOn; whichever thread
        // its callbacks use, items are observed on the main thread.
        Observable.create(new ObservableOnSubscribe<LiveCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<LiveCourseResponse> emitter) {
                // Arguments are forwarded in declared order.
                LiveCourseRequest request = new LiveCourseRequest(liveType, userId, userProductId, productId, orderNo, seasonId, productLine, courseName);
                // needUpdate is passed through unchanged as fetchCourse's second argument.
                request.fetchCourse(new LoadCallback<LiveCourseResponse>() {
                    @Override
                    public void onLoadSuccess(final LiveCourseResponse response) {
                        if (emitter != null) {
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onLoadFail(final IxleriaException error) {
                        // Report the failure downstream as a response carrying code 3001
                        if (emitter != null) {
                            // A failure becomes a normal item rather than onError, so the error
                            // consumer below sees only exceptions raised elsewhere in the chain.
                            LiveCourseResponse response = new LiveCourseResponse();
                            // 3001 is the marker the success consumer checks; a server response
                            // that already carries 3001 is handled the same way, toasting its
                            // message.
                            response.setCode(3001);
                            response.setMessage(error.getErrorMessage());
                            emitter.onNext(response);
                        }
                    }
                }, needUpdate);
            }
        }).map(new Function<LiveCourseResponse, LiveCourseResponse>() {
            @Override
            public LiveCourseResponse apply(LiveCourseResponse response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<LiveCourseResponse>() {
            @Override
            public void accept(LiveCourseResponse result) throws Exception {
                if (getView() == null) return;

                getView().hideLoading();

                // Checks run in order: null result, code 3001, missing obj. Each stops with a
                // toast, except 3001 with an empty message, which stops silently.
                if (result == null) {
                    BaseApplication.toast(R.string.data_fetch_fail);
                    return;
                }
                if (result.getCode() == 3001) {
                    if (!TextUtils.isEmpty(result.getMessage())){
                        BaseApplication.toast(result.getMessage());
                    }
                    return;
                }
                if (result.getObj() == null) {
                    BaseApplication.toast(R.string.data_fetch_fail);
                    return;
                }
                // The message is bound to the current view by obtain and dispatched by send; its
                // what value lets the view tell a successful course load apart.
                EventMessage message = EventMessage.obtain(getView());
                message.what = CLive.REQUEST_LIVE_COURSE_SUCCESS;
                message.obj = result;
                message.send();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (getView() == null) return;
                getView().hideLoading();
                // Loading is hidden before the toast so the view is not left waiting on a failed
                // chain.
                BaseApplication.toast(throwable.getMessage());
            }
        });
    }

    /**
     * Unlike playToeflCourse, this takes order, product and season values as arguments and never
     * calls showLoading, though it hides loading on both outcomes.
     */
    public void playLive(final int consumerType, final int liveId, final int liveGroupId, final int playType,
                         final int playMode, final String orderNo, final long productId, final int productLine,
                         final int seasonId) {
        if (getView() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("consumerType", String.valueOf(consumerType));
        map.put("liveId", liveId + "");
        map.put("liveGroupId", liveGroupId + "");
        map.put("orderNo", orderNo);
        map.put("productId", productId + "");
        map.put("productLine", productLine + "");
        map.put("seasonId", seasonId + "");
        map.put("userType", "1");
        map.put("seasonId", "");

        Observable<LiveParam> observable = liveApi.getLiveParams(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<LiveParam>() {
            @Override
            public void requestSuccess(LiveParam liveParam) {
                if (getView() == null) return;
                getView().hideLoading();
                // playType, liveId and playMode come from the call, not the response; only
                // liveParam comes from the server.
                getView().playWithGK(liveParam, playType, liveId, playMode);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException error) {
                if (getView() == null) return;
                getView().hideLoading();
                // Failures go to the application-wide exception handler instead of a toast.
                BaseApplication.dealWithException(error);
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void playToeflCourse(final int consumerType, final int liveId, final int liveGroupId, final int playType, final int playMode, ToeflCourseListResponse.ObjBean objBean) {
        // A null bean ends the call before loading is shown, so no request is made and no
        // indicator is left visible.
        if (getView() == null || objBean == null) return;
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("consumerType", String.valueOf(consumerType));
        map.put("liveId", liveId + "");
        map.put("liveGroupId", liveGroupId + "");
        // Order number, product id and product line are read from the course entry; seasonId is
        // sent as an empty string.
        map.put("orderNo", objBean.getOrderNo());
        map.put("productId", objBean.getProductId() + "");
        map.put("productLine", objBean.getProductLine() + "");
        map.put("userType", "1");
        map.put("seasonId", "");

        Observable<LiveParam> observable = liveApi.getLiveParams(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<LiveParam>() {
            @Override
            public void requestSuccess(LiveParam liveParam) {
                if (getView() == null) return;
                getView().hideLoading();
                getView().playWithGK(liveParam, playType, liveId, playMode);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException error) {
                if (getView() == null) return;
                getView().hideLoading();
                BaseApplication.dealWithException(error);
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void confirmLiveOrder(long liveId, String orderNo, long productId) {
        // No view check and no loading indicator are used, and every callback is empty, so neither
        // success nor failure reaches the user.
        Map<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("liveId", liveId + "");
        map.put("orderNo", orderNo);
        map.put("productId", productId + "");

        // The result type is the generic base response; its contents are never read.
        Observable<BaseResponseMode> observable = liveApi.addUserLiveRecord(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException error) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
