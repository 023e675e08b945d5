package com.ixleria.ielts2019.handler;

/**
 * A message for a MessageHandler: what it is about and what it carries.
 */
public class Message {
    public int what;
    public Object obj;
}
