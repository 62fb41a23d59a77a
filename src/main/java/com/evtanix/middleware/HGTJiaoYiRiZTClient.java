/*
 * Computes the state on the device, with no network request. requestNow asks TradeDateHelper
 * whether today is a trade day and stamps the current time. It stores that time in the runtime
 * data manager at once, then posts both values to the listener through a handler on the main
 * looper.
 */
package com.evtanix.middleware;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.plat.android.tradedate.TradeDateHelper;

import unnamed.RuntimeDataManager;

/**
 * The trading state of the Shanghai/HK connect (沪港通交易日状态) for a market: whether today is a
 * trading day of the trade calendar. The state and its time go to the listener on the main thread;
 * the time is kept in the RuntimeDataManager.
 */
public class HGTJiaoYiRiZTClient {

    public interface OnReceiveJiaoYiZTListener {
        void onReceiveZT(String htmlJiaoYiZTStr);

        void onReceiveZTUpdateTime(long time);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnReceiveJiaoYiZTListener listener;

    public void setOnReceiveJiaoYiZT(OnReceiveJiaoYiZTListener listener) {
        this.listener = listener;
    }

    public void requestNow(String market) {
        // The state is one of two fixed Chinese labels: trade day or non-trade day.
        final String state = TradeDateHelper.instance().isTradeDay(true) ? "交易日" : "非交易日";
        final long time = System.currentTimeMillis();
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null) {
            dataManager.setHGTJiaoYiZTUpdateTime(time);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, not when it is posted. A
                // listener set or cleared in between is the one that counts, and with none set the
                // result is dropped; the stored time is kept either way.
                OnReceiveJiaoYiZTListener l = listener;
                if (l != null) {
                    l.onReceiveZT(state);
                    l.onReceiveZTUpdateTime(time);
                }
            }
        });
    }
}
