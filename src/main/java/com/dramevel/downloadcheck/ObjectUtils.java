/*
 * Small string checks used on response bodies and map values.
 */
package com.dramevel.downloadcheck;

public class ObjectUtils {
    public static boolean isEmpty(String str) {
        boolean result = false;
        // Trimming first means a whitespace-only string counts as empty.
        if (str == null || str.trim().equals("")) {
            result = true;
        }
        return result;
    }

    public static boolean isDigits(String str) {
        // An empty string has no character to reject, so it returns true, while null throws.
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (Character.isDigit(str.charAt(i)) == false) {//如果有非数字的字符存在，则返回false值
                return false;
            }
        }

        return true;//没有非数字字符，则返回true
    }

}
