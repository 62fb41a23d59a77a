/*
 * Builds ten fixed rows of TextViews once in the constructors, then fills them from quote server
 * tables. A caller sets the stock with setStockInfo before request(), which subscribes under this
 * view's instance id. receive() hands each table to the UI thread, where showBook writes all ten
 * levels and then passes the values of the chosen data ids to the single data listener. Taps read
 * the shown price back from the row's TextView, and onRemove ends the subscription and drops all
 * listeners.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;

/**
 * The five-level order book of the order form: the five best asks above the five best bids, each
 * a price and a volume (in lots). It asks the quote server for the stock's book (frame FRAME_ID,
 * page PAGE_ID) and keeps it up to date while subscribed. A tap on a level hands its price to the
 * select listeners (the form takes it as the order price).
 */
public class StockWDMMView extends LinearLayout implements ComponentLifecycle, View.OnClickListener {

    /** The trade pages' frame for real-time quotes (Transaction stops it by this id). */
    public static final int FRAME_ID = 2250;
    /** The five-level book of one stock: "stockcode=..\nmarketid=..", one table row. */
    public static final int PAGE_ID = 1216;

    /** Data ids: ask prices and volumes from level 1 (best) to 5, bid prices and volumes likewise. */
    public static final int[] SELL_PRICE_IDS = {5221, 5222, 5223, 5224, 5225};
    public static final int[] SELL_VOLUME_IDS = {5231, 5232, 5233, 5234, 5235};
    public static final int[] BUY_PRICE_IDS = {5201, 5202, 5203, 5204, 5205};
    public static final int[] BUY_VOLUME_IDS = {5211, 5212, 5213, 5214, 5215};
    /**
     * Placeholder for a level without a value; onClick also treats it as no price, so a tap on
     * such a level reaches no listener.
     */
    public static final String EMPTY = "--";

    public interface StockWDMMSelectChangeListener {
        /** A level was tapped: its price. */
        void notifySelectPrice(String price);
    }

    public interface StockWDMMDataChangeListener {
        /** New data of the book: the values of the ids the listener asked for. */
        void onStockWDMMDataChange(String stockCode, int[] ids, String[] values);
    }

    /**
     * Must hold a non-empty mStockCode before request(), or no subscription is made; while it is
     * null, showBook drops incoming tables.
     */
    public StockInfo stockInfo;
    /**
     * Added through addStockWDMMSelectChangeListner, it holds no null and no duplicate; the list
     * is public, so direct additions skip those checks.
     */
    public final List<StockWDMMSelectChangeListener> selectListeners = new ArrayList<StockWDMMSelectChangeListener>();
    public StockWDMMDataChangeListener dataChangeListener;
    /**
     * Never null after setStockWDMMDataChangeListener; an empty array makes the listener get empty
     * ids and values arrays.
     */
    public int[] dataChangeIds = new int[0];
    /** Rows top to bottom: ask 5..1, then bid 1..5; each holds a label, a price and a volume. */
    public final TextView[] priceViews = new TextView[10];
    public final TextView[] volumeViews = new TextView[10];
    /**
     * True only between a subscribe and the next stop, so unSubscribe is sent at most once per
     * subscription.
     */
    public boolean subscribed = false;

    public StockWDMMView(Context context) {
        super(context);
        initViews();
    }

    public StockWDMMView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        String sell = getResources().getString(R.string.wdmm_sell);
        String buy = getResources().getString(R.string.wdmm_buy);
        for (int row = 0; row < 10; row++) {
            boolean isSell = row < 5;
            // Row to level: rows 0 to 4 are asks 5 down to 1 (5 - row), rows 5 to 9 are bids 1 up
            // to 5 (row - 4); row 3 is ask 2 and row 7 is bid 3.
            int level = isSell ? 5 - row : row - 4;
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(dp(4), dp(2), dp(4), dp(2));
            // Zero widths with weights 1, 1.3 and 1 split each line's width among label, price and
            // volume in that ratio, so the columns line up across rows.
            line.addView(newText((isSell ? sell : buy) + level, Gravity.START), new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1));
            priceViews[row] = newText(EMPTY, Gravity.CENTER);
            line.addView(priceViews[row], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.3f));
            volumeViews[row] = newText(EMPTY, Gravity.END);
            line.addView(volumeViews[row], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            line.setTag(row);
            line.setOnClickListener(this);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The divider goes after row 4, between the lowest ask and the best bid; it makes
            // child positions differ from row numbers, which is why each line carries its row as a
            // tag.
            if (row == 4) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 2 dp at density 1.75 is 3.5, plus 0.5 gives 4 px instead of
        // 3.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView newText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(gravity);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        return view;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }

    public void addStockWDMMSelectChangeListner(StockWDMMSelectChangeListener listener) {
        if (listener != null && !selectListeners.contains(listener)) {
            selectListeners.add(listener);
        }
    }

    public void removeStockWDMMSelectChangeListner(StockWDMMSelectChangeListener listener) {
        selectListeners.remove(listener);
    }

    /** The listener of new book data and the data ids whose values it wants. */
    public void setStockWDMMDataChangeListener(StockWDMMDataChangeListener listener, int[] ids) {
        dataChangeListener = listener;
        dataChangeIds = ids == null ? new int[0] : ids;
    }

    /** Shows "--" on every level. */
    public void clearData() {
        for (int row = 0; row < 10; row++) {
            priceViews[row].setText(EMPTY);
            // Resets the colour too, because setLevel replaces it with the server's colour for
            // each price.
            priceViews[row].setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            volumeViews[row].setText(EMPTY);
        }
    }

    private String getRequestText() {
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
            return null;
        }
        StringBuilder text = new StringBuilder("stockcode=").append(stockInfo.mStockCode);
        // marketid is only added when the market is known: code A1 with market M gives
        // stockcode=A1, a line break, then marketid=M; with no market the text ends after the
        // code.
        if (!TextUtils.isEmpty(stockInfo.mMarket)) {
            text.append("\nmarketid=").append(stockInfo.mMarket);
        }
        return text.toString();
    }

    /** Asks for the book of the stock and its updates. */
    @Override
    public void request() {
        addRequestToRealdataBuff();
    }

    /** Subscribes to the book of the stock: the server sends it now and on every change. */
    public void addRequestToRealdataBuff() {
        String text = getRequestText();
        if (text == null) {
            return;
        }
        subscribed = true;
        // The same instance id is passed to unSubscribe when the updates stop.
        MiddlewareProxy.subscribeRequest(FRAME_ID, PAGE_ID, getInstanceId(), text, true, false, null, null, 0);
    }

    /** Stops the updates of the book; the levels keep their values. */
    public void removeRequestToRealdataBuff() {
        requestStopRealTimeData();
    }

    /** Stops the updates of the book. */
    public void requestStopRealTimeData() {
        if (subscribed) {
            subscribed = false;
            MiddlewareProxy.unSubscribe(getInstanceId());
        }
    }

    public void onRemove() {
        // Stops updates first, then clears the listeners, so no later table or tap reaches a
        // removed listener.
        requestStopRealTimeData();
        selectListeners.clear();
        dataChangeListener = null;
        RequestManager.removeInstance(this);
    }

    private int getInstanceId() {
        return HexinUtils.getInstanceid(this);
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        final StuffTableStruct table = (StuffTableStruct) struct;
        // post runs showBook on the view's UI thread, where its TextViews may be changed; the
        // table is kept final for the Runnable.
        post(new Runnable() {
            @Override
            public void run() {
                showBook(table);
            }
        });
    }

    private void showBook(StuffTableStruct table) {
        // A table without rows, or one arriving while stockInfo is null, changes nothing; only the
        // first row is read, through first().
        if (table.getRow() < 1 || stockInfo == null) {
            return;
        }
        for (int level = 0; level < 5; level++) {
            // Asks fill upward from row 4 and bids downward from row 5: level index 0, the best,
            // goes to rows 4 and 5, and index 4 to rows 0 and 9.
            setLevel(4 - level, table, SELL_PRICE_IDS[level], SELL_VOLUME_IDS[level]);
            setLevel(5 + level, table, BUY_PRICE_IDS[level], BUY_VOLUME_IDS[level]);
        }
        if (dataChangeListener != null) {
            // values lines up with dataChangeIds; an id the table has no data for gives null at
            // that position.
            String[] values = new String[dataChangeIds.length];
            for (int i = 0; i < dataChangeIds.length; i++) {
                values[i] = first(table.getData(dataChangeIds[i]));
            }
            dataChangeListener.onStockWDMMDataChange(stockInfo.mStockCode, dataChangeIds, values);
        }
    }

    private void setLevel(int row, StuffTableStruct table, int priceId, int volumeId) {
        String price = first(table.getData(priceId));
        String volume = first(table.getData(volumeId));
        priceViews[row].setText(TextUtils.isEmpty(price) ? EMPTY : price);
        int[] colors = table.getDataColor(priceId);
        int color = colors != null && colors.length > 0 ? colors[0] : 0;
        priceViews[row].setTextColor(HexinUtils.getTransformedColor(color, getContext()));
        volumeViews[row].setText(TextUtils.isEmpty(volume) ? EMPTY : volume);
    }

    private static String first(String[] values) {
        // The first entry of a column is the value of row 0; a missing or empty column gives null.
        return values != null && values.length > 0 ? values[0] : null;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        // The tag is the row index set in initViews; the price sent is the text as shown.
        String price = priceViews[(Integer) tag].getText().toString();
        if (TextUtils.isEmpty(price) || EMPTY.equals(price)) {
            return;
        }
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for (StockWDMMSelectChangeListener listener : new ArrayList<StockWDMMSelectChangeListener>(selectListeners)) {
            listener.notifySelectPrice(price);
        }
    }
}
