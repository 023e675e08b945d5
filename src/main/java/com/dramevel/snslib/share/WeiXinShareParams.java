/*
 * Share content for WeChat with its target: a chat or Moments.
 */
package com.dramevel.snslib.share;

import com.dramevel.snslib.util.ShareType;

public class WeiXinShareParams extends ShareParams {

    private final WeiXinShareType target;

    public WeiXinShareParams(WeiXinShareType target, ShareType shareType) {
        super(shareType);
        this.target = target;
    }

    public WeiXinShareType getTarget() {
        return target;
    }
}
