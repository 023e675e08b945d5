/*
 * Fetches the init parameters from the common API and gives their phone country list to the view.
 * The request is built from an empty parameter map through NetworkManager's getRequestMap and run
 * with requestByRxJava. A success goes to handleInitParam and a failure goes to showNetworkError.
 * A missing or empty country list is treated the same as a network failure, so the screen offers a
 * reload.
 */
package com.ixleria.ielts2019.ucenter.global;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.InitParam;
import com.ixleria.ielts2019.service2.CommonApi;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CountryPresenter extends BaseCountryPresenter{

    private CommonApi.CommonService api;

    public CountryPresenter() {
        // The service is fetched once for each presenter and reused on every reload.
        api = CommonApi.getService();
    }

    @Override
    public void loadCountries() {
        // The map is empty, so the request carries only what getRequestMap supplies.
        final HashMap<String, String> params = new HashMap<>();
        Observable<InitParam> flowable = api.getInitParams(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(flowable, new RequestCallback() {
            @Override
            public void requestSuccess(Object t) {
                // The cast assumes this request always delivers an InitParam.
                handleInitParam( (InitParam) t);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The view may already be detached when the response arrives, so it is checked
                // before use.
                if(getView() != null){
                    getView().showNetworkError();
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

    private void handleInitParam(InitParam param){
        if(getView() == null){
            return;
        }
        // Every link in the chain is checked; for example, a response with an empty phoneCountry
        // list shows the error panel instead of a blank list.
        if(param == null || param.getObj() == null || param.getObj().getPhoneCountry() == null
                || param.getObj().getPhoneCountry().size() == 0){
            getView().showNetworkError();
            return;
        }
        getView().showCountries(param.getObj().getPhoneCountry());
    }
}
