/*
 * Reports a submitted question to the user-center service for the logged-in user. submitQuestion
 * puts each non-empty argument plus the session sid into a map. It passes that map through
 * NetworkManager.getRequestMap to build the modifyGrowthValue request, then hands the request to
 * NetworkManager.requestByRxJava with an inline RequestCallback. Nothing is sent when no user is
 * logged in.
 */
package com.ixleria.ielts2019.base.presenter;

import android.text.TextUtils;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.base.presenter.contract.QuestionRequestBase;
import com.ixleria.ielts2019.service2.UserCenterApi;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class QuestionRequest extends QuestionRequestBase {

    /**
     * Service used to build the modifyGrowthValue request; set once by the constructor.
     */
    private UserCenterApi.UserCenterService api;

    public QuestionRequest() {
        AppMethodBeat.i(58399);
        if (api == null)
            api = UserCenterApi.getService();
        AppMethodBeat.o(58399);
    }

    @Override
    public void submitQuestion(String code, String bindingCode, String courseId, String productId, String labelId, String parentQuestionCode, String childQuestionCode, String uniquekey, String liveId) {
        AppMethodBeat.i(58400);

        // Without a logged-in user no request is made; the exit trace call is repeated before the
        // early return so each AppMethodBeat.i is matched by an o.
        if (!UserSession.hasLoginUser()) {
            AppMethodBeat.o(58400);
            return;
        }

        // Only non-empty arguments become keys, since TextUtils.isEmpty treats null and "" alike;
        // for example, code "A1" with every other argument null yields just code and sid.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(code))
            params.put("code", code);
        if (!TextUtils.isEmpty(bindingCode))
            params.put("bindingCode", bindingCode);
        if (!TextUtils.isEmpty(courseId))
            params.put("courseId", courseId);
        if (!TextUtils.isEmpty(labelId))
            params.put("labelId", labelId);
        if (!TextUtils.isEmpty(parentQuestionCode))
            params.put("parentQuestionCode", parentQuestionCode);
        if (!TextUtils.isEmpty(childQuestionCode))
            params.put("childQuestionCode", childQuestionCode);
        if (!TextUtils.isEmpty(uniquekey))
            params.put("uniquekey", uniquekey);
        if (!TextUtils.isEmpty(liveId))
            params.put("liveId", liveId);
        if (!TextUtils.isEmpty(productId))
            params.put("productId", productId);
        // sid is added on every call with no emptiness check, read from SessionUtils when the
        // request is built.
        params.put("sid", SessionUtils.getSid());

        Observable<BaseResponseMode> observable = api.modifyGrowthValue(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object obj) {
                AppMethodBeat.i(58398);
                // The result is cast to BaseResponseMode, the type carried by the request built
                // above.
                handleResponse((BaseResponseMode) obj);
                AppMethodBeat.o(58398);
            }

            public void handleResponse(BaseResponseMode baseResponse) {

            }

            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
        AppMethodBeat.o(58400);
    }
}
