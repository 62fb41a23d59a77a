/*
 * Records when a Hong Kong login report was last made, keyed by user id in the preference
 * "sp_xcs_hk". A caller must read that time back to decide whether a new report is due.
 */
package com.evtanix.android.weituo.hkustrade;

import com.evtanix.plat.android.HexinApplication;

import unnamed.SharedPrefWriter;
import unnamed.XcsUploadInfo;

/**
 * Reports a Hong Kong login of the user (XcsUploadInfo) at most once an interval
 * (HkUsTradeFirstPage.isXcsSended reads the time stored under "sp_xcs_hk" by user id). The report
 * is a statistics upload with no answer the app uses; this build keeps only its time.
 */
public class HkXcsQueryNetWorkClient {

    private final XcsUploadInfo mInfo;

    public HkXcsQueryNetWorkClient(XcsUploadInfo info) {
        mInfo = info;
    }

    public void request() {
        // Without a user id there is no key to store under, so nothing is written and the interval
        // check finds no earlier report.
        if (mInfo == null || mInfo.getUserId() == null) {
            return;
        }
        // The timestamp is in milliseconds since the epoch, so the reader must compare it with
        // System.currentTimeMillis() values.
        SharedPrefWriter.putLong(HexinApplication.getHxApplication(), "sp_xcs_hk", mInfo.getUserId(),
                System.currentTimeMillis());
    }
}
