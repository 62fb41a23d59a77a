/*
 * Runs a stock transfer form: the user types or picks a six-digit code, a lookup fills in the
 * stock name, seat, account and available amount, and a submit sends the code with a transfer
 * quantity. A code can come from the field's suggestion adapter or from a row of the position
 * table. Both paths post messages to MyHandler, which resets the form or calls requestCodeinfo.
 * Server replies arrive through handlerCtrlData (field values), handlerTextData (confirm or notice
 * dialogs) and handlerTableStruct (the position table). Three values are shared across these
 * paths: enlager allows one lookup per entered code, gdzh carries the chosen stock account, and
 * pageType (1 or 2, from a layout attribute) picks the request ids.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.kfsjj.KFSJJList;
import com.evtanix.app.FunctionManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.ForegroundListener;
import unnamed.RequestManager;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.StockInfo;
import unnamed.TableModel;

/**
 * 担保品提交交易控制类
 *
 */
public class RzrqDbpTransaction extends WeiTuoColumnDragableTable implements View.OnClickListener, View.OnTouchListener,
        View.OnFocusChangeListener, WeiTuoChicangStockList.SelectStockListener, ForegroundListener {
    /**
     * Text id passed to showTextMessage for input errors raised here. It matches neither success
     * id, so pressing OK on such a dialog only dismisses it.
     */
    public static final int INVAILD_TEXTID = 0;// 错误返回id

    /**
     * BUY_SUCC and SUCCESS_TEXTID are the text ids for which the OK button in showTextMessage
     * re-requests the table before dismissing.
     */
    public static final int BUY_SUCC = 3004;// 交易成功

    public static final int SUCCESS_TEXTID = 3006;// 委托成功

    /**
     * CLEAR_DATA, HIDE_TWO_EDITTEXT, SHOW_TWO_EDITTEXT and QUERY_STOCK_INFO are the what-codes
     * MyHandler acts on; HANDLER_LOGIN_FIRST has no case there.
     */
    public static final int CLEAR_DATA = 4;// 清楚数据

    public static final int HANDLER_LOGIN_FIRST = 3;// 请先登陆

    public static final int HIDE_TWO_EDITTEXT = 5;

    public static final int SHOW_TWO_EDITTEXT = 6;

    /**
     * Frame id passed as the first argument of every MiddlewareProxy request this view makes.
     */
    public static final int FRAME_ID = 2604;

    public static final int QUERY_STOCK_INFO = 7;

    /**
     * 查名称代码的请求协议
     */
    public static final String CODEREQUEST = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * Prefix of the submit request. onClick appends the code value right after ctrlvalue_0= and
     * then adds the other ctrlid/ctrlvalue pairs, separated by newlines.
     */
    public static final String BUTTONQUEST = "reqctrl=5113\nctrlcount=6\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * Filled from control 2108 by splitting on newlines; the first entry is appended to the
     * account label.
     */
    public String[] dialognames;// 账号dialog弹出内容

    public EditText ghslEt, ordinarySeatEt, ordinaryAccountEt;

    public TextView  tipsTv;

    public StockListAdapter stockListAdapter;

    /**
     * True while an entered code may still trigger a lookup. The text watcher and
     * clearData(String) set it, and requestCodeinfo clears it and returns early when it is false,
     * so one lookup goes out per entered code.
     */
    public boolean enlager = false;

    public TextView fundnameTv;// 股票名称

    public String accountType;// 普通账号类型

    public TextView ordinaryAccountBtn;

    public Button searchBtn;

    /**
     * Last stock passed to requestCodeinfo; getDbphcslFromList uses its market to match a position
     * row.
     */
    public StockInfo stockinfo;

    public AutoCompleteTextView fundcodeEt;// 股票代码
    public LinearLayout llAccountLay;
    public LinearLayout llGdzhLay;
    public TextView tvGdzhs;
    public TextView tvGdzh;
    /**
     * Stock account taken from a position row, only on pageType 1. It is sent with the lookup and
     * the submit, and reset to null after a submit or when the code drops below six characters.
     */
    public String gdzh;
    /**
     * Options for the account picker, split from control 2106 on "__"; null when that control is
     * missing on pageType 2 with selection enabled.
     */
    public String[] gdzhs;
    public String defaultStockName;
    public ArrayList<KFSJJList.ListItem> list;
    /**
     * 担保品划转时股东账号是否可选
     */
    public boolean isDbpzcGdzhSelectable;
    
    /**
     * Row of the position model that matched the current stock in the last search, or -1 when none
     * matched.
     */
    public int chicangindex=-1;
    
    public MyHandler handler;

    /**
     * Stays -1 if RequestManager.registerInstance throws QueueFullException in init().
     */
    public int instanceid = -1;// 请求id

    public ButtonOnClick buttonOnClick;

    /**
     * Defaults to 1 unless the layout attribute sets it. The branches on 1 and 2 choose the
     * lookup, submit and table request ids, and whether the account picker is used.
     */
    public int pageType = 1;

    /**
     * A single listener serves both the account picker's list items and its cancel button.
     */
    public class ButtonOnClick implements android.content.DialogInterface.OnClickListener {

        private ButtonOnClick() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // List items report their index (0 and up), while dialog buttons such as the negative
            // one report negative constants, so cancel only dismisses the dialog.
            if (which > -1) {
                tvGdzhs.setText(gdzhs[which]);
            }
            dialog.dismiss();
        }
    }

    public TextView tv_charge_amount_content;
    public HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * This constructor reads no layout attributes, so pageType keeps its default of 1.
     */
    public RzrqDbpTransaction(Context context) {
        super(context);
    }

    public RzrqDbpTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext(), attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Index 0 of the styleable array gives pageType, defaulting to 1; the TypedArray is
        // recycled straight after the read.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
        pageType = t.getInt(0, 1);
        t.recycle();
    }

    @Override
    public void onFinishInflate() {
        // Child views are looked up and their listeners wired before the parent class runs its own
        // finish-inflate step.
        init();
        super.onFinishInflate();
    }

    /**
     * 初始化变量
     */
    private void init() {
        try {
            // The returned id identifies this view in later requests. On failure the exception is
            // only printed and instanceid stays -1.
            instanceid = RequestManager.registerInstance(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        fundnameTv = (TextView) findViewById(R.id.stockname_tv);
        tv_charge_amount_content = (TextView) findViewById(R.id.tv_charge_amount_content);//手册入参，最大份
        fundnameTv.setOnClickListener(this);
        ordinaryAccountBtn = (TextView) findViewById(R.id.btn_ordinary_account);
        searchBtn = (Button) findViewById(R.id.btn_cx);
        searchBtn.setOnClickListener(this);
        ghslEt = (EditText) findViewById(R.id.ghsl_et);
        ghslEt.setOnClickListener(this);
        ghslEt.setOnFocusChangeListener(this);
        ordinarySeatEt = (EditText) findViewById(R.id.ordinary_seat_et);
        ordinarySeatEt.setOnClickListener(this);
        ordinarySeatEt.setOnFocusChangeListener(this);
        ordinaryAccountEt = (EditText) findViewById(R.id.ordinary_account_et);
        ordinaryAccountEt.setOnClickListener(this);
        ordinaryAccountEt.setOnFocusChangeListener(this);
        fundcodeEt = (AutoCompleteTextView) findViewById(R.id.stockcode_et);
        fundcodeEt.setOnItemClickListener(this);
        fundcodeEt.setOnFocusChangeListener(this);// 监听焦点改变
        // 代码不足6位时清空数据并重新开启联想
        fundcodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (fundcodeEt.getText() == null) {
                    return;
                }
                String string = fundcodeEt.getText().toString();
                if (string.length() < 6) {
                    // The form is cleared when the field is empty, or the first time a code drops
                    // below six characters after a lookup (enlager false). For example, deleting
                    // from 600000 to 60000 clears it, but a further deletion to 6000 does not,
                    // because enlager is now true.
                    if (TextUtils.isEmpty(string) || string.length() > 0 && !enlager) {
                        clearData();
                    }
                    // Re-enabling enlager lets the next complete code reach requestCodeinfo, and
                    // dropping gdzh keeps a stale account from being sent with it.
                    enlager = true;
                    gdzh = null;
                    stockListAdapter.setIsEnlager(enlager);
                } else {
                    // At six or more characters the cursor is kept at the end; no lookup starts
                    // from here.
                    fundcodeEt.setSelection(string.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Suggestion adapter for the code field. It is told this view is its keyboard listener and
        // starts in suggestion mode.
        stockListAdapter = new StockListAdapter(getContext(), null, true);// 股票自动列表
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        stockListAdapter.setIsEnlager(true);
        stockListAdapter.nrssil = new StockListAdapter.StockSearchCallback() {
            @Override
            public void notifyStockSearchBack(int flag) {
                // A negative flag means the search found nothing; the error dialog appears only
                // once all six digits are typed.
                if (flag < 0) {
                    if(fundcodeEt.getText().length()==6){
                        showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.stock_input_error));
                    }
                } else {
                    // A non-negative flag is treated as a picked suggestion: onItemClick with a
                    // null parent takes the search branch and queues QUERY_STOCK_INFO.
                    onItemClick(null, null, flag, -1);
                }
            }
        };
        fundcodeEt.setAdapter(stockListAdapter);
        
        chargeAmountTv = (TextView) findViewById(R.id.tv_charge_amount);
        tipsTv = (TextView) findViewById(R.id.list_tips);
        llAccountLay = (LinearLayout) findViewById(R.id.account_lay);
        llGdzhLay = (LinearLayout) findViewById(R.id.gdzh_sel_lay);
        tvGdzhs = (TextView) findViewById(R.id.sp_gdzhs);
        tvGdzh = (TextView) findViewById(R.id.tv_gdzh);
        if (tvGdzhs != null) {
            tvGdzhs.setOnClickListener(this);
        }
        buttonOnClick = new ButtonOnClick();

        // Label prefix for the ordinary account. handlerCtrlData appends the first account name to
        // it and may first replace it with a credit-account label.
        accountType = getResources().getString(R.string.rzrq_dbp_transaction_account_type);
        ordinaryAccountBtn.setText(accountType);

        initSoftKeyBoard();
        handler = new MyHandler();
        // Both feature flags are read as ints, and only the value 10000 turns them on: account
        // selection for pageType 2, and hiding the ordinary-account label.
        if (MiddlewareProxy.getFunctionManager().getInt("rzrq_dbpzc_account_selectable", 0) == 10000) {
            isDbpzcGdzhSelectable = true;
        } else {
            isDbpzcGdzhSelectable = false;
        }

        if(MiddlewareProxy.getFunctionManager().getInt("rzrq_dbpzr_hide_pt_gdzh", 0) == 10000){
            ordinaryAccountBtn.setVisibility(View.GONE);
        }
        else{
            ordinaryAccountBtn.setVisibility(View.VISIBLE);
        }
        defaultStockName = getResources().getString(R.string.rzrq_dbp_transaction_stock_name);
        fundnameTv.setText(defaultStockName);
    }


    private void initSoftKeyBoard() {
        // The guard keeps one keyboard per view; after onRemove sets the field to null, a later
        // call would build a new keyboard.
        if (mSoftKeyboard != null) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {


            @Override
            public void onHexinImeAction(int actionId, View v) {
                if (fundcodeEt == null) {
                    return;
                }

                // The check reads the code field's IME action id and ignores actionId and v, so
                // any action hides the keyboard when that field's id is 7.
                if (fundcodeEt.getImeActionId() == 7) {
                    // 隐藏输入法
                    mSoftKeyboard.hideSoftKeyboard();
                }
            }

            @Override
            public void onHexinFocusChange(View v, boolean hasFocus) {
                handleOnFocusChangeEvent(v, hasFocus);
            }
        };
        mSoftKeyboard.setEditAndSoftKeyboardListener(listener);
        // The code, quantity and ordinary-account fields use the custom keyboard, each with its
        // own type value; the seat field is not registered.
        mSoftKeyboard.registerEditText(new HexinCommonSoftKeyboard.EditTextParams(fundcodeEt, 0));
        mSoftKeyboard.registerEditText(new HexinCommonSoftKeyboard.EditTextParams(ghslEt, 2));
        mSoftKeyboard.registerEditText(new HexinCommonSoftKeyboard.EditTextParams(ordinaryAccountEt, 3));
    }

    /**
     * 代码输入框获得焦点时将光标移到末尾
     */
    private void handleOnFocusChangeEvent(View v, boolean hasFocus) {
        // Only the code field is handled: when the custom keyboard reports focus, its cursor moves
        // to the end and other fields are left alone.
        if (hasFocus && (v instanceof EditText)) {
            EditText et = (EditText) v;
            if (et == fundcodeEt) {
                Editable ed = et.getText();
                if (ed != null) {
                    String str = ed.toString();
                    if (str != null) {
                        Selection.setSelection(ed, str.length());
                    }
                }
            }
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the name label moves focus to the code field and puts the cursor at the end.
        case R.id.stockname_tv:
            fundcodeEt.requestFocus();
            String string = fundcodeEt.getText().toString();
            fundcodeEt.setSelection(string.length());
            break;
        case R.id.stockcode_et:
            String string2 = fundcodeEt.getText().toString();
            fundcodeEt.setSelection(string2.length());
            break;
        case R.id.btn_cx:// 查询事件处理
            // If the code, name or quantity is not ready, a message dialog is shown and nothing is
            // sent.
            if (checkOK()) {
                mSoftKeyboard.hideSoftKeyboard();
                // Example body: code 600000 and quantity 100 give ...ctrlvalue_0=600000, then
                // ctrlid_1=2111 with ctrlvalue_1=100, then the seat and account pairs, which may
                // hold empty strings.
                StringBuffer request = new StringBuffer(BUTTONQUEST).append(fundcodeEt.getText().toString())
                        .append("\nctrlid_1=2111\nctrlvalue_1=")
                        .append(ghslEt.getText().toString())
                        .append("\nctrlid_2=36640\nctrlvalue_2=")
                        .append(ordinarySeatEt.getText().toString())
                        .append("\nctrlid_3=36641\nctrlvalue_3=")
                        .append(ordinaryAccountEt.getText().toString());
                if (pageType == 1) {
                    // The chosen account is appended only when it is non-empty and not "--". It is
                    // consumed here, so a later submit without a new row pick leaves it out.
                    if (!"--".equals(gdzh) && gdzh != null && !"".equals(gdzh)) {
                        request.append("\nctrlid_4=2106\nctrlvalue_4=").append(gdzh);
                        gdzh = null;// 使用后置为null
                    }
                    MiddlewareProxy.request(FRAME_ID, 1959, getInstanceId(), request.toString());
                } else if (pageType == 2) {
                    // On pageType 2 the account comes from the picker label, not from gdzh.
                    if (isDbpzcGdzhSelectable) {
                        // 股东账号可选时传所选股票账户
                        String gdzhsNo = tvGdzhs.getText().toString();
                        request.append("\nctrlid_5=2158\nctrlvalue_5=").append(gdzhsNo);
                    }
                    MiddlewareProxy.request(FRAME_ID, 1961, getInstanceId(), request.toString());
                }
            }
            break;
        case R.id.btn_refresh:
            break;
        case R.id.sp_gdzhs:
            showGdzhDialog();
            break;
        default:
            break;
        }
    }

    /**
     * 检查交易相关数据是否填充完整
     */
    private boolean checkOK() {
        // Checks run in order and stop at the first failure; each failure shows its own message
        // with INVAILD_TEXTID.
        String stockCode = fundcodeEt.getText().toString();// 股票代码
        String ghslString = ghslEt.getText().toString();// 划转数量
        if (stockCode == null || "".equals(stockCode)) {
            showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.stock_input_first));
            return false;
        } else if (stockCode.length() != 6) {
            showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.stock_input_error));
            return false;
        } else if(fundnameTv.getText().equals(defaultStockName)){
            showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.stock_input_error));
            return false;
        } 
        else if (ghslString == null || "".equals(ghslString) || "0".equals(ghslString)) {
            showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.input_ghsl_first));
            return false;
        }
        return true;
    }

    /**
     * 清楚输入框的数据，并隐藏股东账号选择
     */
    private void clearData() {
        // Unlike clearData(String), this keeps the code text and hides the picker. The text
        // watcher uses it so a partial code stays while the dependent fields reset.
        tvGdzhs.setVisibility(View.GONE);
        fundnameTv.setText(defaultStockName);
        ghslEt.setText("");
        ordinarySeatEt.setText("");
        ordinaryAccountEt.setText("");
        ordinaryAccountBtn.setText(accountType);
        tv_charge_amount_content.setText("");
    }

    /**
     * 清楚四个输入框的数据
     */
    private void clearData(String string) {
        fundnameTv.setText(defaultStockName);
        ghslEt.setText("");
        ordinarySeatEt.setText("");
        ordinaryAccountEt.setText("");
        ordinaryAccountBtn.setText(accountType);
        tv_charge_amount_content.setText("");
        // A non-empty code is written back with enlager set, so the lookup path can run for it; an
        // empty or null code just empties the field.
        if (!TextUtils.isEmpty(string)) {
            enlager = true;
            fundcodeEt.setText(string);
        } else {
            fundcodeEt.setText("");
        }
    }

    @Override
    public void handlerTextData(StuffTextStruct textstruct) {
        // Replies 3016 and 3020 ask for confirmation, and confirming sends 1960 or 1962
        // respectively. Any other reply is shown as a notice under its own id.
        if (3016 == textstruct.getId()) {// 确认划款对话框
            showConfirmDialog(textstruct, 1960);
        } else if (3020 == textstruct.getId()) {// 确认划款对话框
            showConfirmDialog(textstruct, 1962);
        } else {
            // 其他提示信息
            showTextMessage(textstruct.getId(), textstruct.getCaption(), textstruct.getContent());
        }
    }

    @Override
    public void handlerCtrlData(StuffCtrlStruct ctrlstrut) {
        if (ctrlstrut == null) {
            return;
        }

        // With the is_gzzq flag at 1 on pageType 2, the account label switches to the
        // credit-account text before it is used below.
        if (MiddlewareProxy.getFunctionManager().getInt("is_gzzq", 0) == 1) {
            if (pageType == 2) {
                accountType = "信用账户:";
            }
        }
        // Visibility changes go through MyHandler. When control 2108 has names, the first one
        // becomes the label and the seat and account fields are hidden; when it is empty or
        // missing, they are shown.
        Message msg = Message.obtain();
        String names = ctrlstrut.getCtrlContent(2108);// 账号dialog内容
        if (names == null || "".equals(names)) {
            msg.what = SHOW_TWO_EDITTEXT;
        } else {
            names = names.trim();
            dialognames = names.split("\n");
            if (dialognames != null && dialognames.length > 0) {
                ordinaryAccountBtn.setText(accountType + dialognames[0]);
                msg.what = HIDE_TWO_EDITTEXT;
            }
        }
        handler.sendMessage(msg);

        String gdzhNums = ctrlstrut.getCtrlContent(2106);// 股票账户控件
        // Only pageType 2 with selection enabled swaps the account row for the picker, with the
        // first option preselected; for example, "A__B" gives options A and B, with A shown.
        if(pageType == 2 && isDbpzcGdzhSelectable){
            if (gdzhNums != null) {
                gdzhs = gdzhNums.split("__");
                llGdzhLay.setVisibility(View.VISIBLE);
                llAccountLay.setVisibility(View.GONE);
                tvGdzhs.setVisibility(View.VISIBLE);
                tvGdzhs.setText(gdzhs[0]);
            } else {
                gdzhs = null;
                llAccountLay.setVisibility(View.VISIBLE);
                llGdzhLay.setVisibility(View.GONE);
            }
        }

        String fundnameString = ctrlstrut.getCtrlContent(2103);// 股票名称
        if (fundnameString != null && !fundnameString.equals("")) {
            fundnameString = fundnameString.trim();
            // A literal "null" from the server blanks the label; an empty or missing value leaves
            // the current text alone.
            if ("null".equals(fundnameString)) {
                fundnameTv.setText("");
            } else {
                fundnameTv.setText(fundnameString);
            }
        }

        String ordinarySeat = ctrlstrut.getCtrlContent(36640);// 普通席位
        if (ordinarySeat != null && !ordinarySeat.equals("")) {
            // Seat and account values arrive as lines and the second line is used, so a value with
            // lines X and Y fills Y. A single-line value leaves the field unchanged, and a second
            // line of "null" empties it.
            String[] splitStr = ordinarySeat.split("\n");
            if (splitStr != null && splitStr.length > 1) {
                String seat = splitStr[1];
                if ("null".equals(seat)) {
                    ordinarySeatEt.setText("");
                } else {
                    ordinarySeatEt.setText(seat);
                }
            }
        }

        String ordinaryNum = ctrlstrut.getCtrlContent(36641);// 普通账号
        if (ordinaryNum != null && !ordinaryNum.equals("")) {
            String[] splitStr = ordinaryNum.split("\n");
            if (splitStr != null && splitStr.length > 1) {
                String account = splitStr[1];
                if ("null".equals(account)) {
                    ordinaryAccountEt.setText("");
                } else {
                    ordinaryAccountEt.setText(account);
                }
            }
        }
        
        // Newlines are stripped from this value; if nothing is left, the available amount is
        // looked up in the position list instead.
        String token = ctrlstrut.getCtrlContent(36650);//手册入参，最大份
        if (TextUtils.isEmpty(token)) {
            getDbphcslFromList();
        } else {
        	String token1 = token.replaceAll("\n", "");
        	if(TextUtils.isEmpty(token1)){
        		getDbphcslFromList();
        	}else{
        		tv_charge_amount_content.setText(token1);
        	}
		}
    }
    public TextView chargeAmountTv;
    /**
     * 从持仓列表中读取当前股票的可用数量
     */
	private void getDbphcslFromList() {//委托划入，根据当前选择的股票代码去持仓列表里面找
		//通过市场、股票代码和股东账号匹配持仓
			chicangindex=-1;
			// Matching needs a numeric market on the last looked-up stock; without one, no row is
			// searched and the amount shows 0.
			if(stockinfo!=null && HexinUtils.isNumerical(stockinfo.mMarket)){
				int targetMarketType=Integer.valueOf(stockinfo.mMarket);
				if(model!=null&&model.rows>0){
					for (int i = 0; i < model.rows; i++) {
						String marketTitle = MiddlewareProxy.getMarketNameFromList(model, i);
						// A row matches when its code equals the field text, its account equals
						// gdzh (or gdzh is empty), and its market name agrees with the stock's
						// market. The first such row wins.
						if(model.getValueById(i,2102)!=null&&model.getValueById(i,2102).equals(fundcodeEt.getText().toString())){
							if(TextUtils.isEmpty(gdzh) || model.getValueById(i, 2106).equals(gdzh)){
								if(marketTitle!=null && targetMarketType>=0 && HexinUtils.isMatchingByHexinMarketAndMarketName(targetMarketType, marketTitle)){
									chicangindex=i;
									break;
								}
							}
						}
					}
				}
			}
			if(chicangindex!=-1){
				String chicangNumTemp = model.getValueById(chicangindex, 2121);//可用数量
				 // With is_guojin at 10000 the value is truncated to an integer, so 1200.75
				 // becomes 1200; if parsing fails, the raw text is kept.
				 if(MiddlewareProxy.getFunctionManager().getInt("is_guojin", 0) == 10000){
                     try{
                         chicangNumTemp = ((int)Double.parseDouble(chicangNumTemp) + "");
                     }catch (Exception e){

                     }
                 }
				tv_charge_amount_content.setText(chicangNumTemp);
			}
			else{
				// When no row matched, the amount shows 0 rather than keeping the previous value.
				tv_charge_amount_content.setText("0");
			}
	}

    /**
     * 显示股票账户选择的按钮项
     */
    public void showGdzhDialog() {
        // With no options loaded, tapping the picker does nothing.
        if (gdzhs == null || gdzhs.length < 1) {
            return;
        }
        post(new Runnable() {
            public void run() {
                // The first option is marked as checked each time, whatever option tvGdzhs
                // currently shows.
                Dialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(R.string.rzrq_dbp_zc_sel_dialog_title))
                        .setSingleChoiceItems(gdzhs, 0, buttonOnClick)
                        .setNegativeButton("取消", buttonOnClick)
                        .show();

            }
        });
    }

    @Override
    public void handlerTableStruct(StuffTableStruct mStuffTableStruct) {
        int mTableRowNum = mStuffTableStruct.getRow();
        int mTableColNum = mStuffTableStruct.getCol();
        String[] keys = mStuffTableStruct.getTableHead();// 取回表头
        int[] tabIds = mStuffTableStruct.getTableHeadId();// 按表头顺序取表头ID
        // Without header ids or header names nothing is built, and the table keeps its previous
        // model.
        if (tabIds == null || keys == null) {
            return;
        }
        ArrayList<Integer> filterIndex = new ArrayList<Integer>();
        // Both matrices are indexed as [row][column in header order]. Columns with no data or no
        // colors keep null values and zero colors.
        int[][] col = new int[mTableRowNum][tabIds.length];
        String[][] result = new String[mTableRowNum][tabIds.length];
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        int isGuojin = fm.getInt("is_guojin", 0);
        for (int i = 0, size = tabIds.length; i < size; i++) {
            int openCtrl = tabIds[i];
            // 取数据
            String[] value = mStuffTableStruct.getData(openCtrl);// 各列存数的数组
            int[] color = mStuffTableStruct.getDataColor(openCtrl);// 各列颜色的数组
            if (value != null && color != null) {// 某一列没有返回值时跳过
                for (int j = 0; j < mTableRowNum; j++) {
                    // For each column, rows beyond the shorter of its value and color arrays are
                    // skipped.
                    if (j >= value.length || j >= color.length) {
                        break;
                    }
                    if (isGuojin == 10000) {// 该配置下2117和2121列取整显示
                        // Under is_guojin 10000, columns 2117 and 2121 are truncated to integers,
                        // as in getDbphcslFromList; cells that fail to parse keep their text.
                        if ("2117".equals("" + openCtrl) || "2121".equals("" + openCtrl)) {
                        	try{
                        		result[j][i] = ((int)Double.parseDouble(value[j])) + "";
                        	}catch(Exception e){
                        		result[j][i] =value[j];
                        	}
                        } else {
                            result[j][i] = value[j];
                        }
                    } else {
                        result[j][i] = value[j];
                    }
                    col[j][i] = color[j];
                }
            }
        }
        // This is a new local model built from the reply; it is handed to the inherited handler
        // with what 1.
        TableModel model = new TableModel(modeCtrlId);
        model.setIds(tabIds);
        model.setRows(mTableRowNum);
        model.setCols(mTableColNum);
        model.setValues(result);
        model.setColors(col);
        model.setTableHeads(keys);
        model.setFilterIndex(filterIndex);
        model.setColLen(mStuffTableStruct.getColLens());
        // When the masked type bits of field 34056 equal 8192, its extra data is the total row
        // count; otherwise the number of rows in this reply is used. Field 34055 sets the scroll
        // position the same way, defaulting to 0.
        if ((mStuffTableStruct.getDataType(34056) & 0x7000) == 8192) {
            Object amount = mStuffTableStruct.getExtData(34056);
            model.totalSize = amount != null ? (Integer) amount : 0;
        } else {
            model.totalSize = mTableRowNum;
        }
        if ((mStuffTableStruct.getDataType(34055) & 0x7000) == 8192) {
            Object scrollPos = mStuffTableStruct.getExtData(34055);
            model.scrollPos = scrollPos != null ? (Integer) scrollPos : 0;
        } else {
            model.scrollPos = 0;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = model;
        mMyHandler.sendMessage(msg);

    }

    /**
     * 自定义对话框
     *
     * @param stuffStruct
     * @param requestId
     */
    public void showConfirmDialog(final StuffTextStruct stuffStruct, final int requestId) {
        final String caption = stuffStruct.getCaption();
        final String content = stuffStruct.getContent();
        // The dialog is skipped only when both caption and content are missing.
        if (caption == null && content == null) {
            return;
        }
        post(new Runnable() {
            public void run() {
                // Posting runs the dialog creation on the thread that drives this view's UI.
                final HexinDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), caption, content, "取消", "确定");
                Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
                okbtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The confirm request, which carries no body, is sent at once; the form
                        // clear is queued to MyHandler and runs afterwards.
                        handler.sendEmptyMessage(CLEAR_DATA);
                        MiddlewareProxy.request(FRAME_ID, requestId, getInstanceId(), null);
                        dialog.dismiss();
                    }
                });

                Button cancelboibtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelboibtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * 提示对话框，成功后刷新列表
     *
     * @param textId
     * @param caption
     * @param content
     */
    public void showTextMessage(final int textId, final CharSequence caption, final CharSequence content) {
        post(new Runnable() {
            public void run() {
                String title = caption == null ? "" : caption.toString();
                String message = content != null ? content.toString() : "";
                final HexinDialog dialog = DialogFactory.createOneButtonDialog(getContext(), title, message, "确定");
                Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
                okbtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the success ids refresh the table. The request choice mirrors
                        // request(), but here it is sent directly instead of being buffered.
                        if (textId == SUCCESS_TEXTID || textId == BUY_SUCC) {
                            if (pageType == 2) {
                                MiddlewareProxy.request(FRAME_ID, 2010, instanceid, "");
                            } else if (MiddlewareProxy.getFunctionManager().getInt("wt_rzrq_dbpzr_table", 0) == 0) {
                                MiddlewareProxy.request(FRAME_ID, 20110, instanceid, "");
                            } else {
                                MiddlewareProxy.request(FRAME_ID, 2019, instanceid, "");
                            }
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Created in init() without a Looper argument, so it dispatches on the looper of the thread
     * that ran init.
     */
    public class MyHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CLEAR_DATA:
                // A String payload is a code to write back into the field; any other payload
                // clears the field.
                clearData(msg.obj instanceof String ? (String) msg.obj : null);
                break;
            case HIDE_TWO_EDITTEXT:
                hideTwoEditText();
                break;
            case SHOW_TWO_EDITTEXT:
                showTwoEditText();
                break;
            case QUERY_STOCK_INFO:
                // onItemClick queues this when a suggestion is picked or the adapter's callback
                // reports a match.
                if (msg.obj != null && msg.obj instanceof StockInfo) {
                    requestCodeinfo((StockInfo) msg.obj);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 请求输入代码名称
     *
     * @param stockinfo 股票信息
     */
    private void requestCodeinfo(StockInfo stockinfo) {
        // Skipped when enlager is false, so repeated suggestion callbacks for the same entered
        // code send no second lookup.
        if (stockinfo == null || !enlager) {
            return;
        }
        this.stockinfo = stockinfo;
        enlager = false; // 回调之后设置为false，调用输入框的set时
        mSoftKeyboard.hideSoftKeyboard();// 此时需要改变输入框的内容，防止软键盘联想
        // 0x00040000 is 262144, the same reqtype value written out in CODEREQUEST.
        RequestParams2 p = RequestParamsFactory.create(ParamEnum.Reqtype, 0x00040000);// 0x00040000
        p.put(2102, stockinfo.mStockCode);
        // Market and account are optional parameters; the market string is converted with
        // toHexString before it is sent.
        if(!TextUtils.isEmpty(stockinfo.mMarket)){
        	p.put(2167, HexinUtils.toHexString(stockinfo.mMarket));
        }
        if (!TextUtils.isEmpty(gdzh)) {
            p.put(2106, gdzh);
        }
        if (pageType == 1) {
            MiddlewareProxy.request(FRAME_ID, 1959, getInstanceId(), p.parseString());
        } else if (pageType == 2) {
            MiddlewareProxy.request(FRAME_ID, 1961, getInstanceId(), p.parseString());
        }
    }

    /**
     * 隐藏两个输入框
     *
     */
    private void hideTwoEditText() {
        ordinarySeatEt.setVisibility(View.GONE);
        ordinaryAccountEt.setVisibility(View.GONE);
    }

    /**
     * 显示两个输入框
     *
     */
    private void showTwoEditText() {
        ordinarySeatEt.setVisibility(View.VISIBLE);
        ordinaryAccountEt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockInfo stockInfo = null;
        // A null parent (the adapter callback path) or the suggestion list takes the search
        // branch; only a ColumnDragableListView parent means a position row.
        if (!(parent instanceof ColumnDragableListView)) {// 搜索代码
            if (stockListAdapter == null) {
                return;
            }
            stockInfo = stockListAdapter.getEQBasicStockInfo(position);
            if (stockInfo != null && handler != null) {
                Message msg = Message.obtain();
                msg.obj = stockInfo;
                msg.what = QUERY_STOCK_INFO;
                handler.sendMessage(msg);
            }
            return;
        } else {// 持仓列表
            if (model != null) {
                // Positions outside the loaded window [scrollPos, scrollPos + rows) are ignored,
                // and inside it the scroll offset is subtracted. For example, scrollPos 20, rows
                // 10 and position 25 give model row 5.
                int startpos = model.scrollPos;
                int endpos = model.scrollPos + model.rows;
                if (position < startpos || position >= endpos) {
                    return;
                }
                int headerViewsCount = model.getScrollPos();
                if (headerViewsCount > 0) {
                    position = position - headerViewsCount;
                }
                String stockName = model.getValueById(position, 2103);
                String stockCode = model.getValueById(position, 2102);
                if (pageType == 1) {//转入的，可以切换股东账号
                    this.gdzh = model.getValueById(position, 2106);
                }
                stockInfo = new StockInfo(stockName, stockCode);
                stockInfo.mMarketName = MiddlewareProxy.getMarketNameFromList(model, position);
                // Row picks go through notifySelectStock, so the code is written back via
                // CLEAR_DATA.
                notifySelectStock(stockInfo);
            }
        }
    }

    @Override
    public void notifySelectStock(StockInfo stockInfo) {
        // The adapter is given the picked stock, and the form reset with its code goes through
        // MyHandler rather than being done directly.
        stockListAdapter.stockInfo = stockInfo;
        Message msg = Message.obtain();
        msg.what = CLEAR_DATA;
        msg.obj = stockInfo.mStockCode;
        handler.sendMessage(msg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == fundcodeEt) {
            fundcodeEt.requestFocus();
        }
        // Returning false lets the field handle the touch normally after it takes focus.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v == fundcodeEt) {
                String content = fundcodeEt.getText().toString();
                // A full six-digit code is selected on focus, so the next input replaces it.
                if (content.length() == 6) {
                    fundcodeEt.selectAll();
                }
            }
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Coming back to the page resets every field, including the code, and registers the
        // adapter for self-stock changes.
        clearData("");
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        mSoftKeyboard.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        mSoftKeyboard.onRemove();
        // Cleared so that hideSoftKeyboard() returns false after removal instead of reaching a
        // removed keyboard.
        mSoftKeyboard = null;
    }

    @Override
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            return mSoftKeyboard.hideSoftKeyboard();
        }

        return false;
    }

    @Override
    public void initTheme() {
        super.initTheme();
        Context context = getContext();
        int backgroundid = ThemeManager.getColor(context, R.color.global_bg);
        int textColor = ThemeManager.getColor(context, R.color.text_dark_color);
        int hintTextColor = ThemeManager.getColor(context, R.color.text_light_color);
        int yellowColor = ThemeManager.getColor(context, R.color.new_yellow);

        this.setBackgroundColor(backgroundid);
        fundcodeEt.setTextColor(textColor);
        fundcodeEt.setHintTextColor(hintTextColor);
        fundcodeEt.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_input_sale_bg));
        fundnameTv.setTextColor(textColor);
        ghslEt.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_input_sale_bg));
        ghslEt.setTextColor(textColor);
        ghslEt.setHintTextColor(hintTextColor);
        ordinaryAccountBtn.setTextColor(textColor);
        tv_charge_amount_content.setTextColor(textColor);
        chargeAmountTv.setTextColor(textColor);
        tipsTv.setTextColor(yellowColor);
        tvGdzhs.setTextColor(textColor);
        // tvGdzh may be absent from the layout, since init's lookup can return null.
        if (tvGdzh != null) {
            tvGdzh.setTextColor(textColor);
        }

        searchBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_btn_buy_bg));
    }

    @Override
    public void request() {
        // A logged-out user is sent to login, and no table request is buffered.
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();

        } else {
            // pageType 2 buffers 2010. Otherwise the wt_rzrq_dbpzr_table flag picks 20110 when it
            // is 0 and 2019 for any other value.
            if (pageType == 2) {
                MiddlewareProxy.addRequestToBuffer(FRAME_ID, 2010, instanceid, "");
            } else {
                if (MiddlewareProxy.getFunctionManager().getInt("wt_rzrq_dbpzr_table", 0) == 0) {
                    MiddlewareProxy.addRequestToBuffer(FRAME_ID, 20110, instanceid, "");
                } else {
                    MiddlewareProxy.addRequestToBuffer(FRAME_ID, 2019, instanceid, "");
                }
            }
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_record_return);
    }
}
