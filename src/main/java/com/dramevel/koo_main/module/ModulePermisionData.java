/*
 * Lazily created shared holder for a map from module names to Integer switches, with named string
 * keys and the values 0 and 1 as static fields. getInstance is synchronized so two threads racing
 * on the first call cannot each construct an instance, and the AppMethodBeat i/o pair marks method
 * entry and exit for Matrix tracing.
 */
package com.dramevel.koo_main.module;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

public class ModulePermisionData {

    public static String CHAT_MODULE = "chat";                 //聊天讨论
    public static String GRAB_REDBAG_MODULE = "redbag";    //抢红包
    public static String HAND_UP_MODULE = "vote";             //弹窗
    public static String ANSWER_QUESTION_MODULE = "answer";   //抢答
    public static String ASK_QUESTION_MODULE = "ask";         //举手发言
    public static String SENDLABEL_MODULE ="sendLabel";      //发奖状
    public static String EVALUATION_MODULE = "evaluation";     //评价老师
    public static String DOWNLOAD_ATTA = "downloadAtta";       //下载资料
    public static int isClose = 0;
    public static int isOpen = 1;


    public static String exparam;


    /**
     * Not assigned here, so it stays null until a caller stores a map in it.
     */
    public Map<String, Integer> modulePermisionDic;

    public static ModulePermisionData instance = null;

    private ModulePermisionData() {
    }

    public static synchronized ModulePermisionData getInstance() {
        // Entry and exit marks use the same id so the tracer can pair them.
        AppMethodBeat.i(33071);
        if (instance == null)
            instance = new ModulePermisionData();
        AppMethodBeat.o(33071);
        return instance;
    }

}
