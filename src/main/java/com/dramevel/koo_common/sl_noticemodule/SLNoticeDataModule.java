package com.dramevel.koo_common.sl_noticemodule;

import java.io.Serializable;

public class SLNoticeDataModule implements Serializable {

    private String noticeMsg;
    private long notifySec;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public long getNotifySec() {
        return notifySec;
    }

    public void setNotifySec(long notifySec) {
        this.notifySec = notifySec;
    }
}
