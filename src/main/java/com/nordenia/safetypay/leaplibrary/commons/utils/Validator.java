/*
 * Holds compiled patterns and checks whole strings against them; matcher().matches() requires the
 * entire value to fit, so the patterns need no anchors and an empty string always fails.
 */
package com.nordenia.safetypay.leaplibrary.commons.utils;

import java.util.regex.Pattern;

/**
 * Format checks of the values the library takes in. A null value is never valid.
 */
public class Validator {

    private static final Pattern ACCOUNT_CODE = Pattern.compile("[A-Za-z0-9_\\-]+");
    private static final Pattern ALPHANUMERIC = Pattern.compile("[A-Za-z0-9]+");
    /**
     * Accepts letters and digits of any script plus the plain space, so "José 12" passes while a
     * tab fails.
     */
    private static final Pattern ALPHANUMERIC_WITH_SPACES = Pattern.compile("[\\p{L}\\p{N} ]+");
    private static final Pattern GUID = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
    /**
     * Requires a local part, "@", a domain containing at least one dot, and a final label of two
     * or more letters.
     */
    private static final Pattern MAIL = Pattern.compile("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");
    // ShortGUID: 22 characters of Base64 with '/', '+' and '-' turned into '_'
    private static final Pattern SHORT_GUID = Pattern.compile("[A-Za-z0-9_]{22}");
    // The PIN of anonymous subscribers is the partner id, e.g. "YOUR_PARTNER_ID"
    private static final Pattern PIN = Pattern.compile("[A-Za-z0-9_]{4,}");

    public static boolean isValidAccountCode(String value) {
        return matches(ACCOUNT_CODE, value);
    }

    public static boolean isValidAlphanumeric(String value) {
        return matches(ALPHANUMERIC, value);
    }

    public static boolean isValidAlphanumericWithSpaces(String value) {
        return matches(ALPHANUMERIC_WITH_SPACES, value);
    }

    public static boolean isValidGuid(String value) {
        return matches(GUID, value);
    }

    public static boolean isValidMail(String value) {
        return matches(MAIL, value);
    }

    public static boolean isValidShortGuid(String value) {
        return matches(SHORT_GUID, value);
    }

    /**
     * Accepts four or more letters, digits or underscores: "12_4" passes, "123" fails.
     */
    public static boolean validationPin(String value) {
        return matches(PIN, value);
    }

    private static boolean matches(Pattern pattern, String value) {
        // The null check comes first because Pattern.matcher throws on null.
        return value != null && pattern.matcher(value).matches();
    }
}
