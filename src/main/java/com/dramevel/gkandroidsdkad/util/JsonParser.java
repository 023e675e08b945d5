/*
 * Turns JSON response strings into the SDK's bean objects. parseServiceList reads a wrapper whose
 * data field is itself a Base64-encoded JSON array, decodes it through StringUtils.base64Decode
 * and maps each entry. parseReceiveAd maps a nested data object, and parsePackType reads a single
 * integer. Each method catches JSONException, prints it, and returns what it had filled in so far
 * instead of propagating it.
 */
package com.dramevel.gkandroidsdkad.util;

import com.dramevel.gkandroidsdkad.bean.GwListBean;
import com.dramevel.gkandroidsdkad.bean.ReceiveAdBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static GwListBean parseServiceList(String json) {
        AppMethodBeat.i(41111);
        GwListBean listBean = new GwListBean();
        try {
            JSONObject object = new JSONObject(json);
            // optInt and optString give defaults for missing keys rather than throwing, so code
            // and message are set whenever the outer JSON parses.
            listBean.setCode(object.optInt("code"));
            listBean.setMessage(object.optString("message"));
            String data = StringUtils.base64Decode(object.optString("data"));
            // Any failure from here on leaves data unset while code and message stay filled,
            // because setData is the last step.
            JSONArray jsonArray = new JSONArray(data);
            List<GwListBean.GwListItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                GwListBean.GwListItem dataBean = new GwListBean.GwListItem();
                // JSON keys go into setters whose names do not match them, so this mapping is the
                // only record of which field holds which key.
                dataBean.setLevel(jo.optInt("service_id"));
                dataBean.setTitle(jo.optString("service_name"));
                dataBean.setCover(jo.optString("service_type"));
                dataBean.setDesc(jo.optString("tcp_addr"));
                dataBean.setLink(jo.optString("udp_addr"));
                dataBean.setTag(jo.optString("http_addr"));
                dataBean.setPrice(jo.optString("websocket_addr"));
                dataBean.setHost(jo.optString("rtmp_addr"));
                dataBean.setIcon(jo.optString("rpc_addr"));
                // Unlike the opt calls, getJSONArray throws when pack_types is absent, which
                // aborts the whole list rather than skipping one entry.
                JSONArray packTypeArr = jo.getJSONArray("pack_types");
                List packTypesList = new ArrayList<>();
                for (int j = 0; j < packTypeArr.length(); j++) {
                    // Elements are kept as the raw values JSONArray returns, such as Integer or
                    // String, because the list is untyped.
                    packTypesList.add(packTypeArr.get(j));
                }
                dataBean.setIds(packTypesList);
                list.add(dataBean);
            }
            listBean.setData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(41111);
        return listBean;
    }

    public static ReceiveAdBean parseReceiveAd(String json) {
        AppMethodBeat.i(41112);
        ReceiveAdBean bean = new ReceiveAdBean();
        try {
            JSONObject object = new JSONObject(json);
            bean.setPack_type(object.optInt("pack_type"));
            // getJSONObject throws if data is missing or not an object; pack_type has then already
            // been set while data stays unset.
            JSONObject jsonObject = object.getJSONObject("data");
            ReceiveAdBean.AdData dataBean = new ReceiveAdBean.AdData();
            dataBean.setAdId(jsonObject.optInt("ad_id"));
            dataBean.setUid(jsonObject.optInt("uid"));
            dataBean.setRoomId(jsonObject.optInt("room_id"));
            dataBean.setImageUrl(jsonObject.optString("image"));
            dataBean.setLinkUrl(jsonObject.optString("link"));
            dataBean.setIconUrl(jsonObject.optString("thumbnail"));
            dataBean.setType(jsonObject.optString("type"));
            bean.setData(dataBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(41112);
        return bean;
    }

    public static int parsePackType(String json) {
        AppMethodBeat.i(41113);
        int packType = 0;
        try {
            // Returns 0 when the key is absent, when its value is not numeric, and when the string
            // is not valid JSON.
            packType = new JSONObject(json).optInt("pack_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(41113);
        return packType;
    }
}
