/*
 * Keeps a list of held stocks and answers whether a given stock is among them. initWTDataCache
 * empties the list and then calls the listener, so the listener must be set before that call to be
 * told. parseAbsWTDataItem reads whatever the list holds when it is called.
 */
package com.evtanix.android.weituo.conditionorder.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StockInfo;

/**
 * The holdings of the trade account, as a take-profit/stop-loss condition order needs them: such
 * an order is only set on a stock the account holds. initWTDataCache reads the holdings and then
 * tells the listener; parseAbsWTDataItem finds a stock among them.
 */
public class ConditionChiCang {

    public interface JudgeChiCangDataListener {
        void judgeChiCangData();
    }

    private JudgeChiCangDataListener mListener;
    private final List<StockInfo> mHoldings = new ArrayList<StockInfo>();

    public void setJudgeChiCangDataListener(JudgeChiCangDataListener listener) {
        mListener = listener;
    }

    /**
     * Reads the holdings of the trade account and tells the listener. The trade account's position
     * query is not in this build yet (the trade part), so no holding is known.
     */
    public void initWTDataCache() {
        // The list is emptied before the listener runs, so a listener never sees holdings from an
        // earlier call.
        mHoldings.clear();
        if (mListener != null) {
            mListener.judgeChiCangData();
        }
    }

    /** The holding of the stock (same code, and market when both name one), or null. */
    public StockInfo parseAbsWTDataItem(StockInfo stockInfo) {
        if (stockInfo == null) {
            return null;
        }
        for (StockInfo held : mHoldings) {
            // Codes must match exactly, and an empty market on either side matches any market.
            // Example: a held 600000 with no market matches 600000 asked in any market, but two
            // different non-empty markets do not match.
            if (TextUtils.equals(held.mStockCode, stockInfo.mStockCode)
                    && (TextUtils.isEmpty(held.mMarket) || TextUtils.isEmpty(stockInfo.mMarket)
                    || TextUtils.equals(held.mMarket, stockInfo.mMarket))) {
                return held;
            }
        }
        return null;
    }
}
