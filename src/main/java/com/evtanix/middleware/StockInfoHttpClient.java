/*
 * Builds the search URL from the stock's code, sends a GET request, scans the reply text for the
 * line whose first cell equals that code, and passes the result through dispatch to the registered
 * callback. The callback and the released flag are the only shared state. setCallback must come
 * before getStockInfo2 for an answer to be delivered, and release stops any later answer from
 * reaching it.
 */
package com.evtanix.middleware;

import android.text.TextUtils;

import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.StockInfo;

/**
 * Looks a stock's market, name and pinyin up by its code with the stock search
 * (stock_search_url: lines "code|name|pinyin|market"), and hands the stock (null when the code is
 * not found) to the callback on the main thread.
 */
public class StockInfoHttpClient {

    public interface StockInfoCallback {
        void dispathStockInfo(StockInfo stockInfo);
    }

    private StockInfoCallback callback;
    private volatile boolean released;

    public void setCallback(StockInfoCallback callback) {
        this.callback = callback;
    }

    /** Looks the stock's code up. */
    public void getStockInfo2(final StockInfo stockInfo) {
        String url = String.format(HexinApplication.getHxApplication().getString(R.string.stock_search_url),
                stockInfo.mStockCode);
        HttpRequestBuilder.get(url).call(new HttpResponse<String>() {
            @Override
            public void onSucceed(int what, HttpResponse2<String> response) {
                // A reply that holds no matching line still calls back, with null, just as a
                // failed request does.
                dispatch(find(response.get(), stockInfo.mStockCode));
            }

            @Override
            public void onFailed(int what, HttpResponse2<String> response) {
                dispatch(null);
            }
        });
    }

    private void dispatch(StockInfo found) {
        // Both checks run when the answer arrives, not when the request was sent, so a callback
        // set or a release made in the meantime decides the outcome.
        if (!released && callback != null) {
            callback.dispathStockInfo(found);
        }
    }

    private static StockInfo find(String lines, String code) {
        if (TextUtils.isEmpty(lines)) {
            return null;
        }
        for (String line : lines.split("\n")) {
            String[] cells = line.split("\\|");
            // Only an exact match on the first cell counts, and the first such line wins; lines of
            // fewer than four cells are skipped. For the line "123456|Foo|F|1" and code 123456,
            // the stock is built from Foo, 123456 and 1, and mStockPingY gets F.
            if (cells.length >= 4 && cells[0].equals(code)) {
                StockInfo stock = new StockInfo(cells[1], cells[0], cells[3]);
                stock.mStockPingY = cells[2];
                return stock;
            }
        }
        return null;
    }

    /** The answer of a look-up still running is dropped. */
    public void release() {
        released = true;
    }
}
