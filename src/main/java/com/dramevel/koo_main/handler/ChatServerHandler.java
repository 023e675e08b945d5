/*
 * Fetches the chat server address list for one class id and hands the result to a listener.
 * initServer stores the id and sends a GET to the configured chat proxy address. The response is
 * parsed into an AddrListManager, which getChatAddrListManager then returns, and the listener
 * hears of completion or failure through its two callbacks.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.json.JsonUtils;

public class ChatServerHandler {
    private AddrListManager mChatAddrListManager;
    private IServerHandlerListener mIServerHandlerListener;
    private String mClassId;

    public interface IServerHandlerListener{
        void onHandlerOver();
        void onHandlerError(int code,String message);
    }

    public AddrListManager getChatAddrListManager() {
        return mChatAddrListManager;
    }

    public void setIServerHandlerListener(IServerHandlerListener mIServerHandlerListener){
        this.mIServerHandlerListener = mIServerHandlerListener;
    }

    /**
     * Call this before relying on getChatAddrListManager, which returns null until the response
     * callback has set the list.
     */
    public void initServer(String classId){
        mClassId = classId;
        initChatServer();
    }

    /**
     * 初始化聊天服务器IP信息
     */
    private void initChatServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {


            @Override
            public void onSuccess(String result) {
                try {
                    // A parse failure reports code -1 with an empty message, and onHandlerOver
                    // still follows. A listener can therefore get both calls, and the list keeps
                    // its previous value.
                    mChatAddrListManager = JsonUtils.getChatListByJson(result);
                }catch (Exception e){
                    if(null != mIServerHandlerListener) mIServerHandlerListener.onHandlerError(-1,"");
                }
                if(null != mIServerHandlerListener) mIServerHandlerListener.onHandlerOver();
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if(null != mIServerHandlerListener) mIServerHandlerListener.onHandlerError(error_code,error_msg);
            }
        });
        httpRequest.requestGet(GK.getConfiguration(ConfigType.chatproxyurl.name()) + "?id=" + mClassId, 81);
    }
}
