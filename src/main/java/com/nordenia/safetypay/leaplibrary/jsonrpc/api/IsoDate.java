/*
 * Formats and parses dates with a fixed UTC pattern chosen by number. A new SimpleDateFormat is
 * built on every call, so the static methods share no formatter between threads.
 */
package com.nordenia.safetypay.leaplibrary.jsonrpc.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 dates in UTC. Format 1 is the date, 2 adds the time, 3 adds the milliseconds, e.g.
 * "2024-05-01T13:45:10.250Z".
 */
public class IsoDate {

    /**
     * Any number other than 1, 2 or 3 throws IllegalArgumentException. Locale.US keeps the digits
     * ASCII whatever the device locale is.
     */
    private static SimpleDateFormat format(int format) {
        String pattern;
        switch (format) {
            case 1:
                pattern = "yyyy-MM-dd";
                break;
            case 2:
                pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
                break;
            case 3:
                pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                break;
            default:
                throw new IllegalArgumentException("Unknown date format " + format);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    public static String dateToString(Date date, int format) {
        return format(format).format(date);
    }

    /**
     * A ParseException becomes an unchecked IllegalArgumentException, so callers that only handle
     * JSONException do not catch a bad date.
     */
    public static Date stringToDate(String text, int format) {
        try {
            return format(format).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
