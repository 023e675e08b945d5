/*
 * What a share carries: a web page link card.
 */
package com.dramevel.snslib.util;

public enum ShareType {
    SHARE_WEB_PAGE
}
