/*
 * Exposes two constant version strings and joins them with a single space to form a full version
 * label.
 */
package com.dramevel.koo_main;

/**
 *版本号
 */
public class KooVersion {


    public static final String releaseVersion = "V4.2.3";
    public static final String updateVersion = "VMain2019011401";


    /**
     * 返回完整版本号
     *
     * @return releaseVersion + " " + updateVersion
     */
    public static String getFullVersion() {
        return releaseVersion + " " + updateVersion;
    }

}
