package com.renvozo.meipai.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks on text typed by the user. Each check returns false for null.
 */
public class StringUtils {

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /** True when any part of s matches regex. */
    public static boolean containsMatch(String s, String regex) {
        return s != null && Pattern.compile(regex).matcher(s).find();
    }

    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /** True for a non-empty run of decimal digits only. */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }
}
