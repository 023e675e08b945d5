/*
 * Fetches a live course from the network and merges in the product's service list before handing
 * the result back. Two observables are built from the same session map: the service list and the
 * course itself. When the service observable exists, both are zipped, each subscribed on its own
 * scheduler, and the service call is made fault tolerant. NetworkManager then runs the resulting
 * observable and forwards success or failure to the LoadCallback.
 */
package com.ixleria.ielts2019.home.my.mycourse.live.cache;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.home.my.mycourse.callback.LoadCallback;
import com.ixleria.ielts2019.model.CommonServicesResponse;
import com.ixleria.ielts2019.model.LiveCourseResponse;
import com.ixleria.ielts2019.service2.LiveApi;
import com.ixleria.ielts2019.service2.LiveApi.LiveService;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCourseRemote {
    private int liveType;
    private long productId;
    private String orderNo;
    private LiveService courseService;
    private int seasonId;
    private int productLine;

    public LiveCourseRemote(int liveType, long productId, String orderNo, int seasonId, int productLine) {
        this.liveType = liveType;
        // The order number is what both service calls receive as their orderNo path value.
        this.orderNo = orderNo;
        this.productId = productId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        courseService = LiveApi.getService();
    }

    public void requestCourse(final LoadCallback<LiveCourseResponse> callback) {
        // Only the session id is added here; getRequestMap returns the full parameter map that
        // both calls share.
        Map map = new HashMap();
        map.put("sid", SessionUtils.getSid());

        Map fullMap = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map);
        Observable<CommonServicesResponse> serviceObservable = courseService.getChuguoServices(orderNo, productId, fullMap);
        Observable<LiveCourseResponse> coursesObservable = courseService.getLiveCourse(productId, orderNo, fullMap);
        // With no service observable the plain course observable is used and no services are
        // attached.
        if (serviceObservable != null) {
            coursesObservable = Observable.zip(coursesObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                    serviceObservable.onErrorReturn(new Function<Throwable, CommonServicesResponse>() {
                        @Override
                        public CommonServicesResponse apply(Throwable throwable) throws Exception {
                            // A failed service call yields an empty response instead of an error,
                            // so the course still loads; zip would otherwise fail as a whole.
                            return new CommonServicesResponse();
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()), new BiFunction<LiveCourseResponse, CommonServicesResponse, LiveCourseResponse>() {
                        @Override
                        public LiveCourseResponse apply(LiveCourseResponse coursesResponse, CommonServicesResponse servicesResponse) throws Exception {
                            // Services are attached only when the course body exists; the course
                            // response is returned either way, and zip emits only after both
                            // sources have produced a value.
                            if (coursesResponse != null &&
                                    servicesResponse != null &&
                                    coursesResponse.getObj() != null) {
                                coursesResponse.getObj().setServices(servicesResponse.getObj());
                            }
                            return coursesResponse;
                        }
                    });
        }
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(coursesObservable,
                new RequestCallback<LiveCourseResponse>() {

                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(LiveCourseResponse data) {
                        if (callback != null) {
                            callback.onLoadSuccess(data);
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (callback != null) {
                            callback.onLoadFail(e);
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }
}
