package com.dramevel.koo_main.enums;

/**
 * State of a live class, as StatusUtils.getLiveStatus maps the server's status codes 0 to 3.
 */
public enum LiveStatusEnum {
    NOLIVE,
    LIVING,
    OVER,
    PAUSE
}
