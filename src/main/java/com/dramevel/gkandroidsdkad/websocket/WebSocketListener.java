/*
 * Empty base for WebSocket connection callbacks, so subclasses override only the events they need:
 * open, text or binary messages, closing, closed and failure.
 */
package com.dramevel.gkandroidsdkad.websocket;

import okhttp3.Response;

import okio.ByteString;

/**
 * @Describe:WebSocketListener
 */
public abstract class WebSocketListener
{
  
  public void onClosed(int code, String reason){
  }
  
  public void onOpen(Response response){
  }
  
  public void onMessage(String text){
  }
  
  public void onMessageBytes(ByteString bytes){
  }
  
  public void onClosing(int code, String reason){
  }
  
  public void onFailure(Throwable t, Response response){
  }
}
