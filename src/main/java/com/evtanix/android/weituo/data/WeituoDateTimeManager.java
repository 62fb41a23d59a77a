/*
 * A lazily created singleton that answers calendar questions from the device clock: whether today
 * is a weekday, and whether now is before a given moment. Both checks build their Calendar from
 * getCurrentTimeMillis, so every check reads the clock through that one method.
 */
package com.evtanix.android.weituo.data;

import java.util.Calendar;

/**
 * The date and time the trading pages reason with: trade days (Monday to Friday) and times of the
 * day. The time is the device's.
 */
public class WeituoDateTimeManager {

    private static WeituoDateTimeManager sInstance;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized WeituoDateTimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeituoDateTimeManager();
        }
        return sInstance;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    private Calendar now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTimeMillis());
        return calendar;
    }

    /** True on a trade day, Monday to Friday. */
    public boolean isTradeDay(boolean useCurrentTime) {
        int day = now().get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    /**
     * True when now is before the given moment. A year, month (1-12) or day of 0 means the current
     * one, so (0, 0, 0, 9, 0, 0) is today at 09:00.
     */
    public boolean isBeforeTime(boolean useCurrentTime, int year, int month, int day, int hour, int minute,
                                int second) {
        Calendar current = now();
        // The moment starts as a copy of now, so every date field passed as 0 keeps its current
        // value.
        Calendar moment = (Calendar) current.clone();
        if (year != 0) {
            moment.set(Calendar.YEAR, year);
        }
        if (month != 0) {
            // Calendar months count from 0, so a month argument of 3 is stored as 2.
            moment.set(Calendar.MONTH, month - 1);
        }
        if (day != 0) {
            moment.set(Calendar.DAY_OF_MONTH, day);
        }
        moment.set(Calendar.HOUR_OF_DAY, hour);
        moment.set(Calendar.MINUTE, minute);
        moment.set(Calendar.SECOND, second);
        // Milliseconds are zeroed. At 08:59:59 a check for (0, 0, 0, 9, 0, 0) returns true; at
        // 09:00:00.400 it already returns false.
        moment.set(Calendar.MILLISECOND, 0);
        return current.before(moment);
    }
}
