package com.dramevel.downloadcommon.module;

public class ErrorCodes {
    public static int ERROR_DOWNLOAD_FAILED = 1003;
    public static int ERROR_NETWORK = 1008;
    /**
     * Several constants share a value: 2001 three times, and 1008 both here and as ERROR_NETWORK.
     */
    public static int CODE_4000 = 4000;
    public static int CODE_2001 = 2001;
    public static int CODE_1008 = 1008;
    public static int CODE_2001_SECOND = 2001;
    public static int CODE_2001_THIRD = 2001;
    public static int CODE_MINUS_5 = -5;
    public static int CODE_2005 = 2005;
}
