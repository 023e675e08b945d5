/*
 * Holds one device's identifiers (imei, imsi, mac, mid, guid) and a timestamp, and converts them
 * to and from JSON. fromJson builds an instance by copying each field that is present and
 * non-null, leaving defaults otherwise. toJson writes the string fields through putIfValid, then
 * guid and the timestamp. toString returns the toJson text, so the identifier fields and guid
 * written that way can be read back with fromJson.
 */
package com.tencent.android.tpush.stat.mid;

import android.text.TextUtils;

import com.tencent.android.tpush.service.util.StringUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private int count = 0;
    private String imei = null;
    private String imsi = null;
    private String mac = null;
    /**
     * mid starts as "0" rather than null; isMidValid leaves it to MidUtils.isValid whether that
     * default counts as valid.
     */
    private String mid = "0";
    private long guid = 0;
    private long timestamp = 0;

    public long getGuid() {
        return this.guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public boolean isMidValid() {
        AppMethodBeat.i(46400);
        boolean a = MidUtils.isValid(this.mid);
        AppMethodBeat.o(46400);
        return a;
    }

    /**
     * Never returns null. Null or empty content, or text that fails to parse, yields an instance
     * with default fields. Fields are copied one at a time, so a JSONException partway through
     * keeps the fields already set before it.
     */
    public static DeviceInfo fromJson(String content) {
        AppMethodBeat.i(46401);
        DeviceInfo d = new DeviceInfo();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jo = new JSONObject(content);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field at its default.
                if (!jo.isNull("imei")) {
                    d.setImei(jo.getString("imei"));
                }
                if (!jo.isNull("imsi")) {
                    d.setImsi(jo.getString("imsi"));
                }
                if (!jo.isNull("mac")) {
                    d.setMac(jo.getString("mac"));
                }
                if (!jo.isNull("mid")) {
                    d.setMid(jo.getString("mid"));
                }
                if (!jo.isNull("")) {
                    d.setTimestamp(jo.getLong(""));
                }
                if (!jo.isNull("")) {
                    d.count = jo.optInt("", 0);
                }
                // optLong returns the fallback 0 when guid cannot be read as a number, where
                // getLong would throw.
                if (!jo.isNull("guid")) {
                    d.guid = jo.optLong("guid", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(46401);
        return d;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(46402);
        String jSONObject = toJson().toString();
        AppMethodBeat.o(46402);
        return jSONObject;
    }

    /**
     * Skips the put when the object is null or when StringUtils.isEmpty reports the key or the
     * value as empty. A JSONException from put is printed and ignored.
     */
    private void putIfValid(JSONObject content, String key, String value) {
        AppMethodBeat.i(46403);
        if (content == null) {
            AppMethodBeat.o(46403);
        } else if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            AppMethodBeat.o(46403);
        } else {
            try {
                content.put(key, value);
                AppMethodBeat.o(46403);
            } catch (JSONException e) {
                e.printStackTrace();
                AppMethodBeat.o(46403);
            }
        }
    }

    /**
     * Returns a new JSONObject on each call, never null. If the outer block throws a
     * JSONException, it is printed and the object is returned with whatever was put before the
     * failure.
     */
    JSONObject toJson() {
        AppMethodBeat.i(46404);
        JSONObject content = new JSONObject();
        try {
            putIfValid(content, "imei", this.imei);
            putIfValid(content, "imsi", this.imsi);
            putIfValid(content, "mac", this.mac);
            putIfValid(content, "mid", this.mid);
            // guid has its own try, so a failure while putting it does not stop the timestamp from
            // being written.
            try {
                content.put("guid", this.guid);
            } catch (Throwable th) {
            }
            content.put("", this.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(46404);
        return content;
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
