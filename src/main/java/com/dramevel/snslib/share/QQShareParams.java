/*
 * Share content for QQ with its target: a chat or QQ Zone.
 */
package com.dramevel.snslib.share;

import com.dramevel.snslib.util.ShareType;

public class QQShareParams extends ShareParams {

    private final QQShareType target;

    public QQShareParams(QQShareType target, ShareType shareType) {
        super(shareType);
        this.target = target;
    }

    public QQShareType getTarget() {
        return target;
    }
}
