/*
 * Fetches the list of network domains for the current session and delivers it to the attached view
 * as an event message. getDomains puts the session id into the query parameters, lets
 * NetworkManager turn them into the request map, and runs the resulting Observable through
 * requestByRxJava. Only a non-empty domain list reaches the view; every other outcome ends
 * silently.
 */
package com.ixleria.ielts2019.netease;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.service2.CommonApi;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class GetNetWorkDomainImpl extends GetNetWorkDomainPresenter {

    @Override
    public void getDomains() {
        AppMethodBeat.i(58483);
        Map<String, String> queryParams = new HashMap<>();
        // The session id is the only query parameter sent with the domain request.
        queryParams.put("sid", SessionUtils.getSid());
        Observable<DoMain> observable = CommonApi.getService().checkDomains(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(queryParams));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<DoMain>() {
            @Override
            public void requestSuccess(DoMain domain) {
                AppMethodBeat.i(58431);
                // A null response, a null obj, or a null or empty domain list sends no message, so
                // the view is never told that the request returned.
                if (domain == null || domain.getObj() == null || domain.getObj().getDomains() == null || domain.getObj().getDomains().size() == 0) {
                    AppMethodBeat.o(58431);
                    return;
                }
                // The message goes to the view from getView(), so attachView must be called before
                // getDomains.
                EventMessage eventMessage = EventMessage.obtain(getView());
                // message id of a successfully loaded domain list
                eventMessage.what = 10017;
                eventMessage.obj = domain.getObj().getDomains();
                eventMessage.send();
                AppMethodBeat.o(58431);
            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }
        });
        AppMethodBeat.o(58483);
    }
}
