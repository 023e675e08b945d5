/*
 * Converts between the string codes for question types and answers and the int codes 134 to 137
 * plus per-answer option numbers. It also reads fields out of a pipe-separated user info string.
 * getQuestionType and getQuestionStrType map back and forth for the codes "1", "2", "3" and "5".
 * getQuestionSelectNum and getQuestionSelectStrNum turn an answer into an option number and back.
 * getUserName and getMarketType both rely on findValByKey to find a key-prefixed entry.
 */
package com.dramevel.koo_main.utils.convert;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ConvertUtil {
    public static String getStrByResId(Context context, int id) {
        AppMethodBeat.i(33177);
        // A null context gives an empty string instead of a lookup.
        String str = "";
        if (context != null) {
            str = context.getString(id);
        }
        AppMethodBeat.o(33177);
        return str;
    }

    /**
     * Null or unlisted codes, such as "4", give -1.
     */
    public static int getQuestionType(String wType) {
        AppMethodBeat.i(33178);
        if ("1".equals(wType)) {
            AppMethodBeat.o(33178);
            return 134;
        } else if ("2".equals(wType)) {
            AppMethodBeat.o(33178);
            return 135;
        } else if ("3".equals(wType)) {
            AppMethodBeat.o(33178);
            return 137;
        } else if ("5".equals(wType)) {
            AppMethodBeat.o(33178);
            return 136;
        } else {
            AppMethodBeat.o(33178);
            return -1;
        }
    }

    public static int getQuestionSelectNum(String wType, String userAnswer) {
        AppMethodBeat.i(33179);
        // For types "1" and "2", a letter or its digit gives the option number; for example "C" or
        // "3" gives 3, and any other answer gives -1.
        if ("1".equals(wType) || "2".equals(wType)) {
            if ("A".equals(userAnswer) || "1".equals(userAnswer)) {
                AppMethodBeat.o(33179);
                return 1;
            } else if ("B".equals(userAnswer) || "2".equals(userAnswer)) {
                AppMethodBeat.o(33179);
                return 2;
            } else if ("C".equals(userAnswer) || "3".equals(userAnswer)) {
                AppMethodBeat.o(33179);
                return 3;
            } else if ("D".equals(userAnswer) || "4".equals(userAnswer)) {
                AppMethodBeat.o(33179);
                return 4;
            } else {
                AppMethodBeat.o(33179);
                return -1;
            }
        } else if (!"3".equals(wType) && !"5".equals(wType)) {
            AppMethodBeat.o(33179);
            return -1;
        } else if ("dui".equals(userAnswer) || "dong".equals(userAnswer)) {
            AppMethodBeat.o(33179);
            return 1;
        } else {
            AppMethodBeat.o(33179);
            return 2;
        }
    }

    /**
     * Takes the int code from getQuestionType, not the string type. For example, type "3" gives
     * 137 and answer "cuo" gives 2, and 137 with 2 gives back "cuo". Option numbers outside the
     * listed ones give an empty string.
     */
    public static String getQuestionSelectStrNum(int localNum, int userNum) {
        AppMethodBeat.i(33180);
        if (localNum == 134) {
            if (userNum == 1) {
                AppMethodBeat.o(33180);
                return "A";
            } else if (userNum == 2) {
                AppMethodBeat.o(33180);
                return "B";
            } else if (userNum == 3) {
                AppMethodBeat.o(33180);
                return "C";
            } else if (userNum == 4) {
                AppMethodBeat.o(33180);
                return "D";
            } else {
                AppMethodBeat.o(33180);
                return "";
            }
        } else if (localNum == 135) {
            // Code 135 echoes any number as digits, so 7 gives "7". Answers entered as letters for
            // type "2" therefore come back as digits.
            String str = userNum + "";
            AppMethodBeat.o(33180);
            return str;
        } else if (localNum == 137) {
            if (userNum == 1) {
                AppMethodBeat.o(33180);
                return "dui";
            } else if (userNum == 2) {
                AppMethodBeat.o(33180);
                return "cuo";
            } else {
                AppMethodBeat.o(33180);
                return "";
            }
        } else if (localNum != 136) {
            AppMethodBeat.o(33180);
            return "";
        } else if (userNum == 1) {
            AppMethodBeat.o(33180);
            return "dong";
        } else if (userNum == 2) {
            AppMethodBeat.o(33180);
            return "budong";
        } else {
            AppMethodBeat.o(33180);
            return "";
        }
    }

    /**
     * Any code outside 134 to 137, including -1, falls back to "1".
     */
    public static String getQuestionStrType(int wType) {
        if (wType == 134) {
            return "1";
        }
        if (wType == 135) {
            return "2";
        }
        if (wType == 137) {
            return "3";
        }
        if (wType == 136) {
            return "5";
        }
        return "1";
    }

    /**
     * Entries are split on "|". "nickname2" is preferred, and "username" is used only when no
     * entry starts with "nickname2". Null or empty input gives null.
     */
    public static String getUserName(String userInfo) {
        AppMethodBeat.i(33181);
        if (userInfo == null || userInfo.equals("")) {
            AppMethodBeat.o(33181);
            return null;
        }
        String[] infos = userInfo.split("\\|");
        String userName = findValByKey("nickname2", infos);
        if (userName == null) {
            userName = findValByKey("username", infos);
        }
        AppMethodBeat.o(33181);
        return userName;
    }

    public static int getMarketType(String userInfo) {
        AppMethodBeat.i(33182);
        if (userInfo == null || userInfo.equals("")) {
            AppMethodBeat.o(33182);
            return 0;
        }
        String market = findValByKey("market", userInfo.split("\\|"));
        if (market == null) {
            AppMethodBeat.o(33182);
            return 0;
        } else if (market.equals("chuguo")) {
            AppMethodBeat.o(33182);
            return 1;
        } else {
            AppMethodBeat.o(33182);
            return 0;
        }
    }

    /**
     * Returns the first entry that begins with skey, so "username_abc|market_chuguo" with skey
     * "market" gives "chuguo". The replace strips every occurrence of skey plus "_", not only the
     * leading one. An entry that starts with skey but lacks the "_" is returned unchanged.
     */
    private static String findValByKey(String skey, String[] infos) {
        AppMethodBeat.i(33183);
        for (String info : infos) {
            if (!(info == null || info.equals("") || !info.startsWith(skey))) {
                String result = info.replace(skey + "_", "");
                AppMethodBeat.o(33183);
                return result;
            }
        }
        AppMethodBeat.o(33183);
        return null;
    }

    public static void main(String[] args) {
        AppMethodBeat.i(33184);
        // This sample has no "|" and no key prefix, so findValByKey finds nothing and null is
        // printed.
        String info1 = "13341";
        System.out.println(getUserName(info1));
        AppMethodBeat.o(33184);
    }

    /**
     * Lower speeds give higher levels. Below 100 gives 3, 100 up to under 500 gives 2, 500 up to
     * under 1000 gives 1, and 1000 or more gives 0; for example 250 gives 2.
     */
    public static int getSpeedLevel(double speed) {
        if (speed < 100.0d) {
            return 3;
        }
        if (speed < 500.0d) {
            return 2;
        }
        if (speed < 1000.0d) {
            return 1;
        }
        return 0;
    }
}
