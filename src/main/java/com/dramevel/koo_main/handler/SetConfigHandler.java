/*
 * Fetches a remote setting over HTTP and turns it into per-category log switches. loadSetConfig
 * sends a GET to the URL configured under seturl, pulls a value out of a successful response with
 * XMLUtils.getLogEnableVal and splits it on '|' into the shared static tagArr. Each isOpen...Log
 * check reads tagArr. Until a response arrives, tagArr is empty, so every check returns true.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.xml.XMLUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SetConfigHandler {

    /**
     * Shared by all callers and replaced wholesale on each successful load; e.g.
     * "switchLine_1|notMedia_0" becomes two entries.
     */
    public static String[] tagArr = new String[0];
    private final String[] enableTag;

    public SetConfigHandler() {
        AppMethodBeat.i(33046);
        enableTag = new String[]{"switchLine","notMedia","playSpeed"};
        AppMethodBeat.o(33046);
    }

    public static void loadSetConfig(){
        AppMethodBeat.i(33047);
        HttpRequest request = new HttpRequest();
        request.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String data) {
                AppMethodBeat.i(33045);
                String str = XMLUtils.getLogEnableVal(data);
                // A blank result leaves the previous tags in place rather than clearing them.
                if(!StrUtils.isBlank(str)){
                    tagArr = str.split("\\|");
                }
                AppMethodBeat.o(33045);
            }

            @Override
            public void onError(int code, String errInfo) {

            }
        });
        request.requestGet(String.valueOf(GK.getConfiguration(ConfigType.seturl.name())));
        AppMethodBeat.o(33047);
    }

    public static boolean isOpenSwitchLineLog(){
        AppMethodBeat.i(33048);
        if (tagArr == null ){
            AppMethodBeat.o(33048);
            return true;
        }
        for (String item: tagArr){
            // Only the first entry starting with switchLine decides: "switchLine_1" gives true,
            // while "switchLine_0" or "switchLineX" gives false.
            if(item!=null&&item.indexOf("switchLine")==0){
                if(item.equals("switchLine_1")){
                    AppMethodBeat.o(33048);
                    return true;
                }
                AppMethodBeat.o(33048);
                return false;
            }
        }
        AppMethodBeat.o(33048);
        // With no switchLine entry at all, this log stays on.
        return true;
    }
    public static boolean isOpenPlaySpeedLog(){
        AppMethodBeat.i(33049);
        if (tagArr == null ){
            AppMethodBeat.o(33049);
            return true;
        }
        for (String item: tagArr){
            // Same rule as switchLine: with tags {"playSpeed_0"} this returns false.
            if(item!=null&&item.indexOf("playSpeed")==0){
                if(item.equals("playSpeed_1")){
                    AppMethodBeat.o(33049);
                    return true;
                }
                AppMethodBeat.o(33049);
                return false;
            }
        }
        AppMethodBeat.o(33049);
        return true;
    }

    public static boolean isOpenNotMediaLog(){
        AppMethodBeat.i(33050);
        if (tagArr == null ){
            AppMethodBeat.o(33050);
            return true;
        }
        for (String item: tagArr){
            // Same rule again: tags {"notMedia_1"} give true, and tags without notMedia also give
            // true.
            if(item!=null&&item.indexOf("notMedia")==0){
                if(item.equals("notMedia_1")){
                    AppMethodBeat.o(33050);
                    return true;
                }
                AppMethodBeat.o(33050);
                return false;
            }
        }
        AppMethodBeat.o(33050);
        return true;
    }
}
