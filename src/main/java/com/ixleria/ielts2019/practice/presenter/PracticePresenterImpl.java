/*
 * Loads practice-screen data by showing cached data first and then asking the network. Each method
 * reads a JsonCache entry under a numeric label and key and, on a hit, hides the loading indicator
 * and sends that entry to the view at once. It then requests fresh data from CourseService through
 * NetworkManager and writes the response back under the same label and key. Results reach the
 * view's handleMessage as EventMessages with a fixed what code per method. Failures either send a
 * separate code, but only when nothing was cached, or go to BaseApplication.dealWithException.
 * Whether fresh data is also sent after a cache hit differs by method.
 */
package com.ixleria.ielts2019.practice.presenter;

import android.text.TextUtils;

import com.ixleria.downLoad.ielts.ExamData;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.PracticeSelectResponse;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.model.TopicLabelListResponse;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.service2.CourseApi;
import com.ixleria.ielts2019.service2.CourseApi.CourseService;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.MessageBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class PracticePresenterImpl extends PracticeListPresenter {
    /**
     * One CourseService, fetched when the presenter is built and shared by every load method.
     */
    CourseService api = CourseApi.getService();

    public PracticePresenterImpl() {
    }

    @Override
    public void loadPracticeSelection(final String queryType) {
        // Without a view nothing is loaded, not even the cached entry.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        final JsonCache<PracticeSelectResponse> cache = new JsonCache();
        // Reads cache label 3 keyed by queryType. A hit sends 902105 right away, but the network
        // request below still runs.
        final PracticeSelectResponse cached = cache.getCachedObjectByLabel(3, queryType, PracticeSelectResponse.class);
        if (cached != null) {
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            EventMessage msg = new EventMessage();
            msg.what = 902105;
            msg.obj = cached;
            getView().handleMessage(msg);
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("queryType", queryType);
        Observable<PracticeSelectResponse> func = api.getPracticeScreen(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(func, new RequestCallback<PracticeSelectResponse>() {
            @Override
            public void requestSuccess(PracticeSelectResponse response) {
                // Success is delegated to handleResponse, the only place the fresh result is
                // handled.
                handleResponse(response);
            }

            public void handleResponse(PracticeSelectResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // A non-null response overwrites the cache entry and is sent as a second 902105.
                // After a cache hit the view therefore receives two 902105 messages, cached data
                // first and fresh data second.
                if (response != null) {
                    EventMessage msg = new EventMessage();
                    msg.what = 902105;
                    msg.obj = response;
                    cache.cacheObjectByLabel(3, queryType, response);
                    if (getView() != null) {
                        getView().handleMessage(msg);
                    }
                } else if (cached == null) {
                    // 如果缓存为空，显示失败
                    EventMessage msg = new EventMessage();
                    // A null response sends 902106 only when no cached data was shown, so a cache
                    // hit never turns into a failure screen.
                    msg.what = 902106;
                    getView().handleMessage(msg);
                }

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Errors follow the same rule, sending 902106 only without a cache hit. Either way
                // the error code and message are logged at debug level.
                if (cached == null) {
                    // 如果缓存为空，显示失败
                    EventMessage msg = new EventMessage();
                    msg.what = 902106;
                    getView().handleMessage(msg);
                }
                AppLogger.debug("ListenPractisePresenterImpl:getListenAndReadPracticeSelectionList", e.getErrorCode() + ":" + e.getErrorMessage());
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }


    @Override
    public void loadQuestionList(final int parentLabelId, final List<Integer> secondLabelId, final String queryType) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        final JsonCache cache = new JsonCache();
        // Uses cache label 1 with a key made by string concatenation. For example, parentLabelId
        // 12 with queryType "listen" gives the key "12listen".
        QuestionListResponse cached = (QuestionListResponse) cache.getCachedObjectByLabel(1, parentLabelId + queryType, QuestionListResponse.class);
        if (cached != null) {
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            EventMessage msg = new EventMessage();
            msg.what = 902107;
            // When parentLabelId is positive, only items whose label id appears in secondLabelId
            // are sent. For example, secondLabelId [2, 4] and items labelled 2, 3 and 4 send the
            // items labelled 2 and 4. A null or empty secondLabelId sends an empty list, and an id
            // listed twice adds its item twice. When parentLabelId is zero or negative, the whole
            // list is sent.
            if (parentLabelId > 0) {
                List<QuestionListResponse.ObjBean> filterList = new ArrayList<>();
                for (QuestionListResponse.ObjBean obj : cached.getObj()) {
                    for (int i = 0; secondLabelId != null && i < secondLabelId.size(); i++) {
                        if (obj.getLabelId() == secondLabelId.get(i)) {
                            filterList.add(obj);
                        }
                    }
                }
                msg.obj = filterList;
                getView().handleMessage(msg);

            } else {
                msg.obj = cached.getObj();
                getView().handleMessage(msg);
            }
        }

        Map<String, String> params = new HashMap<>();
        // sid is added only when non-empty here, so this request can go out without a session id.
        if (!TextUtils.isEmpty(SessionUtils.getSid())) {
            params.put("sid", SessionUtils.getSid());
        }

        params.put("parentLabelId", parentLabelId + "");
        params.put("queryType", queryType);
        Observable<QuestionListResponse> func = api.getQuestionList(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(func, new RequestCallback<QuestionListResponse>() {
            @Override
            public void requestSuccess(QuestionListResponse response) {
                handleResponse(response);
            }

            public void handleResponse(QuestionListResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                EventMessage msg = new EventMessage();
                if (response != null) {

                    if (cache != null) {
                        // The unfiltered response is cached, so a later call with a different
                        // secondLabelId filters from the same entry.
                        cache.cacheObjectByLabel(1, parentLabelId + queryType, response);
                    }
                    // The same filter as the cache path, applied to the fresh list, which follows
                    // the cached list as a second 902107.
                    if (parentLabelId > 0) {
                        List<QuestionListResponse.ObjBean> filterList = new ArrayList<>();
                        for (QuestionListResponse.ObjBean obj : response.getObj()) {
                            for (int i = 0; secondLabelId != null && i < secondLabelId.size(); i++) {
                                if (obj.getLabelId() == secondLabelId.get(i)) {
                                    filterList.add(obj);
                                }
                            }
                        }
                        msg.obj = filterList;
                    } else {
                        msg.obj = response.getObj();
                    }
                    msg.what = 902107;
                    if (getView() != null) {
                        getView().handleMessage(msg);
                    }
                } else if (cached == null) {
                    // 902108 is sent only when the response is null and no cached list was shown.
                    msg.what = 902108;
                    getView().handleMessage(msg);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // A network error sends 902108 under the same no-cache rule and logs nothing.
                if (cached == null) {
                    // 如果缓存为空，显示失败
                    EventMessage msg = new EventMessage();
                    msg.what = 902108;
                    getView().handleMessage(msg);
                }
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    @Override
    public void loadTopicLabels(final String queryType) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        final JsonCache cache = new JsonCache();
        // Uses cache label 17 keyed by queryType, and unlike the other loaders it sends no sid.
        final TopicLabelListResponse cached = (TopicLabelListResponse) cache.getCachedObjectByLabel(17, queryType, TopicLabelListResponse.class);
        if (cached != null) {
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            EventMessage msg = new EventMessage();
            msg.what = 902109;
            msg.obj = cached;
            getView().handleMessage(msg);
        }
        Map<String, String> params = new HashMap<>();
        params.put("queryType", queryType);
        Observable<TopicLabelListResponse> func = api.getLabelTree(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(func, new RequestCallback<TopicLabelListResponse>() {
            @Override
            public void requestSuccess(TopicLabelListResponse response) {
                handleResponse(response);
            }

            public void handleResponse(TopicLabelListResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // There is no null branch here, so every success callback caches and sends the
                // response as it stands, under 902109.
                EventMessage msg = new EventMessage();
                msg.what = 902109;
                msg.obj = response;
                if (cache != null) {
                    cache.cacheObjectByLabel(17, queryType, response);
                }
                if (getView() != null) {
                    getView().handleMessage(msg);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Errors go to dealWithException and no failure message is sent, even when nothing
                // was cached.
                BaseApplication.dealWithException(e);
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    @Override
    public void loadQuestionsByLabel(String parentLabelId, final boolean useCache) {
        if (getView() == null) {
            return;
        }
        final JsonCache cache = new JsonCache();
        // Uses cache label 18 keyed by parentLabelId as given. A hit sends the cached item list as
        // 902103.
        QuestionListResponse cached = (QuestionListResponse) cache.getCachedObjectByLabel(18, parentLabelId, QuestionListResponse.class);
        if (cached != null) {
            if (getView() == null) {
                return;
            }
            getView().hideLoading();

            EventMessage msg = new EventMessage();
            msg.what = 902103;
            msg.obj = cached.getObj();
            getView().handleMessage(msg);

        }

        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        // A String concatenated with "" is unchanged, except that null becomes "null".
        params.put("parentLabelId", parentLabelId + "");
        Observable<QuestionListResponse> func = api.getOrderedQuestionList(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(func, new RequestCallback<QuestionListResponse>() {
            @Override
            public void requestSuccess(QuestionListResponse response) {
                handleResponse(response);
            }

            public void handleResponse(QuestionListResponse response) {
                if (getView() == null) {
                    return;
                }
                // The loading indicator is hidden here only when there was no cache hit, because
                // the cache path already hid it.
                if (cached == null) {
                    getView().hideLoading();
                }
                EventMessage msg = new EventMessage();
                msg.what = 902103;
                msg.obj = response.getObj();
                if (cache != null) {
                    // The fresh response is cached on every success, whether or not it is sent.
                    cache.cacheObjectByLabel(18, parentLabelId, response);
                }
                // The condition reduces to !useCache || cached == null. With useCache true and a
                // cache hit, the fresh data is only stored for the next call. With useCache false,
                // the view gets both the cached and the fresh list.
                if (!useCache || (useCache && cached == null)) {
                    getView().handleMessage(msg);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Errors go to dealWithException without a failure message or any cache fallback.
                BaseApplication.dealWithException(e);
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }

    @Override
    public void loadExamData(final String questionCode, final String labelId) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        final JsonCache cache = new JsonCache();
        // Uses cache label 37 keyed by questionCode alone, so labelId affects only the request,
        // not the cache key.
        ExamData cached = (ExamData) cache.getCachedObjectByLabel(37, questionCode, ExamData.class);
        if (cached != null) {
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            EventMessage msg = new EventMessage();
            msg.what = 902006;
            msg.obj = cached;
            getView().handleMessage(msg);
        }

        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("labelId", "" + labelId);
        // Prefixing with "" turns a null labelId or questionCode into the text "null" rather than
        // dropping the parameter.
        params.put("questionCode", "" + questionCode);
        Observable<ExamData> func = api.getQuestionData(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(func, new RequestCallback<ExamData>() {
            @Override
            public void requestSuccess(ExamData result) {
                handleData(result);
            }

            public void handleData(ExamData result) {

                if (getView() == null) {
                    return;
                }

                // On a cache hit the fresh result is stored but not sent. The view keeps showing
                // the cached exam data until a later call reads the updated entry.
                if (cached == null) {
                    getView().hideLoading();
                }

                EventMessage msg = new EventMessage();
                msg.what = 902006;
                msg.obj = result;

                if (cache != null) {
                    cache.cacheObjectByLabel(37, questionCode, result);
                }
                if (cached == null) {
                    getView().handleMessage(msg);
                }
            }

            // The raw result arrives here first, and its code decides whether it is treated as
            // data.
            @Override
            public void onRequestSuccess(ExamData result) {
                handleCode(result);
            }

            public void handleCode(ExamData result) {
                // Codes 0 and 9772 are handled as data. Code 9708 is posted on MessageBus, and the
                // view gets nothing from this call. Any other code is wrapped in an
                // IxleriaException with the server's code and message and passed to requestError.
                if (result.getCode() == 0 || result.getCode() == 9772) {
                    handleData(result);
                } else if (result.getCode() == 9708) {
                    MessageBus.getInstance().post(9708);
                } else {
                    requestError(new IxleriaException(result.getCode(), result.getMessage()));
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                // For the no-network message the indicator is only hidden, and no failure message
                // is sent even without a cache hit. Any other error with no cache hides the
                // indicator and sends 902007. Every error is then passed to dealWithException.
                if ("无网络,请检查网络".equals(e.getErrorMessage())) {
                    getView().hideLoading();
                }
                if (cached == null && !"无网络,请检查网络".equals(e.getErrorMessage())) {
                    // 如果缓存为空，显示失败
                    getView().hideLoading();
                    EventMessage msg = new EventMessage();
                    msg.what = 902007;
                    getView().handleMessage(msg);
                }
                BaseApplication.dealWithException(e);
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
