/*
 * Holds two fixed version strings, and getFullVersion joins them with one space, release first.
 */
package com.example.whiteboard;

/**
 * 白板版本号
 */

public class WhiteBoardVersion {

    public static final String releaseVersion = "whiteboard_release_V1.0.0";
    public static final String updateVersion = "whiteboard_update_V20180304";


    public static String getFullVersion(){
        return releaseVersion+" "+updateVersion;
    }
}
