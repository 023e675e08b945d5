/*
 * Receives either the text of a message to send or an integer error code.
 */
package com.dramevel.chat.listener;

/**
 * @Description 监听消息发送事件
 */
public interface ChatSendListener {
    void sendMessage(String chatContent);

    void sendError(int errCode);
}
