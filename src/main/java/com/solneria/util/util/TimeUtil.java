/*
 * Time helpers built around a shared offset between a server clock and the local clock.
 * `setServerTime` stores the offset, and `getServerTime` applies it. Until the offset is set it
 * stays 0, so "server" time equals local time. `isToday`, `isNowBetween` and `getTimeAfterNow`
 * read the server time. `getTimeBeforeNow` and the three-argument `getTimeFormat` read the local
 * clock. The rest are comparisons, zero padding and date parsing or formatting with
 * `SimpleDateFormat` patterns.
 */
package com.solneria.util.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    // 服务器与本地时间差值
    public static long diffTime = 0;
    // 每天的毫秒数
    public static final int MINSECONDSPERDAY = 86400000;
    // 每小时的毫秒数
    public static final int MINSECONDSPERHOUR = 3600000;
    // 每分钟的毫秒数
    public static final int MINSECONDSPERMINUTE = 60000;
    // 两小时的毫秒数
    public static final int MINSECONDTOWHOURS = 7200000;

    public static long getNow() {
        Date date = new Date();
        return date.getTime();
    }

    // 获取服务器当前的时间
    public static long getServerTime() {
        return getNow() + diffTime;
    }

    /**
     * 根据服务器时间来设置server与client之间的时间差
     *
     * @param sTime :服务器发过来的时间
     */
    public static void setServerTime(long sTime) {
        diffTime = sTime - getNow();
    }

    /**
     * 2位的数字显示
     *
     * @param value :要格式化的数字
     */
    public static String unitFormat(int value) {
        // Only 0 to 9 get a leading zero. -5 stays "-5" and 123 stays "123".
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return value + "";
        }

    }


    // b 与 a 相差不超过一天
    public static boolean isOneDayLater(long a, long b) {
        // Also true when b is earlier than a, because a negative difference never exceeds the
        // limit.
        if (b - a > MINSECONDSPERDAY) {
            return false;
        }
        return true;
    }

    // b 与 a 相差不超过一小时
    public static boolean isOneHourLater(long a, long b) {
        if (b - a > MINSECONDSPERHOUR) {
            return false;
        }
        return true;
    }

    // b 与 a 相差不超过两小时
    public static boolean isTwoHourLater(long a, long b) {
        if (b - a > MINSECONDTOWHOURS) {
            return false;
        }
        return true;
    }

    // 今天
    public static boolean isToday(long time) {

        // Hours, minutes and seconds are cleared in the local time zone. Any later time, future
        // days included, counts as today.
        Date now = new Date(TimeUtil.getServerTime());

        now.setHours(0);
        now.setMinutes(0);
        now.setSeconds(0);
        return time > now.getTime();
    }

    /**
     * Patterns for `getTimeFormat`, `formatToStamp` and `String2Format`.
     */
    public static final String FORMAT_HHMMSS = "HH:mm:ss";
    public static final String FORMAT_HHMM = "HH:mm";
    public static final String FORMAT_MMDD_HHMM = "MM-dd HH:mm";
    public static final String FORMAT_YYYYMMDD_HHMM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";
    public static final String FORMAT_YYMMDD = "yy-MM-dd";
    public static final String FORMAT_YYYYMMDD2 = "yyyyMMdd";
    public static final String FORMAT_YYHHMM_DOT = "yyyy.MM.dd";

    public static String getSecondFormat(int s) {
        // `s / 60` is already integer division, so `round` changes nothing. For example, 125 gives
        // "02:05" and 3725 gives "62:05", since minutes are not wrapped into hours.
        return unitFormat(Math.round(s / 60)) + ":" + unitFormat(s % 60);
    }

    public static boolean isNowBetween(String st, String nd) {
        if (StringUtil.isEmpty(st) || StringUtil.isEmpty(nd)) {
            return false;
        }


        boolean isBetween = false;
        try {
            // Both bounds are epoch milliseconds as text. A parse failure leaves the result false,
            // and the bounds themselves do not count as inside.
            long start = Long.parseLong(st);
            long end = Long.parseLong(nd);
            long now = getServerTime();
            if (now < end && now > start) {
                isBetween = true;
            }
        } catch (Exception e) {
        }

        return isBetween;
    }

    public static boolean isSameDay(long a, long b) {
        Date time1 = new Date(a);
        Date time2 = new Date(b);
        // The deprecated `Date` getters compare calendar fields in the default time zone.
        if (time1.getYear() == time2.getYear()
                && time1.getMonth() == time2.getMonth()
                && time1.getDate() == time2.getDate())
            return true;
        else
            return false;
    }

    /**
     * 由选择的yyyy-MM-dd 日期获取时间戳
     *
     * @param year   年
     * @param month  月(1-12)
     * @param day    日
     * @param hour
     * @param minute
     * @param second
     */
    public static long dataToStamp(int year, int month, int day, int hour, int minute, int second) {
        // `MM` is one-based, so month takes 1 to 12 directly. The numbers are not zero-padded, and
        // the parse still accepts single digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        String str = "" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
        String time = null;
        try {
            String ms = String.valueOf(simpleDateFormat.parse(str).getTime());
            // The millisecond string is cut to at most 13 characters. If parsing fails, time stays
            // null and `toLong` turns it into 0.
            time = ms.substring(0, Math.min(13, ms.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StringUtil.toLong(time);
    }

    /**
     * 由日期转时间戳
     */
    public static long formatToStamp(String time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);

        String stamp = null;
        try {
            // Only `ParseException` is caught. A null time or an invalid pattern throws to the
            // caller.
            String ms = String.valueOf(simpleDateFormat.parse(time).getTime());
            stamp = ms.substring(0, Math.min(13, ms.length()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return StringUtil.toLong(stamp);
    }

    public static long getTimeAfterNow(int diff) {
        Date date = new Date();
        // The `24L` factor makes the product long, so large day counts do not overflow int. For
        // example, diff=2 adds 172800000.
        long l = getServerTime() + (diff * 24L * 3600 * 1000);

        date.setTime(l);
        return date.getTime();
    }

    public static long getTimeBeforeNow(int diff) {
        Date date = new Date();
        // Uses the local clock, not the server offset.
        long l = date.getTime() - (diff * 24L * 3600 * 1000);

        date.setTime(l);
        return date.getTime();
    }


    public static String getTimeFormat(long time, String f) {
        // A time of 0 is shown as "--".
        if (time == 0) {
            return "--";
        }

        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(f);
        return format.format(date);
    }

    public static String getTimeFormat(long time, String f, boolean isPush) {
        if (time == 0) {
            return "--";
        }

        Date date = new Date(time);
        long now = getNow();
        // Measured against the local clock. Future times give a negative delta and also show as
        // "刚刚". For example, 90 minutes ago gives ceil(1.5)=2.0, which shows as "2.0小时".
        long timeDelta = now - time;
        if (timeDelta < MINSECONDSPERHOUR) {
            return "刚刚";
        } else if (timeDelta < MINSECONDSPERDAY) {
            double delta = Math.ceil(timeDelta / (double) MINSECONDSPERHOUR);
            return delta + "小时";
        }
        SimpleDateFormat format = new SimpleDateFormat(f);
        return format.format(date);
    }

    //格式化字符串
    public static String String2Format(String date, String inputformat, String outputformat) {
        // Any failure, parsing included, returns "".
        SimpleDateFormat sdf = new SimpleDateFormat(inputformat);
        SimpleDateFormat oudf = new SimpleDateFormat(outputformat);
        try {
            Date d = sdf.parse(date);
            return oudf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Date getSupportEndDayofMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // `Calendar.MONTH` is zero-based. Moving to day 1 and then back one day therefore gives
        // the last day of the one-based month passed in: month=2 sets March, and stepping back
        // lands on the last day of February.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // 时
        cal.set(Calendar.HOUR_OF_DAY,23);
        // 分
        cal.set(Calendar.MINUTE, 59);
        // 秒
        cal.set(Calendar.SECOND, 59);

        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }
}
