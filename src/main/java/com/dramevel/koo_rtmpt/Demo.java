/*
 * Builds a chat client by chaining param and connectMsg with an IConnectChatMsg callback. It casts
 * the result to ChatConnectClient, because build() returns the base type, and then reads the
 * client's method map.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class Demo {

    private void main() {
        AppMethodBeat.i(36403);
        // The cast holds because the anonymous callback implements only IConnectChatMsg, which
        // build() maps to ChatConnectClient.
        ChatConnectClient build = (ChatConnectClient) ChatConnectClient.builder().param("", "").connectMsg(new IConnectChatMsg() {
                    @Override
                    public void chatLoginSuccess() {

                    }

                    @Override
                    public void chatLoginError() {

                    }

                    @Override
                    public void chatMsg(String userName, String userId, String userType, String chatMsg, int userIdType, String sendTime) {

                    }
                }
        ).build();
        Object methodNameMap = build.getConnectMethodMap();
        AppMethodBeat.o(36403);
    }
}
