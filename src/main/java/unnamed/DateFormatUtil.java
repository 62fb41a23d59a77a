/*
 * Formats epoch milliseconds, or the current time, as text in a SimpleDateFormat pattern, and
 * builds today's timestamp for a clock time given as a number hhmm. Every formatting method ends
 * in formatTime. Every "today at" method ends in getTodayAtMillis, so they all share one way of
 * reading the clock and splitting hhmm.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in the patterns of SimpleDateFormat, in the device's time zone.
 */
public class DateFormatUtil {

    public static final String DAY_PATTERN = "yyyyMMdd";

    /** The time (milliseconds since the epoch) in the pattern. */
    public static String formatTime(long time, String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads. The locale only matters for patterns that spell out names, such as MMM or EEE;
        // purely numeric patterns give the same digits in any locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Same result as formatTime; formatDate(long, String) below is one more name for it.
     */
    public static String format(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return formatTime(time, pattern);
    }

    /** Now in the pattern. */
    public static String formatCurrentTime(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * format(String) and formatDate(String) both give the current time in the pattern, exactly as
     * formatCurrentTime does.
     */
    public static String format(String pattern) {
        return formatCurrentTime(pattern);
    }

    public static String formatDate(String pattern) {
        return formatCurrentTime(pattern);
    }

    /**
     * Whether the day given as "yyyyMMdd" (or "yyyy-MM-dd" when dashed is true) is today.
     */
    public static boolean isSameDay(String day, boolean dashed) {
        // A null or empty day is never today.
        if (TextUtils.isEmpty(day)) {
            return false;
        }
        // The check is a plain text comparison, so the input must match the pattern exactly:
        // "2024-1-5" never equals "2024-01-05".
        return day.equals(formatCurrentTime(dashed ? "yyyy-MM-dd" : DAY_PATTERN));
    }

    /** Today at the time hhmm (e.g. 930 is 09:30), as milliseconds since the epoch. */
    public static long getTodayAtMillis(int hhmm) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The hundreds are the hour and the remainder is the minute: 930 gives 9 and 30, and 1545
        // gives 15 and 45. A lenient Calendar carries an out-of-range minute over, so 975 becomes
        // 10:15.
        calendar.set(Calendar.HOUR_OF_DAY, hhmm / 100);
        calendar.set(Calendar.MINUTE, hhmm % 100);
        // Seconds and milliseconds are zeroed, so the result is exactly on the minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Today at the time hhmm (e.g. 930 is 09:30). */
    public static Date getTodayAt(int hhmm) {
        return new Date(getTodayAtMillis(hhmm));
    }

    public static Date getTodayDateAt(int hhmm) {
        return getTodayAt(hhmm);
    }

    /** Milliseconds from now until today at hhmm; 0 when that time has passed. */
    public static long toDelayMillis(int hhmm) {
        // Example: at 09:00:00, toDelayMillis(930) is 30 × 60 × 1000 = 1,800,000. Once 09:30 has
        // passed, the negative difference is clamped to 0.
        return Math.max(0L, getTodayAtMillis(hhmm) - System.currentTimeMillis());
    }
}
