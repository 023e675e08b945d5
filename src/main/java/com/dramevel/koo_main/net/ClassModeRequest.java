package com.dramevel.koo_main.net;

import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**教室模式配置请求*/

public class ClassModeRequest {

    public static final String normalClassType = "0";
    // 大班课模式
    private static final String bigClasstype = "1";
    private static String classModelUrl = "";

    public interface OnClassModeRequestListener {
        void normalClassModel();        // 常规班模型
        void bigclassModel();           // 大班课
        void error();
    }

    public static void requestClassModel(String userId, final OnClassModeRequestListener classModeRequestListener) {
        AppMethodBeat.i(33078);

        classModelUrl = GK.getConfiguration(ConfigType.vmsurl.name())+"/GetRoomMode?id="+AppManager.getParamModule().getClassid();

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String resultJson) {
                AppMethodBeat.i(33076);
                JSONObject jsonObject = JSONObject.parseObject(resultJson);
                String classmodel = String.valueOf(jsonObject.get("code"));

                if (classModeRequestListener != null) {
                    if (bigClasstype.equals(classmodel)) {
                        classModeRequestListener.bigclassModel();
                    } else {
                        classModeRequestListener.normalClassModel();
                    }
                }
                AppMethodBeat.o(33076);
            }

            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(33077);
                if (null != classModeRequestListener) {
                    classModeRequestListener.error();
                }
                AppMethodBeat.o(33077);
            }
        });
        httpRequest.requestGet(classModelUrl, 81);

        AppMethodBeat.o(33078);
    }

}
