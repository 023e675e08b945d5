/*
 * Reports a fixed build identifier string; nothing in it is computed.
 */
package com.dramevel.config;

public class BuildVersion {
    public static String getVersion() {
        return "GKdownload_V2.0.26 GKdownload_update_V2019051001";
    }
}
