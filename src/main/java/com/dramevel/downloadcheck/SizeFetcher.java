/*
 * Asks the server for a course's download data through a GET built from the configured base URL,
 * then reports the outcome to a SizeListener. The HTTP callback checks three things in order. It
 * rejects an empty body, lets isResponseOk screen the JSON "code", and has DownloadUtils derive
 * the size and the cut flag. Each failure path reports onError and returns, so onSize is reached
 * only after all three steps pass, and onCutExist follows it. The listener may be null, and every
 * callback is guarded against that.
 */
package com.dramevel.downloadcheck;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.config.AppConfig;
import com.dramevel.config.ErrorCodeMap;
import com.dramevel.downloadcommon.c.ErrorListener;
import com.dramevel.downloadcommon.module.ErrorCodes;
import com.dramevel.downloadcommon.utils.HttpManager;
import com.dramevel.downloadcommon.utils.DebugLog;

/**
 * Queries the server for the download size of a course and whether a cut exists.
 */

public class SizeFetcher {

    public void getDownSize(String params, final SizeListener listener) {
        // params is appended unchanged after "download?", so the caller must pass a query string
        // that is already encoded.
        String url = AppConfig.dqsUrl + "download?" + params;
        DebugLog.log("getDownSize:url" + url);
        try {
            HttpManager.getInstance().request(url, null, false, new ErrorListener() {
                @Override
                public void onResult(String result) {
                    DebugLog.log("getDownSize:result" + result);
                    // Whitespace-only bodies also count as empty here and become error 1002.
                    if (ObjectUtils.isEmpty(result)) {
                        if (null != listener) {
                            listener.onError(1002, new Exception("检测文件失败，数据为空"));
                        }
                        return;
                    }

                    // When this returns false, isResponseOk has already notified the listener.
                    if (!isResponseOk(result, listener)) {
                        return;
                    }
                    long size = 0L;
                    try {
                        // A parse failure reports 1002 and returns before onSize, so no size is
                        // delivered for a bad body.
                        size = DownloadUtils.parseSize(result);
                    } catch (Exception e) {
                        if (null != listener) {
                            listener.onError(1002, e);
                        }
                        return;
                    }

                    if (null != listener) {
                        listener.onSize(size);
                    }
                    boolean cutExist = DownloadUtils.isCutExist(result);
                    if (null != listener) {
                        listener.onCutExist(cutExist);
                    }
                }

                @Override
                public void onError(int code, Exception e) {
                    if (null != listener) {
                        listener.onError(code, e);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while issuing the request, rather than inside the callback, are
            // reported as 1008.
            if (null != listener) {
                listener.onError(ErrorCodes.ERROR_NETWORK, e);
            }
        }
    }


    // A negative "code" is only reported as a failure when there is a listener to notify.
    private boolean isResponseOk(String content, SizeListener listener) {
        // A body that is not a JSON object, or that has no "code", throws here: getInteger yields
        // null and unboxing fails, so it is reported as 4001 and returns false. A negative code is
        // mapped through ErrorCodeMap before it is reported. A code of zero or more passes.
        try {
            JSONObject retJson = JSON.parseObject(content);
            int code = retJson.getInteger("code");
            if (code < 0) {
                code = ErrorCodeMap.mapErrorCode(code);
                if (null != listener) {
                    listener.onError(code, new Exception("当前课程检测无法下载"));
                    return false;
                }
            }
        } catch (Exception e) {
            if (null != listener) {
                listener.onError(4001, new Exception("当前课程检测无法下载"));
            }
            return false;
        }
        return true;
    }


    public interface SizeListener {
        void onError(int code, Exception e);

        void onSize(long size);

        void onCutExist(boolean isExist);
    }
}
