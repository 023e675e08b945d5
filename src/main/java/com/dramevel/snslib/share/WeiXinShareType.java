/*
 * WeChat share targets: a chat, or the Moments feed.
 */
package com.dramevel.snslib.share;

public enum WeiXinShareType {
    WEIXIN,
    WEIXIN_FRIENDS
}
