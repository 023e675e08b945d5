/*
 * Wraps a server timestamp in obj and can fill it through a blocking server call, falling back to
 * the device clock.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.service2.CommonApi;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseTimeStamp extends BaseResponseMode {

    private long obj;

    public long getObj() {
        return obj;
    }

    public void setObj(long obj) {
        this.obj = obj;
    }

    /**
     * Call.execute blocks the calling thread. Any failure leaves obj at System.currentTimeMillis()
     * instead of throwing, whether it is a non-2xx reply, a null body, or Android refusing network
     * access on the main thread.
     */
    public void syncGetTimeStamp(){

        try {
            Call<ResponseTimeStamp> call = CommonApi
                    .getService()
                    .getServerTime(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                            .getRequestMap(new HashMap<String, String>()));

            Response<ResponseTimeStamp> res = call.execute();

            if (res.isSuccessful()) {
                this.obj = res.body().getObj();
            }else{
                this.obj = System.currentTimeMillis();
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.obj = System.currentTimeMillis();
        }
    }
}
