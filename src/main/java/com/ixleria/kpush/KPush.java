/*
 * Configures and registers the device with the XG push SDK through a process-wide singleton.
 * Callers chain the setter methods to store the context, user id, listeners and flags, then call
 * init. Init fetches the server push configuration asynchronously and, on success, fills the type
 * and annotation maps, applies the flags and credentials to XGPushConfig, and registers. The
 * context must be set before init, because the config request and every SDK call read it.
 * PushHandleActivity reads the pushType and annotations maps to turn a notification type number
 * into an activity class.
 */
package com.ixleria.kpush;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.kpush.aptannotation.KPush_Type_0;
import com.ixleria.kpush.aptannotation.KPush_Type_1;
import com.ixleria.kpush.aptannotation.KPush_Type_2;
import com.ixleria.kpush.aptannotation.KPush_Type_3;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mars.xlog.Klog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

public class KPush {
    private static final String TAG = "KPUSH";
    /**
     * Maps an annotation name to a class name; filled by Util.initAnnotation during initPush and
     * read by PushHandleActivity.
     */
    private Map<String, String> annotations;
    private Context context;
    private boolean debugMode;
    private boolean enableOtherPush;
    private boolean isHuaweiDebug;
    private OnPushHandleListener pushHandleListener;
    /**
     * Maps a notice type number to the simple name of its KPush_Type_N annotation, e.g. 2 to
     * "KPush_Type_2"; that name is then the key into annotations.
     */
    private Map<Integer, String> pushType;
    private OnReceiveMessageListener receiveMessageListener;
    /**
     * Stored here and returned by getSid; nothing else in this class reads it.
     */
    private String sid;
    private String userId;

    /**
     * The debug, other-push and vendor debug flags all default to true, so a caller must turn them
     * off explicitly before init for them to be off.
     */
    public KPush() {
        AppMethodBeat.i(9993);
        this.debugMode = true;
        this.enableOtherPush = true;
        this.isHuaweiDebug = true;
        this.annotations = new HashMap<>();
        this.pushType = new HashMap<>();
        AppMethodBeat.o(9993);
    }

    public static KPush getInstance() {
        AppMethodBeat.i(9994);
        KPush kPush = KPushHolder.instance;
        AppMethodBeat.o(9994);
        return kPush;
    }

    /**
     * Initialization-on-demand holder: the class loader creates the instance once, the first time
     * getInstance touches this class, without explicit locking.
     */
    private static class KPushHolder {
        private static final KPush instance;

        static {
            AppMethodBeat.i(9992);
            instance = new KPush();
            AppMethodBeat.o(9992);
        }
    }

    public OnPushHandleListener getPushHandleListener() {
        return this.pushHandleListener;
    }

    public OnReceiveMessageListener getReceiveMessageListener() {
        return this.receiveMessageListener;
    }

    public String getSid() {
        return this.sid;
    }

    /**
     * Setters return this so configuration can be chained, e.g.
     * getInstance().context(c).userId(id).init(). Stored values are read only later, when init's
     * callback runs or registerPush is called.
     */
    public KPush context(Context context) {
        this.context = context;
        return this;
    }

    public KPush sid(String sid) {
        this.sid = sid;
        return this;
    }

    public KPush userId(String userId) {
        this.userId = userId;
        return this;
    }

    public KPush pushHandleListener(OnPushHandleListener onPushHandleListener) {
        this.pushHandleListener = onPushHandleListener;
        return this;
    }

    public KPush receiveMessageListener(OnReceiveMessageListener onReceiveMessageListener) {
        this.receiveMessageListener = onReceiveMessageListener;
        return this;
    }

    public KPush enableDebug(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public KPush enableOtherPush(boolean enableOtherPush) {
        this.enableOtherPush = enableOtherPush;
        return this;
    }

    public KPush setHuaweiDebug(boolean isHuaweiDebug) {
        this.isHuaweiDebug = isHuaweiDebug;
        return this;
    }

    public Map<String, String> getAnnotations() {
        return this.annotations;
    }

    public Map<Integer, String> getPushType() {
        return this.pushType;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns at once while the config request runs. A null config is ignored and a failure is
     * only logged, so push stays unregistered until init is called again.
     */
    public void init() {
        AppMethodBeat.i(9995);
        PushConfig.requestConfig(new PushConfig.RequestCallBack() {
            public void success(PushConfig pushConfig) {
                AppMethodBeat.i(9984);
                if (pushConfig == null) {
                    AppMethodBeat.o(9984);
                    return;
                }
                initPush(pushConfig);
                AppMethodBeat.o(9984);
            }

            public void fail(IxleriaException ixleriaException) {
                AppMethodBeat.i(9985);
                Klog.e("KPUSH", ixleriaException.toString());
                AppMethodBeat.o(9985);
            }
        });
        AppMethodBeat.o(9995);
    }

    /**
     * The maps are filled first so that notification taps can resolve their targets. Every
     * XGPushConfig setting, including access id and key, is applied before registerPush runs.
     */
    private void initPush(PushConfig pushConfig) {
        AppMethodBeat.i(9996);
        initPushType();
        Util.initAnnotation(this.annotations);
        XGPushConfig.enableOtherPush(this.context, this.enableOtherPush);
        XGPushConfig.enableDebug(this.context, this.debugMode);
        XGPushConfig.setHuaweiDebug(this.isHuaweiDebug);
        XGPushConfig.setAccessId(this.context, pushConfig.getObj().getAccessId());
        XGPushConfig.setAccessKey(this.context, pushConfig.getObj().getAccessKey());
        // Vendor credentials are optional: each vendor block is applied only when the server sent
        // it, and a missing vendorConfig skips both.
        if (pushConfig.getObj().getVendorConfig() != null) {
            if (pushConfig.getObj().getVendorConfig().getXIAO_MI() != null) {
                XGPushConfig.setMiPushAppId(this.context, pushConfig.getObj().getVendorConfig().getXIAO_MI().getAppId());
                XGPushConfig.setMiPushAppKey(this.context, pushConfig.getObj().getVendorConfig().getXIAO_MI().getAppkey());
            }
            if (pushConfig.getObj().getVendorConfig().getMEI_ZU() != null) {
                XGPushConfig.setMzPushAppId(this.context, pushConfig.getObj().getVendorConfig().getMEI_ZU().getAppId());
                XGPushConfig.setMzPushAppKey(this.context, pushConfig.getObj().getVendorConfig().getMEI_ZU().getAppkey());
            }
        }
        registerPush();
        AppMethodBeat.o(9996);
    }

    /**
     * With no user id (null or empty, per TextUtils.isEmpty) the device registers without an
     * account; otherwise it registers under userId. Both paths only log the outcome.
     */
    public void registerPush() {
        AppMethodBeat.i(9997);
        if (TextUtils.isEmpty(this.userId)) {
            XGPushManager.registerPush(this.context, new XGIOperateCallback() {
                public void onSuccess(Object data, int flag) {
                    AppMethodBeat.i(9986);
                    Klog.i("KPUSH", "登录了信鸽注册成功，设备token为：" + data);
                    AppMethodBeat.o(9986);
                }

                public void onFail(Object data, int errCode, String msg) {
                    AppMethodBeat.i(9987);
                    Klog.i("KPUSH", "登录了信鸽注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    AppMethodBeat.o(9987);
                }
            });
        } else {
            XGPushManager.registerPush(this.context, this.userId, new XGIOperateCallback() {
                public void onSuccess(Object data, int flag) {
                    AppMethodBeat.i(9988);
                    Klog.i("KPUSH", "登录了信鸽注册成功，设备token为：" + data);
                    AppMethodBeat.o(9988);
                }

                public void onFail(Object data, int errCode, String msg) {
                    AppMethodBeat.i(9989);
                    Klog.i("KPUSH", "登录了信鸽注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    AppMethodBeat.o(9989);
                }
            });
        }
        AppMethodBeat.o(9997);
    }

    /**
     * Clears every shown notification before re-registering; the outcome is only logged.
     */
    public void unRegisterPush() {
        AppMethodBeat.i(9998);
        XGPushManager.cancelAllNotifaction(this.context);
        // registering with the "*" account detaches the device from the bound account
        XGPushManager.registerPush(this.context, "*", new XGIOperateCallback() {
            public void onSuccess(Object data, int flag) {
                AppMethodBeat.i(9990);
                Klog.i("KPUSH", "解除绑定成功" + data);
                AppMethodBeat.o(9990);
            }

            public void onFail(Object data, int errCode, String msg) {
                AppMethodBeat.i(9991);
                Klog.i("KPUSH", "解除绑定失败" + data);
                AppMethodBeat.o(9991);
            }
        });
        AppMethodBeat.o(9998);
    }

    /**
     * Fixed table for types 0 to 3. Any other notice type has no entry, so a lookup for it returns
     * null. Repeated calls put the same values again.
     */
    private void initPushType() {
        AppMethodBeat.i(9999);
        this.pushType.put(0, KPush_Type_0.class.getSimpleName());
        this.pushType.put(1, KPush_Type_1.class.getSimpleName());
        this.pushType.put(2, KPush_Type_2.class.getSimpleName());
        this.pushType.put(3, KPush_Type_3.class.getSimpleName());
        AppMethodBeat.o(9999);
    }
}
