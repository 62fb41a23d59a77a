/*
 * Holds one snapshot of holding returns: an account-wide TotalRatioModel plus a list of per-fund
 * DayRatioModel entries, stamped with a caller-supplied time. isComplete checks both levels
 * together, so one call tells a caller whether the whole snapshot has every required value.
 */
package com.evtanix.android.view.chicang;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 持仓收益率模型，包括总的持仓收益以及分的基金持仓信息
 */

public class DataRatioModel implements Serializable {
    /**
     * Changing this value makes previously serialized snapshots fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -1504106251355568442L;
    /**
     * Stays 0 until setTime is called; nothing here reads or interprets it.
     */
    public long time = 0L;
    public TotalRatioModel totalRatio;
    public ArrayList<DayRatioModel> dayRatios;


    public void setTotalRatio(TotalRatioModel totalRatio) {
        this.totalRatio = totalRatio;
    }

    /**
     * 获取当前存储数据的时间
     */
    public long getTime() {
        return time;
    }


    public TotalRatioModel getTotalRatio() {
        return totalRatio;
    }

    /**
     * Returns false if the list is null, any entry is null or incomplete, or the total is null or
     * incomplete; a non-null empty list passes, so a complete total with no funds counts as
     * complete. Example: two funds where the second has an empty navDate gives false.
     */
    public boolean isComplete() {
        if (dayRatios == null) {
            return false;
        }
        boolean dailyReturnCompleted = true;
        for (DayRatioModel ratioModel : dayRatios) {
            if (ratioModel == null || !ratioModel.isComplete()) {
                dailyReturnCompleted = false;
                break;
            }
        }
        return totalRatio != null && totalRatio.isComplete() && dailyReturnCompleted;
    }


    public ArrayList<DayRatioModel> getDayRatios() {
        return dayRatios;
    }

    public void setDayRatios(ArrayList<DayRatioModel> dayRatios) {
        this.dayRatios = dayRatios;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
