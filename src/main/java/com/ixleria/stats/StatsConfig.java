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
    
}
