/*
 * Fetches room adverts from a configured endpoint and keeps them in one shared list. requestAd
 * builds the URL from the advertisInfoUrl configuration and the room id, sends a GET and parses
 * the ads array into AdvertInfo objects. It then hands the listener the first whiteboard advert
 * and the first chat advert, either of which may be null. Every failure, from the server or from
 * parsing, reaches the listener as code -1 with the message error.
 */
package com.dramevel.koo_main.advert;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertRequest {

    /**
     * Eager singleton created when the class is initialised, so the constructor reads the
     * configuration as soon as the class is first used.
     */
    public static AdvertRequest instance = new AdvertRequest();

    public static AdvertRequest getInstance() {
        return instance;
    }

    //白板广告位置
    public static String POSITION_NORMAL = "1";
    //聊天广告位置
    public static String POSITION_CHAT = "2";

    private String adUrl;
    /**
     * Only one listener is kept: setting a new one replaces the old one, and null turns
     * notification off.
     */
    private OnAdverRequestListener onAdverRequestListener;

    public void setOnAdverRequestListener(OnAdverRequestListener onAdverRequestListener) {
        this.onAdverRequestListener = onAdverRequestListener;
    }

    /**
     * Cleared when a response's ads array is read, so it holds the latest request's entries and
     * the position lookups return the first match among them.
     */
    private List<AdvertInfo> advertInfoList = new ArrayList<AdvertInfo>();

    private AdvertRequest() {
        AppMethodBeat.i(32659);
        // String.valueOf turns a null configuration value into the text null rather than throwing.
        adUrl = String.valueOf(GK.getConfiguration(ConfigType.advertisInfoUrl.name()));
        AppMethodBeat.o(32659);
    }


    /**
     * 获取白板广告
     */
    public AdvertInfo getWhiteBoardAD() {
        AppMethodBeat.i(32660);
        for (int i = 0; i < advertInfoList.size(); i++) {
            AdvertInfo advertInfo = advertInfoList.get(i);
            if (POSITION_NORMAL.equals(advertInfo.getPosition()))
            {
                AppMethodBeat.o(32660);
                return advertInfo;
            }
        }
        AppMethodBeat.o(32660);
        return null;
    }

    /**
     * 获取聊天广告
     */
    public AdvertInfo getChatAD() {
        AppMethodBeat.i(32661);
        for (int i = 0; i < advertInfoList.size(); i++) {
            AdvertInfo advertInfo = advertInfoList.get(i);
            if (POSITION_CHAT.equals(advertInfo.getPosition()))
            {
                AppMethodBeat.o(32661);
                return advertInfo;
            }
        }
        AppMethodBeat.o(32661);
        return null;
    }

    /**
     * 请求广告
     */
    public void requestAd(String roomId) {
        AppMethodBeat.i(32662);
        // Re-read on each request so that a configuration change made after construction is picked
        // up; for example, room 123 gives the base URL followed by /RoomAd?roomid=123.
        adUrl = String.valueOf(GK.getConfiguration(ConfigType.advertisInfoUrl.name()));
        String url = adUrl + "/RoomAd?roomid=" + roomId;
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String message) {
                AppMethodBeat.i(32657);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONArray jsonArray = jsonObject.getJSONArray("ads");
                    advertInfoList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AdvertInfo advertInfo = new AdvertInfo();
                        advertInfo.setAdUrl(object.getString("url"));
                        advertInfo.setImgUrl(object.getString("img"));
                        advertInfo.setTips(object.getString("tips"));
                        advertInfo.setPosition(object.getString("position"));
                        // Items are appended as they are parsed, so a key missing part-way through
                        // leaves the earlier items in the list even though the listener gets an
                        // error.
                        advertInfoList.add(advertInfo);
                    }
                    if (onAdverRequestListener != null) {
                        onAdverRequestListener.onSuccess(getWhiteBoardAD(), getChatAD());
                    }
                } catch (Exception e) {
                    if (onAdverRequestListener != null) {
                        onAdverRequestListener.onError(-1, "error");
                    }
                }
                AppMethodBeat.o(32657);
            }

            @Override
            public void onError(int code, String err) {
                AppMethodBeat.i(32658);
                if (onAdverRequestListener != null) {
                    // The server's code and message are discarded; the listener only ever sees -1
                    // and error.
                    onAdverRequestListener.onError(-1, "error");
                }
                AppMethodBeat.o(32658);
            }
        });
        httpRequest.requestGet(url);
        AppMethodBeat.o(32662);
    }


    public interface OnAdverRequestListener {

        void onError(int code, String msg);

        void onSuccess(AdvertInfo wbInfo, AdvertInfo chatInfo);

    }


}
