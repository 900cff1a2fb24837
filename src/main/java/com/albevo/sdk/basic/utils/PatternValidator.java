/*
 * Regex checks for password and phone-number formats; each call compiles its pattern again, and a
 * null argument throws from Pattern.matcher.
 */
package com.albevo.sdk.basic.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternValidator {
    /**
     * 判断是否为6-12位、只含数字和英文字母的密码
     */
    public static boolean isValidPassword(String password) {
        Pattern pattern = Pattern.compile("^[0-9A-Za-z]{6,12}$");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 判断是否为手机号
     */
    public static boolean isValidPhoneNumber(String phone) {
        // Matches exactly 11 digits: 1, then 3–9, then nine more.
        String num = "^[1][3-9][0-9]{9}$";
        Pattern pattern = Pattern.compile(num);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }
}
