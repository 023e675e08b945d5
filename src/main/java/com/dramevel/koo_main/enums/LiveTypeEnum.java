package com.dramevel.koo_main.enums;

/**
 * What a live class shows, as StatusUtils.getLiveType maps the server's show types 0 to 4.
 */
public enum LiveTypeEnum {
    VIDEO,
    AUDIO,
    SHAREDESK,
    BIGVIDEO
}
