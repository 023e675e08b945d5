/*
 * Loads a page of a spoken-recording wall, records a support action on one recording and reports
 * that a recording was played, all through the course service and the shared NetworkManager. Each
 * public method returns early when no view is attached, and every non-empty callback checks again,
 * since the view may go away while a request is in flight. The first wall page is read from and
 * written to a JsonCache under label 34, keyed by label id plus parent question code, so the view
 * can get message 900063 twice for one call: once from cache, then from the network. Outcomes
 * reach the view as EventMessage objects, with success codes in what and failure codes in code.
 */
package com.ixleria.ielts2019.practice.presenter;

import android.text.TextUtils;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.RecordSupportResponse;
import com.ixleria.ielts2019.model.RecordWallResponse;
import com.ixleria.ielts2019.service2.CourseApi;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Presenter that fetches a recording wall, sends a support request and
 * reports a play, each posting its outcome to the view as an EventMessage.
 */
public class SpokenRecordPresenter extends DownloadPresenter {
    /**
     * Course service obtained once in the constructor and reused by every request method.
     */
    CourseApi.CourseService recordApi;

    public SpokenRecordPresenter() {
        // Each AppMethodBeat.i call is paired with an o call carrying the same id on every exit
        // path, early returns included, so the tracing library sees a balanced enter and exit.
        AppMethodBeat.i(57750);
        recordApi = CourseApi.getService();
        AppMethodBeat.o(57750);
    }

    /**
     * Shows the cached first page when there is one, then always requests the page; pageNo 0 is
     * the only page read from or written to the cache. childQuestionCode is sent only when
     * non-empty, while parentQuestionCode is always put in the map.
     */
    @Override
    public void loadRecordWall(final long labelId, final int pageNo, int pageSize, final String parentQuestionCode, String childQuestionCode) {
        AppMethodBeat.i(57751);
        if (getView() == null) {
            AppMethodBeat.o(57751);
            return;
        }
        // The final local is captured by the success callback, so the same cache object writes the
        // fresh first page back.
        final JsonCache<RecordWallResponse> cache = new JsonCache<>();
        // The first page is shown from the cache before the request returns
        if (pageNo == 0) {
            // The key is the string concatenation of labelId and parentQuestionCode, e.g. labelId
            // 12 and code "P3" give "12P3"; the store in the success path uses the same label and
            // key.
            final RecordWallResponse wallResponse = cache.getCachedObjectByLabel(34, labelId + parentQuestionCode, RecordWallResponse.class);
            if (wallResponse != null) {
                if (getView() == null) {
                    AppMethodBeat.o(57751);
                    return;
                }
                // Loading is hidden as soon as cached data is shown, but the request below still
                // goes out and may deliver a second 900063 for the same page.
                getView().hideLoading();
                final EventMessage responseMessage = EventMessage.create(getView());
                responseMessage.what = 900063;
                responseMessage.obj = wallResponse;
                // The page number travels in arg1 so the view can tell a first page from an
                // appended one.
                responseMessage.arg1 = pageNo;
                responseMessage.send();
            }
        }
        // Numbers are turned into strings with + "", so pageNo 0 is sent as "0".
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("labelId", labelId + "");
        map.put("parentQuestionCode", parentQuestionCode);
        if (!TextUtils.isEmpty(childQuestionCode))
            map.put("childQuestionCode", childQuestionCode);
        // The map passes through NetworkManager.getRequestMap before reaching the service, and
        // requestByRxJava subscribes to the resulting Observable and reports back through the
        // RequestCallback below.
        Observable<RecordWallResponse> wallResponseQ = recordApi.getRecordWall(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(wallResponseQ, new RequestCallback() {
                    @Override
                    public void requestSuccess(Object data) {
                        AppMethodBeat.i(57722);
                        // The untyped data is cast to the type getRecordWall declares.
                        handleWallResponse((RecordWallResponse) data);
                        AppMethodBeat.o(57722);
                    }

                    // Builds the same 900063 message as the cached path, so the view treats cached
                    // and fresh pages alike.
                    public void handleWallResponse(RecordWallResponse wallResponse) {
                        AppMethodBeat.i(57720);
                        if (getView() == null) {
                            AppMethodBeat.o(57720);
                            return;
                        }
                        getView().hideLoading();
                        final EventMessage responseMessage = EventMessage.create(getView());
                        responseMessage.what = 900063;
                        responseMessage.obj = wallResponse;
                        responseMessage.arg1 = pageNo;
                        // Only the first page is stored, replacing the copy that the next pageNo 0
                        // call will read.
                        if (cache != null && pageNo == 0) {
                            cache.cacheObjectByLabel(34, labelId + parentQuestionCode, wallResponse);
                        }
                        responseMessage.send();
                        AppMethodBeat.o(57720);
                    }

                    // The pre and complete hooks are empty; loading is hidden only in the success
                    // and error paths.
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    // Logs the error code and message, passes the exception to
                    // BaseApplication.dealWithException, then sends code 900064 with no payload.
                    @Override
                    public void onRequestError(IxleriaException e) {
                        AppMethodBeat.i(57721);
                        if (getView() == null) {
                            AppMethodBeat.o(57721);
                            return;
                        }
                        getView().hideLoading();
                        AppLogger.debug("SpokenPresententerImpl:getRecordingWallList", e.getErrorCode() + ":请求失败" + e.getErrorMessage());
                        BaseApplication.dealWithException(e);
                        final EventMessage responseMessage = EventMessage.create(getView());
                        responseMessage.code = 900064;
                        responseMessage.send();
                        AppMethodBeat.o(57721);
                    }
                });
        AppMethodBeat.o(57751);
    }

    /**
     * Sends sid, id and userType; isSupport is not part of the request and is only echoed back. On
     * success the view gets what 900073 with a map of id, userType and isSupport; on failure it
     * gets code 900074 after dealWithException.
     */
    @Override
    public void supportRecord(final long id, final int userType, final boolean isSupport) {
        AppMethodBeat.i(57752);
        if (getView() == null) {
            AppMethodBeat.o(57752);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("id", id + "");
        map.put("userType", userType + "");
        Observable<RecordSupportResponse> recordSupportResponseQ = recordApi.supportRecord(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(recordSupportResponseQ, new RequestCallback() {
                    @Override
                    public void requestSuccess(Object data) {
                        AppMethodBeat.i(57738);
                        handleSupportResponse((RecordSupportResponse) data);
                        AppMethodBeat.o(57738);
                    }

                    public void handleSupportResponse(RecordSupportResponse response) {
                        AppMethodBeat.i(57736);
                        if (getView() == null) {
                            AppMethodBeat.o(57736);
                            return;
                        }
                        getView().hideLoading();
                        final EventMessage responseMessage = EventMessage.create(getView());
                        responseMessage.what = 900073;
                        HashMap<String, Integer> resultMap = new HashMap<>();
                        // The long id is narrowed to int for the Integer-valued map: id 42 stays
                        // 42, while an id above Integer.MAX_VALUE keeps only its low 32 bits.
                        resultMap.put("id", (int) id);
                        resultMap.put("userType", userType);
                        // true becomes 1 and false 0, the only values this key takes.
                        resultMap.put("isSupport", isSupport ? 1 : 0);
                        responseMessage.obj = resultMap;
                        responseMessage.send();
                        AppMethodBeat.o(57736);
                    }

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        AppMethodBeat.i(57737);
                        if (getView() == null) {
                            AppMethodBeat.o(57737);
                            return;
                        }
                        getView().hideLoading();
                        BaseApplication.dealWithException(e);
                        final EventMessage responseMessage = EventMessage.create(getView());
                        responseMessage.code = 900074;
                        responseMessage.send();
                        AppMethodBeat.o(57737);
                    }
                });
        AppMethodBeat.o(57752);
    }

    /**
     * Reports a play with sid, userType and id; nothing is sent to the view, so success only
     * checks for a view and returns, and failure only hides loading.
     */
    @Override
    public void reportRecordPlay(final int id, int userType) {
        AppMethodBeat.i(57753);
        if (getView() == null) {
            AppMethodBeat.o(57753);
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("userType", userType + "");
        map.put("id", id + "");
        Observable<BaseResponseMode> playRequest = recordApi.playRecord(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(playRequest, new RequestCallback() {
                    @Override
                    public void requestSuccess(Object data) {
                        AppMethodBeat.i(57725);
                        handleResponse((BaseResponseMode) data);
                        AppMethodBeat.o(57725);
                    }

                    // Returns after the view check without reading the response.
                    public void handleResponse(BaseResponseMode response) {
                        AppMethodBeat.i(57723);
                        if (getView() == null) {
                            AppMethodBeat.o(57723);
                            return;
                        }
                        AppMethodBeat.o(57723);
                    }

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        AppMethodBeat.i(57724);
                        if (getView() == null) {
                            AppMethodBeat.o(57724);
                            return;
                        }
                        getView().hideLoading();
                        AppMethodBeat.o(57724);
                    }
                });
        AppMethodBeat.o(57753);
    }
}
