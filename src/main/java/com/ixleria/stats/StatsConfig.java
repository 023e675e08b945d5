/*
 * Static settings shared by the stats code: log level, directories and channel.
 */
package com.ixleria.stats;

import java.io.File;

public class StatsConfig {
    public static byte logLevel = 0;
    public static File cacheDir;
    public static File logDir;
    public static String channel;
    // name of the stats file being written, in cacheDir
    public static String fileName;
    // where postLog sends each body while logLevel is 0 or 1
    public static String logUrl = "https://yd.internal.example/dev/upload_log";
    
}
