/*
 * Validates account-screen input. Each Pattern is compiled once and must match the whole string
 * through matches(), isTwAccount accepts any of three forms, and the password loops slide a
 * three-character window over the text. Every boolean check returns false for null.
 * getServerReturnCode picks the error text shown for a failed reply.
 */
package com.obvanix.utils.PDUtils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks of account screen input. The isRegisterPasswordThree* checks return true when the
 * password does NOT contain the pattern.
 */
public class PDStringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * An optional leading +, then 6 to 15 digits; spaces or dashes fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    /**
     * The two lookaheads require a letter and a digit within 8 to 20 non-whitespace characters:
     * "abc12345" passes, "abcdefgh" fails.
     */
    private static final Pattern REGISTER_PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])\\S{8,20}$");
    /**
     * A letter, then 3 to 19 letters, digits or underscores, for 4 to 20 characters in all.
     */
    private static final Pattern CUSTOM = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");
    /**
     * The * quantifier also accepts the empty string.
     */
    private static final Pattern EMAIL_CODE = Pattern.compile("^[A-Za-z0-9]*$");
    private static final Pattern PHONE_CODE = Pattern.compile("^[0-9]{4,8}$");
    /**
     * Lower-case letter and digit rows, which the keyboard check searches in both directions.
     */
    private static final String[] KEYBOARD_ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final int REGISTER_EMAIL_MAX_LENGTH = 64;

    private static boolean matches(Pattern pattern, String str) {
        return str != null && pattern.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return matches(EMAIL, str);
    }

    public static boolean isRegisterEmail(String str) {
        // isEmail runs first, so null never reaches length().
        return isEmail(str) && str.length() <= REGISTER_EMAIL_MAX_LENGTH;
    }

    public static boolean isMobileNO(String str) {
        return matches(MOBILE, str);
    }

    public static boolean isPassword(String str) {
        return matches(PASSWORD, str);
    }

    public static boolean isRegisterPassword(String str) {
        return matches(REGISTER_PASSWORD, str);
    }

    public static boolean isCustom(String str) {
        return matches(CUSTOM, str);
    }

    /**
     * An account the account login takes: email, phone number or custom name.
     */
    public static boolean isTwAccount(String str) {
        return isEmail(str) || isMobileNO(str) || isCustom(str);
    }

    public static boolean isEmailCode(String str) {
        return matches(EMAIL_CODE, str);
    }

    public static boolean isPhoenCode(String str) {
        return matches(PHONE_CODE, str);
    }

    public static boolean isRegisterPasswordThreeSame(String str) {
        if (str == null) {
            return false;
        }
        // Windows start at index 2, so strings under 3 characters pass; "a111" fails at i=3.
        for (int i = 2; i < str.length(); i++) {
            if (str.charAt(i) == str.charAt(i - 1) && str.charAt(i) == str.charAt(i - 2)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRegisterPasswordThreeContinuous(String str) {
        if (str == null) {
            return false;
        }
        String lower = str.toLowerCase();
        for (int i = 2; i < lower.length(); i++) {
            int d1 = lower.charAt(i - 1) - lower.charAt(i - 2);
            int d2 = lower.charAt(i) - lower.charAt(i - 1);
            // A run is two equal steps of +1 or -1 in char code: "xyz" gives 1,1 and fails, while
            // "890" gives 1,-9 and passes. Only the last character of the window must be a letter
            // or digit.
            if (Character.isLetterOrDigit(lower.charAt(i)) && d1 == d2 && (d1 == 1 || d1 == -1)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRegisterPasswordThreeContinuousKeyBoard(String str) {
        if (str == null) {
            return false;
        }
        String lower = str.toLowerCase();
        for (int i = 2; i < lower.length(); i++) {
            // Each window and its reverse are looked up in every row: "qwe" and "ewq" fail, while
            // "qaz", a column, passes.
            String three = lower.substring(i - 2, i + 1);
            String reversed = new StringBuilder(three).reverse().toString();
            for (String row : KEYBOARD_ROWS) {
                if (row.contains(three) || row.contains(reversed)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The text shown for a failed server reply: the server's msg, else the generic failure text
     * with the info code.
     */
    public static String getServerReturnCode(int errCode, Activity activity, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        try {
            // For example, errCode 1003 with no msg gives the generic text plus " (1003)"; if the
            // lookup throws or activity is null, the result is just "1003".
            return activity.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")) + " (" + errCode + ")";
        } catch (Exception e) {
            return String.valueOf(errCode);
        }
    }
}
