/*
 * Holds the backend base address, the date locale and checks of the environment property. All of
 * them are static, and the address and environment come from JVM system properties.
 */
package com.peltetec.utilities;

import java.util.Locale;

/*
 * Settings shared by the whole app: the backend address and the environment flags.
 * */
public class Constants {

    /**
     * Base address of the backend, with no trailing slash; every path starts with "/CLXAPI/".
     * Read from the system property peltetec.server.url.
     */
    public static String URL_SERVER = System.getProperty("peltetec.server.url", "http://localhost:8180");

    /**
     * Locale of every date text ("MMM/dd/yyyy" gives "JAN/01/2017"), so month names stay in English.
     */
    public static final Locale LOCALE = Locale.ENGLISH;

    /**
     * The environment comes from the system property peltetec.env ("dev" or "qa"); with none set,
     * both are false.
     */
    public static boolean isDev() {
        // Read on every call, so a changed property takes effect at once. The compare is
        // case-sensitive, so "DEV" matches neither environment.
        return "dev".equals(System.getProperty("peltetec.env"));
    }

    public static boolean isQA() {
        return "qa".equals(System.getProperty("peltetec.env"));
    }
}
