/*
 * A stock search box: each edit is delayed by a 500 ms message on a main-thread handler, and then
 * a StockSearchClient runs a remote or keyword search for the current text. The client is built
 * with the same handler, whose 1002/1004 cases show the results and whose 1003 case shows the
 * empty state, all in a drop-down popup under the edit field. When history mode is on, an empty
 * box shows the saved search log instead. A custom soft keyboard is built in onForeground, and its
 * confirm key picks the first result. Choices go to a HexinStockSearchListener. init runs from
 * onFinishInflate, so the view fields stay null until the layout is inflated.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.stocksearch.StockSearchClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.Slove7PopupWindow;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.NewStockListAdapter;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.BundleUtils;
import unnamed.CbasStatistics;
import unnamed.ForegroundListener;
import unnamed.Logger;
import unnamed.StockInfo;

/**
 * about keyboard show and hide
 * 1、through other component to manage and self to hide
 * 2、other component to hide back->self to dimiss and keyboard dimiss all
 */
public class HexinStockSearchView extends LinearLayout implements ForegroundListener {
    public static final String TAG = "HexinStockSearchView";
    /**
     * Delay in milliseconds. Each edit cancels the pending search message and posts a new one, so
     * a search runs only after typing pauses this long.
     */
    public static final int QUICK_INPUT_SPACE = 500;

    public EditText mEditView;
    public LinearLayout mPpopupView;
    public Slove7PopupWindow mPopupWindow;
    public ListView stockListView;
    public TextView mTips;
    public ImageView mNoDataImg;
    public StockSearchClient mStockSearchClient;

    public HexinStockSearchListener mListener;

    public SearchLogListAdapter searchLogListAdapter;
    public NewStockListAdapter mNewStockListAdapter;

    public View mNoStockDataView;

    /**
     * Read from a boolean resource in init; doAfterTextChanged uses it to choose searchStockRemote
     * over searchStockByKeyword.
     */
    public boolean isSearchInCloud;
    /**
     * Set true only by setStockSearchViewRequestFocus and reset by showServiceData when it shows a
     * list; while true, a single match for a stock-number keyword is listed instead of being
     * picked at once.
     */
    public boolean mIsStockCodeAuto;

    /**
     * Text as it was before the latest change, captured in beforeTextChanged and sent with the
     * statistics call when a result is picked automatically.
     */
    public String textViewRecentText;
    /**
     * Text after the latest change; delayed search messages and incoming results are compared with
     * it so that any meant for older text are dropped.
     */
    public String mCurrentEditString;
    public TextView mHistoryTips;
    /**
     * When true, an empty box or a focused empty box shows the search history instead of hiding
     * the list; only setStockSearchViewRequestFocus sets it.
     */
    public boolean mIsShowHistoryData = false;

    /**
     * Clears the listener here and in both adapters, so neither the adapters nor this view report
     * choices afterwards.
     */
    public void removeHexinStockSearchListener() {
        this.mListener = null;
        if (mNewStockListAdapter != null) {
            mNewStockListAdapter.removeHexinStockSearchListener();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.removeHexinStockSearchListener();
        }
    }

    /**
     * The Handler
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 请求数据
            case 1001: {
                Logger.debug("AM_SEARCHER", "HexinStockSearchView HANDLER_REQUEST_DATA");
                // The message carries the text as it was when posted. For example, typing "6" then
                // "60" removes the "6" message, and the "60" message fires 500 ms later; the
                // equality check also drops a message whose text no longer matches the box.
                String editStr = (String) msg.obj;
                if (mCurrentEditString != null && mCurrentEditString.equals(editStr)) {
                    doAfterTextChanged(mCurrentEditString);
                }
            }
                break;
            // 显示服务端数据
            case 1002: {
                Logger.debug("AM_SEARCHER", "HexinStockSearchView HANDLER_SHOW_SERVICE_DATA");
                // Cases 1002 and 1004 are handled the same way: the empty view is hidden and the
                // list is shown with the results and the keyword they were searched for, read from
                // "bundle_key".
                hideNoStockView();
                ArrayList<StockInfo> stockList = (ArrayList<StockInfo>) msg.obj;
                String keyword = BundleUtils.getString(msg.getData(), "bundle_key");
                showServiceData(stockList, keyword);
            }
                break;
            // 无数据
            case 1003:
                // Shows the no-data view in place of the list.
                showNoStockData();
                break;
            case 1004: {
                Logger.debug("AM_SEARCHER", "HexinStockSearchView HANDLER_SHOW_SERVICE_DATA");
                hideNoStockView();
                ArrayList<StockInfo> stockList = (ArrayList<StockInfo>) msg.obj;
                String keyword = BundleUtils.getString(msg.getData(), "bundle_key");
                showServiceData(stockList, keyword);
            }
                break;
            default:
                break;
            }
        }
    };

    public HexinCommonSoftKeyboard mSoftKeyboard;

    public HexinStockSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HexinStockSearchView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // init needs the inflated children for findViewById, so it runs here and not in the
        // constructors.
        init();
    }

    private void init() {
        // The client reports back through mHandler, which is why result handling lives in
        // handleMessage.
        mStockSearchClient = new StockSearchClient(mHandler);

        mNewStockListAdapter = new NewStockListAdapter(getContext());
        mEditView = (EditText) findViewById(R.id.stock_search_editview);
        if (mEditView != null) {
            mEditView.setFocusable(true);
            mEditView.requestFocus();
            mEditView.setFocusableInTouchMode(true);
            // 输入框颜色
            mEditView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            mEditView.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));

            mEditView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                    // Saved before the edit is applied, for the statistics sent when a result is
                    // picked automatically.
                    textViewRecentText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mCurrentEditString = s.toString();
                    // Cancels the search for the previous text, so only the latest text is
                    // searched after the delay.
                    mHandler.removeMessages(1001);
                    if (mCurrentEditString.length() > 0) {
                        if (mIsShowHistoryData) {
                            mHistoryTips.setVisibility(GONE);
                        }
                        // Drops the old results right away, so the list stays empty until the new
                        // results arrive.
                        stockListView.setAdapter(null);
                        stockListView.setVisibility(VISIBLE);
                        Message msg = Message.obtain();
                        msg.what = 1001;
                        msg.obj = mCurrentEditString;
                        // 快速输入内容时不立即搜索，而是延时再搜索
                        mHandler.sendMessageDelayed(msg, QUICK_INPUT_SPACE);
                        showPopWindow();
                    } else {
                        // Empty text shows the history in history mode; otherwise the popup closes
                        // and both the list and the no-data view are hidden.
                        if(mIsShowHistoryData){
                            showHistoryData();
                        }else{
                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                            stockListView.setAdapter(null);
                            stockListView.setVisibility(GONE);
                            mNoStockDataView.setVisibility(GONE);
                        }
                    }
                }
            });
        }

        // The popup content is inflated with no parent; the list, the tips and the no-data views
        // are all looked up inside it, not inside this layout.
        mPpopupView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_hexin_stock_popup_view,
                null);
        mHistoryTips = (TextView) mPpopupView.findViewById(R.id.history_tip);
        mPopupWindow = new Slove7PopupWindow(mPpopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // setFocusable(false) after construction leaves input focus with the edit field, so typing
        // continues while the popup is up.
        mPopupWindow.setOutsideTouchable(false);
        // A BitmapDrawable with no bitmap gives the popup a background that is not null but draws
        // nothing.
        Drawable dw = new BitmapDrawable(getResources(), (Bitmap) null);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setFocusable(false);

        stockListView = (ListView) mPpopupView.findViewById(R.id.stock_search_history);
        stockListView.setClickable(true);
        stockListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Dragging the list hides the keyboard. Returning false lets the list still scroll
                // and take item clicks.
                if (v == stockListView && (MotionEvent.ACTION_MOVE == action)) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });

        mNoStockDataView = mPpopupView.findViewById(R.id.view_no_stock);
        mTips = (TextView) mPpopupView.findViewById(R.id.tips);
        mNoDataImg = (ImageView) mPpopupView.findViewById(R.id.error_logo);
        // The history adapter gets its cursor now, so showHistoryData can reuse it by swapping the
        // cursor.
        searchLogListAdapter = new SearchLogListAdapter(getContext(), getSearchLogCursor());

        this.isSearchInCloud = getResources().getBoolean(R.bool.is_direct_repay_ticket_search_in_cloud);
    }

    private void initSoftKeyBoard() {
        // Called from every onForeground; the guard keeps an already initialized keyboard instead
        // of building a new one.
        if (mSoftKeyboard != null && mSoftKeyboard.isInitialized()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());

        // Registers the edit field with the keyboard under index 0, so keyboard input and actions
        // for it come to the listener below.
        HexinCommonSoftKeyboard.HexinEditStockControl hexinMulSelectAdapter =
                new HexinCommonSoftKeyboard.HexinEditStockControl(mEditView, 0);
        mSoftKeyboard.registerEditControl(hexinMulSelectAdapter);
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener localHexinEditAndSoftKeyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public void onHexinFocusChange(View paramView, boolean paramBoolean) {
                Logger.debug("AM_SEARCHER", "onFocusChange");
                // Only gaining focus on the edit field matters: with history mode on and the box
                // empty, the history list is shown.
                if (paramView == mEditView && paramBoolean) {
                    if (mIsShowHistoryData) {
                        String editInfo = "";
                        if (mEditView.getText() != null) {
                            editInfo = mEditView.getText().toString();
                        }
                        if(TextUtils.isEmpty(editInfo)){
                            showHistoryData();
                        }
                    }
                }
            }

            @Override
            public void onHexinImeAction(int actionId, View paramView) {
                handleOnImeActionEvent(actionId, paramView);
            }

            @Override
            public boolean onHexinKey(View paramView, int keyCode, KeyEvent event) {
                // Back on the edit field is passed to the listener, whose return value tells the
                // keyboard whether the key was consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (paramView == mEditView) {
                        return mListener.hexinStockOnKeyBack();
                    }
                }
                return false;
            }

        };
        mSoftKeyboard.setOnHexinEditAndSoftKeyboardListener(localHexinEditAndSoftKeyboardListener);
    }

    /**
     * 设置editText选择状态
     */
    private void setSelection(EditText view) {
        if (view == null) {
            return;
        }
        Editable editable = view.getText();
        if (editable == null) {
            return;
        }
        String code = editable.toString();
        if (code == null) {
            return;
        }
        // Moves the caret to the end of the text, for example to position 6 for "600000".
        Selection.setSelection(editable, code.length());
    }

    /**
     * show history data
     */
    private void showHistoryData() {
        mHistoryTips.setVisibility(VISIBLE);
        stockListView.setVisibility(VISIBLE);
        // The existing adapter is reused by swapping in a fresh cursor, so the history reflects
        // the latest saved searches.
        if (searchLogListAdapter != null) {
            stockListView.setAdapter(searchLogListAdapter);
            searchLogListAdapter.changeCursor(getSearchLogCursor());
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), getSearchLogCursor());
            stockListView.setAdapter(searchLogListAdapter);
            searchLogListAdapter.notifyDataSetChanged();
        }
        showPopWindow();
    }

    private void showServiceData(ArrayList<StockInfo> stockList, String keyword) {
        Logger.debug("AM_SEARCHER", "HexinStockSearchView showServiceData");
        // A null list, or results whose keyword no longer matches the box, are ignored.
        if (stockList != null && TextUtils.equals(keyword, mCurrentEditString)) {
            // Automatic pick: exactly one match, a keyword that passes checkStockNum, and no text
            // set through setStockSearchViewRequestFocus. For example, typing a full code with one
            // match calls hexinStockSearchOnItemClick and hides the keyboard, and no list is
            // shown.
            if (stockList.size() == 1 && HexinUtils.checkStockNum(keyword) && !mIsStockCodeAuto) {
                StockInfo stockInfo = stockList.get(0);
                // 流水记录
                CbasStatistics.sendJpjlBehavior(stockInfo.mStockCode, textViewRecentText);

                if (mListener != null) {
                    try {
                        Integer.parseInt(stockInfo.mMarket);
                    } catch (Exception e) {
                    }
                    mListener.hexinStockSearchOnItemClick(stockInfo);
                    hideSoftKeyboard();
                }
            } else {
                if (mListener != null) {
                    mListener.clear();
                }
                // The flag covers only the first result list after setStockSearchViewRequestFocus;
                // later single-code matches are picked automatically again.
                mIsStockCodeAuto = false;
                if (mNewStockListAdapter != null) {
                    stockListView.setAdapter(mNewStockListAdapter);

                    mNewStockListAdapter.setArrayListData(stockList, keyword);
                    // Hands this view to the adapter as its keyboard listener; onRemove clears it
                    // again.
                    mNewStockListAdapter.setKeyboardListener(this);
                }
            }
        }
    }

    private void showNoStockData() {
        mNoStockDataView.setVisibility(View.VISIBLE);
        stockListView.setVisibility(View.GONE);
    }

    private void hideNoStockView() {
        mNoStockDataView.setVisibility(View.GONE);
        stockListView.setVisibility(View.VISIBLE);
    }

    private void showPopWindow() {
        // A height of zero means the field has not been laid out yet, so showing is posted until
        // after layout, when the drop-down can anchor below the field.
        if (mEditView.getHeight() == 0) {
            mEditView.post(new Runnable() {

                @Override
                public void run() {
                    showPopWindowDirectly();
                }

            });
        } else {
            showPopWindowDirectly();
        }
    }

    private void showPopWindowDirectly() {
        // Skipped while the popup is already showing; a BadTokenException thrown while showing is
        // only logged.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {

            try {
                HexinUtils.showAsDropDown(mPopupWindow, mEditView);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mPopupWindow.update();

                } else {
                    // 7.0 及以上手动指定弹窗宽高
                    int width = HexinUtils.getWindowWidth();
                    // The height fills the window below the status bar, the title bar and the edit
                    // field, e.g. 1920 - 60 - 120 - 100 = 1640.
                    int height = HexinUtils.getWindowHeight() - HexinUtils.getStatusBarHeight(getContext()) - HexinUtils.getTitleBarHeight(getContext())-mEditView.getHeight();
                    mPopupWindow.update(width, height);
                }

            } catch (WindowManager.BadTokenException e) {
                Logger.printStackTrace(e);
            }
        }
    }


    public void clearPopupView() {
        // Clearing the text first runs the watcher, which in history mode may show the popup; the
        // dismiss below then closes it.
        mEditView.setText("");
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
    }

    @Override
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            return mSoftKeyboard.hide();
        }
        return false;
    }

    /**
     * 加载历史纪录
     */
    public Cursor getSearchLogCursor() {
        // The number of history rows is capped by the query_search_num integer resource.
        return MiddlewareProxy.querySearchLog(getResources().getInteger(R.integer.query_search_num));
    }

    /**
     * 通用结束软键盘,还处理5级键盘为回车
     */
    public void handleOnImeActionEvent(int actionId, View view) {
        if (mEditView == null) {
            return;
        }

        // -101: 软键盘的确定键
        if (actionId == -101) {
            // Nothing is picked while the no-data view is showing.
            if (mNoStockDataView.getVisibility() == View.VISIBLE) {
                return;
            }
            ListAdapter adapter = stockListView.getAdapter();
            // Only a list of search results qualifies; the history adapter is not a
            // NewStockListAdapter, so confirm does nothing while history is shown.
            if (adapter instanceof NewStockListAdapter) {
                try {
                    NewStockListAdapter profitItemAdapter = (NewStockListAdapter) adapter;
                    StockInfo stockInfo = (StockInfo) profitItemAdapter.getItem(0);
                    if (stockInfo != null) {
                        // 流水记录
                        CbasStatistics.sendJpjlBehavior(stockInfo.mStockCode, mEditView.getText().toString());
                        if (mListener != null) {
                            // The listener gets a new StockInfo built from the name, code and
                            // market type only, not the adapter's own item.
                            StockInfo lightStockInfo = new StockInfo(stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarketType);
                            mListener.hexinStockOnImeAction(lightStockInfo);
                            hideSoftKeyboard();
                        }
                    }
                } catch (Exception e) {
                    // NullPointerException or ArrayIndexOutOfBoundsException;
                }
            }
        }
    }

    /**
     * 查询股票后的动作
     */
    public void saveSearchCode(StockInfo stockInfo) {
        // After the search is recorded and the stock is saved, the history cursor is refreshed so
        // the new entry appears in the history list.
        MiddlewareProxy.recordSearchLog(stockInfo);
        MiddlewareProxy.updateStockInfoToDb(stockInfo);
        // 保存完搜索股票后，应该刷新此adapter
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(getSearchLogCursor());
        }
    }

    /**
     * Reapplies themed colors and drawables to the field, the popup, the list and the no-data
     * views; it needs init to have run, since it touches views found there.
     */
    public void initTheme() {
        // 输入框颜色
        mEditView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mEditView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stocksearch_background));
        mPpopupView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        stockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        stockListView.setDividerHeight(1);
        stockListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        mTips.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mTips.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
        mNoDataImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.no_stock_pic));
        mHistoryTips.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
    }

    /**
     * Callbacks to the host: clear runs before a result list is shown, hexinStockOnKeyBack handles
     * back on the edit field and returns whether it was consumed, hexinStockOnImeAction receives
     * the first result on confirm, and hexinStockSearchOnItemClick receives an automatically
     * picked result.
     */
    public interface HexinStockSearchListener {
        public void clear();

        public boolean hexinStockOnKeyBack();

        public void hexinStockOnImeAction(StockInfo stockInfo);

        public void hexinStockSearchOnItemClick(StockInfo stockInfo);
    }

    public void setHexinStockSearchListener(HexinStockSearchListener listener) {
        // The adapters are created in init, so calling this before inflation sets only mListener
        // and leaves the adapters without a listener.
        if (mNewStockListAdapter != null) {
            mNewStockListAdapter.setHexinStockSearchListener(listener);
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.setHexinStockSearchListener(listener);
        }
        this.mListener = listener;
    }

    public void setStockSearchViewRequestFocus(String currentEditString) {
        // Turns on history mode and suppresses the automatic pick, then sets the text. The watcher
        // schedules a search, and if it returns a single match for the code, a list is shown
        // rather than the match being picked.
        mIsShowHistoryData = true;
        mIsStockCodeAuto = true;
        mEditView.setText(currentEditString);
        setSelection(mEditView);
        mEditView.requestFocus();
    }

    /**
     * 自选股的列表，需要进行刷新。
     */
    public void onForeground() {
        // Coming to the foreground registers both adapters for self-stock changes and builds the
        // keyboard if needed.
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(mNewStockListAdapter);
        initSoftKeyBoard();
    }


    public void onBackGround() {
        // Going to the background unregisters the adapters and clears the text, the popup and the
        // keyboard.
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);
        clearPopupView();
    }

    public void onRemove() {
        // After this, the keyboard and the result adapter are null; the popup is set to null only
        // if it was showing.
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);
        closeSqlite();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mSoftKeyboard != null) {
            mSoftKeyboard.release();
            mSoftKeyboard = null;
        }
        if (mNewStockListAdapter != null) {
            mNewStockListAdapter.setKeyboardListener(null);
            mNewStockListAdapter = null;
        }

    }

    private void closeSqlite() {
        // Only notifies the history adapter that its data changed.
        if (searchLogListAdapter != null) {
            searchLogListAdapter.notifyDataSetChanged();
        }
    }

    private void doAfterTextChanged(String data) {
        // Does nothing if the client is null; otherwise the resource flag picks a remote search or
        // a search by keyword, and the results come back through mHandler.
        if (mStockSearchClient != null) {
            if (isSearchInCloud) {
                mStockSearchClient.searchStockRemote(data);
            } else {
                mStockSearchClient.searchStockByKeyword(data);
            }
        }
    }
}
