/*
 * Tinker application-like base class. Its onCreate stores the real Application and this object in
 * static fields, so the static helpers work app-wide afterwards, and they return null before
 * onCreate has run. Subclasses supply build-config values, the download path and user storage. The
 * static helpers map server error codes to localized toasts and show text through ToastUtil at
 * center or bottom gravity.
 */
package com.ixleria.ielts2019.base;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.greendao.AppDaoSession;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.tencent.tinker.entry.DefaultApplicationLike;

import net.ixleria.lib.net.IxleriaException;

/**
 * 应用基类, 供业务应用去继承使用
 */
public abstract class BaseApplication extends DefaultApplicationLike {

    /**
     * Set in onCreate; getBaseInstance returns null until then.
     */
    private static BaseApplication mInstance;

    protected static Application mContext;
    private static Toast toast;
    /**
     * Returned by getDaoSession; this class never assigns it.
     */
    protected static AppDaoSession daoSession;

    public BaseApplication(Application application, int tinkerFlags,
                           boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                           long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the wrapped Application, not this object, as the global context.
        mContext = this.getApplication();
        mInstance = this;
    }

    public static AppDaoSession getDaoSession() {
        return daoSession;
    }

    public abstract String getDownLoadRootPath();

    public abstract int getBuildConfigEnv();

    public abstract String getBuildConfigType();

    public abstract boolean getBuildConfigDebug();


    public abstract void saveUser(User user);

    public abstract boolean isLogin();

    public abstract void delteUser();

    /**
     * 全局提示
     */
    public static void dealWithException(IxleriaException e) {
        //密码错误
        if (e.getErrorCode() == 9706)
            toast(R.string.error_password);
            //验证码超时
        else if (e.getErrorCode() == 9724)
            toast(R.string.error_code_timeout);
            //签名不正确
        else if (e.getErrorCode() == 9802)
            toast(R.string.error_sign);
            //验证码错误
        else if (e.getErrorCode() == 9709) {
            toast(R.string.error_code);
        } else if (e.getErrorCode() == 9739) {
            toast(R.string.error_illegal_character);
        } else if (e.getErrorCode() == 9717) {
            toast(R.string.error_phone_no_exists);
        } else if (e.getErrorCode() == 9702) {
            toast(R.string.error_user_not_exists);
        } else if (e.getErrorCode() == 9764) {
            toast(R.string.error_phone_illegal);
        } else if (e.getErrorCode() == -1) {
            toast(R.string.error_system_error_1);
        } else if (e.getErrorCode() == 9775) {
            toast(R.string.nick_name_error);
        } else if (e.getErrorCode() == 0) {
            toast(R.string.net_error);
        } else {
            toast(e.getErrorMessage());
        }
    }

    private static void toast(String text, int gravity) {
        // Null text is ignored, so callers can pass server messages without checking them first.
        if (text == null) return;

        ToastUtil.showToast(text, gravity);

    }

    public static void toastBottom(String text) {
        toast(text, Gravity.BOTTOM);
    }

    public static void toastWhenDebug(String text) {
        if (mInstance != null && mInstance.getBuildConfigDebug()) {
            toast(text);
        }

    }

    public static void toast(String text) {
        toast(text, Gravity.CENTER);
    }

    public static void toast(@StringRes int textID) {
        // mContext is set in onCreate; calling this earlier throws a NullPointerException.
        String text = mContext.getString(textID);
        toast(text, Gravity.CENTER);
    }

    /**
     * 获取全局 applicationContext 对象
     */
    public static Application getBaseApplication() {
        return mContext;
    }

    public static BaseApplication getBaseInstance() {
        return mInstance;
    }

    /**
     * Process names for the main, live and webview processes; the last two use Android's ':'
     * suffix for private processes.
     */
    public static final String PROCESS_MAIN = "com.ixleria.ielts2019";
    public static final String PROCESS_LIVE = "com.ixleria.ielts2019:live";
    protected static final String PROCESS_WEBVIEW = "com.ixleria.ielts2019:webview";

}
