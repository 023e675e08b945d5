/*
 * Carries a message to a BaseView. obtain creates a new instance, optionally bound to a target.
 * send delivers the message to that target's handleMessage, then resets what, obj, arg1 and
 * target.
 */
package com.ixleria.ielts2019.event;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * <pre>
 *     desc: 发送消息的实体
 * </pre>
 */
public class EventMessage {

    public int what;
    public Object obj;
    public Object arg1;
    public Object arg2;
    public int code;
    public int type;
    public Object data;
    public Object extra;
    public String token;
    public int errorCode;
    public String errorMessage;

    private BaseView target;

    public static EventMessage obtain(BaseView target) {
        AppMethodBeat.i(55382);
        EventMessage msg = obtain();
        msg.target = target;
        AppMethodBeat.o(55382);
        return msg;
    }

    public static EventMessage create(BaseView target) {
        return obtain(target);
    }

    public static EventMessage obtain() {
        AppMethodBeat.i(55383);
        EventMessage msg = new EventMessage();
        AppMethodBeat.o(55383);
        return msg;
    }

    public void send() {
        AppMethodBeat.i(55384);
        // Without a target, send does nothing and the fields keep their values; a handler that
        // keeps the message sees it reset once handleMessage returns. The message number reaches
        // readers of either name, code or type.
        code = type = code != 0 ? code : type;
        if (target != null) {
            target.handleMessage(this);
            clear();
        }
        AppMethodBeat.o(55384);
    }

    private void clear() {
        what = -1;
        obj = null;
        arg1 = null;
        target = null;
    }
}
