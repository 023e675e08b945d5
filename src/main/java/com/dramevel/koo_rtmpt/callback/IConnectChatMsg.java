/*
 * Listener for the outcome of a chat login, success or error, and for each incoming chat message
 * with sender name, id, role, content, a chatCtrl int and a time string.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectChatMsg extends IConnectCallBack {

    public void chatLoginError();

    public void chatLoginSuccess();

    public void chatMsg(String userName, String userId, String userRole, String content, int chatCtrl,
                               String time);

}
