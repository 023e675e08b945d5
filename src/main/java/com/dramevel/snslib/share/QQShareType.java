/*
 * QQ share targets: a QQ chat, or the QQ Zone feed.
 */
package com.dramevel.snslib.share;

public enum QQShareType {
    QQ,
    QQ_ZONE
}
