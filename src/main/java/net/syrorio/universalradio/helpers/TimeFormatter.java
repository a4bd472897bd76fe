/*
 * Splits a count of seconds into hours, minutes and seconds and formats them as zero-padded pairs.
 */
package net.syrorio.universalradio.helpers;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Hours wrap at 24. For example, 90061 s divided by 3600 is 25, and 25 % 24 gives 1.
     */
    public static int getHours(long value) {
        return (int) (value / 3600 % 24);
    }
    public static int getMinutes(long value) {
        return (int) (value / 60 % 60);
    }
    /**
     * For example, 3725 s gives 01:02:05. Locale.US keeps the digits ASCII on every device locale.
     */
    public static String formatTime(long value) {
        int hours =(int) (value / 3600 % 24);
        int minutes = (int) (value / 60 % 60);
        // The cast applies to value before the modulo, so the value is narrowed to int first.
        int seconds = (int) value % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        
    }

    /**
     * Same fields as formatTime, separated by spaces instead of colons.
     */
    public static String formatTimeSpaced(long value) {
        int hours =(int) (value / 3600 % 24);
        int minutes = (int) (value / 60 % 60);
        int seconds = (int) value % 60;
        return String.format(Locale.US, "%02d %02d %02d", hours, minutes, seconds);

    }
}
