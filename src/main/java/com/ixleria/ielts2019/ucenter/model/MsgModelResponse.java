/*
 * Reply to a verification-code request; with code 9772 its obj tells how many seconds remain
 * before another code may be sent.
 */
package com.ixleria.ielts2019.ucenter.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

public class MsgModelResponse extends BaseResponseMode {

    private Msg obj;

    public Msg getObj() {
        return obj;
    }

    public static class Msg {
        private int countDown;

        public int getCountDown() {
            return countDown;
        }
    }
}
