/*
 * Builds a device identifier by falling back through sources: the telephony device ID when
 * READ_PHONE_STATE is granted, then ANDROID_ID, then the literal 000000 when both are empty.
 */
package com.ixleria.stats.file;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DeviceInfo {
	public static String getDeviceId(Context context) {
		AppMethodBeat.i(25306);
		String deviceId = null;
		if (hasPermission(context, "android.permission.READ_PHONE_STATE")){
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If getDeviceId throws, this placeholder is cleared so the code falls back
			// to ANDROID_ID.
			deviceId = "unknow";
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
				deviceId = null;
			}
			if (TextUtils.isEmpty(deviceId)){
				deviceId=DeviceInfo.getAndroidId(context);
			}
		} else {
			deviceId=DeviceInfo.getAndroidId(context);
		}
		// A null or empty result from both sources ends here, so the method never returns null or
		// empty.
		if (TextUtils.isEmpty(deviceId)){
			deviceId = "000000";
		}
		AppMethodBeat.o(25306);
		return deviceId;
	}

    /**
     * Any exception from the package manager counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
		AppMethodBeat.i(25307);
		try {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				AppMethodBeat.o(25307);
				return true;
			} else {
				AppMethodBeat.o(25307);
				return false;
			}
		} catch (Exception e) {
		}
		AppMethodBeat.o(25307);
		return false;
	}

	public static String getAndroidId(Context context) {
		AppMethodBeat.i(25308);
		String androidID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		AppMethodBeat.o(25308);
		return androidID;
	}

}
