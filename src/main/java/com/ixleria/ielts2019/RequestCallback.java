/*
 * Adapts the network library's listener so subclasses see requestSuccess for good responses and
 * onRequestError for failures. onRequestSuccess sorts the result by type. Raw strings are parsed
 * for a JSON code, BaseResponseMode objects are judged by getCode, and anything else, null
 * included, becomes error -11. Every failure routed through requestError is logged, passed on and
 * then sent to crash reporting.
 */
package com.ixleria.ielts2019;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.MessageBus.RxBus;
import com.ixleria.ielts2019.utils.function.provider.AppCrashInit;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestCallback<M> implements RequestListener<M> {

    @Override
    public void onRequestSuccess(M result) {
        if (result instanceof String) {
            handleString(result);
        } else if (result instanceof BaseResponseMode) {
            BaseResponseMode resp = (BaseResponseMode) result;
            // Codes 0 and 9772 both count as success. Code 9708 is posted as an Integer on the
            // RxBus, and neither callback runs.
            if (resp.getCode() == 0 || resp.getCode() == 9772) {
                requestSuccess(result);
            } else if (resp.getCode() == 9708) {
                RxBus.getInstance().post(9708);

            } else {
                requestError(new IxleriaException(resp.getCode(), resp.getMessage()));
            }
        } else {
            requestError(new IxleriaException(-11, "基本类型转换错误"));
        }
    }

    @Override
    public void requestError(IxleriaException exception) {
        Logger.e("requestError", exception.toString());
        onRequestError(exception);
        AppCrashInit.reportException(exception);
    }

    public abstract void requestSuccess(M result);


    private void handleString(M result) {
        try {
            JSONObject jsonObject = new JSONObject((String) result);
            // A missing code reads as 0, so {} passes as success. {"code":5,"message":"x"} becomes
            // error 5 with the message 操作失败:x.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                requestSuccess(result);
            } else {
                String msg = jsonObject.optString("message");
                IxleriaException ke = new IxleriaException(code, "操作失败:" + msg);
                requestError(ke);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            IxleriaException ke = new IxleriaException("操作失败:" + e.toString());
            onRequestError(ke);
        }
    }

    private String getStackMsg(Exception e) {

        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stackArray = e.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            StackTraceElement element = stackArray[i];
            sb.append(element.toString() + "\n");
        }
        return sb.toString();
    }
}
