/*
 * Shows one stock's last traded price on an HK/US order form and keeps it live through a
 * middleware subscription to the order book page. request(String) or addRequestToBuffer starts the
 * subscription and remembers the code, and request() renews it for that code. receive reads the
 * last price and its colour from each table reply and posts them to the UI thread.
 * requestStopRealTimeData ends the subscription, and releaseData also forgets the code and the
 * request id.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.StuffBaseStruct;

/**
 * The last price of the stock on an HK/US order form, kept up to date: it subscribes to the
 * stock's quote (the order book page, which carries last price 10 and previous close 6).
 */
public class StockPriceTransationView extends TextView implements ComponentLifecycle {

    /**
     * Column id of the last price in the order book page's table.
     */
    private static final int ID_LAST = 10;
    /**
     * Kept so that request() can subscribe again without the caller passing the code.
     */
    private String mStockCode;
    /**
     * True from a subscribe call until the next stop, so that unSubscribe is sent only once per
     * subscription.
     */
    private boolean mSubscribed;

    public StockPriceTransationView(Context context) {
        super(context);
    }

    public StockPriceTransationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the stock's last price and follows it. */
    public void request(String stockCode) {
        addRequestToBuffer(stockCode);
    }

    public void addRequestToBuffer(String stockCode) {
        // An empty code is ignored and leaves the earlier code and subscription as they were;
        // request() after releaseData therefore does nothing.
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        mStockCode = stockCode;
        mSubscribed = true;
        // The instance id ties the quote pushes to this view, so receive gets them and unSubscribe
        // can stop them.
        MiddlewareProxy.subscribeRequest(StockWDMMView.FRAME_ID, StockWDMMView.PAGE_ID, HexinUtils.getInstanceid(this),
                "stockcode=" + stockCode, true, false, null, null, 0);
    }

    @Override
    public void request() {
        addRequestToBuffer(mStockCode);
    }

    public void requestStopRealTimeData() {
        if (mSubscribed) {
            mSubscribed = false;
            MiddlewareProxy.unSubscribe(HexinUtils.getInstanceid(this));
        }
    }

    public void clearData() {
        // Only the text is reset; the subscription stays on, so the next push overwrites the
        // placeholder.
        setText(StockWDMMView.EMPTY);
    }

    /** Stops following the stock and frees the request id. */
    public void releaseData() {
        requestStopRealTimeData();
        mStockCode = null;
        // Done last, after the unsubscribe, because the unsubscribe needs this view's instance id.
        RequestManager.removeInstance(this);
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Only a table with at least one row carries a price; any other reply leaves the shown
        // price unchanged.
        if (!(struct instanceof StuffTableStruct) || ((StuffTableStruct) struct).getRow() < 1) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        final String[] last = table.getData(ID_LAST);
        final int[] colors = table.getDataColor(ID_LAST);
        // Replies may arrive off the UI thread, and the text is set inside post so that the view
        // is only changed on its own thread.
        post(new Runnable() {
            @Override
            public void run() {
                setText(last != null && last.length > 0 ? last[0] : StockWDMMView.EMPTY);
                // A colour of 0 counts as no colour, and the theme's dark text colour is used
                // instead.
                int color = colors != null && colors.length > 0 ? colors[0] : 0;
                setTextColor(color != 0 ? HexinUtils.getTransformedColor(color, getContext())
                        : ThemeManager.getColor(getContext(), R.color.text_dark_color));
            }
        });
    }

    /** The last price shown, or "--". */
    public String getLastPrice() {
        // This returns the text exactly as shown, so callers get the placeholder rather than null
        // while no price has arrived.
        return getText().toString();
    }
}
