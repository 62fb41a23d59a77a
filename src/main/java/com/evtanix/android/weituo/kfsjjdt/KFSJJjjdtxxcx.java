/*
 * Shows a draggable-column trading table for two fund queries: fund information and fund
 * fixed-investment entrust records. parseRuntimeParam picks the page id, title and visible
 * controls. Every table request is built from the CODEREQUEST fragments, filled with a fund code,
 * a company code and a paging window, and sent through MiddlewareProxy.request on FRAME_ID.
 * Companies for filtering come from one of two paths. The filter button fetches them through
 * myNetWorkClientTask, and receiveData turns the reply into a dialog. When the company-type flag
 * is on in fund-information mode, FundCompanyClientTask fills a spinner instead. ComName, ComCode
 * and ComIndex carry the chosen company between these paths, and tapping a row opens a detail
 * frame with a FundDetailParam.
 */
package com.evtanix.android.weituo.kfsjjdt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StuffBaseStruct;
import unnamed.AppContext;
import unnamed.TableModel;
import unnamed.NetWorkTaskRegistry;
import unnamed.SharedPrefsUtil;
import unnamed.HangQingListState;
import unnamed.RuntimeParam;
import unnamed.DataReceiver2;
import unnamed.FundDetailParam;
import unnamed.RequestManager;
import unnamed.TitleStruct;

/**
 * 基金信息查询 基金定投委托查询
 *
 */
public class KFSJJjjdtxxcx extends WeiTuoColumnDragableTable implements OnClickListener,
        DataReceiver2, NetWorkTaskRegistry, HexinSpinnerExpandView.OnSpinnerItemClickListener {

    /**
     * CODEREQUEST_0 declares six controls and pairs with CODEREQUEST_5, which is appended only
     * when the function flag "kfsjj_jjdt_filter_jj" equals 10000. CODEREQUEST_1 declares five
     * controls and is used otherwise. Each fragment ends in "ctrlvalue_n=", so the caller appends
     * the value. For example, CODEREQUEST_1 + "" + CODEREQUEST_2 + "" + CODEREQUEST_3 + 0 +
     * CODEREQUEST_4 + 20 yields empty values 1 and 2, then ctrlvalue_3=0 and ctrlvalue_4=20.
     */
    public static final String CODEREQUEST_0 = "reqctrl=2027\nctrlcount=6\nctrlid_0=36682\nctrlvalue_0=1\nctrlid_1=36676\nctrlvalue_1=";
    public static final String CODEREQUEST_1 = "reqctrl=2027\nctrlcount=5\nctrlid_0=36682\nctrlvalue_0=1\nctrlid_1=36676\nctrlvalue_1=";
    public static final String CODEREQUEST_2 = "\nctrlid_2=36685\nctrlvalue_2=";
    public static final String CODEREQUEST_3 = "\nctrlid_3=36694\nctrlvalue_3=";
    public static final String CODEREQUEST_4 = "\nctrlid_4=36695\nctrlvalue_4=";
    public static final String CODEREQUEST_5 = "\nctrlid_5=36670\nctrlvalue_5=1";

    /**
     * Passed to HexinSpinnerView.updateSpinner and matched again in the five-argument onItemClick
     * to recognise a company pick.
     */
    public static final int SPINNER_TYPE_FUND_COMPANY = 0;

    /**
     * 控件类型
     */
    public static final int CTRL_ID = 4444;

    /**
     * Frame id sent with every table and company request in this view.
     */
    public static final int FRAME_ID = 2604;
    // 基金定投委托查询
    public static final int PAGE_ID_JJDTWT = 20458;
    /**
     * Page id used by all table requests. init loads it from a resource, and parseRuntimeParam may
     * switch it to PAGE_ID_JJDTWT.
     */
    public int PAGE_ID = 2036;
    public int PAGE_ID_JJXXCX = 2036;

    /**
     * PAGE_TYPE decides in onItemClick whether only the fund code or the full set of row fields
     * goes to the detail frame.
     */
    public static final int PAGE_TYPE_JJXXCX = 1; // 基金信息查询
    public static final int PAGE_TYPE_JJDTWTCX = 2; // 基金定投委托查询
    public int PAGE_TYPE = PAGE_TYPE_JJXXCX;

    // 数据id定义start
    public static final int KEY_KKZQ = 3773;//可扣周期
    /**
     * Data ids read from the selected row in onItemClick for the entrust detail.
     */
    public static final int KEY_TZMS = 3778;
    public static final int KEY_FCR_CODE = 2666;
    //数据id定义 end

    public String[] ComName;
    /**
     * ComName and ComCode are parallel arrays indexed by ComIndex. showComponyDialog or
     * FundCompanyClientTask.receive fills them.
     */
    public String[] ComCode;

    /**
     * getRequestText restores this default when it is null; refreshSortId overwrites it with a
     * stored preference.
     */
    public String sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
    public myNetWorkClientTask mNetWorkClient;
    public HexinCommonSoftKeyboard mSoftKeyboard;
    public EditText et;
    /**
     * Armed whenever the code text drops below 6 characters, so that exactly one lookup fires when
     * the text reaches 6 characters, and so that clearing the box can reload.
     */
    public boolean enlager = false;
    /**
     * Set by afterModelDataUpdate; only when true does emptying the code box reload the unfiltered
     * list.
     */
    public boolean hasSearch = false;
    public String title;
    public Button btnShaiXuan;
    public LinearLayout btnSearch;
    public RelativeLayout searchLayout;
    public HexinSpinnerView fundCompanySpinner;

    /**
     * Runs after each table update: the result counts as a filtered search only if the code box
     * held text at that moment.
     */
    @Override
    public void afterModelDataUpdate() {

        if (et != null && !TextUtils.isEmpty(et.getText().toString())) {
            hasSearch = true;
        } else {
            hasSearch = false;
        }
    }

    public KFSJJjjdtxxcx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KFSJJjjdtxxcx(Context context) {
        super(context);
    }

    /**
     * The function flags are read before init because init consults isSelectCompanyType to decide
     * whether to show the company spinner.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null) {
            int isrefreshdata = functionManager.getInt("list_refreshdata_when_scroll", 0);
            if (isrefreshdata == 10000) {
                isRefreshData = false;
            }

            int selectType = functionManager.getInt("kfsjj_select_company_type", 0);
            if (selectType == 10000) {
                isSelectCompanyType = true;
            }
        }

        // onItemClick acts only when the model reports this control id, so rows from other models
        // are ignored.
        modeCtrlId = CTRL_ID;
        init();

    }

    /**
     * Resolves the page ids, loads the sort preference, binds the views and click handlers, then
     * installs the code watcher and the custom keyboard.
     */
    public void init() {
        PAGE_ID = getResources().getInteger(R.integer.page_weituo_jjdtjjxx_pageid);
        // Both ids come from the same resource so that the "jjdtdj" runtime parameter can switch
        // PAGE_ID back to this value.
        PAGE_ID_JJXXCX = getResources().getInteger(R.integer.page_weituo_jjdtjjxx_pageid);
        refreshSortId();
        btnShaiXuan = (Button) findViewById(R.id.btnSx);
        btnShaiXuan.setOnClickListener(this);
        btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        if (isSelectCompanyType) {
            fundCompanySpinner = (HexinSpinnerView) findViewById(R.id.fund_company_spinner);
            fundCompanySpinner.updateSpinnerText(getResources().getString(R.string.kfsjj_fund_company));
            fundCompanySpinner.setOnClickListener(this);
            fundCompanySpinner.setVisibility(VISIBLE);
        }
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        et = (EditText) findViewById(R.id.et);
        // TYPE_NULL suppresses the system keyboard; input comes from the HexinCommonSoftKeyboard
        // bound to this field in initSoftKeyBoard.
        et.setInputType(InputType.TYPE_NULL);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "00000" arms enlager. The sixth digit then sends one lookup with
                // that code (start 0, count 20) and disarms it, so edits that keep six digits send
                // nothing more until the text shrinks. Deleting to "" after a search reloads the
                // first 20 unfiltered rows.
                if (KFSJJjjdtxxcx.this.et.getText() != null) {
                    String txt = et.getText().toString();
                    if (txt.length() < 6) {
                        enlager = true;
                    }
                    // The reload on clear needs a previous search, an armed flag and
                    // requestWhenClear. onItemClick turns requestWhenClear off while it empties
                    // the box.
                    if (hasSearch && txt.length() == 0 && enlager && requestWhenClear) {
                        hasSearch = false;

                        StringBuffer sb = null;
                        if (MiddlewareProxy.getFunctionManager().getInt(
                                "kfsjj_jjdt_filter_jj", 0) == 10000) {
                            // Empty code and company, start 0 and count 20: the first page of the
                            // unfiltered list.
                            sb = new StringBuffer(CODEREQUEST_0).append("");
                            sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3)
                                    .append(0).append(CODEREQUEST_4).append(20)
                                    .append(CODEREQUEST_5);
                        } else {
                            sb = new StringBuffer(CODEREQUEST_1).append("");
                            sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3)
                                    .append(0).append(CODEREQUEST_4).append(20);

                        }

                        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), sb.toString());
                    } else if (txt.length() == 6 && enlager) {
                        enlager = false;

                        StringBuffer sb = null;
                        if (MiddlewareProxy.getFunctionManager().getInt(
                                "kfsjj_jjdt_filter_jj", 0) == 10000) {
                            sb = new StringBuffer(CODEREQUEST_0).append(txt);
                            sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3)
                                    .append(0).append(CODEREQUEST_4).append(20)
                                    .append(CODEREQUEST_5);
                        } else {
                            sb = new StringBuffer(CODEREQUEST_1).append(txt);
                            sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3)
                                    .append(0).append(CODEREQUEST_4).append(20);
                        }

                        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), sb.toString());
                    }
                    // Moves the cursor to the end after every change, including text typed on the
                    // custom keyboard.
                    et.setSelection(s.length());
                }
            }
        });
        // One listener instance, starting at index 0, serves both the company list rows and the
        // Cancel button of every company dialog.
        buttonOnClick = new ButtonOnClick(0);
        initSoftKeyBoard();
    }

    @Override
    public void initTheme() {
        super.initTheme();
        // Uses btnShaiXuan and et, so it depends on init having bound them.
        btnShaiXuan.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.titlebar_item_bg));
        btnShaiXuan.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_title_color));
        et.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        et.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        et.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
    }

    private void initSoftKeyBoard() {
        // The keyboard is attached only to the fund-code field.
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.InputItem broker = new HexinCommonSoftKeyboard.InputItem(et, 0);
        mSoftKeyboard.addInputItem(broker);

    }

    /**
     * Set from the "kfsjj_select_company_type" flag in onFinishInflate. With isJjxxcx it routes
     * company selection through FundCompanyClientTask and the spinner instead of the filter
     * button.
     */
    public boolean isSelectCompanyType = false;//是否调用二级接口获取基金公司

    // ///////////////////////////////////////基金公司筛选 start
    public boolean hasReqCompony = false;
    /**
     * receiveData rebuilds this list; its first entry, when present, is the all-companies option
     * with an empty code.
     */
    public List<CompanyInfo> comList = null;
    public int ComIndex = 0;
    /**
     * Column ids scanned in receiveData: 2623 fills the names and 2631 the codes.
     */
    public final int[] comIds = {2623, 2631};

    /**
     * One dialog entry pairing a display name with the code sent as ctrlvalue_2.
     */
    public class CompanyInfo {
        public String companyName;
        public String companyCode;

    }

    /**
     * Logged-out users go to the login flow. Otherwise either the company fetch starts, or the
     * first unfiltered page is requested once, guarded by hasReqFirst.
     */
    @Override
    public void request() {
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            // In this mode the table request is sent by FundCompanyClientTask.receive after the
            // company codes arrive, so none is sent here.
            if (isSelectCompanyType && isJjxxcx) {
                new FundCompanyClientTask().request();
            } else if (!hasReqFirst) {
                StringBuffer sb = null;

                if (MiddlewareProxy.getFunctionManager().getInt(
                        "kfsjj_jjdt_filter_jj", 0) == 10000) {
                    sb = new StringBuffer(CODEREQUEST_0).append("");
                    sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3).append(0).append(CODEREQUEST_4)
                            .append(20).append(CODEREQUEST_5);
                } else {
                    sb = new StringBuffer(CODEREQUEST_1).append("");
                    sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3).append(0).append(CODEREQUEST_4)
                            .append(20);
                }

                MiddlewareProxy.request(FRAME_ID, PAGE_ID,
                        getInstanceId(), sb.toString());
                hasReqFirst = true;
            }
        }
    }

    /**
     * Receives both list taps (which >= 0) and the negative button (which equals BUTTON_NEGATIVE)
     * from the company dialog.
     */
    public class ButtonOnClick implements DialogInterface.OnClickListener {
        public int index;

        public ButtonOnClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // mNetWorkClient is set only by the filter-button path and cleared in onRemove;
            // without it the dialog is just closed.
            if (mNetWorkClient == null) {
                dialog.dismiss();
                return;
            }
            if (which >= 0) {
                index = which;
                // ComCode is filled by showComponyDialog before the dialog appears. The request
                // carries the chosen code, with empty start and count values.
                if (ComCode != null) {
                    ComIndex = index;
                    StringBuffer sb = null;
                    if (MiddlewareProxy.getFunctionManager()
                            .getInt("kfsjj_jjdt_filter_jj", 0) == 10000) {
                        sb = new StringBuffer(CODEREQUEST_0).append("");
                        sb.append(CODEREQUEST_2).append(ComCode[index]).append(CODEREQUEST_3)
                                .append("").append(CODEREQUEST_4).append("")
                                .append(CODEREQUEST_5);
                    } else {
                        sb = new StringBuffer(CODEREQUEST_1).append("");
                        sb.append(CODEREQUEST_2).append(ComCode[index]).append(CODEREQUEST_3)
                                .append("").append(CODEREQUEST_4).append("");
                    }
                    MiddlewareProxy.request(FRAME_ID, PAGE_ID,
                            getInstanceId(), sb.toString());

                }
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Cancel resets the tapped index to the last confirmed ComIndex, which is also the
                // preselected row next time.
                index = ComIndex;
            }
        }
    }

    public ButtonOnClick buttonOnClick;

    /**
     * Copies comList into ComName and ComCode inside a posted Runnable, then shows a single-choice
     * dialog preselected at ComIndex; a null comList does nothing.
     */
    public void showComponyDialog() {
        if (comList != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    ComName = new String[comList.size()];
                    ComCode = new String[comList.size()];
                    for (int i = 0; i < ComName.length; i++) {
                        ComName[i] = comList.get(i).companyName;
                        ComCode[i] = comList.get(i).companyCode;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("请选择公司");
                    builder.setSingleChoiceItems(ComName, ComIndex, buttonOnClick);
                    builder.setNegativeButton("取消", buttonOnClick);
                    builder.show();
                }
            });

        }

    }

    /**
     * Sends the bare "reqctrl=2026" text on the current page. Because the filter button registers
     * this view as its delegate, the reply reaches receiveData.
     */
    public class myNetWorkClientTask extends NetWorkClientTask {

        @Override
        public void request() {
            MiddlewareProxy.request(FRAME_ID, KFSJJjjdtxxcx.this.PAGE_ID,
                    instanceId, "reqctrl=2026");
        }
    }

    /**
     * A text reply with id 0 empties the list and shows the server text as a toast.
     */
    @Override
    public void handlerTextData(StuffTextStruct textStruct) {
        if (textStruct.getId() == 0) {
            simpleListAdapter.clearData();
            Toast.makeText(getContext(), textStruct.getContent(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the company table on FUND_COMPANY_PAGE_ID with empty text. On a table reply it
     * reads the name and code columns, puts the selected name in the spinner and requests the list
     * filtered by that company's code.
     */
    public class FundCompanyClientTask extends NetWorkClientTask {
        public static final int FUND_COMPANY_PAGE_ID = 22523;
        public static final int DATA_ID_COMPANY_NAME = 2623;
        public static final int DATA_ID_COMPANY_CODE = 2631;

        /**
         * Private constructor; request() is the only place an instance is created.
         */
        private FundCompanyClientTask() {
        }

        @Override
        public void request() {
            MiddlewareProxy.request(FRAME_ID, FUND_COMPANY_PAGE_ID, instanceId, "");
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {

            super.receive(stuffBaseStruct);
            if (stuffBaseStruct instanceof StuffTableStruct) {

                StuffTableStruct struct = (StuffTableStruct) stuffBaseStruct;
                ComName = struct.getData(DATA_ID_COMPANY_NAME);
                ComCode = struct.getData(DATA_ID_COMPANY_CODE);

                if (ComName != null && ComName.length > 0 && ComCode != null && ComCode.length > 0) {

                    // Keeps the index inside the new arrays. For example, an old ComIndex of 5
                    // with a reply of 3 companies resets to 0.
                    if (ComIndex >= ComName.length || ComIndex >= ComCode.length) {
                        ComIndex = 0;
                    }
                    // Posted to the view so the spinner text is changed through the view's message
                    // queue.
                    KFSJJjjdtxxcx.this.post(new Runnable() {
                        @Override
                        public void run() {
                            fundCompanySpinner.updateSpinnerText(ComName[ComIndex]);
                        }
                    });

                    StringBuffer sb = null;

                    if (MiddlewareProxy.getFunctionManager()
                            .getInt("kfsjj_jjdt_filter_jj", 0) == 10000) {
                        sb = new StringBuffer(CODEREQUEST_0).append("");
                        sb.append(CODEREQUEST_2).append(ComCode[ComIndex]).append(CODEREQUEST_3)
                                .append("").append(CODEREQUEST_4).append("")
                                .append(CODEREQUEST_5);
                    } else {
                        sb = new StringBuffer(CODEREQUEST_1).append("");
                        sb.append(CODEREQUEST_2).append(ComCode[ComIndex]).append(CODEREQUEST_3)
                                .append("").append(CODEREQUEST_4).append("");
                    }

                    MiddlewareProxy.request(FRAME_ID, KFSJJjjdtxxcx.this.PAGE_ID,
                            KFSJJjjdtxxcx.this.getInstanceId(), sb.toString());
                }
            }
        }
    }

    // ///////////////////////////////////////基金公司筛选 end

    @Override
    public void addNetWorkClientTask(NetWorkClientTask netWorkClientTask) {
        // Registers this view as the data delegate, so task replies are delivered to receiveData.
        netWorkClientTask.registerDataHandleDelegat(this);
    }

    /**
     * Builds the paging request. It starts at 0 with count 20. Once rows are loaded, start is two
     * rows above the first visible row and count is the visible span plus 28, at least 20. For
     * example, visible rows 10 to 19 give start 8 and count 37. A saved list position other than
     * -1 overrides start.
     */
    private String getRequestText() {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int count = 20;
        TableModel model_ = model;
        if ((model_ != null) && (model_.rows > 0)) {
            int firstVisiablePosition = listview.getFirstVisiblePosition();
            int lastVisiablePosition = listview.getLastVisiblePosition();
            start = Math.max(firstVisiablePosition - 2, 0);
            count = Math.max(lastVisiablePosition - firstVisiablePosition + 28, 20);
        }
        if (sendToServerMessage == null) {
            sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
        }
        HangQingListState state = ((HexinApplication) getContext().getApplicationContext())
                .getMarketListState();
        if (state != null) {
            start = state.position == -1 ? start : state.position;
        }

        int filterJJ = MiddlewareProxy.getFunctionManager().getInt("kfsjj_jjdt_filter_jj", 0);

        if (filterJJ == 10000) {
            sb.append(CODEREQUEST_0).append("");
            sb.append(CODEREQUEST_2).append("");
        } else {
            sb.append(CODEREQUEST_1).append("");
            sb.append(CODEREQUEST_2).append("");
        }
        // The selected company code is appended only when ComIndex is inside ComCode; otherwise
        // ctrlvalue_2 stays empty.
        if ((ComCode != null) && (ComCode.length > ComIndex)) {
            sb.append(ComCode[ComIndex]);
        }
        sb.append(CODEREQUEST_3).append(start);
        sb.append(CODEREQUEST_4).append(count);
        if (filterJJ == 10000) {
            sb.append(CODEREQUEST_5);
        }

        return sb.toString();
    }

    /**
     * Requests nothing while the visible rows lie inside the loaded window [scrollPos, scrollPos +
     * rows). For example, with scrollPos 0 and 20 rows, rows 5 to 15 need nothing, while rows 15
     * to 22 trigger getRequestText.
     */
    @Override
    public void refreshTableItems() {
        if (model == null) {
            return;
        }

        int firstVisiablePosition = listview.getFirstVisiblePosition();
        int lastVisiablePosition = listview.getLastVisiblePosition();
        TableModel model_ = model;
        if (firstVisiablePosition >= model_.scrollPos
                && (lastVisiablePosition < (model_.scrollPos + model_.rows) || model_.rows <= 0)) {
            return;
        }

        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();

        // An Android view can have only one parent, so the button is detached before the title bar
        // adds it again.
        if (btnShaiXuan.getParent() != null) {
            ((ViewGroup) btnShaiXuan.getParent()).removeView(btnShaiXuan);
        }
        // In company-spinner mode the spinner replaces the filter button, so the button is hidden.
        if (isSelectCompanyType && isJjxxcx) {
            btnShaiXuan.setVisibility(GONE);
        }
        title.setTitle(this.title);
        title.setTitleButton(btnShaiXuan);
        title.setShowBack(true);
        title.setShowMenu(true);
        return title;
    }

    /**
     * Loads "marketOrder" from the "_sp_hexin_table" preferences into sendToServerMessage;
     * getRequestText restores the default if the result is null.
     */
    private void refreshSortId() {
        String marketOrder = SharedPrefsUtil.getString(getContext(),
                "_sp_hexin_table", "marketOrder");
        this.sendToServerMessage = marketOrder;
    }

    /**
     * Saves the first visible row in the application-wide HangQingListState, but only when the
     * list has items; getRequestText reads it back as the start row.
     */
    @Override
    public void savePageState() {
        HangQingListState state = new HangQingListState();
        state.position = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext())
                    .setMarketListState(state);
        }
    }

    /**
     * Hides the custom keyboard and closes any open company popup when the page leaves the
     * foreground.
     */
    @Override
    public void onBackground() {
        super.onBackground();
        mSoftKeyboard.onBackground();
        if (fundCompanySpinner != null) {
            fundCompanySpinner.dismissPop();
        }
    }

    /**
     * Releases the keyboard and cancels pending company and table requests. Clearing
     * mNetWorkClient makes a still-open company dialog only dismiss itself.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        mSoftKeyboard.onRemove();
        mSoftKeyboard = null;
        RequestManager.cancelRequest(mNetWorkClient);
        mNetWorkClient = null;
        RequestManager.cancelRequest(this);
    }

    @Override
    public void onClick(View v) {
        // The custom keyboard is hidden before any button action runs.
        hideSoftKeyboard();
        switch (v.getId()) {
            case R.id.btnSx:
                // The first tap fetches the company list; later taps reuse comList, or show a
                // toast when it is empty.
                if (!hasReqCompony) {
                    mNetWorkClient = new myNetWorkClientTask();
                    mNetWorkClient.registerDataHandleDelegat(KFSJJjjdtxxcx.this);
                    mNetWorkClient.request();
                } else {
                    if (comList == null || comList.size() == 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {

                        showComponyDialog();
                    }
                }
                break;

            // Searches for whatever code is typed, of any length, with empty company, start and
            // count values; an empty box does nothing.
            case R.id.btn_Search:
                String txt = et.getText().toString();
                if (txt == null || "".equals(txt)) {
                    return;
                }

                StringBuffer sb = null;
                if (MiddlewareProxy.getFunctionManager().getInt(
                        "kfsjj_jjdt_filter_jj", 0) == 10000) {
                    sb = new StringBuffer(CODEREQUEST_0).append(txt);
                    sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3).append("").append(CODEREQUEST_4)
                            .append("").append(CODEREQUEST_5);
                } else {
                    sb = new StringBuffer(CODEREQUEST_1).append(txt);
                    sb.append(CODEREQUEST_2).append("").append(CODEREQUEST_3).append("").append(CODEREQUEST_4)
                            .append("");
                }
                MiddlewareProxy.request(FRAME_ID, PAGE_ID,
                        getInstanceId(), sb.toString());
                break;
            // Opens the spinner with the current names; the pick returns to onItemClick with
            // SPINNER_TYPE_FUND_COMPANY.
            case R.id.fund_company_spinner:
                if (fundCompanySpinner != null) {
                    fundCompanySpinner.updateSpinner(ComName, SPINNER_TYPE_FUND_COMPANY, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turned off briefly in onItemClick, so emptying the code box does not send the unfiltered
     * reload alongside the company-filtered request.
     */
    public boolean requestWhenClear = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int type) {//二级筛选
        switch (type) {
            case SPINNER_TYPE_FUND_COMPANY:
                fundCompanySpinner.dismissPop();
                requestWhenClear = false;
                et.setText("");
                requestWhenClear = true;
                // The index and the name and code lookups are bounds-checked separately, so a
                // short or missing ComCode just skips the request.
                if (ComName != null && position >= 0 && position < ComName.length) {
                    ComIndex = position;
                    fundCompanySpinner.updateSpinnerText(ComName[position]);
                    if (ComCode != null && position >= 0 && position < ComCode.length) {

                        StringBuffer sb = null;
                        if (MiddlewareProxy.getFunctionManager()
                                .getInt("kfsjj_jjdt_filter_jj", 0) == 10000) {
                            sb = new StringBuffer(CODEREQUEST_0).append("");
                            sb.append(CODEREQUEST_2).append(ComCode[position]).append(CODEREQUEST_3)
                                    .append("").append(CODEREQUEST_4).append("")
                                    .append(CODEREQUEST_5);
                        } else {
                            sb = new StringBuffer(CODEREQUEST_1).append("");
                            sb.append(CODEREQUEST_2).append(ComCode[position]).append(CODEREQUEST_3)
                                    .append("").append(CODEREQUEST_4).append("");
                        }
                        MiddlewareProxy.request(FRAME_ID, PAGE_ID,
                                getInstanceId(), sb.toString());
                    }
                }
                break;
        }
    }

    private void hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
    }

    /**
     * Makes request() send the first unfiltered page only once.
     */
    public boolean hasReqFirst = false;

    /**
     * "jjdtdj" selects the fund-information page. "jjdtbyqx" selects the entrust page and hides
     * the filter button, the search bar and the spinner. Any other value changes nothing. The
     * entrust branch uses views bound in init.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam p) {
        String parameterStr = (String) p.getValue();
        if (parameterStr == null || "".equals(parameterStr)) {
            return;
        }

        if ("jjdtdj".equals(parameterStr)) {// 基金信息查询
            PAGE_ID = PAGE_ID_JJXXCX;
            PAGE_TYPE = PAGE_TYPE_JJXXCX;
            title = "基金信息";
            isJjxxcx = true;

        } else if ("jjdtbyqx".equals(parameterStr)) {// 基金定投委托查询
            PAGE_ID = PAGE_ID_JJDTWT;
            PAGE_TYPE = PAGE_TYPE_JJDTWTCX;
            title = "基金定投委托";

            btnShaiXuan.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            if (fundCompanySpinner != null) {
                fundCompanySpinner.setVisibility(GONE);
            }
        }
    }

    /**
     * Handles the reply to the filter-button fetch. When there are rows, an all-companies entry
     * with an empty code comes first, then one entry per row; for example, 3 rows give 4 entries.
     * It then marks the list fetched and shows the dialog or a toast.
     */
    @Override
    public void receiveData(StuffBaseStruct stuffBaseStruct,
                            NetWorkClientTask netWorkClientTask) {
        if (stuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) stuffBaseStruct;
            int row = table.getRow();
            int length = comIds.length;
            // These arrays are replaced by the getData results in the loop below; each is then
            // read at indexes 0 to row - 1.
            String[] dataCompanyName = new String[row];
            String[] dataCompanyCode = new String[row];
            for (int i = 0; i < length; i++) {
                if (i >= comIds.length) {
                    break;
                }
                int comId = comIds[i];
                if (comId == 2623) {
                    dataCompanyName = table.getData(comId);
                } else if (comId == 2631) {
                    dataCompanyCode = table.getData(comId);
                }
            }
            if (comList == null) {
                comList = new ArrayList<KFSJJjjdtxxcx.CompanyInfo>();
            }
            comList.clear();
            if (row > 0) {
                CompanyInfo c = new CompanyInfo();
                c.companyName = "所有公司";
                c.companyCode = "";
                comList.add(c);
            }
            for (int i = 0; i < row; i++) {
                CompanyInfo c = new CompanyInfo();
                c.companyName = dataCompanyName[i];
                c.companyCode = dataCompanyCode[i];
                comList.add(c);
            }
            hasReqCompony = true;
            if (comList.size() == 0 || comList == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                showComponyDialog();
            }
        }
    }

    /**
     * Acts only on positions inside the loaded window of a model with CTRL_ID. Subtracting
     * scrollPos turns the list position into a model row; for example, scrollPos 40 and position
     * 45 give row 5.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TableModel model = this.model;
        int realPos = position;
        if (model == null) {
            return;
        }
        if (model.scrollPos <= realPos && realPos < (model.scrollPos + model.rows) && model.getCtrlId() == CTRL_ID) {
            int moveScrollPos = model.getScrollPos();
            if (moveScrollPos > 0) {
                realPos = realPos - moveScrollPos;
            }
            FundDetailParam fundDetailParam = new FundDetailParam();
            fundDetailParam.fundCode = model.getValueById(realPos, 2606);// 获取基金代码

            // Both page types go to the same frame with parameter type 12; only the
            // FundDetailParam contents differ.
            EQAction action = new EQGotoFrameAction(1, 3825);
            EQGotoParam param;
            if (PAGE_TYPE == PAGE_TYPE_JJXXCX) {
                param = new EQGotoParam(12, fundDetailParam);
            } else {
                fundDetailParam.fundName = model.getValueById(realPos, 2607);// 获取基金名称
                fundDetailParam.netValue = model.getValueById(realPos, 3619);// 获取基金单位净值
                fundDetailParam.accumulatedValue = model.getValueById(realPos, 3620);// 获取基金累计单位净值
                fundDetailParam.dayChange = model.getValueById(realPos, 3711);// 获取基金日涨跌幅
                // The flag "jjdt_dj_is_need_wtbh" picks which column fills wtCode: 2135 when it is
                // 10000, 3682 otherwise.
                FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
                if (functionManager != null
                        && functionManager.getInt("jjdt_dj_is_need_wtbh", 0) == 10000) {
                    fundDetailParam.wtCode = model.getValueById(realPos, 2135);// 如果要求用protocal返回的委托编号，则走这里
                } else {
                    fundDetailParam.wtCode = model.getValueById(realPos, 3682);// 如果没有要求用protocal返回的，则用现在的3682处理
                }
                fundDetailParam.fundType = model.getValueById(realPos, 2624);// 获取基金类型
                fundDetailParam.riskLevel = model.getValueById(realPos, 3684);// 获取风险等级
                fundDetailParam.companyInfo = model.getValueById(realPos, 2632);
                // Keeps the part after the first "|"; for example, "123|ABC" becomes "ABC". "--"
                // or text without a separator is kept whole.
                if (!"--".equals(fundDetailParam.companyInfo)) {// 如果基金公司不为非"--",需要获取其中名称部分
                    String[] splitStr = fundDetailParam.companyInfo.split("\\|");
                    if (splitStr.length > 1) {
                        fundDetailParam.companyInfo = splitStr[1];
                    }
                }
                fundDetailParam.subscribeCode = model.getValueById(realPos, 2135);// 获取基金申购代码(subscribeCode)
                fundDetailParam.companyCode = model.getValueById(realPos, 2631);// 获取基金公司代码(companyCode)
                fundDetailParam.fundState = model.getValueById(realPos, 2617);
                fundDetailParam.kkzq = model.getValueById(realPos, KEY_KKZQ);// 可扣周期
                fundDetailParam.tzms = model.getValueById(realPos, KEY_TZMS);
                fundDetailParam.fcrCode = model.getValueById(realPos, KEY_FCR_CODE);
                param = new EQGotoParam(12, fundDetailParam);
            }
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * Set only by the "jjdtdj" runtime parameter; together with isSelectCompanyType it enables the
     * spinner flow in request and getTitleStruct.
     */
    public boolean isJjxxcx = false;

    /**
     * Message shown when the query returns no rows.
     */
    @Override
    public String getNoDataTipStr() {
        return "没有查询到符合条件的基金";
    }
}
