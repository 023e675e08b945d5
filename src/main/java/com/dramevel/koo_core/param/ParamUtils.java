/*
 * Reads the room values out of the pipe-separated p parameter, whose fields are
 * webId|classKey|userName|webType|timeStamp (a local playback uses "0|0|0|stu|0"). The web id is
 * an encoded number, decoded like the class id by CipherUtil.
 */
package com.dramevel.koo_core.param;

public class ParamUtils {

    public static String getWebId(String p) throws Exception {
        return CipherUtil.decryptValue(ParamSplitter.getFirstField(p));
    }

    public static String getClassKey(String p) throws Exception {
        return ParamSplitter.getSecondField(p);
    }

    public static String getUserName(String p) throws Exception {
        return ParamSplitter.getThirdField(p);
    }

    public static String getWebType(String p) throws Exception {
        return ParamSplitter.getFourthField(p);
    }

    public static String getTimeStamp(String p) throws Exception {
        return ParamSplitter.getFifthField(p);
    }
}
