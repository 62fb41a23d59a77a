/*
 * Turns a subclass's request description into quote-server requests and the replies into a
 * windowed list. The model holds only one received page, while the adapter reports the full result
 * size, so rows outside the page show placeholders. Control runs from onForeground (take the
 * request, build the header) to request or defaultRequest, then receive, which parses on the
 * calling thread and publishes on the UI thread, then doAfterReceiveData. Scroll stops and new
 * pages re-run requestVisibleRowsIfNeeded to move the window. A header tap stores a SortStateData
 * under the ctrl id, which every later request reads. Column widths are static and shared by all
 * tables.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.RequestableComponent;
import unnamed.RuntimeParam;
import unnamed.ServerInfoList;
import unnamed.SortStateData;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TableModel;
import unnamed.TitleLabelListStruct;

/**
 * Base of the quote tables: a header row over a list of DragableListViewItem rows, filled from
 * the table pages the quote server sends. The subclass names the request (getBaseDataCollect):
 * ctrl, page and frame ids, the data id and title of each column, and the sort part of the
 * request. The table asks for the rows around the visible ones (startrow/rowcount) and asks again
 * when the list scrolls past the received page; a tap on a header column sorts by it (descending,
 * then ascending), and the sort state of each ctrl id is kept for the whole process. The columns
 * after the first can be dragged sideways (see ColumnDragableListView).
 */
public abstract class ColumnDragableTable extends LinearLayout implements Component, ComponentLifecycle,
        RequestableComponent, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Data ids used to read a row's stock code, name and market from the model. Code and market go
     * into each row, and all three go into the list handed to the stock page.
     */
    public static final int STOCK_CODE_DATA_ID = 4;
    public static final int STOCK_NAME_DATA_ID = 55;
    public static final int MARKET_ID_DATA_ID = 34338;
    /** Extra values of a table page: size of the whole result set, and position of the first row. */
    public static final int TOTAL_SIZE_DATA_ID = 34056;
    public static final int SCROLL_POS_DATA_ID = 34055;
    /**
     * The sort id meaning that no column is sorted and the server's own order applies.
     */
    public static final int DEFAULT_SORT_ID = -1;
    /**
     * MIN_REQUEST_ROWS is the smallest window ever requested; PRELOAD_ROWS extra rows are
     * requested on each side of the visible ones.
     */
    public static final int MIN_REQUEST_ROWS = 20;
    public static final int PRELOAD_ROWS = 10;
    public static final String DEFAULT_VALUE = "--";
    /**
     * Milliseconds the position overlay stays on screen after scrolling stops.
     */
    public static final long OVERLAY_HIDE_DELAY = 1000;

    /** Sort state per ctrl id, shared by every table of the process. */
    public static final HashMap<Integer, SortStateData> sFrameSortData = new HashMap<Integer, SortStateData>();
    /**
     * These are static, so initColumnWidth on any table, and setupHeader's widening, change the
     * widths that every table reads.
     */
    public static int mColumnWidth;
    public static int mColumnFixWidth;

    public DragableListViewItem header;
    public ColumnDragableListView listview;
    public TextView overlay;
    public SimpleListAdapter simpleListAdapter;
    /**
     * The last received page; null until the first reply arrives.
     */
    public TableModel model;
    /**
     * Set at onForeground from getBaseDataCollect. While it is null, requests are skipped and
     * replies are ignored.
     */
    public TableDataRequest mBaseDataCollect;
    /** Data ids of the columns that carry data but are not shown. */
    public ArrayList<Integer> mFilterIds = new ArrayList<Integer>();
    /** Shows the position overlay while the list scrolls. */
    public boolean isShowOverlay = false;
    public boolean needCustomItemView = false;
    public boolean needHeaderRestoreButton = false;
    public int mFontType = DragableListViewItem.FONT_TYPE_DEFAULT;
    public int mBackgroundColorId = 0;
    /**
     * The row window sent as startrow and rowcount. requestVisibleRowsIfNeeded moves it, and
     * dataSetChanged resets its start to 0.
     */
    public int mStartRow = 0;
    public int mRowCount = MIN_REQUEST_ROWS;
    /**
     * The last state reported to onScrollStateChanged; onScroll shows the overlay only while this
     * is not idle.
     */
    public int mScrollState = SCROLL_STATE_IDLE;
    public ColumnDragableListView.OnHexinItemLongClickListener itemLongClickListener;
    /** First visible row when the list last stopped scrolling (trade tables). */
    public int mWhenStopPosition = 0;
    /** Text of the first column of a row whose page has not arrived yet. */
    public String loading = DEFAULT_VALUE;
    /** How rows show their fixed column: 1 the name alone on one line, 2 name over code. */
    public int mFixCountLineType = 2;
    /** False: taps on the column titles do not sort. */
    public boolean isHeaderSortAble = true;
    public LayoutInflater inflater;
    /**
     * Runs on the main looper, so receive can publish from any thread; onRemove clears everything
     * posted here.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a delay when scrolling stops and cancelled by every scroll callback, so the
     * overlay disappears OVERLAY_HIDE_DELAY ms after the last stop.
     */
    public final Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            if (overlay != null) {
                overlay.setVisibility(GONE);
            }
        }
    };

    /**
     * What a table asks the quote server for: ctrl, page and frame ids, page type, the data id and
     * title of each column, and the request message (the sort part, e.g. "sortorder=0\nsortid=-1").
     */
    public static class TableDataRequest {
        public int ctrlId;
        public int pageId;
        public int frameId;
        public int pageType;
        /**
         * ids and heads are parallel, column by column, and index 0 is the fixed column. When ids
         * is null, replies use the column ids listed in the table itself.
         */
        public int[] ids;
        public String[] heads;
        /**
         * This is used as the sort part only while no sort state is stored for ctrlId.
         */
        public String requestMsg;

        public TableDataRequest(int ctrlId, int pageId, int frameId, int pageType, int[] ids, String[] heads,
                                String requestMsg) {
            this.ctrlId = ctrlId;
            this.pageId = pageId;
            this.frameId = frameId;
            this.pageType = pageType;
            this.ids = ids;
            this.heads = heads;
            this.requestMsg = requestMsg;
        }

        /** A request without a sort part of its own. */
        public TableDataRequest(int ctrlId, int pageId, int frameId, int pageType, int[] ids, String[] heads) {
            this(ctrlId, pageId, frameId, pageType, ids, heads, null);
        }
    }

    /**
     * The rows of the list: one per row of the result set. Rows of the received page show its
     * values; the others show placeholders until their page arrives.
     */
    public class SimpleListAdapter extends BaseAdapter {
        public TableModel items;

        public void setItems(TableModel items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /** Drops the shown rows; the list is empty until the next page arrives. */
        public void clearData() {
            items = null;
            notifyDataSetChanged();
        }

        /** Hides the position overlay at once. */
        public void resetOverlay() {
            mHandler.removeCallbacks(hideOverlayTask);
            hideOverlayTask.run();
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            // The list length is the larger of the server's total and the end of the received
            // page. For example, a total of 500 with a page of 40 rows at 100 gives 500 rows, with
            // rows 100 to 139 filled.
            return Math.max(items.getTotalSize(), items.getScrollPos() + items.getRows());
        }

        @Override
        public Object getItem(int position) {
            // A position is mapped into the page by subtracting the page's start; positions
            // outside the page return null.
            int row = items == null ? -1 : position - items.getScrollPos();
            if (row < 0 || row >= items.getRows() || items.getValues() == null) {
                return null;
            }
            return items.getValues()[row];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Fresh placeholder arrays are made on every call, so every column shows DEFAULT_VALUE
            // with colour 0. They are sized from the request ids or, failing that, the model.
            int columns = getColumnCount();
            String[] defaultValues = new String[columns];
            int[] defaultColors = new int[columns];
            for (int i = 0; i < columns; i++) {
                defaultValues[i] = DEFAULT_VALUE;
            }
            View view;
            if (needCustomItemView) {
                view = getCustomItemView(position, convertView, parent, items, defaultValues, defaultColors);
            } else {
                view = getTableItemView(position, convertView, items, defaultValues, defaultColors);
            }
            if (view instanceof DragableListViewItem) {
                view.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dragablelist_cell_height));
                ((DragableListViewItem) view).scrollColumnsTo(listview.getMoveItemScrollX());
            }
            return view;
        }
    }

    public ColumnDragableTable(Context context) {
        this(context, null);
    }

    public ColumnDragableTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    /** What this table requests; called each time the table comes to the foreground. */
    public abstract TableDataRequest getBaseDataCollect();

    /**
     * Extra lines appended to the request text; null for none. fullReq is true for a request that
     * starts the table afresh.
     */
    public String getExtrRequestStr(boolean fullReq) {
        return null;
    }

    /** A view to add below the rows, or null. Asked once, when the table is inflated. */
    public View getFooterView() {
        return null;
    }

    /**
     * Reads and writes of the shared map go through its lock, so callers on different threads see
     * a consistent map.
     */
    public static SortStateData getSortStateData(int ctrlId) {
        synchronized (sFrameSortData) {
            return sFrameSortData.get(ctrlId);
        }
    }

    public static void addFrameSortData(int ctrlId, SortStateData sortStateData) {
        synchronized (sFrameSortData) {
            sFrameSortData.put(ctrlId, sortStateData);
        }
    }

    public static int getColumnWidth() {
        return mColumnWidth;
    }

    public static int getFixColumnWidth() {
        return mColumnFixWidth;
    }

    /**
     * Sets the column widths from the screen: four columns fill a portrait screen and seven a
     * landscape one, the fixed (name) column one and a half times as wide as the others.
     */
    public void initColumnWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int visible = metrics.widthPixels > metrics.heightPixels ? 7 : 4;
        // The fixed column counts as 1.5 columns, so each other column is 2W/(2n+1). For example,
        // a 1080 px portrait screen with n = 4 gives 2160/9 = 240, and the fixed column gets 1080
        // - 3*240 = 360, which also absorbs the rounding remainder.
        mColumnWidth = metrics.widthPixels * 2 / (2 * visible + 1);
        mColumnFixWidth = metrics.widthPixels - mColumnWidth * (visible - 1);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initLayout();
    }

    /**
     * Builds the table below the layout's own children: the header row, the list and its
     * position overlay. Subclasses may add views after it.
     */
    public void initLayout() {
        initColumnWidth();
        header = new DragableListViewItem(getContext());
        header.setId(R.id.dragable_listview_header);
        header.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dragablelist_header_height));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // a RelativeLayout: a page may set the list's height (RelativeLayout params, RZRQCheDanTable)
        android.widget.RelativeLayout listFrame = new android.widget.RelativeLayout(getContext());
        listview = new ColumnDragableListView(getContext());
        listview.setId(R.id.dragable_listview);
        // The list takes its drag range from this header, so columns become draggable only once
        // the header has its columns.
        listview.setHeaderItem(header);
        listFrame.addView(listview, new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        overlay = new TextView(getContext());
        overlay.setVisibility(GONE);
        android.widget.RelativeLayout.LayoutParams overlayParams = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        overlayParams.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        listFrame.addView(overlay, overlayParams);
        // Height 0 with weight 1 makes the list fill the space left under the header and the
        // layout's own children.
        addView(listFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View footer = getFooterView();
        if (footer != null) {
            // The footer is added before setAdapter, which older platform versions require for
            // footers.
            listview.addFooterView(footer);
        }
        simpleListAdapter = new SimpleListAdapter();
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        // A long-press listener set before inflation is applied here now that the list exists;
        // setOnItemLongClickListener covers listeners set later.
        if (itemLongClickListener != null) {
            listview.setOnHexinItemLongClickListener(itemLongClickListener);
        }
        // after the inflation: a subclass colours its own views, found after this runs
        post(new Runnable() {
            @Override
            public void run() {
                initTheme();
            }
        });
    }

    /** Subclasses read their layout attributes here (they call it from their constructors). */
    public void init(Context context, AttributeSet attrs) {
    }

    /**
     * Colours the table in the theme (at each foreground, before the request is built); subclasses
     * colour their own views after it.
     */
    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        listview.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onTouch sees every event before the list and rows do but cannot consume it; dispatch
        // always continues.
        onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Sees every touch event of the table before its rows do. */
    public void onTouch(MotionEvent motionEvent) {
    }

    public ColumnDragableListView getListView() {
        return listview;
    }

    public SimpleListAdapter getSimpleListAdapter() {
        return simpleListAdapter;
    }

    public TableModel getModel() {
        return model;
    }

    /** The request taken from getBaseDataCollect at the last foreground, or null before it. */
    public TableDataRequest getBaseBaseDataCollect() {
        return mBaseDataCollect;
    }

    public Handler getUIHandler() {
        return mHandler;
    }

    public int getInstanceId() {
        return HexinUtils.getInstanceid(this);
    }

    /** True: rows come from getCustomItemView; false: the table draws its standard rows. */
    public void setNeedCustomItemView(boolean need) {
        needCustomItemView = need;
    }

    /** True: a tap on the fixed header column returns a sorted table to the server's order. */
    public void setNeedHeaderrestoreButton(boolean need) {
        needHeaderRestoreButton = need;
    }

    public void setBackgroundColorId(int colorId) {
        mBackgroundColorId = colorId;
        setBackgroundColor(ThemeManager.getColor(getContext(), colorId));
    }

    public void setOnItemLongClickListener(ColumnDragableListView.OnHexinItemLongClickListener listener) {
        itemLongClickListener = listener;
        if (listview != null) {
            // Before inflation the list does not exist yet; initLayout applies the stored listener
            // then.
            listview.setOnHexinItemLongClickListener(listener);
        }
    }

    /** Moves the dragged columns back to their start. */
    public void setListViewXRestore() {
        if (listview != null) {
            listview.finishScroll();
            // The fling is finished first; otherwise it would carry the columns away from 0 on the
            // next frame.
            listview.scrollColumnsTo(0);
        }
    }

    /**
     * The request's ids come first, then the model's. When neither exists the result is 0, which
     * makes rows with no columns.
     */
    private int getColumnCount() {
        if (mBaseDataCollect != null && mBaseDataCollect.ids != null) {
            return mBaseDataCollect.ids.length;
        }
        if (model != null && model.getIds() != null) {
            return model.getIds().length;
        }
        return 0;
    }

    /** Indexes of the columns of ids whose data id is in mFilterIds. */
    public ArrayList<Integer> getFilterIndex(int[] ids) {
        // Columns are matched by data id, so an id that appears twice hides every column carrying
        // it. A null ids array gives an empty list.
        ArrayList<Integer> filterIndex = new ArrayList<Integer>();
        if (ids != null && mFilterIds != null) {
            for (int i = 0; i < ids.length; i++) {
                if (mFilterIds.contains(ids[i])) {
                    filterIndex.add(i);
                }
            }
        }
        return filterIndex;
    }

    /**
     * A row of the list; the standard row unless a subclass draws its own. values and colors are
     * fresh placeholders (DEFAULT_VALUE, default colour) for rows not received yet.
     */
    public View getCustomItemView(int position, View convertView, ViewGroup parent, TableModel tableModel,
                                  String[] values, int[] colors) {
        return getTableItemView(position, convertView, tableModel, values, colors);
    }

    /** Same as getTableItemView (the parent is not needed). */
    public View getListItemView(int position, View convertView, ViewGroup parent, TableModel tableModel,
                                String[] values, int[] colors) {
        return getTableItemView(position, convertView, tableModel, values, colors);
    }

    /** The standard row: the received values of the row, or the placeholders. */
    public View getTableItemView(int position, View convertView, TableModel tableModel, String[] values,
                                 int[] colors) {
        // The recycled view is reused only when it is a DragableListViewItem; any other view is
        // replaced with a new row.
        DragableListViewItem item = convertView instanceof DragableListViewItem
                ? (DragableListViewItem) convertView : new DragableListViewItem(getContext());
        item.setFontType(mFontType);
        // row is the position within the received page. For example, with a 40-row page at 100,
        // position 120 shows page row 20 and position 150 shows placeholders. Values and colours
        // must both exist for a row to be filled.
        int row = tableModel == null ? -1 : position - tableModel.getScrollPos();
        if (tableModel != null && row >= 0 && row < tableModel.getRows() && tableModel.getValues() != null
                && tableModel.getColors() != null) {
            setValues(item, row, tableModel);
        } else {
            setDefaultValues(item, position, tableModel, values, colors);
        }
        return item;
    }

    /** Shows row (0 = first row of the received page) of the model in a list row. */
    public void setValues(DragableListViewItem v, int row, TableModel tableModel) {
        v.setValues(tableModel.getValues()[row], tableModel.getColors()[row],
                tableModel.getValueById(row, STOCK_CODE_DATA_ID), mColumnWidth, mColumnFixWidth,
                tableModel.getFilterIndex(), tableModel.getStockType(row),
                tableModel.getValueById(row, MARKET_ID_DATA_ID));
    }

    /** Shows the placeholders of a list row whose page has not arrived (position in the list). */
    public void setDefaultValues(DragableListViewItem v, int position, TableModel tableModel, String[] values,
                                 int[] colors) {
        // With no model row, hidden columns come from the request ids, and the code and market are
        // passed as null.
        v.setValues(values, colors, null, mColumnWidth, mColumnFixWidth,
                getFilterIndex(mBaseDataCollect == null ? null : mBaseDataCollect.ids), 1, null);
    }

    /**
     * Shows column titles that came with the data (tables whose request names no columns):
     * heads[0] in the fixed column, the columns of filterIndex hidden. colLen are the columns'
     * text lengths, or null.
     */
    public void setHeaderValues(String[] heads, ArrayList<Integer> filterIndex, int[] colLen) {
        if (header == null || heads == null) {
            return;
        }
        header.setHeadValues(heads, filterIndex, mColumnWidth, mColumnFixWidth);
        // Click listeners are removed from the cells, so these titles never sort, unlike the ones
        // setupHeader builds.
        for (int i = 0; i < heads.length; i++) {
            TextView cell = header.getCellView(i);
            if (cell != null) {
                cell.setOnClickListener(null);
                cell.setClickable(false);
            }
        }
    }

    /** False: taps on the column titles do not sort the table. */
    public void setHeaderSortAble(boolean sortAble) {
        isHeaderSortAble = sortAble;
    }

    /** Shows or hides the fixed (first) column of the header. */
    public void setHeaderFixColumnVisisble(boolean visible) {
        if (header != null) {
            // INVISIBLE rather than GONE keeps the fixed column's width, so the other titles stay
            // above their data.
            header.fixContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /** 1: rows show the name alone in the fixed column; 2: the name over the code. */
    public void setFixCountLineType(int type) {
        mFixCountLineType = type;
    }

    /** After new rows: the header and the rows keep the columns' dragged offset. */
    public void setListState() {
        if (listview != null && header != null) {
            // Only the header is moved here; visible rows get the offset when the adapter binds
            // them.
            header.scrollColumnsTo(listview.getMoveItemScrollX());
        }
    }

    /** Requests the visible rows when they lie outside the received page. */
    public void refreshTableItems() {
        requestVisibleRowsIfNeeded();
    }

    /** True when the page shows a bar below the table. */
    public boolean getBottomVisiable() {
        return false;
    }

    /** Shows the column titles of the request with the sort mark, and makes them tappable. */
    private void setupHeader() {
        TableDataRequest request = mBaseDataCollect;
        if (header == null || request == null || request.heads == null) {
            return;
        }
        ArrayList<Integer> filterIndex = getFilterIndex(request.ids);
        // Widths are recomputed from the screen before widening, so repeated foregrounds do not
        // widen an already widened width further.
        initColumnWidth();
        // Widens the columns when they do not fill the table.
        int shown = 0;
        // Counts the dragable columns that will be shown, starting at index 1 to skip the fixed
        // column and leaving out filtered ones.
        for (int i = 1; i < request.heads.length; i++) {
            if (!filterIndex.contains(i)) {
                shown++;
            }
        }
        // Before layout getWidth is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // For example, with width 1080, a fixed column of 360 and two shown columns of 240: 360 +
        // 480 < 1080, so each becomes (1080 - 360)/2 = 360. The widened value is static and
        // reaches every table.
        if (shown > 0 && mColumnFixWidth + shown * mColumnWidth < width) {
            mColumnWidth = (width - mColumnFixWidth) / shown;
        }
        header.setHeadValues(request.heads, filterIndex, mColumnWidth, mColumnFixWidth);
        for (int i = 0; i < request.heads.length; i++) {
            TextView cell = header.getCellView(i);
            if (cell != null) {
                // A final copy of the index, so each listener sorts by its own column.
                final int column = i;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeaderColumnClick(column);
                    }
                });
            }
        }
        updateSortMark();
    }

    /** Appends the sort arrow to the title of the sorted column. */
    private void updateSortMark() {
        TableDataRequest request = mBaseDataCollect;
        if (header == null || request == null || request.heads == null || request.ids == null) {
            return;
        }
        SortStateData sortState = getSortStateData(request.ctrlId);
        // The header's sort state is cleared first and set again only for the column that matches
        // the stored sort id.
        header.setSortState(null, SortStateData.ORDER_DESC);
        // The loop stops at the shorter of heads and ids, so any extra titles keep the text
        // setHeadValues gave them.
        for (int i = 0; i < request.heads.length && i < request.ids.length; i++) {
            TextView cell = header.getCellView(i);
            if (cell == null) {
                continue;
            }
            String title = request.heads[i];
            // The mark goes on the column whose data id equals the stored sort id; DEFAULT_SORT_ID
            // marks no column, even one whose id is -1.
            if (sortState != null && sortState.getSortId() != DEFAULT_SORT_ID
                    && sortState.getSortId() == request.ids[i]) {
                header.setSortState(title, sortState.getSortOrder());
                title += sortState.getSortOrder() == SortStateData.ORDER_ASC ? "↑" : "↓";
            }
            cell.setText(title);
        }
    }

    /**
     * A tap on a column title: sorts by the column, descending first, then flips the order. The
     * fixed column restores the server's order when setNeedHeaderrestoreButton is on.
     */
    public void onHeaderColumnClick(int column) {
        if (!isHeaderSortAble) {
            return;
        }
        TableDataRequest request = mBaseDataCollect;
        if (request == null || request.ids == null || column < 0 || column >= request.ids.length) {
            return;
        }
        SortStateData current = getSortStateData(request.ctrlId);
        SortStateData next;
        if (column == 0) {
            // The fixed column only resets the order. It does nothing when the option is off or
            // the table is already in the server's order.
            if (!needHeaderRestoreButton || current == null || current.getSortId() == DEFAULT_SORT_ID) {
                return;
            }
            // A reset stores DEFAULT_SORT_ID with descending order and no name, which
            // updateSortMark shows as no mark.
            next = new SortStateData(SortStateData.ORDER_DESC, DEFAULT_SORT_ID, null,
                    buildSortText(SortStateData.ORDER_DESC, DEFAULT_SORT_ID));
        } else {
            int sortId = request.ids[column];
            int order = SortStateData.ORDER_DESC;
            // Only a tap on the column already sorted descending flips it to ascending. A tap on
            // any other column, or on one sorted ascending, starts descending again, so three taps
            // on one column give descending, ascending, descending.
            if (current != null && current.getSortId() == sortId
                    && current.getSortOrder() == SortStateData.ORDER_DESC) {
                order = SortStateData.ORDER_ASC;
            }
            // The sorted column's title, or null when heads is shorter than ids.
            String name = request.heads != null && column < request.heads.length ? request.heads[column] : null;
            next = new SortStateData(order, sortId, name, buildSortText(order, sortId));
        }
        // The state is stored under the ctrl id, so every table with the same ctrl id in the
        // process uses it on its next request.
        addFrameSortData(request.ctrlId, next);
        dataSetChanged(next.getSortId());
    }

    private static String buildSortText(int order, int sortId) {
        // Produces the two lines, sortorder then sortid, that getRequestText appends after the row
        // window.
        return "sortorder=" + order + "\nsortid=" + sortId;
    }

    /**
     * The sort changed (sortId is the data id now sorted, DEFAULT_SORT_ID for the server's order):
     * marks the header and reloads from the first row.
     */
    public void dataSetChanged(int sortId) {
        updateSortMark();
        // The window start goes back to row 0 so the first page of the new order is fetched;
        // mRowCount keeps its last size.
        mStartRow = 0;
        if (listview != null) {
            listview.setSelection(0);
        }
        defaultRequest();
    }

    /**
     * The request text: the row window, the sort part (the stored sort state of the ctrl id, else
     * the request message) and the subclass's extra lines.
     */
    public String getRequestText(boolean fullReq) {
        StringBuilder text = new StringBuilder();
        // For example, window 0/20 with a stored sort gives startrow=0, rowcount=20, then the
        // sortorder and sortid lines, then any extra lines, one per line.
        text.append("startrow=").append(mStartRow).append("\nrowcount=").append(mRowCount);
        TableDataRequest request = mBaseDataCollect;
        String sortText = null;
        if (request != null) {
            SortStateData sortState = getSortStateData(request.ctrlId);
            // A stored sort state takes precedence over the request's message, including one that
            // restores the server's order.
            sortText = sortState != null ? sortState.getRequestText() : request.requestMsg;
        }
        if (!TextUtils.isEmpty(sortText)) {
            text.append("\n").append(sortText);
        }
        String extra = getExtrRequestStr(fullReq);
        if (!TextUtils.isEmpty(extra)) {
            text.append("\n").append(extra);
        }
        return text.toString();
    }

    /** Requests the current row window. */
    @Override
    public void request() {
        TableDataRequest request = mBaseDataCollect;
        if (request != null) {
            // Sends the current window without clearing rows, so the shown values stay until the
            // reply replaces the page.
            MiddlewareProxy.request(request.frameId, request.pageId, getInstanceId(), getRequestText(false));
        }
    }

    /** Empties the list and requests the table afresh. */
    public void defaultRequest() {
        if (simpleListAdapter != null) {
            // Clearing first makes the list empty (count 0) until the reply, which also keeps
            // requestVisibleRowsIfNeeded from firing in the meantime.
            simpleListAdapter.clearData();
        }
        TableDataRequest request = mBaseDataCollect;
        if (request != null) {
            MiddlewareProxy.request(request.frameId, request.pageId, getInstanceId(), getRequestText(true));
        }
    }

    /**
     * Requests the rows around the visible ones when they lie outside the received page, unless
     * that same window was the last one asked for.
     */
    private void requestVisibleRowsIfNeeded() {
        // Without a page there is no known result size to place a window in.
        if (model == null || listview == null || simpleListAdapter.getCount() == 0) {
            return;
        }
        int first = listview.getFirstVisiblePosition();
        // Clamped to the last data row, because getLastVisiblePosition can point at the footer
        // view.
        int last = Math.min(listview.getLastVisiblePosition(), simpleListAdapter.getCount() - 1);
        int loadedStart = model.getScrollPos();
        int loadedEnd = loadedStart + model.getRows();
        // Nothing is requested when all visible rows lie in the received page [loadedStart,
        // loadedEnd).
        if (last < first || (first >= loadedStart && last < loadedEnd)) {
            return;
        }
        // The window starts PRELOAD_ROWS above the first visible row and spans the visible rows
        // plus PRELOAD_ROWS on each side, with at least MIN_REQUEST_ROWS. For example, visible
        // rows 95 to 104 give startrow 85 and rowcount max(20, 10 + 20) = 30.
        int startRow = Math.max(0, first - PRELOAD_ROWS);
        int rowCount = Math.max(MIN_REQUEST_ROWS, last - first + 1 + 2 * PRELOAD_ROWS);
        // Repeats of the same window are dropped, for example from each scroll stop and each reply
        // that comes while the request is outstanding.
        if (startRow == mStartRow && rowCount == mRowCount) {
            return;
        }
        mStartRow = startRow;
        mRowCount = rowCount;
        request();
    }

    /**
     * Turns a received table page into a model: one column per requested data id, the extra
     * values 34056 (result set size, else the row count) and 34055 (first row position, else 0).
     * Returns null for other structs or before the first foreground.
     */
    public TableModel parseReceiveData(StuffBaseStruct stuffBaseStruct) {
        if (!(stuffBaseStruct instanceof StuffTableStruct) || mBaseDataCollect == null) {
            return null;
        }
        StuffTableStruct table = (StuffTableStruct) stuffBaseStruct;
        // The request's ids fix the column order; without them, columns follow the order the reply
        // lists them in.
        int[] ids = mBaseDataCollect.ids != null ? mBaseDataCollect.ids : table.getTableHeadId();
        if (ids == null) {
            return null;
        }
        int rows = table.getRow();
        // Values are laid out row by row, [r][c]. Cells the reply lacks stay null and their
        // colours stay 0.
        String[][] values = new String[rows][ids.length];
        int[][] colors = new int[rows][ids.length];
        for (int c = 0; c < ids.length; c++) {
            String[] data = table.getData(ids[c]);
            int[] dataColors = table.getDataColor(ids[c]);
            for (int r = 0; r < rows; r++) {
                if (data != null && r < data.length) {
                    values[r][c] = data[r];
                }
                if (dataColors != null && r < dataColors.length) {
                    colors[r][c] = dataColors[r];
                }
            }
        }
        TableModel tableModel = new TableModel(mBaseDataCollect.ctrlId);
        tableModel.setIds(ids);
        tableModel.setValues(values);
        tableModel.setColors(colors);
        tableModel.setRows(rows);
        tableModel.setFilterIndex(getFilterIndex(ids));
        Object totalSize = table.getExtData(TOTAL_SIZE_DATA_ID);
        // A reply without a total size is taken as the whole result, so 40 rows give a 40-row
        // list.
        tableModel.setTotalSize(totalSize instanceof Integer ? (Integer) totalSize : rows);
        Object scrollPos = table.getExtData(SCROLL_POS_DATA_ID);
        // A missing position puts the page at row 0.
        tableModel.setScrollPos(scrollPos instanceof Integer ? (Integer) scrollPos : 0);
        return tableModel;
    }

    /**
     * A reply: a table page becomes the model and the shown rows, on the UI thread, and then
     * doAfterReceiveData runs there too. Other structs are ignored.
     */
    @Override
    public void receive(final StuffBaseStruct stuffBaseStruct) {
        // Parsing runs on the calling thread; only setting the model and updating the adapter move
        // to the UI thread.
        final TableModel tableModel = parseReceiveData(stuffBaseStruct);
        if (tableModel == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                model = tableModel;
                if (simpleListAdapter != null) {
                    simpleListAdapter.setItems(tableModel);
                }
                doAfterReceiveData(stuffBaseStruct);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            // Posts run in order, so pages are applied in the order they arrived.
            mHandler.post(show);
        }
    }

    /**
     * Runs on the UI thread after a received page is shown: if the list has meanwhile scrolled
     * away from it, the visible rows are requested.
     */
    public void doAfterReceiveData(StuffBaseStruct stuffBaseStruct) {
        // Without this, a reply for a window the list has already left would keep the visible rows
        // as placeholders until the next scroll stop.
        requestVisibleRowsIfNeeded();
    }

    /**
     * Hands the rows of the received page (names, codes, market ids) to the stock page that a
     * tap opens, with the tapped row's place among them.
     */
    public void saveStockListStruct(int position, TableModel tableModel) {
        if (tableModel == null) {
            return;
        }
        ServerInfoList nameList = new ServerInfoList();
        ServerInfoList codeList = new ServerInfoList();
        ServerInfoList marketList = new ServerInfoList();
        // Only the received page is passed, so the opened page can step through those rows alone.
        for (int i = 0; i < tableModel.getRows(); i++) {
            nameList.add(tableModel.getValueById(i, STOCK_NAME_DATA_ID));
            codeList.add(tableModel.getValueById(i, STOCK_CODE_DATA_ID));
            marketList.add(tableModel.getValueById(i, MARKET_ID_DATA_ID));
        }
        TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
        // The list position is made relative to the page: position 120 with a page at 100 gives
        // index 20 in these lists.
        titleLabelListStruct.setPosition(position - tableModel.getScrollPos());
        titleLabelListStruct.setNameList(nameList);
        titleLabelListStruct.setCodeList(codeList);
        titleLabelListStruct.setMarketList(marketList);
        titleLabelListStruct.setAllSameMarket(HexinUtils.isAllSameMarketIdInList(marketList));
        MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);
    }

    /** A tap on a stock row opens the stock's page (2205) with the list of the received rows. */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only a DragableListViewItem can supply a stock; a footer or another view passes null.
        StockInfo stockInfo = view instanceof DragableListViewItem ? ((DragableListViewItem) view).getStockInfo()
                : null;
        performOnItemClickUserDefined(adapterView, view, position, id, stockInfo);
    }

    /**
     * A tapped row (position in the list) and its stock (null for a row without one); opens the
     * stock page unless a subclass does something else with the tap.
     */
    public void performOnItemClickUserDefined(AdapterView<?> adapterView, View view, int position, long id,
                                              StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        // The row list is saved before the action runs, so the opened page can find it.
        saveStockListStruct(position, model);
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, stockInfo.mMarket);
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Opens frame frameId for the stock of a tapped row (frames named for the stock, not chosen by
     * its market), with the list of the received rows.
     */
    public void performOnItemClickGG(int position, int frameId, View view, StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        saveStockListStruct(position, model);
        EQGotoFrameAction action = new EQGotoFrameAction(1, frameId);
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            mHandler.removeCallbacks(hideOverlayTask);
            // Each stop restarts the hide delay, then moves the window if the list has settled
            // outside the received page.
            mHandler.postDelayed(hideOverlayTask, OVERLAY_HIDE_DELAY);
            requestVisibleRowsIfNeeded();
        }
    }

    /** While the list scrolls, the overlay shows the first visible row and the row count. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isShowOverlay || mScrollState == SCROLL_STATE_IDLE || overlay == null || simpleListAdapter == null
                || simpleListAdapter.getCount() == 0 || visibleItemCount == 0) {
            return;
        }
        mHandler.removeCallbacks(hideOverlayTask);
        // Shows a 1-based position, for example "101/500" when row 100 is at the top of a 500-row
        // list.
        overlay.setText((firstVisibleItem + 1) + "/" + simpleListAdapter.getCount());
        overlay.setVisibility(VISIBLE);
    }

    /** Takes the request and shows the header; the data request follows through request(). */
    @Override
    public void onForeground() {
        // initTheme sets the global background first; a colour id stored through
        // setBackgroundColorId then overrides it.
        initTheme();
        mBaseDataCollect = getBaseDataCollect();
        if (mBackgroundColorId != 0) {
            setBackgroundColor(ThemeManager.getColor(getContext(), mBackgroundColorId));
        }
        // The header is rebuilt from the fresh request, and the stored sort state is read again
        // for the mark.
        setupHeader();
        if (simpleListAdapter != null) {
            // Rebinds the visible rows, so placeholders take the new request's column count and
            // filter.
            simpleListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackground() {
        if (listview != null) {
            // Stops any column fling and drag, so nothing moves while the table is hidden.
            listview.finishScroll();
        }
    }

    @Override
    public void onRemove() {
        // Drops pending overlay hides and any posted reply publication, so no model update runs
        // after removal; the component is then unregistered from RequestManager.
        mHandler.removeCallbacksAndMessages(null);
        RequestManager.unregister(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }
}
