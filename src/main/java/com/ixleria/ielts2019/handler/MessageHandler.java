package com.ixleria.ielts2019.handler;

import android.content.Context;

/**
 * A screen that takes messages from its helpers: its context, toasts and handled messages.
 */
public interface MessageHandler {

    Context getContext();

    void toast(String text);

    void handleMessage(Message message);
}
