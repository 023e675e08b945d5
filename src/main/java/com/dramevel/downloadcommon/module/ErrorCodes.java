package com.dramevel.downloadcommon.module;

public class ErrorCodes {
    public static int ERROR_DOWNLOAD_FAILED = 1003;
    public static int ERROR_NETWORK = 1008;
    /**
     * Several constants share a value: 2001 three times, and 1008 as ERROR_REQUEST and ERROR_NETWORK.
     */
    public static int ERROR_CREATE_FILE = 4000;
    public static int ERROR_FILE_ACCESS = 2001;
    public static int ERROR_REQUEST = 1008;
    public static int ERROR_ENCODING = 2001;
    public static int ERROR_IO = 2001;
    public static int ERROR_XML_PARSE = -5;
    public static int ERROR_XML_IO = 2005;
}
