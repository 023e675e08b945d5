/*
 * Holds one mutable process-wide flag, isNeedPlay, which starts false.
 */
package com.dramevel.koo_main.constant;

public class MediaStatus {

    public static boolean isNeedPlay = false;
}
