/*
 * Base activity that reports each resume and pause to StatisticsUtil after the framework
 * callbacks, unless setUmsActivityStatistic turns reporting off.
 */
package com.evtanix.plat.android;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.StatisticsUtil;

public abstract class RazorActivity extends AppCompatActivity {

    /**
     * Read on each pause and resume, so changing it between them can record one call without the
     * other.
     */
    public boolean mEnableUmsActivityStatistic = true;

    public void setUmsActivityStatistic(boolean enabled) {
        mEnableUmsActivityStatistic = enabled;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEnableUmsActivityStatistic) {
            StatisticsUtil.onActivityPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEnableUmsActivityStatistic) {
            StatisticsUtil.onActivityResume(this);
        }
    }
}
