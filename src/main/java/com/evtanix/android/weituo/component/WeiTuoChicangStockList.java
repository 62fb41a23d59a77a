/*
 * Shows the holdings table as hand-built rows inside a vertical layout that onFinishInflate adds
 * below the column titles. request sends for PAGE_ID under frameId. receive turns a table reply
 * into fresh ChicangItem objects and posts both the swap into model and the row rebuild to the
 * view's thread. A not-logged-in text instead empties the list and calls clearStock. Registered
 * listeners are told on every rebuild whether titles should show, and on every row tap which stock
 * was picked. The listener list is copied before each round of callbacks.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;

/**
 * The holdings of the logged-in trade account under a trade page: one row per stock. It asks the
 * trade server for the holdings table (page PAGE_ID under the page's frame) and shows one line
 * per holding; a tap on a holding hands its stock to the select listeners (the order form loads
 * it). The rows are plain views, not a list, so that the page's scroll view scrolls them with the
 * form.
 */
public class WeiTuoChicangStockList extends RelativeLayout implements ComponentLifecycle, View.OnClickListener {

    /** The holdings table. */
    public static final int PAGE_ID = 1807;
    /** Columns of the holdings table. */
    public static final int ID_NAME = 2103;
    public static final int ID_CODE = 2102;
    public static final int ID_VOLUME = 2117;          // 股票余额
    public static final int ID_AVAILABLE = 2121;       // 可用余额
    public static final int ID_COST = 2122;            // 成本价
    public static final int ID_PRICE = 2124;           // 现价
    public static final int ID_MARKET_VALUE = 2125;    // 市值
    public static final int ID_PROFIT = 2147;          // 浮动盈亏
    public static final int ID_PROFIT_PERCENT = 3616;  // 盈亏比例
    public static final int ID_MARKET = 34338;         // 市场 id
    /** The answer to a request without a logged-in trade account. */
    public static final int TEXT_NOT_LOGGED_IN = 3025;

    /** ≡ ItemClickStockSelectListener (the name the margin pages use). */
    public interface SelectStockListener extends ItemClickStockSelectListener {
    }

    /** ≡ ItemClickStockSelectListener (the name of the credit IPO and appointment pages). */
    public interface StockSelectListener extends ItemClickStockSelectListener {
    }

    public interface ItemClickStockSelectListener {
        /** A holding was tapped: its stock (name, code, market id). */
        void notifySelectStock(StockInfo stockInfo);

        /** The trade account is no longer logged in: the stock chosen from it goes. */
        default void clearStock() {
        }

        /** The list has no holding: the column titles above it can go. */
        default void hideTopView() {
        }

        /** The list has holdings: the column titles show. */
        default void showTopView() {
        }
    }

    /** One holding: its cells by column id and their colours. */
    public static class ChicangItem {
        /**
         * Cell text by column id, holding only the columns present for this row in the reply.
         */
        public final HashMap<Integer, String> values = new HashMap<Integer, String>();
        public final HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();

        public String get(int id) {
            String value = values.get(id);
            // An absent cell reads "--", so a short column shows a dash instead of an empty cell.
            return value == null ? "--" : value;
        }

        public int getColor(int id) {
            Integer color = colors.get(id);
            // An absent colour reads 0.
            return color == null ? 0 : color;
        }

        public StockInfo toStockInfo() {
            // Uses the raw map values, so a missing name, code or market id reaches StockInfo as
            // null rather than "--".
            return new StockInfo(values.get(ID_NAME), values.get(ID_CODE), values.get(ID_MARKET));
        }
    }

    /**
     * Frame used by request; it starts at 2604 and is replaced by requestByRefreshByFrameid.
     */
    public int frameId = 2604;
    public boolean isInTransaction = false;
    public boolean isForeground = false;
    /**
     * Read and replaced on the view's thread only: receive builds a separate list and posts the
     * swap.
     */
    public final ArrayList<ChicangItem> model = new ArrayList<ChicangItem>();
    public final List<ItemClickStockSelectListener> listeners = new ArrayList<ItemClickStockSelectListener>();
    /**
     * Created in onFinishInflate. Until then it is null and showRows does nothing.
     */
    public LinearLayout rowsLayout;
    public TextView emptyView;

    public WeiTuoChicangStockList(Context context) {
        super(context);
    }

    public WeiTuoChicangStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rowsLayout = new LinearLayout(getContext());
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        // Rows sit below the title layout when the inflated layout has one; otherwise they start
        // at the top.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View title = findViewById(R.id.scroller_title_layout);
        if (title != null) {
            lp.addRule(BELOW, R.id.scroller_title_layout);
        }
        addView(rowsLayout, lp);
        // Built once and re-added by showRows whenever the model is empty.
        emptyView = new TextView(getContext());
        emptyView.setText(R.string.chicang_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, dp(24), 0, dp(24));
        emptyView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_gray_color));
        rowsLayout.addView(emptyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public int dp(int value) {
        // Rounds to the nearest pixel. At density 2.75, dp(12) is 33 and dp(8) is 22; at 1.5,
        // dp(24) is 36.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The holdings shown, in the server's order. */
    public ArrayList<ChicangItem> getModel() {
        // Returns the live list, not a copy; it changes when a reply is applied.
        return model;
    }

    /** The holding of a stock code, or null. */
    public ChicangItem getItem(String stockCode) {
        // Linear search that returns the first match. TextUtils.equals accepts nulls, so a null
        // code matches a holding that has no code cell.
        for (ChicangItem item : model) {
            if (TextUtils.equals(stockCode, item.values.get(ID_CODE))) {
                return item;
            }
        }
        return null;
    }

    public void setInTransaction(boolean inTransaction) {
        isInTransaction = inTransaction;
    }

    /** Whether the page is in front; replies that come while it is not are not shown. */
    public void setonForegroundFlag(boolean foreground) {
        isForeground = foreground;
    }

    public void addItemClickStockSelectListner(ItemClickStockSelectListener listener) {
        // Null and repeat registrations are ignored, so each listener is called at most once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeItemClickStockSelectListner(ItemClickStockSelectListener listener) {
        listeners.remove(listener);
    }

    /** Asks for the holdings under the frame last asked with. */
    @Override
    public void request() {
        // Sends an empty parameter string and uses whatever frameId holds at this moment.
        MiddlewareProxy.request(frameId, PAGE_ID, getInstanceId(), "");
    }

    public void requestByRefresh() {
        request();
    }

    /** Asks for the holdings under a frame (the buy page 2682, the sale page 2604). */
    public void requestByRefreshByFrameid(int frameId, boolean refresh) {
        // The frame is stored even when refresh is false, so the next plain request uses it.
        this.frameId = frameId;
        if (refresh) {
            request();
        }
    }

    /** Empties the list (another account logged in). */
    public void clearData() {
        model.clear();
        // Rebuilding with an empty model shows the empty text and tells every listener
        // hideTopView.
        showRows();
    }

    public void initTheme() {
        if (emptyView != null) {
            emptyView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_gray_color));
        }
    }

    public void onRemove() {
        // Listeners are dropped before the instance leaves RequestManager.
        listeners.clear();
        RequestManager.removeInstance(this);
    }

    public int getInstanceId() {
        return HexinUtils.getInstanceid(this);
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // A not-logged-in text empties the list on the view's thread, then calls clearStock on
        // each listener. The table branch below is not reached for this reply.
        if (struct instanceof StuffTextStruct && ((StuffTextStruct) struct).getId() == TEXT_NOT_LOGGED_IN) {
            post(new Runnable() {
                @Override
                public void run() {
                    model.clear();
                    showRows();
                    // Iterating over a copy lets a listener remove itself during the callback
                    // without breaking the loop.
                    for (ItemClickStockSelectListener listener : new ArrayList<ItemClickStockSelectListener>(listeners)) {
                        listener.clearStock();
                    }
                }
            });
            return;
        }
        // Any other reply that is not a table is ignored and leaves the shown rows as they are.
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        final ArrayList<ChicangItem> items = new ArrayList<ChicangItem>();
        int[] ids = table.getTableHeadId();
        // For each row, every header column is copied where it has a value. For example, with 3
        // rows and a volume column of 2 entries, the third item has no volume and shows "--".
        // Colours follow the same rule independently.
        for (int row = 0; row < table.getRow(); row++) {
            ChicangItem item = new ChicangItem();
            for (int id : ids) {
                String[] data = table.getData(id);
                int[] colors = table.getDataColor(id);
                if (data != null && row < data.length) {
                    item.values.put(id, data[row]);
                }
                if (colors != null && row < colors.length) {
                    item.colors.put(id, colors[row]);
                }
            }
            items.add(item);
        }
        // Only the finished list is posted, so model is never seen half-filled.
        post(new Runnable() {
            @Override
            public void run() {
                model.clear();
                model.addAll(items);
                showRows();
            }
        });
    }

    /** Rebuilds the rows from the model; the empty text when there is no holding. */
    public void showRows() {
        if (rowsLayout == null) {
            return;
        }
        // Removing all children also detaches emptyView, which lets it be added again below
        // without it already having a parent.
        rowsLayout.removeAllViews();
        // Listeners hear hideTopView or showTopView on every rebuild, including rebuilds triggered
        // by clearData and the not-logged-in reply.
        for (ItemClickStockSelectListener listener : new ArrayList<ItemClickStockSelectListener>(listeners)) {
            if (model.isEmpty()) {
                listener.hideTopView();
            } else {
                listener.showTopView();
            }
        }
        if (model.isEmpty()) {
            rowsLayout.addView(emptyView);
            return;
        }
        for (int i = 0; i < model.size(); i++) {
            View row = createRowView(model.get(i));
            // The row's index in model, which onClick uses to find the holding.
            row.setTag(i);
            row.setOnClickListener(this);
            row.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
            rowsLayout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            View divider = new View(getContext());
            divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
            // A one-pixel divider follows every row, including the last.
            rowsLayout.addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** One holding's row: name, volume and available volume. */
    public View createRowView(ChicangItem item) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(12), dp(8), dp(12), dp(8));
        // Three equal-width cells. The colour argument is 0 for all three, so the colours stored
        // in the item are not used in rows.
        row.addView(cell(item.get(ID_NAME), 0, Gravity.START), weight());
        row.addView(cell(item.get(ID_VOLUME), 0, Gravity.CENTER), weight());
        row.addView(cell(item.get(ID_AVAILABLE), 0, Gravity.END), weight());
        return row;
    }

    public LinearLayout.LayoutParams weight() {
        // Zero width with weight 1 splits the row's width equally among the cells.
        return new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    /** A cell text in its colour (0: the page's text colour). */
    public TextView cell(String text, int color, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(gravity);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The colour goes through HexinUtils.getTransformedColor; the cells here always pass 0.
        view.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
        return view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag check skips a view whose tag is not an index, or an index past the end of the
        // current model.
        if (!(tag instanceof Integer) || (Integer) tag >= model.size()) {
            return;
        }
        StockInfo stockInfo = model.get((Integer) tag).toStockInfo();
        // Each listener receives the same StockInfo built once; iterating over a copy guards
        // against listeners changing the list.
        for (ItemClickStockSelectListener listener : new ArrayList<ItemClickStockSelectListener>(listeners)) {
            listener.notifySelectStock(stockInfo);
        }
    }
}
