/*
 * The push settings the app's server hands out at /ci/push/config: the Tencent push access id and
 * key and, where present, the Xiaomi and Meizu channel keys. requestConfig asks for them with the
 * session id and reports the answer, or the failure, to its callback.
 */
package com.ixleria.kpush;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class PushConfig {
    /**
     * 0 marks a successful answer; any other value becomes an IxleriaException built from code and
     * message and is reported through fail.
     */
    private int code;
    private String message;
    private Obj obj;

    public interface RequestCallBack {
        void success(PushConfig pushConfig);

        void fail(IxleriaException ixleriaException);
    }

    public static void requestConfig(final RequestCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        // The sid is added only when KPush has one; otherwise the map passed on has no sid entry.
        if (KPush.getInstance().getSid() != null) {
            map.put("sid", KPush.getInstance().getSid());
        }
        NetworkManager manager = NetworkManager.getInstance(KPush.getInstance().getContext());
        // getRequestMap builds the final parameters from this map, and the answer arrives as a
        // PushConfig in onRequestSuccess.
        manager.requestByRxJava(ApiServiceClass.getApiService().getPushParameters(manager.getRequestMap(map)),
                new RequestListener<PushConfig>() {
                    @Override
                    public void onRequestSuccess(PushConfig config) {
                        if (config.code == 0) {
                            callBack.success(config);
                        } else {
                            // A non-zero code goes through requestError, so server-side rejections
                            // end in callBack.fail just like transport errors; for example, code 1
                            // with message m gives fail(new IxleriaException(1, m)).
                            requestError(new IxleriaException(config.code, config.message));
                        }
                    }

                    @Override
                    public void requestError(IxleriaException e) {
                        callBack.fail(e);
                    }

                    @Override
                    public void onRequestComplete() {
                    }

                    @Override
                    public void onRequestPre() {
                    }

                    // Errors from the network layer reach the callback the same way as rejected
                    // codes, so callers handle one failure path.
                    @Override
                    public void onRequestError(IxleriaException e) {
                        callBack.fail(e);
                    }
                });
    }

    public Obj getObj() {
        return obj;
    }

    /**
     * There are no setters here or in the nested classes, so their values come only from the
     * parsed answer.
     */
    public static class Obj {
        private long accessId;
        private String accessKey;
        private VendorConfig vendorConfig;

        public long getAccessId() {
            return accessId;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public VendorConfig getVendorConfig() {
            return vendorConfig;
        }
    }

    public static class VendorConfig {
        /**
         * Either vendor is null when the answer leaves it out, so check it before reading its
         * keys.
         */
        private Vendor XIAO_MI;
        private Vendor MEI_ZU;

        public Vendor getXIAO_MI() {
            return XIAO_MI;
        }

        public Vendor getMEI_ZU() {
            return MEI_ZU;
        }
    }

    public static class Vendor {
        private String appId;
        private String appkey;

        public String getAppId() {
            return appId;
        }

        public String getAppkey() {
            return appkey;
        }
    }
}
