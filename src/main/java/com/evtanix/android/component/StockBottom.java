/*
 * Shows six quote values for one stock in a row of text views, each in the colour the reply
 * supplies. parseRuntimeParam must store a StockInfo before request can send anything. request
 * registers this view with RequestManager for an instance id, and the reply reaches receive, which
 * copies the six columns and posts the update to the UI thread. clearState links clear,
 * onBackground and onForeground, so a clear asked for in the background is applied on the next
 * return to the foreground.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.ComponentLifecycle;
import unnamed.DataReceiver;
import unnamed.Logger3;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.StuffBaseStruct;
import unnamed.StockInfo;

public class StockBottom extends RelativeLayout implements Component, ComponentLifecycle, DataReceiver {
    /**
     * Table ids read from the reply; entry i fills the view at viewIds[i], so both arrays must
     * keep the same order and length.
     */
    public static final int[] IDS = new int[]{8, 9, 7, 13, 34312, 34311};
    public final int[] viewIds = new int[]{R.id.col_0, R.id.col_1, R.id.col_2, R.id.col_3, R.id.col_4, R.id.col_5};
    /**
     * Starts at 0, where clear does nothing; it is 1 in the foreground, 3 after onBackground, and
     * 2 once a clear has been deferred while in the background.
     */
    public int clearState;
    public StockInfo stockInfo;

    public StockBottom(Context context) {
        super(context);
    }

    public StockBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void clearData() {
        // Each column gets the placeholder text with colour -1, which as an ARGB int is opaque
        // white.
        setDataToComponent(new String[][]{{"--"}, {"--"}, {"--"}, {"--"}, {"--"}, {"--"}}, new int[][]{{-1}, {-1}, {-1}, {-1}, {-1}, {-1}});
    }

    /**
     * Registers this view so the reply can be routed back to receive; if the queue is full, the
     * request is still sent with id 0.
     */
    private int getInstanceid() {
        try {
            return RequestManager.register(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void setDataToComponent(String[][] data, int[][] colorData) {
        int dataLen = data.length;
        for (int i = 0; i < dataLen; i++) {
            TextView textView = findViewById(this.viewIds[i]);
            // A column is left as it was when its view is missing, its value row is null or empty,
            // or its colour row is absent; only the first element of each row is shown.
            if (!(textView == null || data[i] == null || data[i].length <= 0 || colorData == null || colorData.length <= i || colorData[i] == null || colorData[i].length <= 0)) {
                textView.setText(data[i][0]);
                textView.setTextColor(colorData[i][0]);
            }
        }
    }

    @Override
    public void clear() {
        if (this.clearState == 1) {
            clearData();
        } else if (this.clearState == 3) {
            this.clearState = 2;
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onActivity() {
        clear();
    }

    @Override
    public void onBackground() {
        this.clearState = 3;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onForeground() {
        if (this.clearState == 2) {
            clearData();
        }
        this.clearState = 1;
    }

    @Override
    public void onPageFinishInflate(HXUIController arg0) {
    }

    @Override
    public void onRemove() {
        RequestManager.unregister(this);
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        if (runtimeParam != null) {
            Object param = runtimeParam.getValue();
            if (param instanceof StockInfo) {
                this.stockInfo = (StockInfo) param;
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
            int len = IDS.length;
            final String[][] data = new String[len][];
            final int[][] colorData = new int[len][];
            for (int i = 0; i < len; i++) {
                data[i] = stuffTableStruct.getData(IDS[i]);
                colorData[i] = stuffTableStruct.getDataColor(IDS[i]);
            }
            // View changes must happen on the UI thread, so the update is posted rather than
            // applied here; the arrays are final so the Runnable can capture them.
            post(new Runnable() {
                @Override
                public void run() {
                    StockBottom.this.setDataToComponent(data, colorData);
                }
            });
            Logger3.log(2205, 1261, stuffBaseStruct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }
    }

    @Override
    public void request() {
        // stockInfo stays null until parseRuntimeParam receives a StockInfo, and then nothing is
        // requested; an empty code is skipped too.
        if (this.stockInfo != null) {
            String stockCode = this.stockInfo.mStockCode;
            if (stockCode != null && !"".equals(stockCode)) {
                MiddlewareProxy.addRequestToBuffer(2205, 1269, getInstanceid(), "\r\nstockcode=" + stockCode);
            }
        }
    }
}
