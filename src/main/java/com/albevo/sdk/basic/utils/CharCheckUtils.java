/*
 * Character-class checks: a digit-or-dot test that StringUtils uses to find a leading number, and
 * a test that a password mixes at least two of digits, letters and listed special characters.
 */
package com.albevo.sdk.basic.utils;

/**
 * 字符校验工具
 */
public class CharCheckUtils {

    /**
     * 是数字或者.
     */
    public static boolean isDigitOrDot(Character c) {
        if (Character.isDigit(c)) {
            return true;
        } else if (".".equals(c.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否至少包含数字、字母、特殊字符中的两类
     */
    public static boolean hasMixedCharTypes(String password) {
        boolean hasDigit = false;
        boolean hasLetter = false;
        boolean hasSpecialChar = false;

        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                hasDigit = true;
            } else if (Character.isLetter(password.charAt(i))) {
                hasLetter = true;
            } else if ("`!$%^*()~=#{}[];\\':,./?*-_+".contains(String.valueOf(password.charAt(i)))) {
                hasSpecialChar = true;
            }
        }

        return (hasDigit && hasLetter) || (hasDigit && hasSpecialChar) || (hasLetter && hasSpecialChar);
    }
}
