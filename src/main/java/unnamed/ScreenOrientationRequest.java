/*
 * Adds a stock and an extras bundle to PageParam; the frame id is passed to PageParam.
 */
package unnamed;

import android.os.Bundle;

/**
 * A change of screen orientation asked for a frame: the frame to show after the turn (-1 for the
 * page in focus), the stock it shows and extras for the landscape screen. The page framework's
 * form of PageParam.
 */
public class ScreenOrientationRequest extends PageParam {
    public StockInfo mStockInfo;
    /**
     * This field has no setter, so callers assign it directly; it stays null if never set.
     */
    public Bundle mBundle;

    public ScreenOrientationRequest(int frameId) {
        super(frameId);
    }

    public StockInfo getStockInfo() {
        return mStockInfo;
    }

    public void setStockInfo(StockInfo stockInfo) {
        mStockInfo = stockInfo;
    }

    /**
     * Extras added to the landscape screen's intent, or null.
     */
    public Bundle getBundle() {
        return mBundle;
    }
}
