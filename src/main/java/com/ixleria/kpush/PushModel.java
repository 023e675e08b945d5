/*
 * Serializable data holder for the JSON payload of a tapped notification, which fastjson fills
 * through the setters. imNoticeType selects the activity that PushHandleActivity opens.
 */
package com.ixleria.kpush;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class PushModel implements Serializable {
    private String imNoticeContent;
    /**
     * Used as the key into KPush's pushType map, where only 0 to 3 have entries after initPush. A
     * JSON payload without this field leaves the int default of 0.
     */
    private int imNoticeType;
    private long productId;

    public int getImNoticeType() {
        return this.imNoticeType;
    }

    public void setImNoticeType(int imNoticeType) {
        this.imNoticeType = imNoticeType;
    }

    public String getImNoticeContent() {
        return this.imNoticeContent;
    }

    public void setImNoticeContent(String imNoticeContent) {
        this.imNoticeContent = imNoticeContent;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String toString() {
        AppMethodBeat.i(10008);
        String str = "PushModel{imNoticeType=" + this.imNoticeType + ", imNoticeContent='" + this.imNoticeContent + '\'' + ", productId=" + this.productId + '}';
        AppMethodBeat.o(10008);
        return str;
    }
}
