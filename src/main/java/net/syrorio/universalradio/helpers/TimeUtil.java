/*
 * Turns a past timestamp in epoch milliseconds into a localized phrase describing how long ago it
 * was. minutesBetween gives the whole minutes elapsed, and getTimeAgo maps that count onto fixed
 * bands. Each band builds text from string resources with an optional qualifier and a unit, then
 * appends the suffix resource.
 */
package net.syrorio.universalradio.helpers;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import net.obbevel.radio.R;

@SuppressWarnings("StringConcatenationInLoop")
public class TimeUtil {
    /**
     * Current wall-clock time taken from the default Calendar.
     */
    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Returns null for a timestamp in the future or one that is zero or negative.
     */
    public static String getTimeAgo(long time, Context context) {
        String text = "";

        if (DateHelper.isBlank(String.valueOf(time))) {
            return null;
        } else if (time > now().getTime() || time <= 0) {
            return null;
        }

        // Because future times are rejected above, delta is the non-negative number of whole
        // minutes elapsed.
        int delta = minutesBetween(time);
        String ago = context.getResources().getString(R.string.date_util_suffix);
        // The bands are contiguous in minutes. 0 gives the less-than phrase, 1 is one minute, 2 to
        // 44 are counted minutes, 45 to 89 is about an hour, 90 to 1439 are rounded hours, 1440 to
        // 2519 is one day, 2520 to 43199 are rounded days, up to 86399 is about a month, up to
        // 525599 are rounded months, up to 655199 is about a year, up to 914399 is over a year,
        // and up to 1051199 is almost two years. Anything larger becomes rounded years.
        if (delta == 0) {
            text = context.getResources().getString(R.string.date_util_term_less) + " " + context.getResources().getString(R.string.date_util_term_a) + " " + context.getResources().getString(R.string.date_util_unit_minute);
        } else if (delta == 1) {
            text = "1 " + context.getResources().getString(R.string.date_util_unit_minute);
        } else if (delta >= 2 && delta <= 44) {
            text = delta + " " + context.getResources().getString(R.string.date_util_unit_minutes);
        } else if (delta >= 45 && delta <= 89) {
            text = context.getResources().getString(R.string.date_util_prefix_about) + " " + context.getResources().getString(R.string.date_util_term_an) + " " + context.getResources().getString(R.string.date_util_unit_hour);
        } else if (delta >= 90 && delta <= 1439) {
            // Math.round rounds halves up. For example, 150 minutes is 2.5 hours, which shows as
            // about 3 hours.
            text = context.getResources().getString(R.string.date_util_prefix_about) + " " + (Math.round(delta / 60.00)) + " " + context.getResources().getString(R.string.date_util_unit_hours);
        } else if (delta >= 1440 && delta <= 2519) {
            text = "1 " + context.getResources().getString(R.string.date_util_unit_day);
        } else if (delta >= 2520 && delta <= 43199) {
            // For example, 3000 minutes divided by 1440 is 2.08, which shows as 2 days.
            text = (Math.round(delta / 1440.00)) + " " + context.getResources().getString(R.string.date_util_unit_days);
        } else if (delta >= 43200 && delta <= 86399) {
            text = context.getResources().getString(R.string.date_util_prefix_about) + " " + context.getResources().getString(R.string.date_util_term_a) + " " + context.getResources().getString(R.string.date_util_unit_month);
        } else if (delta >= 86400 && delta <= 525599) {
            // Months are counted as 30 days, or 43200 minutes. For example, 100000 minutes is
            // 2.31, which shows as 2 months.
            text = Math.round(delta / 43200.00) + " " + context.getResources().getString(R.string.date_util_unit_months);
        } else if (delta >= 525600 && delta <= 655199) {
            text = context.getResources().getString(R.string.date_util_prefix_about) + " " + context.getResources().getString(R.string.date_util_term_a) + " " + context.getResources().getString(R.string.date_util_unit_year);
        } else if (delta >= 655200 && delta <= 914399) {
            text = context.getResources().getString(R.string.date_util_prefix_over) + " " + context.getResources().getString(R.string.date_util_term_a) + " " + context.getResources().getString(R.string.date_util_unit_year);
        } else if (delta >= 914400 && delta <= 1051199) {
            text = context.getResources().getString(R.string.date_util_prefix_almost) + " 2 " + context.getResources().getString(R.string.date_util_unit_years);
        } else {
            // Years are counted as 365 days, or 525600 minutes. For example, 1200000 minutes is
            // 2.28, which rounds to 2.
            text = context.getResources().getString(R.string.date_util_prefix_about) + " " + (Math.round(delta / 525600.00)) + " " + context.getResources().getString(R.string.date_util_unit_years);
        }
        // Every band gets the same suffix, after a space.
        text += " " + ago;
        return text;
    }

    /**
     * Integer division truncates. For example, a difference of 119999 ms is 119 s, which gives 1
     * minute.
     */
    private static int minutesBetween(long time) {
        long diff = now().getTime() - time;
        int minute = (int) ((diff / 1000) / 60);
        return Math.round(Math.abs(minute));
    }
}
