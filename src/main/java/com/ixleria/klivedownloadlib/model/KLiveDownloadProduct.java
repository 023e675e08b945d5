/*
 * Aggregates per-product download figures (count, bytes and latest time) in public fields with no
 * constructor, so every value starts at zero until a caller fills it; toString prints all five
 * fields between matching trace entry and exit calls.
 */
package com.ixleria.klivedownloadlib.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KLiveDownloadProduct {

    public long userProductId;
    public int downloadedCount;
    public int courseType;
    public long downloadedSize;
    public long latestDownloadTime;

    @Override
    public String toString() {
        AppMethodBeat.i(26493);
        String s = "KLiveDownloadProduct{" +
                "userProductId=" + userProductId +
                ", downloadedCount=" + downloadedCount +
                ", courseType=" + courseType +
                ", downloadedSize=" + downloadedSize +
                ", latestDownloadTime=" + latestDownloadTime +
                '}';
        AppMethodBeat.o(26493);
        return s;
    }
}
