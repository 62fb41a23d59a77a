/*
 * A form for moving a security into or out of an account. The user enters a stock code and a
 * quantity, sees the matching account, name and available amount, and submits through
 * MiddlewareProxy. The page type comes from a layout attribute and picks, through parallel id
 * arrays, which frame and pages every request targets and which holdings table is shown. Server
 * replies come in through receive and are forwarded to MyHandler. The stock search client and the
 * holdings table post to the same handler, so all form updates run on one thread. onFinishInflate
 * must run initView before onForeground, because theming and keyboard setup use the views it looks
 * up. A stock travels from typed text through a debounced keyword search to a picked list entry.
 * If its market is unknown, it is resolved, and then a detail request fills the form. Submitting
 * sends a first request, waits for a confirm reply, and sends a second request once the user
 * confirms.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.stocksearch.StockSearchClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.rzrq.view.RZRQScrollView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.NewStockListAdapter;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.BundleUtils;
import unnamed.CellValueRow;
import unnamed.ComponentLifecycle;
import unnamed.ExecutorHolder;
import unnamed.ForegroundListener;
import unnamed.Logger3;
import unnamed.ModelUpdateListener;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TableModel;
import unnamed.TitleStruct;
import unnamed.ToastUtil;

/**
 * The view acts as the page component, the request receiver, the holdings row-click target, the
 * scroller header callback, the table model listener and the search list click handler, all at
 * once.
 */
public class RZRQDBPRollInAndOut extends RelativeLayout implements Component, ComponentLifecycle,
        WeiTuoColumnDragableTableXY.ChiCangItemClickListener, ComponentContainer,
        RZRQScrollView.OnShowListHeaderListener, ModelUpdateListener, ForegroundListener,
        AdapterView.OnItemClickListener {

    /**
     * Prefix of the submit request. ctrlcount=4 matches the four id/value pairs the button
     * listener appends, and the open ctrlvalue_0 is completed with the typed stock code.
     */
    public static final String BUTTONQUEST = "reqctrl=5113\nctrlcount=4\nctrlid_0=2102\nctrlvalue_0="; // 确定按钮请求前缀


    /**
     * What codes for MyHandler. The stock search client is built with the same handler and its
     * results arrive as 1002 to 1005, while 1001 is the debounced search this class posts to
     * itself.
     */
    public static final int HANDLER_UPDATE_CTRL_DATA = 1;
    public static final int HANDLER_UPDATE_TEXT_DATA = 2;
    public static final int HANDLER_LOGIN_FIRST = 3;
    public static final int HANDLER_CLEAR_DATA = 4;
    public static final int HANDLER_CLEAR_STOCKNAME_STOCKCODE = 5;
    public static final int HANDLER_SET_EDIT_CODE = 6;
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 7;
    public static final int HANDLER_CLEAR_STOCKNAME_STOCKCODE_DELAY = 500;
    /**
     * Like SUCCESS_TEXTID, a reply with this id makes handleTextData reload the holdings table
     * before showing the message.
     */
    public static final int BUY_SUCC = 3004; // 买入成功

    public static final int SUCCESS_TEXTID = 3006;// 提交成功的服务回执

    /**
     * Page types double as indexes into mChicangType, mFrameId, mPageId and mPageConfirmId.
     */
    public static final int PAGE_TYPE_ROLLIN = 0;
    public static final int PAGE_TYPE_ROLLOUT = 1;
    /**
     * Set only by init from the styleable attribute in the two-argument constructor; the other
     * constructors leave it at 0.
     */
    public int mPageType = 0; // 页面展示类型
    public String mAccountType = "普通账户："; // 账户类型

    public String [] mChicangType = new String [] {"普通持仓","信用持仓"};
    /**
     * Parallel per-page arrays. mFrameId goes with every request and holdings reload, mPageId with
     * the detail lookup and the submit, and mPageConfirmId with the request sent after the user
     * confirms.
     */
    public int[] mFrameId = new int[] {2855, 2856};
    public int[] mPageId = new int[] {1959, 1961};
    public int[] mPageConfirmId = new int[] {1960, 1962};

    /**
     * Nulled in onRemove; receive and onBackground check for null so late replies are dropped
     * after removal.
     */
    public MyHandler mHandler = new MyHandler();

    public TextView mAccountText; // 证券账户
    public TextView mStockNameText; // 证券名称
    public TextView mAvailableNumValueText; // 可转数量
    public EditText mStockCodeEdit; // 输入框 证券代码
    public EditText mTransferNumEdit; // 输入框 转让数量
    public Button mRollInOutBtn;// 确定按钮
    public TextView mChiCangNameText;
    public FrameLayout mChiCangLayout;
    public WeiTuoColumnDragableTableXY mChiCangTable;
    /**
     * Latest stock-code text. The debounced search and showServiceData compare against it to drop
     * work for text the user has already changed.
     */
    public String mCurrentEditString;
    /**
     * Debounce delay in milliseconds between the last keystroke and the keyword search.
     */
    public static final int QUICK_INPUT_SPACE = 200;

    public TextView mTvQueryNoStock;
    public LinearLayout mStockSearchLinearLayout;
    public ListView mListView;
    public RZRQScrollView mMainScroller;
    public DragableListViewItem mListHeader;
    public HexinCommonSoftKeyboard mSoftKeyboard;
    public StockSearchClient mStockSearchClient = null;
    /**
     * True only after handleCtrlData gets a non-blank stock name other than the text "null";
     * checkOK refuses to submit while it is false.
     */
    public boolean mIsStockCodeAvaliable = false;
    public NewStockListAdapter mNewStockListAdapter;
    /**
     * The stock the form currently targets. It is set by a list pick, a holdings row click, or
     * built from the edit text in requestBuyEdit, and handleRepeatCode fills in its market.
     */
    public StockInfo mBasicStockInfo = null;
    /**
     * Only this constructor reads the page-type attribute, so inflating from XML picks roll-in or
     * roll-out.
     */
    public RZRQDBPRollInAndOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext(), attrs);
    }

    public RZRQDBPRollInAndOut(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RZRQDBPRollInAndOut(Context context) {
        super(context);
    }

    /**
     * The refresh button in the title bar re-requests details for the current stock code and
     * reloads the holdings table for the current frame.
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        View imgView = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
        imgView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.titlebar_left_height),
                        getResources().getDimensionPixelSize(R.dimen.titlebar_left_height)));
        imgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestBuyEdit();
                if (mChiCangTable != null) {
                    mChiCangTable.request(mFrameId[mPageType]);
                }

            }
        });
        titleStruct.setRightView(imgView);

        return titleStruct;
    }

    @Override
    public void unlock() {
    }

    @Override
    public void request() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {

    }

    @Override
    public void onPageFinishInflate(HXUIController hxuiController) {

    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public int OnNotifyProcess(String action) {
        return 0;
    }

    /**
     * Unregisters from RequestManager and the self-stock listener, then drops the keyboard,
     * handler, holdings table and search client. After this, receive ignores any reply.
     */
    @Override
    public void onRemove() {
        RequestManager.unregisterInstance(this);
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);
        mSoftKeyboard = null;
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_CLEAR_STOCKNAME_STOCKCODE);
            mHandler = null;
        }
        if (mChiCangTable != null) {
            mChiCangTable.onRemove();
            mChiCangTable = null;
        }
        mStockSearchClient = null;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * Registers this view with RequestManager on every call so the reply is routed back to
     * receive. It returns -1 when the queue is full, and the request is still sent with that id.
     */
    private int getInstance() {
        int instanceId = -1;
        try {
            instanceId = RequestManager.registerInstance(this);
        } catch (QueueFullException e) {
            Logger3.log(e);
        }
        return instanceId;
    }

    /**
     * Each return to the foreground reloads the holdings, reapplies theme colors and rebuilds the
     * keyboard if it is detached. It also subscribes the search adapter to self-stock changes,
     * which onBackground and onRemove undo.
     */
    @Override
    public void onForeground() {
        if (mChiCangTable != null) {
            mChiCangTable.request(mFrameId[mPageType]);
            mChiCangTable.onForeground();
        }
        initTheme();
        initSoftKeyBoard();
        MiddlewareProxy.addSelfStockChangeListener(mNewStockListAdapter);
    }

    @Override
    public void onBackground() {
        // Drops a pending field reset so it does not run while the page is hidden.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_CLEAR_STOCKNAME_STOCKCODE);
        }
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);
    }

    /**
     * Forwards control and text replies to mHandler so the views are touched on the handler's
     * thread; any other struct type is ignored.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (mHandler == null) {
            return;
        }
        if (struct instanceof StuffCtrlStruct) {

            StuffCtrlStruct ctrlstruct = (StuffCtrlStruct) struct;

            Message msg = Message.obtain();
            msg.what = HANDLER_UPDATE_CTRL_DATA;
            msg.obj = ctrlstruct;
            mHandler.sendMessage(msg);

        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) struct;

            Message msg = Message.obtain();
            msg.what = HANDLER_UPDATE_TEXT_DATA;
            msg.obj = textStruct;
            mHandler.sendMessage(msg);

        }

    }

    /**
     * Single dispatcher for server replies, search client results and the form's own posted
     * actions.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Control data carries the account, stock name and available amount for the
                // current code.
                case HANDLER_UPDATE_CTRL_DATA:
                    if (msg.obj instanceof StuffCtrlStruct) {
                        StuffCtrlStruct ctrlstruct = (StuffCtrlStruct) msg.obj;
                        handleCtrlData(ctrlstruct);
                    }
                    break;

                case HANDLER_UPDATE_TEXT_DATA:
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    handleTextData(textStruct);
                    break;
                // The toast is shown for 4000 ms.
                case HANDLER_LOGIN_FIRST:
                    ToastUtil.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
                            4000, 1).show();
                    break;
                // Full reset after the user confirms a submit, clearing the code text as well as
                // the derived fields.
                case HANDLER_CLEAR_DATA:

                    mIsStockCodeAvaliable = false;
                    mStockNameText.setText("");
                    mStockCodeEdit.setText("");
                    mTransferNumEdit.setText("");
                    mAccountText.setText(mAccountType + "--");
                    mAvailableNumValueText.setText("--");
                    break;
                // Sent when the code text becomes empty. It keeps the text but empties the search
                // list and the derived fields.
                case HANDLER_CLEAR_STOCKNAME_STOCKCODE:
                    mNewStockListAdapter.setArrayListData(null, "");
                    mIsStockCodeAvaliable = false;
                    mStockNameText.setText("");
                    mTransferNumEdit.setText("");
                    mAccountText.setText(mAccountType + "--");
                    mAvailableNumValueText.setText("--");
                    break;
                case HANDLER_SET_EDIT_CODE:
                    handleEditCodeSetting(msg);
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    hiddenListView(true);
                    clearFocus();
                    handleEditCodeSetting(msg);
                    break;
                // Debounced search. It runs only if the text it was posted with still equals the
                // current text; for example, a message for "12" is skipped once the edit reads
                // "123".
                case 1001:
                    if (mCurrentEditString != null && mCurrentEditString.equals(msg.obj)) {
                        doAfterTextChanged(mCurrentEditString);
                    }
                    break;
                // An empty result set still goes through showServiceData so the adapter is
                // cleared, then the no-match label is shown.
                case 1003:
                    showServiceData(new ArrayList<StockInfo>(), mCurrentEditString);
                    mTvQueryNoStock.setVisibility(View.VISIBLE);
                    break;

                // The keyword the search was made for is read from the bundle under "bundle_key"
                // so showServiceData can drop results for older text.
                case 1002:
                case 1004:
                    @SuppressWarnings("unchecked")
                    ArrayList<StockInfo> service_ret = (ArrayList<StockInfo>) msg.obj;
                    String keyword = BundleUtils.getString(msg.getData(), "bundle_key");
                    showServiceData(service_ret, keyword);
                    break;
                // Market lookup results for mBasicStockInfo, requested by requestBuyEdit when its
                // market is unknown.
                case 1005:
                    handleRepeatCode(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ids 3016 and 3020 ask for confirmation and 3051 triggers a reconnect. Every other id is
     * shown as a tip, and the two success ids also refresh the holdings first.
     */
    private void handleTextData(StuffTextStruct textStruct) {

        if (textStruct.getId() == 3016 || textStruct.getId() == 3020) {
            showConfirmDialog(textStruct);
        } else if (3051 == textStruct.getId()) {
            MiddlewareProxy.rzrqTryToReconnect(getContext(), textStruct.getContent());
        } else {
            if (BUY_SUCC == textStruct.getId()
                    || SUCCESS_TEXTID == textStruct.getId()) {
                if (mChiCangTable != null) {
                    mChiCangTable.request(mFrameId[mPageType]);
                }
            }
            showTextMessage(textStruct.getCaption(), textStruct.getContent());
        }

    }

    /**
     * Each of the three fields is updated only when its control content is non-empty; a missing
     * value leaves the current display unchanged. A blank value or the text "null" clears the
     * name, marks the code unusable, or shows "--" for the amount.
     */
    private void handleCtrlData(StuffCtrlStruct ctrlstruct) {
        if (ctrlstruct == null) {
            return;
        }
        // 普通账户：
        String accountno = ctrlstruct
                .getCtrlContent(2108);
        if (!TextUtils.isEmpty(accountno)) {
            // Only the first line is shown; for "A1\nB2" the label reads the account prefix
            // followed by "A1".
            String[] accountnos = accountno.trim().split("\n");
            if (accountnos.length > 0) {
                mAccountText.setText(mAccountType + accountnos[0]);
            }
        }
        // 证券名称
        String stockname = ctrlstruct.getCtrlContent(2103);

        if (!TextUtils.isEmpty(stockname)) {
            stockname = stockname.trim();
            if (!"null".equals(stockname) && !TextUtils.equals("", stockname)) {
                mIsStockCodeAvaliable = true;
                mStockNameText.setText(stockname);
            } else {
                mIsStockCodeAvaliable = false;
                mStockNameText.setText("");
            }
        }
        // 可转数量
        String availableNum = ctrlstruct.getCtrlContent(36728);
        if (!TextUtils.isEmpty(availableNum)) {
            availableNum = availableNum.trim();
            if (!"null".equals(availableNum) && !TextUtils.equals("", availableNum)) {
                // The whole amount string is colored, from 0 to its length.
                mAvailableNumValueText.setText(getSpannbleString(availableNum, 0, availableNum.length(),
                        R.color.new_yellow));
            } else {
                mAvailableNumValueText.setText("--");
            }
        }

    }

    /**
     * Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text appended at the span's end would take
     * the same color.
     */
    private SpannableStringBuilder getSpannbleString(String str, int start, int end, int colorId) {
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(str);
        int color = ThemeManager.getColor(getContext(), colorId);
        spannablestringbuilder.setSpan(new ForegroundColorSpan(color), start, end, 34);
        return spannablestringbuilder;
    }

    /**
     * Checks run in order: empty code, then a code the server did not recognize, then an empty
     * quantity. The first failure shows a tip and stops the submit; the quantity's value itself is
     * not checked here.
     */
    private boolean checkOK() {
        String stockcode = mStockCodeEdit.getText().toString();
        String rollInOutNum = mTransferNumEdit.getText().toString();

        if (TextUtils.isEmpty(stockcode)) {
            showTextMessage("提示", getResources().getString(R.string.bonds_conversion_resale_stock_code_hint));
            return false;

        }
        if (!mIsStockCodeAvaliable) {
            showTextMessage("提示", getResources().getString(R.string.bonds_conversion_resale_stock_code_not_have));
            return false;
        }

        if (TextUtils.isEmpty(rollInOutNum)) {

            showTextMessage("提示", getResources().getString(R.string.rzrq_dbp_rollinout_no_num));
            return false;
        }

        return true;
    }

    /**
     * Reads the first attribute of the styleable, with 0 (roll-in) as the default.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RZRQDBPRollInAndOut);
        mPageType = a.getInt(0, 0);
        a.recycle();
    }

    /**
     * Runs from onFinishInflate, so every findViewById here needs the inflated layout. The search
     * client gets mHandler so its results reach MyHandler.
     */
    private void initView() {

        mStockSearchClient = new StockSearchClient(mHandler);
        mAccountText = (TextView) findViewById(R.id.account_textview);
        mStockNameText = (TextView) findViewById(R.id.stock_name);
        mStockNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStockCodeEdit.requestFocus();
            }
        });
        mAvailableNumValueText = (TextView) findViewById(R.id.available_num);
        mStockCodeEdit = (EditText) findViewById(R.id.stock_code);
        mTransferNumEdit = (EditText) findViewById(R.id.transfer_num);
        mRollInOutBtn = (Button) findViewById(R.id.button);
        mChiCangNameText = (TextView) findViewById(R.id.chicang_type);
        mChiCangLayout = (FrameLayout) findViewById(R.id.chicang_table_layout);
        mRollInOutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mRollInOutBtn) {
                    if (checkOK()) {
                        if (mSoftKeyboard != null) {
                            mSoftKeyboard.hide();
                        }
                        String stockCode = mStockCodeEdit.getText().toString();
                        String rollInOutNum = mTransferNumEdit.getText().toString();
                        StringBuffer buffer = new StringBuffer();
                        // For code 123456 and quantity 500 the body is the prefix plus
                        // "123456\nctrlid_1=2111\nctrlvalue_1=500\nctrlid_2=36640\nctrlvalue_2=\nctrlid_3=36641\nctrlvalue_3=",
                        // so the last two values are sent empty.
                        buffer.append(BUTTONQUEST).append(stockCode).append("\nctrlid_1=")
                                .append(2111).append("\nctrlvalue_1=")
                                .append(rollInOutNum).append("\nctrlid_2=")
                                .append(36640).append("\nctrlvalue_2=")
                                .append("").append("\nctrlid_3=")
                                .append(36641).append("\nctrlvalue_3=")
                                .append("");

                        // The reply comes back through receive; a confirm id there opens
                        // showConfirmDialog, which sends the confirm request.
                        MiddlewareProxy.request(mFrameId[mPageType], mPageId[mPageType], getInstance(), buffer.toString());
                    }
                }
            }
        });
        // Caps the code at six characters, which the keyboard-dismiss check relies on.
        mStockCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

        mStockCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mStockCodeEdit.getText() == null) {
                    return;
                }
                mCurrentEditString = s.toString();
                mHandler.removeMessages(1001);

                mTvQueryNoStock.setVisibility(View.GONE);
                if (mCurrentEditString.length() > 0) {
                    // The old name is cleared right away so it never sits beside a different code
                    // while the new search and lookup run.
                    mStockNameText.setText("");
                    Message msg = Message.obtain();
                    msg.what = 1001;
                    msg.obj = mCurrentEditString;
                    mHandler.sendMessageDelayed(msg, QUICK_INPUT_SPACE);
                } else {
                    hiddenListView(true);
                    clearFocus();
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_STOCKNAME_STOCKCODE);
                }
            }

        });
        mListHeader = (DragableListViewItem) findViewById(R.id.header);
        if (mListHeader != null) {
            mListHeader.setFontType(2);
            mListHeader.setSortable(false);
            mListHeader.setVisibility(View.INVISIBLE);
            // 17 is Gravity.CENTER.
            mListHeader.setColumnGravity(17);
        }
        mMainScroller = (RZRQScrollView) findViewById(R.id.main_scroller);
        if (mMainScroller != null) {
            // The scroller reports through onShowListHeader whether the floating header over the
            // holdings table should be shown.
            mMainScroller.setOnShowListHeaderListener(mChiCangLayout, this);
        }
        mStockSearchLinearLayout = (LinearLayout) findViewById(R.id.stock_search);

        mTvQueryNoStock = (TextView) findViewById(R.id.tv_query_has_no_stock);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // Dragging the search list hides the keyboard. Returning false leaves scrolling and item
        // clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                if (v == mListView && MotionEvent.ACTION_MOVE == action) {

                    if (mSoftKeyboard != null) {
                        mSoftKeyboard.hide();
                    }
                }

                return false;
            }
        });
        mNewStockListAdapter = new NewStockListAdapter(getContext());
    }

    /**
     * Focusing the code field moves the caret to the end of the text and opens the search list.
     */
    private void handleOnFocusChangeEvent(View v, boolean hasFocus) {
        if (v == mStockCodeEdit && hasFocus) {
            Editable edit = mStockCodeEdit.getText();
            if (edit != null) {
                Selection.setSelection(edit, edit.toString().length());
            }
            displayListView();
        }

    }

    /**
     * A keyboard is built only when there is none or the old one is detached, so repeated
     * onForeground calls reuse it. Both edits are bound, and the keyboard is registered with the
     * current page.
     */
    private void initSoftKeyBoard() {
        if (mSoftKeyboard == null || !mSoftKeyboard.isAttached()) {
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.EditTextBinding stockinfo = new HexinCommonSoftKeyboard.EditTextBinding(
                    mStockCodeEdit, 0);
            mSoftKeyboard.addEditTextBinding(stockinfo);

            HexinCommonSoftKeyboard.EditTextBinding number = new HexinCommonSoftKeyboard.EditTextBinding(
                    mTransferNumEdit, 3);
            mSoftKeyboard.addEditTextBinding(number);

            HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener softkeyboardListener =
                    new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
                @Override
                public void onHexinClick(View view) {
                    if (view instanceof EditText && view == mStockCodeEdit) {
                        displayListView();
                    }
                }

                @Override
                public void onHexinFocusChange(View v, boolean hasFocus) {
                    handleOnFocusChangeEvent(v, hasFocus);
                }

                @Override
                public void onHexinImeAction(int imeActionId, View view) {
                    handleOnImeActionEvent(imeActionId, view);
                }
            };
            mSoftKeyboard.setOnHexinEditAndSoftKeyboardListener(softkeyboardListener);
            mSoftKeyboard.setOnKeyboardStateListener(new SoftKeyboard.OnKeyboardStateListener() {
                @Override
                public void onKeyBoardShow(int keyCode, View v) {

                }

                @Override
                public void onKeyBoardDismiss(int keyCode, View v) {
                    // With the six-character limit this hides the list only when the code is empty
                    // or complete (length 0 or 6); a partial code keeps the results visible.
                    Editable edit = mStockCodeEdit.getText();
                    if (edit != null && edit.toString().length() % 6 == 0) {
                        hiddenListView(true);
                    }
                }
            });
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
        }
    }

    /**
     * Acts only when the action comes from the code edit, carries id -101, and the edit's IME
     * action id is 7. If the list has results and text is present, the first result is picked
     * while the list is visible; otherwise focus, list and keyboard are all dismissed.
     */
    private void handleOnImeActionEvent(int imeActionId, View view) {
        if (mStockCodeEdit == null) {
            return;
        }
        int imeActionID = mStockCodeEdit.getImeActionId();
        int currentActionID = -101;
        if (view == mStockCodeEdit && imeActionId == currentActionID && imeActionID == 7) {
            int resultCount = 0;
            StockInfo stockInfo = null;
            if (mNewStockListAdapter != null && mListView.getAdapter() instanceof NewStockListAdapter) {
                resultCount = mNewStockListAdapter.getCount();
                stockInfo = (StockInfo) mNewStockListAdapter.getItem(0);
            }
            if (resultCount > 0 && !TextUtils.isEmpty(mStockCodeEdit.getText().toString())) {
                try {
                    if (mStockSearchLinearLayout.getVisibility() != View.GONE) {
                        handleCode(stockInfo, HANDLER_SET_EDIT_CODE_FROM_LIST);
                    }
                } catch (Exception e) {
                    // empty
                }
            } else {
                clearFocus();
                hiddenListView(true);
                hideSoftKeyboard();
            }
        }

    }

    /**
     * The stock is remembered even when its code is not usable, but the code is posted to the
     * handler only when isStockCodeValiable is true.
     */
    private void handleCode(StockInfo stockInfo, int toHandleCodeId) {
        mBasicStockInfo = stockInfo;
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        if (stockInfo.isStockCodeValiable()) {
            Message msg = Message.obtain();
            msg.what = toHandleCodeId;
            msg.obj = stockInfo.mStockCode;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Visibility is toggled on the whole search container, which holds the result list and the
     * no-match label.
     */
    private void displayListView() {

        mStockSearchLinearLayout.setVisibility(View.VISIBLE);

    }

    private void hiddenListView(boolean isSelfChoose) {
        mStockSearchLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Needs the views from initView. It runs on every foreground so colors follow the current
     * theme.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        int textcolor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int textcolor1 = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mStockCodeEdit.setHintTextColor(textcolor);
        mStockCodeEdit.setTextColor(textcolor1);
        mTransferNumEdit.setHintTextColor(textcolor);
        mTransferNumEdit.setTextColor(textcolor1);
        mStockCodeEdit.setTextColor(textcolor1);
        mStockNameText.setTextColor(textcolor1);
        mAccountText.setTextColor(textcolor1);
        mAvailableNumValueText.setTextColor(textcolor1);

        // The left padding read first is restored while top, right and bottom are zeroed on both
        // edits.
        int leftpadding = mStockCodeEdit.getPaddingLeft();
        // Roll-in gets the red button background and any other page type the blue one.
        if (PAGE_TYPE_ROLLIN == mPageType) {
            mRollInOutBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.wt_red_corner_button_background));
        } else {
            mRollInOutBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_blue_button));
        }

        mStockCodeEdit.setPadding(leftpadding, 0, 0, 0);
        mTransferNumEdit.setPadding(leftpadding, 0, 0, 0);

        if (mListHeader != null) {
            mListHeader.setBackgroundColorResId(R.color.apply_item_bg);
            mListHeader.initTheme();
        }

        if (mMainScroller != null) {

            mMainScroller.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.global_bg));
        }

        mTvQueryNoStock.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
        mTvQueryNoStock.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        mListView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));

        int dividercolor = ThemeManager.getColor(getContext(),R.color.list_divide_color_new);
        findViewById(R.id.divider_line_one).setBackgroundColor(dividercolor);
        findViewById(R.id.divider_line_two).setBackgroundColor(dividercolor);
        findViewById(R.id.divider_line_three).setBackgroundColor(dividercolor);
        findViewById(R.id.divider_line_four).setBackgroundColor(dividercolor);

        ((TextView)findViewById(R.id.available_num_title)).setTextColor(textcolor1);
        ((TextView)findViewById(R.id.transfer_num_title)).setTextColor(textcolor1);

    }

    /**
     * A holdings row click fills the form from that row. Field 2102 becomes the code and 2103 the
     * name, and 2121 is kept as mWtAmount. Rows whose code is "--" are skipped, but the page still
     * scrolls to the top.
     */
    @Override
    public void onChiCangItemClick(CellValueRow rowData, int itemPosition) {
        if (rowData != null) {
            String stockCode = rowData.getValueById(2102);
            String stockName = rowData.getValueById(2103);
            if (stockCode != null && !"--".equals(stockCode)) {
                mBasicStockInfo = new StockInfo(stockName, stockCode);
                mBasicStockInfo.mWtAmount = rowData.getValueById(2121);
                Message msg = Message.obtain();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockCode;
                mHandler.sendMessage(msg);
            }
            if (mMainScroller != null) {
                mMainScroller.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * initView must come first because everything after it uses the views. The page type then
     * decides which holdings layout is inflated and labelled, and function flags equal to 10000
     * hide the roll-in holdings or the account line.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
        if (mMainScroller != null) {
            mMainScroller.smoothScrollTo(0, 0);
        }
        mAccountText.setText(mAccountType + "--");
        mChiCangNameText.setText(mChicangType[mPageType]);
        if (PAGE_TYPE_ROLLIN == mPageType) {
            boolean hideChiCang = MiddlewareProxy.getFunctionManager().getFunctionValue("dbp_roll_in_hide_pt_chicang", 0) == 10000;
            if (hideChiCang) {
                mChiCangLayout.setVisibility(View.GONE);
                mChiCangNameText.setVisibility(View.GONE);
            } else {
                // Both holdings layouts are cast to RZRQCommonChiCang, and this view registers for
                // row clicks and model updates. Vertical scrolling is turned off so the outer
                // scroller moves the table.
                mChiCangTable = (RZRQCommonChiCang) LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_rzrq_common_chicang_table, null);
                mChiCangLayout.setVisibility(View.VISIBLE);
                mChiCangLayout.addView(mChiCangTable);
                mChiCangTable.setChiCangItemClickListener(this);
                ((RZRQCommonChiCang) mChiCangTable).setOnModelUpdateListener(this);
                mChiCangTable.getListView().setIsCanScrollY(false);
            }
        } else if (PAGE_TYPE_ROLLOUT == mPageType) {
            mChiCangTable = (RZRQCommonChiCang) LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_rzrq_credit_chicang, null);
            mChiCangLayout.setVisibility(View.VISIBLE);
            mChiCangLayout.addView(mChiCangTable);
            mChiCangTable.setChiCangItemClickListener(this);
            ((RZRQCommonChiCang) mChiCangTable).setOnModelUpdateListener(this);
            mChiCangTable.getListView().setIsCanScrollY(false);
        }
        boolean hideCurrentAccount = MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_dbpzr_hide_pt_gdzh", 0) == 10000;
        if (hideCurrentAccount) {
            mAccountText.setVisibility(View.GONE);
        } else {
            mAccountText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the detail lookup for the current code under the page's frame and page ids; the reply
     * arrives as control data for handleCtrlData.
     */
    private void directRequestStock() {
        String request = getRequestEdit();
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        MiddlewareProxy.request(mFrameId[mPageType], mPageId[mPageType], getInstance(), request);
    }


    /**
     * Returns null when the code text is empty or no stock is targeted. With a known market, for
     * code 123456 it builds
     * "reqtype=262144\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=123456\nctrlid_1=2167\nctrlvalue_1="
     * plus the market in hex; without one it sends only the code pair with ctrlcount=1. 4096 << 6
     * evaluates to 262144.
     */
    private String getRequestEdit() {
        String stock = mStockCodeEdit.getText().toString();
        if (TextUtils.isEmpty(stock) || mBasicStockInfo == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (mBasicStockInfo.isMarketIdValiable()) {
            sb.append("reqtype=").append(4096 << 6);
            sb.append("\n");
            sb.append("ctrlcount=").append(2);
            sb.append("\n");
            sb.append("ctrlid_0=").append(2102);
            sb.append("\n");
            sb.append("ctrlvalue_0=").append(stock);
            sb.append("\n");
            sb.append("ctrlid_1=").append(2167);
            sb.append("\n");
            sb.append("ctrlvalue_1=").append(HexinUtils.toHexString(mBasicStockInfo.mMarket));
        } else {
            sb.append("reqtype=").append(4096 << 6);
            sb.append("\n");
            sb.append("ctrlcount=").append(1);
            sb.append("\n");
            sb.append("ctrlid_0=").append(2102);
            sb.append("\n");
            sb.append("ctrlvalue_0=").append(stock);
        }
        return sb.toString();
    }

    /**
     * Ensures a target stock exists, building one from the edit text with no name if needed. A
     * known market goes straight to the lookup; otherwise the search client resolves the market,
     * and its 1005 reply reaches handleRepeatCode, which then makes the lookup.
     */
    private void requestBuyEdit() {
        String stock = mStockCodeEdit.getText().toString();
        if (mBasicStockInfo == null) {
            mBasicStockInfo = new StockInfo(null, stock);
        }
        if (mBasicStockInfo.isMarketIdValiable()) {
            directRequestStock();
        } else {
            ArrayList<StockInfo> infos = new ArrayList<StockInfo>();
            infos.add(mBasicStockInfo);

            mStockSearchClient.updateStockMarkets(infos, "");
        }
    }

    /**
     * Copies the market from every entry whose name and code both equal the target's, so the last
     * match wins. The lookup is sent even if nothing matched or the list is null.
     */
    private void handleRepeatCode(Message msg) {
        if (mBasicStockInfo != null && msg.obj != null) {
            ArrayList<StockInfo> list = (ArrayList<StockInfo>) msg.obj;
            for (StockInfo stockInfo : list) {
                if (TextUtils.equals(stockInfo.mStockName, mBasicStockInfo.mStockName)
                        && TextUtils.equals(stockInfo.mStockCode, mBasicStockInfo.mStockCode)) {
                    mBasicStockInfo.mMarket = stockInfo.mMarket;
                }
            }
        }
        directRequestStock();
    }

    /**
     * Setting the text also fires afterTextChanged, which schedules a keyword search alongside the
     * detail request made here.
     */
    private void handleEditCodeSetting(Message msg) {
        String stock = (String) msg.obj;
        if (mStockCodeEdit != null) {
            mStockCodeEdit.setText(stock);
        }
        requestEditStockCode(stock);
    }

    /**
     * Does nothing for a null code or before the edit exists; requestBuyEdit reads the code again
     * from the edit, not from this argument.
     */
    private void requestEditStockCode(String stockCode) {
        if (stockCode == null || mStockCodeEdit == null) {
            return;
        }
        requestBuyEdit();
    }

    /**
     * @param curKey 控制展示哪个，防止服务请求和键盘输入不同步
     */
    private void showServiceData(ArrayList<StockInfo> serviceData, String curKey) {
        // Results for a keyword other than the current text are dropped, which keeps a slow reply
        // from overwriting newer ones.
        if (!TextUtils.equals(mCurrentEditString, curKey)) {
            return;
        }
        // The list is revealed only while the code edit has focus and there is at least one
        // result, but the adapter is refreshed in every case, so an empty set clears it.
        if (mStockCodeEdit.hasFocus()) {
            if (serviceData.size() > 0) {
                if (mStockSearchLinearLayout.getVisibility() != View.VISIBLE) {
                    mStockSearchLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        mListView.setAdapter(mNewStockListAdapter);
        mNewStockListAdapter.setArrayListData(serviceData, curKey);
        mNewStockListAdapter.setKeyboardListener(RZRQDBPRollInAndOut.this);

    }

    /**
     * Runs only when the adapter and search client exist; the search client is nulled in onRemove.
     */
    private void doAfterTextChanged(String key) {
        if (mNewStockListAdapter != null && mStockSearchClient != null) {
            mStockSearchClient.searchStockByKeyword(key);
        }
    }

    /**
     * Clicks are read only from the search list and only when its adapter is a
     * NewStockListAdapter, then routed through handleCode like the IME shortcut.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockInfo stockInfo = null;
        if (parent == mListView) {
            ListAdapter adapter = mListView.getAdapter();
            if (adapter != null && adapter instanceof NewStockListAdapter) {
                stockInfo = (StockInfo) ((NewStockListAdapter) adapter).getItem(position);
            }
        }
        handleCode(stockInfo, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * Posted to the view so the dialog is built on the UI thread; a null title or message becomes
     * an empty string.
     */
    public void showTextMessage(final CharSequence title, final CharSequence message) {
        post(new Runnable() {
            @Override
            public void run() {
                String t = title == null ? "" : title.toString();
                String m = message == null ? "" : message.toString();
                final Dialog dialog = DialogFactory.createTipDialog(getContext(), t, m, "确定");
                Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
                okButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Skipped only when both caption and content are null. OK resets the form and sends the
     * confirm request with no body, and Cancel just closes the dialog.
     */
    public void showConfirmDialog(StuffTextStruct textStruct) {
        final String title = textStruct.getCaption();
        final String content = textStruct.getContent();
        if (title == null && content == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = DialogFactory.createConfirmDialog(getContext(), title, (CharSequence) content,
                        "取消", "确定");
                Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
                okButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The reset is queued before the confirm request is sent, so the form is
                        // empty by the time the reply comes back.
                        mHandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
                        MiddlewareProxy.request(mFrameId[mPageType], mPageConfirmId[mPageType], getInstance(), null);
                        dialog.dismiss();
                    }
                });

                Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Always returns false after hiding the keyboard.
     */
    @Override
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        return false;
    }

    /**
     * INVISIBLE instead of GONE keeps the header's space in the layout.
     */
    @Override
    public void onShowListHeader(boolean isShow) {
        if (isShow) {
            mListHeader.setVisibility(View.VISIBLE);
        } else {
            mListHeader.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies the table's columns, filter and horizontal offset into the floating header and links
     * it to the list so both scroll together. It then scans the rows on a background executor for
     * the current stock's code. The first match stores its 2121 value and posts
     * HANDLER_SET_EDIT_CODE, which refills the code and requests fresh details.
     */
    @Override
    public void onModelUpdate(final TableModel model, final ColumnDragableListView listView, int scrollX) {
        if (model == null || listView == null) {
            return;
        }
        mListHeader.setFixColumnVisisble(true);
        mListHeader.setModel(model);
        mListHeader.setValues(model.getTableHeads(), model.getFilterIndex());
        mListHeader.getScrollableView().scrollTo(scrollX, mListHeader.getScrollY());
        listView.addScrollableListItems(mListHeader);
        ExecutorHolder.getExecutor().execute(() -> {
            CellValueRow cv = null;
            if (mBasicStockInfo != null) {
                for (int i = 0; i < model.getValues().length; i++) {
                    // A new CellValueRow is filled from each row position so getValueById can read
                    // the code and field 2121 by id.
                    cv = new CellValueRow();
                    cv.setRowData(model.getIds(), model.getValueByPosition(i), model.getColorByPosition(i));
                    final String stockCode = cv.getValueById(2102);
                    if (TextUtils.equals(stockCode, mBasicStockInfo.mStockCode)) {
                        mBasicStockInfo.mWtAmount = cv.getValueById(2121);
                        Message msg = Message.obtain();
                        msg.what = HANDLER_SET_EDIT_CODE;
                        msg.obj = stockCode;
                        mHandler.sendMessage(msg);
                        break;
                    }
                }
            }
        });
    }

}
