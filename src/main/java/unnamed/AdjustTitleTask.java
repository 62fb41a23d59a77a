/*
 * Works out, once at construction, how long it is until the next title switch and the interval
 * after it. Each run then only posts message 1 to the handler; scheduling the task and flipping
 * delayMillis are left to whoever runs it.
 */
package unnamed;

import android.os.Handler;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;

import java.util.Calendar;

/**
 * Tells a page's handler (message 1) when its "yesterday"/"today" titles change: at 00:00 and at
 * 09:00. initialDelayMillis is the time to the next of these; delayMillis the time from that one to
 * the one after (9 h after midnight, 15 h after nine), which the handler flips after each run.
 */
public class AdjustTitleTask implements Runnable {

    public static final int MSG_ADJUST_TITLE = 0x01;
    public static final int SWITCH_HOUR = 9;

    public final Handler mHandler;
    public long initialDelayMillis;
    public long delayMillis;

    public AdjustTitleTask(Handler handler) {
        mHandler = handler;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(WeituoDateTimeManager.getInstance().getCurrentTimeMillis());
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Example: at 07:30 the next switch is 09:00 today, so initialDelayMillis is 90 minutes
        // and delayMillis is 15 h. At 10:00 the next switch is tomorrow's midnight, 14 h away, and
        // delayMillis is 9 h.
        if (now.get(Calendar.HOUR_OF_DAY) < SWITCH_HOUR) {
            next.set(Calendar.HOUR_OF_DAY, SWITCH_HOUR);
            delayMillis = (24 - SWITCH_HOUR) * 3600000L;
        } else {
            next.set(Calendar.HOUR_OF_DAY, 0);
            next.add(Calendar.DAY_OF_MONTH, 1);
            delayMillis = SWITCH_HOUR * 3600000L;
        }
        initialDelayMillis = next.getTimeInMillis() - now.getTimeInMillis();
    }

    @Override
    public void run() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_ADJUST_TITLE);
        }
    }
}
