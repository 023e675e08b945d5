/*
 * Loads writing-practice question lists and a teacher model essay through the writing service and
 * hands results to the view with handleMessage. For a list, a copy cached under label 38 with
 * queryType as key is shown first, then the network result overwrites the cache and is shown
 * again; a request failure is reported only when no cached copy existed. queryType picks the
 * message codes: the task-one pair uses 902300/902301, the task-two pair 902302/902303 and the
 * order pair 902304/902305, where the order list is first grouped into date sections. The essay
 * call reports through the code field, also with 902304/902305.
 */
package com.ixleria.ielts2019.practice.presenter;

import com.google.gson.reflect.TypeToken;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.BaseGenericityResponse;
import com.ixleria.ielts2019.model.ListResponseModel;
import com.ixleria.ielts2019.model.TeacherModelEssaysBean;
import com.ixleria.ielts2019.model.WritePracticeQuestionListResponse;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.model.WriteQuestionTimeListBean;
import com.ixleria.ielts2019.service2.WritingApi;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WriteQuestionPresenter extends WriteQuestionPresenterBase {
    /**
     * Writing service obtained once in the constructor and shared by both request methods.
     */
    WritingApi.WritingService writeApi;

    public WriteQuestionPresenter() {
        AppMethodBeat.i(57768);
        writeApi = WritingApi.getService();
        AppMethodBeat.o(57768);
    }

    /**
     * Shows loading, then the cached list if any, then always requests a fresh list. The cached
     * and network paths build the message the same way, so a change to the code mapping or the
     * date grouping must be made in both.
     */
    @Override
    public void loadQuestionList(final String queryType) {
        AppMethodBeat.i(57769);
        if (getView() == null) {
            AppMethodBeat.o(57769);
            return;
        }
        getView().showLoading();
        // The nested generic type is passed as a Gson TypeToken so the cache receives the full
        // parameterized type rather than the raw ListResponseModel class.
        final JsonCache<ListResponseModel<WritePracticeQuestionListResponse<WriteQuestionListBean>>> cache = new JsonCache<>();
        final ListResponseModel<WritePracticeQuestionListResponse<WriteQuestionListBean>> cached = cache
                .getCachedObjectByType(38, queryType, new TypeToken<ListResponseModel<WritePracticeQuestionListResponse<WriteQuestionListBean>>>() {
                }.getType());
        if (cached != null) {
            if (getView() == null) {
                AppMethodBeat.o(57769);
                return;
            }
            getView().hideLoading();
            // The message is handed straight to getView().handleMessage.
            EventMessage message = new EventMessage();
            // Each queryType shares a case with its _shadow variant; any other value leaves what
            // as constructed, and the message is still delivered.
            switch (queryType) {
                case "write_task_one":
                case "write_task_one_shadow":
                    // cached is known to be non-null here, so only the list checks decide between
                    // 902300 and 902301.
                    if (cached != null && cached.getObj() != null && cached.getObj().size() > 0) {
                        message.what = 902300;
                        // Only the first element of the response list is passed on.
                        message.obj = cached.getObj().get(0);
                    } else {
                        message.what = 902301;
                    }
                    break;
                case "write_task_two":
                case "write_task_two_shadow":
                    if (cached != null && cached.getObj() != null && cached.getObj().size() > 0) {
                        message.what = 902302;
                        message.obj = cached.getObj().get(0);
                    } else {
                        message.what = 902303;
                    }
                    break;
                case "write_order":
                case "write_order_shadow":
                    // Besides a non-empty list, this branch needs the first element's question
                    // list to be non-empty; an empty one gives 902305.
                    if (cached != null && cached.getObj() != null && cached.getObj().size() > 0
                            && cached.getObj().get(0).getIeltsQuestionInfoVos().size() > 0) {
                        List<WriteQuestionListBean> list = cached.getObj().get(0).getIeltsQuestionInfoVos();
                        List<WriteQuestionTimeListBean> listResult = new ArrayList<>();
                        // Group consecutive questions by their creation date
                        for (WriteQuestionListBean tmpCourseListInfo : list) {
                            // formatDate turns the creation time into the section label compared
                            // below.
                            String date = com.ixleria.ielts2019.utils.DateUtils.formatDate(tmpCourseListInfo.getQuestionCreateTime());
                            // Only the last section is compared, so grouping follows input order:
                            // dates D1, D1, D2, D1 give three sections, D1 with two questions, D2
                            // with one and D1 with one.
                            if (listResult.size() > 0 && listResult.get(listResult.size() - 1).getDate().equals(date)) {
                                listResult.get(listResult.size() - 1).getChildList().add(tmpCourseListInfo);
                            } else {
                                WriteQuestionTimeListBean timeListInfo = new WriteQuestionTimeListBean();
                                timeListInfo.setDate(date);
                                ArrayList<WriteQuestionListBean> child = new ArrayList<>();
                                child.add(tmpCourseListInfo);
                                timeListInfo.setChildList(child);
                                listResult.add(timeListInfo);
                            }
                        }
                        message.what = 902304;
                        message.obj = listResult;
                    } else {
                        message.what = 902305;
                    }
                // The order case has no break and falls into default, which only breaks.
                default:
                    break;
            }
            // The cached result is delivered before the request below is issued.
            getView().handleMessage(message);
        }
        // The request carries only sid and queryType.
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("queryType", queryType);
        Observable<ListResponseModel<WritePracticeQuestionListResponse<WriteQuestionListBean>>> questionListResponseQ = writeApi.getWritePracticeQuestions(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(questionListResponseQ, new RequestCallback() {
                    @Override
                    public void requestSuccess(Object data) {
                        AppMethodBeat.i(57764);
                        handleQuestionListResponse((ListResponseModel<WritePracticeQuestionListResponse<WriteQuestionListBean>>) data);
                        AppMethodBeat.o(57764);
                    }

                    // A null result is dropped after loading is hidden: nothing is cached and no
                    // message is sent.
                    public void handleQuestionListResponse(ListResponseModel<WritePracticeQuestionListResponse<WriteQuestionListBean>> result) {
                        AppMethodBeat.i(57762);
                        if (getView() == null) {
                            AppMethodBeat.o(57762);
                            return;
                        }
                        getView().hideLoading();
                        if (result != null) {
                            if (cache != null) {
                                // Stored under the same label 38 and queryType key read above,
                                // overwriting the earlier copy.
                                cache.cacheObjectByLabel(38, queryType, result);
                            }
                            EventMessage message = new EventMessage();
                            // Mirrors the cached switch but has no default branch; an unmatched
                            // queryType still sends the message with what as constructed.
                            switch (queryType) {
                                case "write_task_one":
                                case "write_task_one_shadow":
                                    if (result != null && result.getObj() != null && result.getObj().size() > 0) {
                                        message.what = 902300;
                                        message.obj = result.getObj().get(0);
                                    } else {
                                        message.what = 902301;
                                    }
                                    break;
                                case "write_task_two":
                                case "write_task_two_shadow":
                                    if (result != null && result.getObj() != null && result.getObj().size() > 0) {
                                        message.what = 902302;
                                        message.obj = result.getObj().get(0);
                                    } else {
                                        message.what = 902303;
                                    }
                                    break;
                                case "write_order":
                                case "write_order_shadow":
                                    if (result != null && result.getObj() != null && result.getObj().size() > 0
                                            && result.getObj().get(0).getIeltsQuestionInfoVos().size() > 0) {
                                        List<WriteQuestionListBean> list = result.getObj().get(0).getIeltsQuestionInfoVos();
                                        List<WriteQuestionTimeListBean> listResult = new ArrayList<>();
                                        // Group consecutive questions by their creation date
                                        for (WriteQuestionListBean tmpCourseListInfo : list) {
                                            // Same date grouping as the cached path.
                                            String date = com.ixleria.ielts2019.utils.DateUtils.formatDate(tmpCourseListInfo.getQuestionCreateTime());
                                            if (listResult.size() > 0 && listResult.get(listResult.size() - 1).getDate().equals(date)) {
                                                listResult.get(listResult.size() - 1).getChildList().add(tmpCourseListInfo);
                                            } else {
                                                WriteQuestionTimeListBean timeListInfo = new WriteQuestionTimeListBean();
                                                timeListInfo.setDate(date);
                                                ArrayList<WriteQuestionListBean> child = new ArrayList<>();
                                                child.add(tmpCourseListInfo);
                                                timeListInfo.setChildList(child);
                                                listResult.add(timeListInfo);
                                            }
                                        }
                                        message.what = 902304;
                                        message.obj = listResult;
                                    } else {
                                        message.what = 902305;
                                    }
                            }
                            if (getView() != null)
                                getView().handleMessage(message);
                        }
                        AppMethodBeat.o(57762);
                    }

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    // Always hides loading when a view exists; with no cached copy the view gets
                    // 999000 for one specific error text, otherwise the failure code of the
                    // queryType's pair.
                    @Override
                    public void onRequestError(IxleriaException e) {
                        AppMethodBeat.i(57763);
                        if (getView() == null) {
                            AppMethodBeat.o(57763);
                            return;
                        }
                        getView().hideLoading();
                        EventMessage message = new EventMessage();
                        // Only report the error when nothing was shown from the cache
                        if (cached == null) {
                            // The text is compared exactly, so any other wording, null included,
                            // takes the queryType branch.
                            if ("无网络,请检查网络".equals(e.getErrorMessage())) {
                                message.what = 999000;
                            } else {
                                switch (queryType) {
                                    case "write_task_one":
                                    case "write_task_one_shadow":
                                        message.what = 902301;
                                        break;
                                    case "write_task_two":
                                    case "write_task_two_shadow":
                                        message.what = 902303;
                                        break;
                                    case "write_order":
                                    case "write_order_shadow":
                                        message.what = 902305;
                                    default:
                                        break;
                                }
                            }
                            // extra is set on every path in this block, 999000 included, so the
                            // view can tell which list failed.
                            message.extra = queryType;
                            getView().handleMessage(message);
                        }
                        AppMethodBeat.o(57763);
                    }
                });
        AppMethodBeat.o(57769);
    }

    /**
     * Requests the teacher essay for one question code; unlike loadQuestionList it checks no view
     * and shows no loading before the request, and uses no cache. Results travel in code and data:
     * 902304 with the essay, or 902305 when the object or its name is null or the request fails.
     */
    @Override
    public void loadEssayDetail(final String questionCode) {
        AppMethodBeat.i(57770);
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", SessionUtils.getSid());
        map.put("questionCode", questionCode);
        Observable<BaseGenericityResponse<TeacherModelEssaysBean>> essayDetailResponseQ = writeApi.getTeacherEssay(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(essayDetailResponseQ, new RequestCallback() {
                    @Override
                    public void requestSuccess(Object data) {
                        AppMethodBeat.i(57749);
                        handleEssayResponse((BaseGenericityResponse<TeacherModelEssaysBean>) data);
                        AppMethodBeat.o(57749);
                    }

                    public void handleEssayResponse(BaseGenericityResponse<TeacherModelEssaysBean> response) {
                        AppMethodBeat.i(57747);
                        if (getView() == null) {
                            AppMethodBeat.o(57747);
                            return;
                        }
                        getView().hideLoading();
                        EventMessage message = new EventMessage();
                        // An essay counts as present only when both the object and its name are
                        // non-null.
                        if (response.getObj() != null && response.getObj().getName() != null) {
                            message.code = 902304;
                            message.data = response.getObj();
                        } else {
                            message.code = 902305;
                        }
                        if (getView() != null)
                            getView().handleMessage(message);
                        AppMethodBeat.o(57747);
                    }

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        AppMethodBeat.i(57748);
                        if (getView() == null) {
                            AppMethodBeat.o(57748);
                            return;
                        }
                        getView().hideLoading();
                        EventMessage message = new EventMessage();
                        message.code = 902305;
                        getView().handleMessage(message);
                        AppMethodBeat.o(57748);
                    }
                });
        AppMethodBeat.o(57770);
    }
}
