/*
 * Keeps three groups of push registration data in memory and mirrors each to its own private
 * SharedPreferences file: device registration details, the access result carried by an Intent, and
 * the register-succeeded state. Every public method first calls ensureLoaded, which lazily reads
 * any group not yet in memory from disk, then changes the in-memory object and calls its save,
 * which queues an asynchronous write. All public methods catch their exceptions, so a failed load
 * or write never reaches the caller.
 */
package com.tencent.android.tpush.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RegisterCacheManager {
    static String tag = "RegisterCacheManager";
    /**
     * Cached copies of the three stored groups; each starts null and is filled once by
     * ensureLoaded, after which it is only mutated, except accessInfo, which saveAccessInfo
     * replaces outright.
     */
    private volatile RegisterState registerState;
    private volatile DeviceRegisterInfo deviceRegisterInfo;
    private volatile AccessInfo accessInfo;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static RegisterCacheManager instance = new RegisterCacheManager();

    public static RegisterCacheManager getInstance() {
        return instance;
    }

    /**
     * Overwrites all eight device fields in memory, then persists them; a null string argument
     * clears the field in memory but leaves the previously stored preference value in place,
     * because save skips nulls. Exceptions, for example from a null context, are caught and
     * ignored.
     */
    public void saveDeviceRegisterInfo(Context context, long accessId, String deviceId, String account, String ticket, short ticketType, String token, int pushChannel, String otherPushToken) {
        AppMethodBeat.i(46785);
        try {
            // Guarantees deviceRegisterInfo is non-null before its fields are assigned below.
            ensureLoaded(context);
            synchronized (deviceRegisterInfo) {
                deviceRegisterInfo.accId = accessId;
                deviceRegisterInfo.deviceId = deviceId;
                deviceRegisterInfo.account = account;
                deviceRegisterInfo.ticket = ticket;
                deviceRegisterInfo.ticketType = ticketType;
                deviceRegisterInfo.token = token;
                deviceRegisterInfo.pushChannel = pushChannel;
                deviceRegisterInfo.otherPushToken = otherPushToken;
                deviceRegisterInfo.save(context);
            }
        } catch (Exception ex) {
        }

        AppMethodBeat.o(46785);
    }

    /**
     * Replaces the cached access info wholesale with values parsed from the Intent rather than
     * updating fields one by one; ensureLoaded still runs, so the other two groups get loaded too.
     */
    public void saveAccessInfo(Context context, Intent intent) {
        AppMethodBeat.i(46786);
        try {
            ensureLoaded(context);
            // A null intent yields an object whose numbers are 0 and strings null, not the -1
            // defaults used when extras are merely absent, and those zeros are then written to
            // disk.
            accessInfo = AccessInfo.fromIntent(intent);
            accessInfo.save(context);
        } catch (Exception ex) {
        }

        AppMethodBeat.o(46786);
    }

    /**
     * Only the succeed flag changes; lastRegisterTime and registerMd5 keep whatever load read from
     * disk, so save rewrites them unchanged.
     */
    public void setRegisterSucceed(Context context) {
        AppMethodBeat.i(46787);
        try {
            ensureLoaded(context);
            registerState.succeed = true;
            registerState.save(context);
        } catch (Exception ex) {
            Log.d(tag, "update register data error");
        }
        AppMethodBeat.o(46787);
    }

    /**
     * Same as setRegisterSucceed but stores false; both log and continue on any exception.
     */
    public void setRegisterFailed(Context context) {
        AppMethodBeat.i(46788);
        try {
            ensureLoaded(context);
            registerState.succeed = false;
            registerState.save(context);
        } catch (Exception ex) {
            Log.d(tag, "update register data error");
        }
        AppMethodBeat.o(46788);
    }

    /**
     * Double-checked loading: the unsynchronized null test keeps the common path lock-free, the
     * second test inside the class lock stops two threads from both loading, and the volatile
     * fields make a fully built object visible to other threads. Each group loads independently,
     * so if one throws, groups loaded before it stay cached and the exception propagates to the
     * caller's catch.
     */
    private void ensureLoaded(Context context) {
        AppMethodBeat.i(46789);
        if (registerState == null) {
            synchronized (RegisterCacheManager.class) {
                if (registerState == null) {
                    registerState = RegisterState.load(context);
                }
            }
        }

        if (deviceRegisterInfo == null) {
            synchronized (RegisterCacheManager.class) {
                if (deviceRegisterInfo == null) {
                    deviceRegisterInfo = DeviceRegisterInfo.load(context);
                }
            }
        }

        if (accessInfo == null) {
            synchronized (RegisterCacheManager.class) {
                if (accessInfo == null) {
                    accessInfo = AccessInfo.load(context);
                }
            }
        }
        AppMethodBeat.o(46789);
    }

    /**
     * 账号注册信息
     */
    private static class DeviceRegisterInfo {
        /**
         * In-memory copy of the device registration preferences; fields are set either from disk
         * by load or by saveDeviceRegisterInfo.
         */
        private long accId;

        private String deviceId;
        private String account;
        private String ticket;
        private short ticketType;
        private String token;
        private int pushChannel;
        private String otherPushToken;

        static DeviceRegisterInfo load(Context context) {
            AppMethodBeat.i(46791);
            DeviceRegisterInfo deviceRegisterInfo = new DeviceRegisterInfo();
            SharedPreferences sharedPreferences = context.getSharedPreferences(DeviceRegisterInfoKeys.prefsName, Context.MODE_PRIVATE);
            // Missing keys fall back to -1 for the numeric ids, 0 for pushChannel and null for
            // strings, so a fresh install yields accId -1, ticketType -1 and pushChannel 0.
            deviceRegisterInfo.accId = sharedPreferences.getLong(DeviceRegisterInfoKeys.accessIdKey,-1);
            deviceRegisterInfo.deviceId = sharedPreferences.getString(DeviceRegisterInfoKeys.deviceIdKey, null);
            deviceRegisterInfo.account = sharedPreferences.getString(DeviceRegisterInfoKeys.accountKey, null);
            deviceRegisterInfo.ticket = sharedPreferences.getString(DeviceRegisterInfoKeys.ticketKey, null);
            // ticketType is stored as an int and narrowed back to short here; save writes the
            // short widened to int, so values round-trip exactly.
            deviceRegisterInfo.ticketType = (short) sharedPreferences.getInt(DeviceRegisterInfoKeys.ticketTypeKey, -1);
            deviceRegisterInfo.token = sharedPreferences.getString(DeviceRegisterInfoKeys.tokenKey, null);
            deviceRegisterInfo.pushChannel = sharedPreferences.getInt(DeviceRegisterInfoKeys.pushChannelKey, 0);
            deviceRegisterInfo.otherPushToken = sharedPreferences.getString(DeviceRegisterInfoKeys.otherPushTokenKey, null);

            AppMethodBeat.o(46791);
            return deviceRegisterInfo;
        }

        /**
         * All puts go through one editor so they are committed together by the single apply at the
         * end.
         */
        private void save(Context context) {
            AppMethodBeat.i(46792);
            SharedPreferences sharedPreferences = context.getSharedPreferences(DeviceRegisterInfoKeys.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putLong(DeviceRegisterInfoKeys.accessIdKey, this.accId);

            // Null strings are skipped rather than removed, so an existing stored value survives;
            // for example, saving with token null after an earlier save with a token still reads
            // back the old token on the next load.
            if (this.deviceId != null) {
                editor.putString(DeviceRegisterInfoKeys.deviceIdKey, this.deviceId);
            }

            if (this.account != null) {
                editor.putString(DeviceRegisterInfoKeys.accountKey, this.account);
            }

            if (this.ticket != null) {
                editor.putString(DeviceRegisterInfoKeys.ticketKey, this.ticket);
            }

            editor.putInt(DeviceRegisterInfoKeys.ticketTypeKey, this.ticketType);

            if (this.token != null) {
                editor.putString(DeviceRegisterInfoKeys.tokenKey, this.token);
            }

            editor.putInt(DeviceRegisterInfoKeys.pushChannelKey, this.pushChannel);

            if (this.otherPushToken != null) {
                editor.putString(DeviceRegisterInfoKeys.otherPushTokenKey, this.otherPushToken);
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so save returns before the data is durable and reports no failure.
            editor.apply();
            AppMethodBeat.o(46792);
        }

        /**
         * Preference file and key names; changing any of them orphans data already stored under
         * the old name.
         */
        private static class DeviceRegisterInfoKeys {
            private static String prefsName = "com.tencent.tpush.RFHD";
            private static String accessIdKey = "com.tencent.tpush.RFHD.ACCESS_ID";
            private static String deviceIdKey = "com.tencent.tpush.RFHD.DEVICE_ID";
            private static String accountKey = "com.tencent.tpush.RFHD.ACCOUNT";
            private static String ticketKey = "com.tencent.tpush.RFHD.TICKET";
            private static String ticketTypeKey = "com.tencent.tpush.RFHD.TICKET_TYPE";
            private static String tokenKey = "com.tencent.tpush.RFHD.TOKEN";
            private static String pushChannelKey = "com.tencent.tpush.RFHD.PUSH_CHANNEL";
            private static String otherPushTokenKey = "com.tencent.tpush.RFHD.OTHER_PUSH_TOKEN";
        }
    }

    /**
     * In-memory copy of the access result that arrives in an Intent, kept in its own preference
     * file separate from the device data.
     */
    private static class AccessInfo {
        private long accId;
        private String data;

        private int flag;
        private int code;
        private int operation;

        private long otherPushType;
        private String otherPushToken;

        static AccessInfo load(Context context) {
            AppMethodBeat.i(46800);
            AccessInfo accessInfo = AccessInfo.loadFrom(context);
            AppMethodBeat.o(46800);
            return accessInfo;
        }
        static AccessInfo fromIntent(Intent intent) {
            AppMethodBeat.i(46798);
            AccessInfo accessInfo = AccessInfo.parseIntent(intent);
            AppMethodBeat.o(46798);
            return accessInfo;
        }

        /**
         * Each absent extra gets the same -1 or null default that loadFrom uses, so an Intent
         * missing an extra and a preference file missing a key produce the same values.
         */
        private static AccessInfo parseIntent(Intent intent) {
            AppMethodBeat.i(46795);
            AccessInfo accessInfo = new AccessInfo();
            if (intent != null) {
                accessInfo.accId = intent.getLongExtra("accId", -1);
                accessInfo.data = intent.getStringExtra("data");
                accessInfo.flag = intent.getIntExtra("flag", -1);
                accessInfo.code = intent.getIntExtra("code", -1);
                accessInfo.operation = intent.getIntExtra("operation", -1);
                accessInfo.otherPushType = intent.getLongExtra("otherPushType", -1);
                accessInfo.otherPushToken = intent.getStringExtra("otherPushToken");
            }

            AppMethodBeat.o(46795);
            return accessInfo;
        }

        private void save(Context context) {
            AppMethodBeat.i(46796);
            SharedPreferences sharedPreferences = context.getSharedPreferences(AccessInfoKeys.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putLong(AccessInfoKeys.accessIdKey, this.accId);

            if (this.data != null) {
                // The data field is written under the key named tokenKey, and loadFrom reads it
                // back from that same key.
                editor.putString(AccessInfoKeys.tokenKey, this.data);
            }

            // Numbers are written unconditionally, so a -1 from a missing extra overwrites any
            // earlier stored value.
            editor.putInt(AccessInfoKeys.flagKey, this.flag);
            editor.putInt(AccessInfoKeys.responseCodeKey, this.code);
            editor.putInt(AccessInfoKeys.operationKey, this.operation);
            editor.putLong(AccessInfoKeys.otherPushTypeKey, this.otherPushType);

            if (this.otherPushToken != null) {
                editor.putString(AccessInfoKeys.otherPushTokenKey, this.otherPushToken);
            }

            editor.apply();
            AppMethodBeat.o(46796);
        }

        private static AccessInfo loadFrom(Context context) {
            AppMethodBeat.i(46797);
            AccessInfo accessInfo = new AccessInfo();
            SharedPreferences sharedPreferences = context.getSharedPreferences(AccessInfoKeys.prefsName, Context.MODE_PRIVATE);

            accessInfo.accId = sharedPreferences.getLong(AccessInfoKeys.accessIdKey, -1);
            accessInfo.data = sharedPreferences.getString(AccessInfoKeys.tokenKey, null);
            accessInfo.flag = sharedPreferences.getInt(AccessInfoKeys.flagKey, -1);
            accessInfo.code = sharedPreferences.getInt(AccessInfoKeys.responseCodeKey, -1);
            accessInfo.operation = sharedPreferences.getInt(AccessInfoKeys.operationKey, -1);
            accessInfo.otherPushType = sharedPreferences.getLong(AccessInfoKeys.otherPushTypeKey, -1);
            accessInfo.otherPushToken = sharedPreferences.getString(AccessInfoKeys.otherPushTokenKey, null);

            AppMethodBeat.o(46797);
            return accessInfo;
        }

        static class AccessInfoKeys {
            private static String prefsName = "com.tencent.tpush.RTRD";
            private static String accessIdKey = "com.tencent.tpush.RTRD.ACCESS_ID";
            private static String tokenKey = "com.tencent.tpush.RTRD.TOKEN";
            private static String flagKey = "com.tencent.tpush.RTRD.FLAG";
            private static String responseCodeKey = "com.tencent.tpush.RTRD.RESPONSE_CODE";
            private static String operationKey = "com.tencent.tpush.RTRD.OPERATION";
            private static String otherPushTypeKey = "com.tencent.tpush.RTRD.OTHER_PUSH_TYPE";
            private static String otherPushTokenKey = "com.tencent.tpush.RTRD.OTHER_PUSH_TOKEN";
        }
    }

    /**
     * Register outcome plus the last register time and a register digest; within this class only
     * succeed is ever changed, the other two are carried through load and save.
     */
    private static class RegisterState {
        private boolean succeed;
        private long lastRegisterTime;
        private String registerMd5;

        static RegisterState load(Context context) {
            AppMethodBeat.i(46804);
            RegisterState registerState = RegisterState.loadFrom(context);
            AppMethodBeat.o(46804);
            return registerState;
        }

        private static RegisterState loadFrom(Context context) {
            AppMethodBeat.i(46801);
            SharedPreferences sharedPreferences = context.getSharedPreferences(RegisterStateKeys.prefsName, Context.MODE_PRIVATE);
            RegisterState registerState = new RegisterState();
            registerState.succeed = sharedPreferences.getBoolean(RegisterStateKeys.succeedKey, false);
            // Defaults when nothing is stored: succeed false, lastRegisterTime 0, registerMd5
            // null.
            registerState.lastRegisterTime = sharedPreferences.getLong(RegisterStateKeys.lastRegisterTimeKey, 0);
            registerState.registerMd5 = sharedPreferences.getString(RegisterStateKeys.registerMd5Key, null);
            AppMethodBeat.o(46801);
            return registerState;
        }

        private void save(Context context) {
            AppMethodBeat.i(46802);
            SharedPreferences sharedPreferences = context.getSharedPreferences(RegisterStateKeys.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean(RegisterStateKeys.succeedKey, this.succeed);
            editor.putLong(RegisterStateKeys.lastRegisterTimeKey, this.lastRegisterTime);

            // As in the other save methods, a null registerMd5 leaves any stored digest untouched.
            if (this.registerMd5 != null) {
                editor.putString(RegisterStateKeys.registerMd5Key, this.registerMd5);
            }

            editor.apply();
            AppMethodBeat.o(46802);
        }

        private static class RegisterStateKeys {
            private static String prefsName = "com.tencent.tpush.RD";
            private static String succeedKey = "com.tencent.tpush.RD.SUCCEED";
            private static String lastRegisterTimeKey = "com.tencent.tpush.RD.LAST_REGISTER_TM";
            private static String registerMd5Key = "com.tencent.tpush.RD.REGISTER_MD5";
        }
    }
}
