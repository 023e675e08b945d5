package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;

/**
 * Asks the room's settings (newseturl?roomid=) when it is created and tells the listener whether
 * the room shows its number of people ({"showNum":1}). Without an answer nothing is called.
 */
public class NewSetHandler {

    public interface OnNewSetHandlerListener {
        void onShowNum(boolean showNum);
    }

    public NewSetHandler(String classId, final OnNewSetHandlerListener listener) {
        HttpRequest request = new HttpRequest();
        request.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                if (obj != null && listener != null) {
                    listener.onShowNum(obj.getIntValue("showNum") == 1);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        request.requestGet(GK.getConfiguration(ConfigType.newseturl.name()) + "?roomid=" + classId, 81);
    }
}
