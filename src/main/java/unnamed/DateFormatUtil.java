package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in the patterns of SimpleDateFormat, in the device's time zone.
 */
public class DateFormatUtil {

    public static final String DAY_PATTERN = "yyyyMMdd";

    /** The time (milliseconds since the epoch) in the pattern. */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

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
        if (TextUtils.isEmpty(day)) {
            return false;
        }
        return day.equals(formatCurrentTime(dashed ? "yyyy-MM-dd" : DAY_PATTERN));
    }
}
