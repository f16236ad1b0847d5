/*
 * Regex validators that return false for null instead of throwing; each pattern must match the
 * whole string.
 */
package com.lanrinex.lib_base.utils;

import java.util.regex.Pattern;

public class ValidatorUtils {
    /**
     * Eleven digits: 1, then 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    /**
     * Eighteen characters: seventeen digits and a final digit or X/x, with no checksum or date
     * check.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    private static boolean matches(Pattern pattern, String s) {
        return s != null && pattern.matcher(s).matches();
    }

    public static boolean isMobile(String s) {
        return matches(MOBILE, s);
    }

    public static boolean isPassword(String s) {
        return matches(PASSWORD, s);
    }

    public static boolean isIDCard(String s) {
        return matches(ID_CARD, s);
    }

    public static boolean isNumber(String s) {
        return matches(NUMBER, s);
    }
}
