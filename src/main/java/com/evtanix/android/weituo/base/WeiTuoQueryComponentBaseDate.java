/*
 * A table page that queries trade records between two days. Construction reads the frame and page
 * ids from the layout and sets the range to the last 30 days. onFinishInflate wires the date views
 * and the query button. A date tap edits startDate or endDate in a DatePickerDialog, and the query
 * button runs query(), which checks the order of the days, rewinds to row 0 and calls request().
 * request() builds its parameters through getRequestParam, which subclasses extend, and sends only
 * when logged in and PAGE_ID is set. refreshTableItems asks for a new row window as the list
 * scrolls past the received page.
 */
package com.evtanix.android.weituo.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AppContext;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.RuntimeParam;

/**
 * A trade query over a range of days (history of orders, deals, ...): the layout's date bar
 * holds the first and the last day (R.id.query_start_date, R.id.query_end_date; a tap opens a
 * date picker) and the query button (R.id.query_button). The request goes to FRAME_ID/PAGE_ID
 * with the days in ctrls 36633 (from) and 36634 (to) as yyyyMMdd, reqctrl REQUEST_CTRL_VALUE when
 * set, and the rows page by page (36694 first row, 36695 row count). The ids come from the
 * layout (queryFrameId, queryPageId) or a subclass's init.
 */
public class WeiTuoQueryComponentBaseDate extends WeiTuoColumnDragableTable implements View.OnClickListener {

    public static final int CTRL_START_DATE = 36633;
    public static final int CTRL_END_DATE = 36634;
    public static final int CTRL_START_ROW = 36694;
    public static final int CTRL_ROW_COUNT = 36695;
    /** Days before the last day that the range starts with. */
    public static final int DEFAULT_DAYS = 30;

    /**
     * The default frame. A layout attribute or a subclass's init replaces it.
     */
    public int FRAME_ID = 2604;
    /**
     * 0 means no page, and request() then sends nothing.
     */
    public int PAGE_ID = 0;
    /**
     * Null or empty leaves reqctrl out of the request.
     */
    public String REQUEST_CTRL_VALUE = null;
    /**
     * Taken from the layout's noDataTip. Null falls back to the table's own tip.
     */
    public String noDataTip;

    /**
     * yyyyMMdd is the form sent in the request and accepted by setDates. yyyy-MM-dd is only for
     * display.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public final SimpleDateFormat showFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public Calendar startDate;
    public Calendar endDate;
    public TextView startDateView;
    public TextView endDateView;
    /**
     * The row window of each request. query() resets the start, and refreshTableItems moves both
     * values.
     */
    public int startRow = 0;
    public int rowCount = 20;

    public WeiTuoQueryComponentBaseDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An overriding init in a subclass runs here, during construction, before that subclass's
        // own field initialisers.
        init(context, attrs);
    }

    /** Reads the request ids of the layout; subclasses set their own after this. */
    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes the layout does not set keep the defaults passed as fallbacks.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeiTuoQueryPage);
            FRAME_ID = array.getInt(R.styleable.WeiTuoQueryPage_queryFrameId, FRAME_ID);
            PAGE_ID = array.getInt(R.styleable.WeiTuoQueryPage_queryPageId, PAGE_ID);
            noDataTip = array.getString(R.styleable.WeiTuoQueryPage_noDataTip);
            // The TypedArray goes back to the framework and must not be read after this.
            array.recycle();
        }
        mFilterIds.add(MARKET_ID_DATA_ID);
        endDate = Calendar.getInstance();
        // clone keeps the two days apart, so moving startDate leaves endDate where it is.
        startDate = (Calendar) endDate.clone();
        // The range starts 30 days back, so an end on the 31st of a month gives a start on the
        // 1st.
        startDate.add(Calendar.DAY_OF_MONTH, -DEFAULT_DAYS);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The date bar is merged into this view after the table's own layout.
        inflater.inflate(R.layout.merge_current_day_weituo_query, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        startDateView = (TextView) findViewById(R.id.query_start_date);
        endDateView = (TextView) findViewById(R.id.query_end_date);
        if (startDateView != null) {
            startDateView.setOnClickListener(this);
        }
        if (endDateView != null) {
            endDateView.setOnClickListener(this);
        }
        View queryButton = findViewById(R.id.query_button);
        if (queryButton != null) {
            queryButton.setOnClickListener(this);
        }
        // The freshly found views get the range set during construction.
        showDates();
    }

    @Override
    public String getNoDataTipStr() {
        return noDataTip != null ? noDataTip : super.getNoDataTipStr();
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        setHeaderSortAble(false);
        // The request names this page's own PAGE_ID and FRAME_ID.
        return new ColumnDragableTable.TableDataRequest(-1, PAGE_ID, FRAME_ID, mPageType, null, null, null);
    }

    /** The first and the last day of the range, yyyyMMdd. */
    public String getStartDate() {
        // Only the day is formatted, so the time of day held in the Calendar does not reach the
        // request.
        return dateFormat.format(startDate.getTime());
    }

    public String getEndDate() {
        return dateFormat.format(endDate.getTime());
    }

    /** Sets the range (yyyyMMdd each); a text that is no date keeps that end of the range. */
    public void setDates(String start, String end) {
        setDate(startDate, start);
        setDate(endDate, end);
        showDates();
    }

    private void setDate(Calendar calendar, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next month
        // instead of failing. Characters after a valid date are ignored.
        try {
            Date date = dateFormat.parse(text);
            // setTime replaces the time of day as well, so a day set this way starts at midnight.
            calendar.setTime(date);
        } catch (ParseException e) {
            // not a date: kept
        }
    }

    /**
     * Does nothing for a view the layout lacks.
     */
    public void showDates() {
        if (startDateView != null) {
            startDateView.setText(showFormat.format(startDate.getTime()));
        }
        if (endDateView != null) {
            endDateView.setText(showFormat.format(endDate.getTime()));
        }
    }

    /** The request's parameters: reqctrl, the range and the row window. Subclasses add theirs. */
    public void getRequestParam(RequestParams2 params) {
        // An override should call super, or the range and the row window drop out of the request.
        if (!TextUtils.isEmpty(REQUEST_CTRL_VALUE)) {
            params.put(ParamEnum.Reqctrl, REQUEST_CTRL_VALUE);
        }
        params.put(CTRL_START_DATE, getStartDate());
        params.put(CTRL_END_DATE, getEndDate());
        params.put(CTRL_START_ROW, startRow);
        params.put(CTRL_ROW_COUNT, rowCount);
    }

    public String getRequestText() {
        // Each request starts from a fresh parameter set, so nothing is carried over from an
        // earlier one.
        RequestParams2 params = RequestParamsFactory.create();
        getRequestParam(params);
        return params.parseString();
    }

    /** Asks for the rows of the range; logged out, the trade login opens instead. */
    @Override
    public void request() {
        // Checked before PAGE_ID, so a logged-out user is sent to the login even on a page that
        // sends no request.
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return;
        }
        if (PAGE_ID != 0) {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
        }
    }

    /** A new range starts at the first row. */
    public void query() {
        // after() compares full instants, so a start equal to the end is accepted.
        if (startDate.after(endDate)) {
            showTipsDialog(getResources().getString(R.string.system_info),
                    getResources().getString(R.string.query_date_error));
            return;
        }
        // A new range is read from its first row, and the list is scrolled to the top to match.
        startRow = 0;
        if (listview != null) {
            listview.setSelection(0);
        }
        request();
    }

    /** Asks for the rows around the visible ones when they lie outside the received page. */
    @Override
    public void refreshTableItems() {
        // There is nothing to compare before the first reply or before the list exists.
        if (model == null || listview == null) {
            return;
        }
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();
        // The visible rows are covered when they lie in [scrollPos, scrollPos + rows). With rows
        // of 0 or less, only the top edge is checked. For example, with scrollPos 0 and rows 20,
        // positions 3 to 12 need no request, but 15 to 24 do.
        if (first >= model.scrollPos && (last < model.scrollPos + model.rows || model.rows <= 0)) {
            return;
        }
        // Two rows of margin above, never below 0. Visible rows 15 to 24 give a start of 13.
        startRow = Math.max(first - 2, 0);
        // The visible count plus 28, with 20 at least. Rows 15 to 24 give 37 rows, so the window
        // runs from 13 to 49.
        rowCount = Math.max(last - first + 28, 20);
        request();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onClick(View v) {
        if (v == startDateView || v == endDateView) {
            // The picker edits the tapped view's Calendar in place. Nothing is requested until the
            // query button is tapped.
            final Calendar calendar = v == startDateView ? startDate : endDate;
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are 0-based, like Calendar's, so they go in unchanged. The
                    // time of day is kept.
                    calendar.set(year, month, dayOfMonth);
                    showDates();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v.getId() == R.id.query_button) {
            // The query runs on the range as picked, and query() checks the order of the days.
            query();
        }
    }
}
