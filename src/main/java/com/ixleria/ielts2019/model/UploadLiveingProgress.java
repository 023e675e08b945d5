/*
 * Plain holder for one live progress upload: a user id, a live id, a sep string and three timing
 * numbers, with a toString that lists them.
 */
package com.ixleria.ielts2019.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class UploadLiveingProgress {
    private String sep;
    private long begints;
    private long endts;
    /**
     * An int, while begints and endts are longs.
     */
    private int ts;
    private long userid;
    private int liveid;

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public long getBegints() {
        return begints;
    }

    public void setBegints(long begints) {
        this.begints = begints;
    }

    public long getEndts() {
        return endts;
    }

    public void setEndts(long endts) {
        this.endts = endts;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(56458);
        // Fields print with userid and liveid first and sep in single quotes, so a null sep prints
        // as 'null'.
        String result =  "UploadLiveingProgress{" +
                "userid=" + userid +
                ", liveid=" + liveid +
                ", sep='" + sep + '\'' +
                ", begints=" + begints +
                ", endts=" + endts +
                ", ts=" + ts +
                '}';
        AppMethodBeat.o(56458);
        return result;
    }
}
