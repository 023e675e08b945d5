/*
 * Static validators for sign-up and profile input (account names, mobile numbers, email, code and
 * password lengths, Chinese or Latin personal names), plus masking of a phone number for display.
 * Each check is independent and stateless, and every one returns false for null or empty input
 * before any other test. Every exit path calls AppMethodBeat.o with the same id passed to
 * AppMethodBeat.i on entry, so any new return must do the same.
 */
package com.ixleria.ielts2019.utils.function;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * 是否是合法的昵称或用户名(2-16位)
     */
    public static boolean isAccountName(String accountName) {

        AppMethodBeat.i(56074);
        if (TextUtils.isEmpty(accountName)) {
            AppMethodBeat.o(56074);
            return false;
        }
        // Length is counted in UTF-16 units, so each Han character counts as one; a 17-character
        // name fails here before the regex runs.
        if (accountName.length() > 16 || accountName.length() < 2) {
            AppMethodBeat.o(56074);
            return false;
        }

        // Allows ASCII digits and letters, the Han range U+4E00 to U+9FA5, underscore and hyphen;
        // the * quantifier is enough because the length was already bounded above.
        String regexStr = "^[0-9a-zA-Z\\u4e00-\\u9fa5_-]*$";

        boolean result = Pattern.matches(regexStr, accountName);
        AppMethodBeat.o(56074);
        return result;
    }

    /**
     * 是否是合法的昵称或用户名(2-16位)，且不以数字开头
     */
    public static boolean isAccountNameNotStartingWithDigit(String accountName) {

        AppMethodBeat.i(56075);
        if (TextUtils.isEmpty(accountName)) {
            AppMethodBeat.o(56075);
            return false;
        }

        // Reading index 0 is safe because empty input already returned; '1abc' fails here even
        // though it would pass isAccountName.
        if (accountName.charAt(0) <= '9' && accountName.charAt(0) >= '0') {
            AppMethodBeat.o(56075);
            return false;
        }

        if (accountName.length() > 16 || accountName.length() < 2) {
            AppMethodBeat.o(56075);
            return false;
        }

        String regexStr = "^[0-9a-zA-Z\\u4e00-\\u9fa5_-]*$";

        boolean result = Pattern.matches(regexStr, accountName);
        AppMethodBeat.o(56075);
        return result;
    }


    /**
     * 是否是超短的昵称或用户名(1-16位)，且不以数字开头
     */
    public static boolean isShortAccountName(String accountName) {

        AppMethodBeat.i(56076);
        if (TextUtils.isEmpty(accountName)) {
            AppMethodBeat.o(56076);
            return false;
        }

        if (accountName.charAt(0) <= '9' && accountName.charAt(0) >= '0') {
            AppMethodBeat.o(56076);
            return false;
        }

        // There is no lower bound beyond non-empty, so a single non-digit character such as 'a' is
        // accepted.
        if (accountName.length() > 16) {
            AppMethodBeat.o(56076);
            return false;
        }

        String regexStr = "^[0-9a-zA-Z\\u4e00-\\u9fa5_-]*$";
        boolean result = Pattern.matches(regexStr, accountName);
        AppMethodBeat.o(56076);
        return result;
    }

    /**
     * 是否是手机号
     */
    public static boolean isMobileNumber(String mobiles) {

        AppMethodBeat.i(56077);
        if (TextUtils.isEmpty(mobiles)) {
            AppMethodBeat.o(56077);
            return false;
        }
        boolean isMobile = false;
        // Only the leading '1' and a length of exactly 11 are tested; the remaining characters are
        // not checked to be digits.
        if (mobiles.startsWith("1") && mobiles.length() == 11) {
            isMobile = true;
        }
        AppMethodBeat.o(56077);
        return isMobile;
    }

    /**
     * 是否是手机号的子集
     */
    public static boolean isMobileNumberPrefix(String mobiles) {

        AppMethodBeat.i(56078);
        if (TextUtils.isEmpty(mobiles)) {
            AppMethodBeat.o(56078);
            return false;
        }
        boolean isMobile = false;

        // Accepts any non-empty start of a mobile number, e.g. '1' or '138' while typing, and
        // rejects anything longer than 11 characters.
        if (mobiles.startsWith("1") && mobiles.length() <= 11) {
            isMobile = true;
        }
        AppMethodBeat.o(56078);
        return isMobile;
    }

    //验证邮箱
    public static boolean isEmail(String str) {

        AppMethodBeat.i(56079);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56079);
            return false;
        }
        String check = "^([a-zA-Z0-9_\\-\\.]+)@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        boolean o = matcher.find();
        AppMethodBeat.o(56079);
        return o;
    }

    /**
     * 判断字符长度是不是在6-16位
     */
    public static boolean isLengthBetween6And16(String str) {

        AppMethodBeat.i(56080);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56080);
            return false;
        }
        if (str.length() >= 6 && str.length() <= 16) {
            AppMethodBeat.o(56080);
            return true;
        }
        AppMethodBeat.o(56080);
        return false;
    }

    /**
     * 判断字符是不是只有字母和数字，并且长度在4-6位
     */
    public static boolean isAlphanumericCodeLength4To6(String str) {

        AppMethodBeat.i(56081);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56081);
            return false;
        }
        String check = "^[0-9a-zA-Z]+$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        boolean o = matcher.find();
        // The character test runs first; the 4 to 6 length check is reached only when every
        // character is an ASCII letter or digit.
        if (!o) {
            AppMethodBeat.o(56081);
            return false;
        } else if (6 >= str.length() && str.length() >= 4) {
            AppMethodBeat.o(56081);
            return true;
        }
        AppMethodBeat.o(56081);
        return false;
    }

    /**
     * 判断字符是不是汉字或者字母的形式
     */
    public static boolean isChineseOrLetterName(String str) {

        AppMethodBeat.i(56082);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56082);
            return false;
        }
        // Either 2 to 12 Han characters or 3 to 20 ASCII letters; mixing the two, or adding spaces
        // or digits, fails the whole-string match.
        String regex = "(([\u4E00-\u9FA5]{2,12})|([a-zA-Z]{3,20}))";
        boolean result = Pattern.matches(regex, str);
        AppMethodBeat.o(56082);
        return result;
    }

    /**
     * 判断字符是不是汉字的形式
     */
    public static boolean isChineseName(String str) {

        AppMethodBeat.i(56083);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56083);
            return false;
        }
        String regex = "([\u4E00-\u9FA5]{2,6})";
        boolean result = Pattern.matches(regex, str);
        AppMethodBeat.o(56083);
        return result;
    }

    /**
     * 判断字符是不是汉字的形式
     */
    public static boolean isOptionalChineseName(String str) {

        AppMethodBeat.i(56084);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56084);
            return false;
        }
        // The regex would allow zero characters, but empty input already returned false, so in
        // effect 1 to 6 Han characters pass.
        String regex = "([\u4E00-\u9FA5]{0,6})";
        boolean result = Pattern.matches(regex, str);
        AppMethodBeat.o(56084);
        return result;
    }

    /**
     * Replaces characters 3 to 6 with four asterisks, e.g. '13812345678' becomes '138****5678'; a
     * string of 3 to 6 characters keeps its first three followed by '****'. A shorter string or
     * null makes the StringBuffer calls throw, which is caught, and the input is returned
     * unchanged.
     */
    public static String maskMiddleCharacters(String phoneNumber) {
        AppMethodBeat.i(56085);
        try {
            StringBuffer newName = new StringBuffer(phoneNumber);
            newName = newName.replace(3, 7, "****");
            phoneNumber = newName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(56085);
        return phoneNumber;
    }
}
