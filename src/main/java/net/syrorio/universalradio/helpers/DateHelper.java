/*
 * Static date helpers: a yyyyMMdd key for today and a blank-string test.
 */
package net.syrorio.universalradio.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateHelper {
    /**
     * Date patterns keyed by Locale. A lookup matches only exact Locale equality, so a
     * language-only locale and a locale with a country are different keys.
     */
    private static final Map<Locale, String> localePatterns = new HashMap<>();

    static {
        localePatterns.put(Locale.CHINA, "yyyy-MM-dd");
        localePatterns.put(Locale.TAIWAN, "yyyy-MM-dd");
        localePatterns.put(Locale.ENGLISH, "MMM d, yyyy");
        localePatterns.put(Locale.GERMAN, "dd.MM.yyyy");
        localePatterns.put(Locale.GERMANY, "dd.MM.yyyy");
    }

    /**
     * Produces eight digits for the current day in year, month, day order, so keys for different
     * days sort in date order.
     */
    public static String getTodayKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * True for null, an empty string, or a string of only whitespace.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().equals("");
    }
}
