/*
 * Watches the system auto-rotate setting and reports whether it is on to a RotationListener.
 * registerObserver subscribes to the ACCELEROMETER_ROTATION setting URI. Each change notification
 * re-reads the setting and passes true to the listener when it equals 1, false otherwise. The
 * Handler given to the constructor sets the thread onChange runs on. Notifications that arrive
 * before setListener is called are dropped.
 */
package com.dramevel.koo_common.rotation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public class RotationObserver extends ContentObserver {
    private Context context = null;
    private ContentResolver resolver;
    private RotationListener listener = null;
    public RotationObserver(Handler handler, Context context) {
        super(handler);

        this.context = context;
        resolver = context.getContentResolver();
    }

    // 只要是这个uri引起的数据库的变化都会回调
    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored; the current setting value decides the result.
        super.onChange(selfChange);
        //根据Settings.System.ACCELEROMETER_ROTATION的打开，关闭状态作出不同的处理。
        if (getAccelerometerSetting() == 1) {
            if (listener != null) {
                listener.onChange(true);
            }
        } else {
            if (listener != null) {
                listener.onChange(false);
            }
        }
    }

    //判断系统选项中的 自动旋转 是否是开启状态
    public boolean isAutoRotateOn()
    {
        if(getAccelerometerSetting() == 1)
        {
            return true;
        }
        return false;
    }

    //这里要注册这个uri的数据库变化通知功能
    public void registerObserver() {
        // notifyForDescendants is false, so only this exact setting URI triggers onChange.
        resolver.registerContentObserver(Settings.System
                .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false, RotationObserver.this);
    }

    //获取自动旋转选项的状态
    private int getAccelerometerSetting() {
        // Stays 0 when the setting is missing, so an absent setting is reported as off.
        int rotationState = 0;
        try {
            rotationState = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {

            e.printStackTrace();
        }
        return rotationState;
    }

    public interface RotationListener {
        /**
         * isOn is true only when the setting reads exactly 1.
         */
        public void onChange(boolean isOn);
    }

    public void setListener(RotationListener listener) {
        this.listener = listener;
    }
}
