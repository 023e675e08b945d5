package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ways a playback may be fetched, as the server lists them for the class
 * (playtypeurl?roomid= answers {"types":["xunlei","baishan",..]}); without a list the plain
 * download is used. switchBaiShan leaves the peer download for the plain one after it failed.
 */
public class PlayTypeHandler {
    public static final String XUNLEI = "xunlei";
    public static final String BAISHAN = "baishan";

    private final List<String> types = new ArrayList<>();
    private int index;

    public void start(String classId) {
        HttpRequest request = new HttpRequest();
        request.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                JSONArray arr = obj == null ? null : obj.getJSONArray("types");
                if (arr != null) {
                    synchronized (types) {
                        types.clear();
                        for (int i = 0; i < arr.size(); i++) {
                            types.add(arr.getString(i));
                        }
                        index = 0;
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        request.requestGet(GK.getConfiguration(ConfigType.playtypeurl.name()) + "?roomid=" + classId, 81);
    }

    public boolean isXunLei() {
        return XUNLEI.equals(current());
    }

    /** Drops the peer download from the list, so it is not tried again. */
    public void switchBaiShan() {
        synchronized (types) {
            types.remove(XUNLEI);
            if (index >= types.size()) {
                index = 0;
            }
        }
    }

    public void switchNext() {
        synchronized (types) {
            if (!types.isEmpty()) {
                index = (index + 1) % types.size();
            }
        }
    }

    private String current() {
        synchronized (types) {
            return types.isEmpty() ? BAISHAN : types.get(index);
        }
    }
}
