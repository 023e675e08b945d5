/*
 * Serializable holder of group, live and product ids, shaped like the JSON in its comment.
 */
package com.ixleria.ielts2019.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class LiveEvaluate implements Serializable {
    /**
     * {"groupId":1,"liveId":1,"productId":1}
     */

    public long groupId;
    public int liveId;
    public long productId;

    public LiveEvaluate() {
    }

    /**
     * Arguments run liveId, groupId, productId, which is not the field order; groupId is widened
     * from int to long.
     */
    public LiveEvaluate(int liveId, int groupId, long productId) {
        AppMethodBeat.i(56427);
        this.groupId = groupId;
        this.liveId = liveId;
        this.productId = productId;
        AppMethodBeat.o(56427);
    }
}
