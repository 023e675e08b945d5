/*
 * Shared constants for chat faces and message state: the face list file names, the face directory
 * and image base URL, layout counts and sentinel values.
 */
package com.dramevel.chat;

public class BarrageStyle {
    public static String FACE_LIST_FILE = "face_list.txt";//表情列表文件
    public static String FACE1_LIST_FILE = "face1_list.txt";//表情列表文件
    public static String FACE2_LIST_FILE = "face2_list.txt";//表情列表文件

    /**
     * These are public and not final, so an assignment anywhere changes them for every reader.
     */
    public static int FACE_SPAN_COUNT = 3;
    public static int FACE_MAX_COUNT = 7;

    public static String DELETE_EMOJI_NAME = "emoj_delete";
    public static String FACE_DIR = "face";
    public static String FACE_IMAGE_BASE_URL = "http://classclient.example/liveclass/student/assets/images/chat/";

    /**
     * Both sentinels are negative, so neither collides with an index of zero or more.
     */
    public static int INVALID_INDEX = -1;
    public static int SEND_FAILED = -2;

    /**
     * The flags are the strings "0" and "1", so compare them with equals.
     */
    public static String FALSE_FLAG = "0";
    public static String TRUE_FLAG = "1";

}
