/*
 * Stores the two counts together with the day they were recorded, so that a reader can tell
 * today's count from an older one. Anything that is not from today reads as -1.
 */
package unnamed;

import android.content.Context;

/**
 * Today's counts of new stocks and bonds, as the combined dialog last counted them; not counted
 * today (another day's count, or none) reads -1.
 */
public class NewStockCountRecorder {

    public static final String SP_NAME = "sp_new_stock_count";

    public static void record(Context context, int newStockCount, int bondCount) {
        if (context == null) {
            return;
        }
        // The day string is written beside the counts. isToday later compares it with the current
        // day formatted by the same pattern, so counts recorded yesterday read -1 today.
        PrefsHelper.saveString(context, SP_NAME, "day", DateFormatUtil.format(DateFormatUtil.DAY_PATTERN));
        PrefsHelper.saveInt(context, SP_NAME, "new_stock", newStockCount);
        PrefsHelper.saveInt(context, SP_NAME, "bond", bondCount);
    }

    private static boolean isToday(Context context) {
        return context != null && DateFormatUtil.format(DateFormatUtil.DAY_PATTERN)
                .equals(PrefsHelper.getString(context, SP_NAME, "day"));
    }

    public static int getNewStockCount(Context context) {
        // A null context fails isToday and gives -1. When the day matches, a missing stored count
        // reads 0, not -1.
        return isToday(context) ? PrefsHelper.getInt(context, SP_NAME, "new_stock", 0) : -1;
    }

    public static int getBondCount(Context context) {
        return isToday(context) ? PrefsHelper.getInt(context, SP_NAME, "bond", 0) : -1;
    }
}
