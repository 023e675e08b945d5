/*
 * Requests the file list of a room and passes each entry to a callback supplied by the caller.
 * reqFileList sends a GET to the configured files address with the room id. On success it calls
 * onSuccess once, then onReqResult once for each element of the response's files array. Any
 * transport or parsing failure arrives through onError.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;

public class FileReqHandler {

    /**
     * Returns a new, stateless instance on every call, so requests share nothing.
     */
    public static FileReqHandler create(){
        return new FileReqHandler();
    }

    public void reqFileList(String roomid,final OnFileReqHandler onFileReqHandler){
        HttpRequest httpRequest = new HttpRequest();

        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String result) {
                String fileurl;
                String filename;
                String fileid;
                long filesize;
                try{
                    JSONObject resultObj = JSON.parseObject(result);
                    JSONArray jsonArray = resultObj.getJSONArray("files");
                    // onSuccess fires before any entry is read. An exception inside the loop, such
                    // as a missing files array, therefore produces onError after onSuccess and
                    // after any entries already delivered.
                    if(null != onFileReqHandler){
                        onFileReqHandler.onSuccess();
                    }
                    for(int i = 0 ; i < jsonArray.size() ; i++){
                        JSONObject infoObj = jsonArray.getJSONObject(i);
                        fileurl = infoObj.getString("fileurl");
                        filename = infoObj.getString("filename");
                        fileid = infoObj.getString("fileid");
                        // A missing size key yields 0, and every entry is reported with type "0".
                        filesize = infoObj.containsKey("size") ? infoObj.getLong("size") : 0;
                        if(null != onFileReqHandler){
                            onFileReqHandler.onReqResult(fileurl,filename,fileid,"0",filesize);
                        }
                    }
                }catch (Exception e){
                    if(null != onFileReqHandler){
                        onFileReqHandler.onError(-1,e.getMessage());
                    }
                }
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if(null != onFileReqHandler){
                    onFileReqHandler.onError(error_code,error_msg);
                }
            }
        });
        httpRequest.requestGet(GK.getConfiguration(ConfigType.filesurl.name()) + "?roomid=" + roomid);
    }



    public interface OnFileReqHandler{
        void onSuccess();
        void onReqResult(String fileurl,String filename,String fileid,String type,long filesize);
        void onError(int error_code, String error_msg);
    }
}
