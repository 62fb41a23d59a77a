/*
 * Runs a buy order entry screen. The user picks a stock by typing a code, tapping a search-log
 * entry or choosing from a holdings list. Each pick becomes a MyUIHandler message that clears the
 * form and asks the server for the stock's details; the replies reach handlerCtrlData, which fills
 * the name, limit prices and price. Editing the price starts a debounced PriceChangeRequestClient
 * query, and its reply fills the buyable-quantity label. Submitting runs requestBuyStock; the
 * server's confirmation text then opens createDialog, whose OK button sends the final commit for
 * limit or market mode.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.stocksearch.StockSearchClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import java.text.DecimalFormat;
import com.evtanix.util.DecimalInputFilter;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ComponentLifecycle;
import unnamed.AppContext;
import unnamed.ForegroundListener;
import unnamed.ExecutorHolder;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.RequestParamsFactory;
import unnamed.RequestManager;
import unnamed.RequestParams2;
import unnamed.Logger3;
import unnamed.StuffBaseStruct;

/**
 * 融资买入
 */
public class RzrqZxFinancingBuy extends RzrqZxBaseClass implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, StockWDMMView.StockWDMMSelectChangeListener,
        WeiTuoChicangStockList.SelectStockListener, ForegroundListener {
    /**
     * Placeholder label that clear() puts on the market-method button. onClick compares against
     * it, so the method dialog stays closed until setShijiaSelection has replaced it with a real
     * method name.
     */
    public static final String Text = "不支持市价委托";

    /**
     * Request kinds for getRequestEdit: 1 sends the stock code as field 2102, 2 sends the typed
     * price as field 2127. The value 1 also serves as the handler message code in request().
     */
    public static final int ZX_FINANCING_BUY_CODE_REQ = 1;

    public static final int ZX_FINANCING_BUY_PRICE_REQ = 2;

    /**
     * All MiddlewareProxy.request calls here use this frame id. All but the one in request() use
     * this page id.
     */
    public static final int ZX_FINANCING_BUY_PAGEID_ID = 20757;

    public static final int ZX_FINANCING_BUY_FRAME_ID = 2604;

    /**
     * Right margins for the code box in pixels, computed in init() as dp times scaledDensity plus
     * one, truncated. With density 2.0 they are 9 and 21. stretchAET uses the 4-dp value and
     * shrinkAET the 10-dp one.
     */
    public int dipWidth_4 = 0;

    public int dipWidth_10 = 0;

    /**
     * Created in init() and handed to the stock search client, which is asked to answer with code
     * 1006. onRemove sets it to null.
     */
    public MyUIHandler handler;

    public StockWDMMView stockWDMMView;

    public RelativeLayout relative_content_price = null;

    public RelativeLayout relative_shijia_weituo = null;

    public CheckBox sjCheckBox;

    public TextView content_price_sub;

    public TextView content_price_add;

    public EditText stockPrice;

    public EditText stockVolume;

    public TextView couldbuy_volumn;

    public TextView couldbuy;

    public TextView viewMinPrice;

    public TextView viewMaxPrice;

    public Button contentBtn;

    public TextView stockName;

    public AutoCompleteTextView autoStockCode;

    public ListView listView;

    public Button buyOrSaleButton;

    public Button refreshBtn;

    public HexinCommonSoftKeyboard mSoftKeyboard;

    public Animation hiddenAnimation;

    public String strStockCode = null;

    public String strStockName = null;

    /**
     * Limits parsed in handlerCtrlData from the second line of fields 36617 and 36616.
     * isPriceLegal checks the price against them. clear() resets them to null, which turns that
     * check off until the next stock loads.
     */
    public String strMinPrice = null;

    public String strMaxPrice = null;

    /**
     * Buyable quantity from field 36614, written by PriceChangeRequestClient.receive before it
     * updates the couldbuy label.
     */
    public String strMaxAvailableBuyValue = null;

    /**
     * Stock last resolved through message 1006. request() uses it to reload the form, and the
     * price client uses it to build its request. The confirm button sets it back to null after an
     * order is committed.
     */
    public StockInfo stockInfo = null;

    /**
     * Second line of field 2167 from the server. It is compared with HUA and SHENGA to pick which
     * market-method list applies; when it is null or matches neither, no list is used.
     */
    public String marketId = null;

    /**
     * Code of the chosen market method, taken from v_hscode or v_sscode at fundNameIndex.
     * getRequestStock sends it as field 2213 when the market checkbox is ticked.
     */
    public String decisionCode;

    public StockListAdapter stockListAdapter;

    public SearchLogListAdapter searchLogListAdapter;

    /**
     * Set on the first init() call so that views and listeners are wired only once.
     */
    public boolean isInit = false;

    public DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * Market-method table from the runtime data manager, read by setDeciSelection under the keys
     * marketdeicde0 and marketdeicde1.
     */
    public HashMap<String, String> decideMap = null;

    // 市场代码
    public Vector<String> v_sscode;

    /**
     * Method codes for market "0" (HUA), filled from key marketdeicde0; v_sscode holds the codes
     * for market "1" from marketdeicde1. Each code vector matches its name vector index by index.
     */
    public Vector<String> v_hscode;

    // 市场代码对应的名称
    public Vector<String> v_ssdialogNames;

    public Vector<String> v_hsdialogNames;

    /**
     * Array forms of the name vectors, passed to the single-choice dialog. An array stays null
     * when its vector is empty, and setShijiaSelection checks for that.
     */
    public String[] ssdialogNames = null;

    public String[] hsdialogNames = null;

    public Dialog confirmDialog;

    /**
     * Position of the chosen method in the current market's lists. setShijiaSelection resets it to
     * 0 whenever a stock loads. The dialog's cancel re-applies the stored value, so the earlier
     * choice is kept.
     */
    public int fundNameIndex = 0;

    public ButtonOnClick buttonOnClick;

    public StockSearchClient mStockSearchClient;

    /**
     * True between onBackground and onForeground; handlerCtrlData drops server replies while it is
     * set.
     */
    public boolean isInBackground = false;

    // 买入时默认的最小买入单位0.01
    public double subValue = 0.01;

    /**
     * Background drawables for the price step buttons. setJiaoyiUnitAdapterTheme swaps in the
     * adapter variants, and initTheme reads these fields, so a theme change keeps the swapped
     * backgrounds.
     */
    public int subPriceBgId = R.drawable.jiaoyi_buy_minus_bg;

    public int addPriceBgId = R.drawable.jiaoyi_buy_plus_bg;

    public String textViewRecentText;

    /**
     * Created on the first non-empty price edit and reused afterwards; onRemove releases it.
     */
    public PriceChangeRequestClient client;

    public static final String SHENGA = "1";// 深A

    public static final String HUA = "0";// 沪A

    /**
     * A StockInfo passed in as a runtime parameter goes through message 1, which clears the form,
     * shows the code and resolves the stock. Any other value is ignored.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam data) {
        if (data == null) {
            return;
        }
        Object value = data.getValue();
        if (value instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) value;
            handleCode(stockInfo, 1);
        }
    }

    /**
     * Runs every form change as a message. Code 2 shows a tip and carries the field hint in arg1.
     * Code 1 reloads a stock after clearing the code box. Code 3 does the same after a list pick
     * and also restores the collapsed layout. Code 4 reloads but keeps the typed code. Code 5
     * opens the out-of-limits price warning. Code 1006 stores a resolved stock and fires its
     * requests.
     */
    public class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.obj instanceof String) {
                        showTipsDialog(getResources().getString(
                                R.string.system_info), (String) msg.obj,
                                msg.arg1);
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        if (msg.obj instanceof StockInfo) {
                            StockInfo si = (StockInfo) msg.obj;
                            // clear(true) also empties the code box, so the selected code is
                            // written back right after it.
                            clear(true);
                            if (autoStockCode != null
                                    && !TextUtils.isEmpty(si.mStockCode)) { // 选择代码后代码输入框显示代码
                                autoStockCode.setText(si.mStockCode);
                            }
                            requestEditStockCode(si);
                        }
                    }
                    break;
                case 3:
                    if (msg.obj == null || !(msg.obj instanceof StockInfo)) {
                        break;
                    }
                    StockInfo si = (StockInfo) msg.obj;
                    // 需要显示五档
                    setCtrlVisibility(true);
                    clear(true);
                    clearFocus();
                    if (autoStockCode != null
                            && !TextUtils.isEmpty(si.mStockCode)) { // 选择代码后代码输入框显示代码
                        autoStockCode.setText(si.mStockCode);
                    }
                    clearFocus();
                    requestEditStockCode(si);
                    break;
                case 5:
                    createNoticeDialog((String) msg.obj, msg.arg1);
                    break;
                case 4:// 代码修改；
                    if (msg.obj == null || !(msg.obj instanceof StockInfo)) {
                        break;
                    }
                    StockInfo newsi = (StockInfo) msg.obj;
                    setCtrlVisibility(false);
                    clear(false);
                    requestEditStockCode(newsi);
                    break;
                // Reached once the stock has a usable market id. requestBuyEdit asks the server
                // for order details, and the quote panel starts its own request for the same
                // stock.
                case 1006:
                    if (msg.obj instanceof StockInfo) {
                        stockInfo = (StockInfo) msg.obj;
                        requestBuyEdit(stockInfo);
                        stockWDMMView.setStockInfo(stockInfo);
                        stockWDMMView.request();
                        clearFocus();
                    }
                    break;
            }
        }
    };

    /**
     * Listener for the market-method single-choice dialog. A non-negative which is the tapped row:
     * it becomes fundNameIndex and sets the button label and decisionCode from the current
     * market's lists before the dialog closes. The negative button re-applies the stored
     * fundNameIndex, leaving the previous choice in place.
     */
    public class ButtonOnClick implements DialogInterface.OnClickListener {
        public int index;

        public ButtonOnClick(int i) {
            index = i;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {
                index = which;

                fundNameIndex = index;
                if (marketId != null) {
                    if (marketId.equals(HUA)) {
                        contentBtn.setText(hsdialogNames[fundNameIndex]);
                        decisionCode = v_hscode.elementAt(fundNameIndex);
                    } else if (marketId.equals(SHENGA)) {
                        contentBtn.setText(ssdialogNames[fundNameIndex]);
                        decisionCode = v_sscode.elementAt(fundNameIndex);
                    }
                }
                dialog.dismiss();
            }
            else if (which == DialogInterface.BUTTON_POSITIVE) {
            }
            else if (which == DialogInterface.BUTTON_NEGATIVE) {
                index = fundNameIndex;
                if (marketId != null) {
                    if (marketId.equals(HUA)) {
                        contentBtn.setText(hsdialogNames[fundNameIndex]);
                        decisionCode = v_hscode.elementAt(fundNameIndex);
                    } else if (marketId.equals(SHENGA)) {
                        contentBtn.setText(ssdialogNames[fundNameIndex]);
                        decisionCode = v_sscode.elementAt(fundNameIndex);
                    }
                }
            }
        }
    }

    /**
     * Does not call init(Context, AttributeSet), so decideMap and the market lists stay unset when
     * this constructor is used.
     */
    public RzrqZxFinancingBuy(Context context) {
        super(context);
    }

    public RzrqZxFinancingBuy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Loads the market-method table; if it is missing, setDeciSelection is skipped and the
        // name arrays stay null.
        decideMap = AppContext.getInstance().getRuntimeDataManager().getMarketDec();
        if (decideMap != null) {
            setDeciSelection();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        // Converts the 4 and 10 dp margins with the font-scaled density; adding 1 before the cast
        // rounds the result up.
        float pixelRate = getContext().getResources().getDisplayMetrics().scaledDensity;
        dipWidth_4 = (int) (4 * pixelRate + 1);
        dipWidth_10 = (int) (10 * pixelRate + 1);

        handler = new MyUIHandler();
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.rzrq_zx_rzmr_auto_stockcode);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Keeps the code box text as it was before each change.
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Adapter for the code box's suggestion list; it reports keyboard events back to this
        // screen.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);
        stockName = (TextView) findViewById(R.id.rzrq_zx_rzmr_stockname);
        relative_content_price = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_price);
        relative_shijia_weituo = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_shijia_weituo);
        sjCheckBox = (CheckBox) findViewById(R.id.rzrq_zx_rzmr_checkbox_shijia);
        sjCheckBox.setOnCheckedChangeListener(this);
        contentBtn = (Button) findViewById(R.id.rzrq_zx_rzmr_spinner_shijia_weituo);
        contentBtn.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        // Search log of up to ten entries; the log panel is hidden from the start when the log is
        // empty.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        listView.setAdapter(searchLogListAdapter);
        if (searchLogListAdapter.getCount() <= 0) {
            ((LinearLayout) findViewById(R.id.stock_search))
                    .setVisibility(View.GONE);
        }

        hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.push_left_out);

        content_price_sub = (TextView) findViewById(R.id.rzrq_zx_rzmr_content_price_sub);
        content_price_add = (TextView) findViewById(R.id.rzrq_zx_rzmr_content_price_add);
        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);
        couldbuy = (TextView) findViewById(R.id.rzrq_zx_rzmr_couldbuy);
        couldbuy_volumn = (TextView) findViewById(R.id.rzrq_zx_rzmr_couldbuy_volumn);
        viewMinPrice = (TextView) findViewById(R.id.rzrq_zx_rzmr_dietingprice);
        viewMaxPrice = (TextView) findViewById(R.id.rzrq_zx_rzmr_zhangtingprice);
        stockPrice = (EditText) findViewById(R.id.rzrq_zx_rzmr_stockprice);
        stockPrice.setOnClickListener(this);
        // Recomputes the estimated amount and asks for the buyable quantity. Example: price "10.5"
        // with volume "200" gives 2100.0, formatted as ￥2100.00. An empty price hides both labels,
        // while an empty volume hides only the amount. Non-numeric text or a volume beyond int
        // range throws NumberFormatException, which is caught, so the label keeps its old text.
        stockPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strPrice = s.toString();// 价格
                String strVolume = stockVolume.getText().toString();// 委托数量
                if ("".equals(strPrice) || "".equals(strVolume)) {
                    // 隐藏 预计金额
                    couldbuy_volumn.setVisibility(View.INVISIBLE);
                     if("".equals(strPrice)){
                        couldbuy.setVisibility(View.INVISIBLE);
                     }
                } else {
                    try {
                        double price = Double.parseDouble(strPrice);
                        int volume = Integer.parseInt(strVolume);
                        double realtotalvalue = price * volume;

                        try {
                            couldbuy_volumn.setText("￥" + getDecimalFormat(strPrice).format(realtotalvalue));
                            if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
                                couldbuy_volumn.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Any non-empty price goes to the client, including the price handlerCtrlData
                // writes when a stock loads. The client merges quick successive edits into one
                // request.
                if (!"".equals(strPrice)) {
                    if (client == null) {
                        client = new PriceChangeRequestClient();
                    }
                    client.request();
                }
            }

        });
        stockVolume = (EditText) findViewById(R.id.rzrq_zx_rzmr_stockvolume);
        stockVolume.setOnClickListener(this);
        // Same amount estimate as the price watcher, but a volume change does not ask for the
        // buyable quantity.
        stockVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strVolume = s.toString();// 数量
                String strPrice = stockPrice.getText().toString();// 价格
                if (strVolume == null || "".equals(strVolume) || strPrice == null || "".equals(strPrice)) {
                    // 隐藏 预计金额
                    couldbuy_volumn.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        double price = Double.parseDouble(strPrice);
                        int volume = Integer.parseInt(strVolume);
                        double realtotalvalue = price * volume;

                        try {
                            couldbuy_volumn.setText("￥" + getDecimalFormat(strPrice).format(realtotalvalue));
                            if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
                                couldbuy_volumn.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        refreshBtn = (Button) findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(this);
        buyOrSaleButton = (Button) findViewById(R.id.rzrq_zx_rzmr_btn_buy);
        buyOrSaleButton.setOnClickListener(this);
        buttonOnClick = new ButtonOnClick(1);

        // Stock lookups for stocks without a valid market id go through this client, which is
        // given the screen's handler.
        mStockSearchClient = new StockSearchClient(handler);
    }

    /**
     * Splits each '|'-separated entry into alternating code and name, so "a|A|b|B" gives codes [a,
     * b] and names [A, B]. Key marketdeicde1 fills the lists for market "1" (SHENGA) and
     * marketdeicde0 those for market "0" (HUA). A missing key leaves that market's vectors empty
     * and its name array null.
     */
    private void setDeciSelection() {
        String sh = decideMap.get("marketdeicde0");
        String sz = decideMap.get("marketdeicde1");
        v_sscode = new Vector<String>();
        v_hscode = new Vector<String>();
        v_ssdialogNames = new Vector<String>();
        v_hsdialogNames = new Vector<String>();
        if (sz != null) {
            String[] strs = sz.split("\\|");
            for (int i = 0; i < strs.length; i++) {
                if (i % 2 == 0) {
                    v_sscode.add(strs[i]);
                } else {
                    v_ssdialogNames.add(strs[i]);
                }
            }
        }

        if (sh != null) {
            String[] strs = sh.split("\\|");
            for (int i = 0; i < strs.length; i++) {
                if (i % 2 == 0) {
                    v_hscode.add(strs[i]);
                } else {
                    v_hsdialogNames.add(strs[i]);
                }
            }
        }

        if (v_ssdialogNames != null && v_ssdialogNames.size() > 0) {
            ssdialogNames = new String[v_ssdialogNames.size()];
            v_ssdialogNames.toArray(ssdialogNames);
        }
        if (v_hsdialogNames != null && v_hsdialogNames.size() > 0) {
            hsdialogNames = new String[v_hsdialogNames.size()];
            v_hsdialogNames.toArray(hsdialogNames);
        }
    }

    /**
     * Builds the dialog inside a posted Runnable so it runs on the view's UI thread. The list
     * follows marketId and preselects fundNameIndex. With a null marketId no dialog is shown. Row
     * taps and cancel both go to buttonOnClick.
     */
    public void showShiJiaDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("市价委托方式");

                if (marketId != null) {
                    if (marketId.equals(HUA)) {
                        builder.setSingleChoiceItems(hsdialogNames, fundNameIndex,
                                buttonOnClick);
                    } else if (marketId.equals(SHENGA)) {
                        builder.setSingleChoiceItems(ssdialogNames, fundNameIndex,
                                buttonOnClick);
                    }
                    builder.setNegativeButton("取消", buttonOnClick);
                    builder.show();
                }
            }
        });
    }

    /**
     * Ticking the box switches to market-order mode: if a stock is loaded (its name is neither the
     * placeholder nor empty), the first method is preselected, the price row is hidden and the
     * method row shown. Unticking swaps the rows back. The mode also changes what getRequestEdit,
     * getRequestStock and the confirm button send.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!stockName.getText().equals("股票名称") && !stockName.getText().equals("")) {
                setShijiaSelection();
            }
            hideSoftKeyboard();
            relative_content_price.setVisibility(View.INVISIBLE);
            relative_shijia_weituo.setVisibility(View.VISIBLE);
        } else {
            relative_content_price.setVisibility(View.VISIBLE);
            relative_shijia_weituo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets the choice to the current market's first method and copies its name and code. It does
     * nothing when marketId matches neither market or that market has no names.
     */
    private void setShijiaSelection() {
        if (marketId != null) {
            if (marketId.equals(HUA)) {
                fundNameIndex = 0;
                if (null != hsdialogNames) {
                    contentBtn.setText(hsdialogNames[fundNameIndex]);
                    decisionCode = v_hscode.elementAt(fundNameIndex);
                }
            } else if (marketId.equals(SHENGA)) {
                fundNameIndex = 0;
                if (null != ssdialogNames) {
                    contentBtn.setText(ssdialogNames[fundNameIndex]);
                    decisionCode = v_sscode.elementAt(fundNameIndex);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Message msg = Message.obtain();
        // Checks run in order. An empty code shows a tip (message 2). Next, when the function
        // value is_price_legal is 10000 and the price is outside the limits, the warning dialog
        // opens (message 5, arg1 0), and confirming it still submits. Otherwise the code is
        // recorded and the order request is built and sent.
        if (id == R.id.rzrq_zx_rzmr_btn_buy) {
            hideSoftKeyboard();
            String stockcode = autoStockCode.getText().toString();
            if (TextUtils.isEmpty(stockcode)) {// 股票代码
                // 1 is pricecode and 0 is codecode
                msg.arg1 = 0;
                msg.obj = getResources().getString(R.string.stock_input_first);
                msg.what = 2;
                handler.sendMessage(msg);
            } else if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                    "is_price_legal", 0) == 10000
                    && !isPriceLegal()) {
                msg.arg1 = 0;
                msg.obj = getResources().getString(R.string.price_is_illegal);
                msg.what = 5;
                handler.sendMessage(msg);
            } else {
                AppContext.getInstance().getRuntimeDataManager()
                        .setSaleStockCode(stockcode);
                requestBuyStock();
                // The volume is cleared after requestBuyStock has already read it into the
                // request.
                stockVolume.setText(null);
            }
        } else if (v == content_price_sub) {
            String priceStr = stockPrice.getText().toString();
            if (HexinUtils.isNumerical(priceStr)) {
                stockPrice.requestFocus();
                double price = Double.parseDouble(priceStr) - subValue;
                price = (price > 0) ? price : (Double.parseDouble(priceStr));
                stockPrice.setText(getDecimalFormat("" + subValue)
                        .format(price));
                Editable eb = stockPrice.getText();
                if (eb != null) {

                    Selection.setSelection(eb, eb.toString().length());
                }
            }

        } else if (v == content_price_add) {
            String priceStr = stockPrice.getText().toString();
            if (HexinUtils.isNumerical(priceStr)) {
                stockPrice.requestFocus();
                double price = Double.parseDouble(priceStr) + subValue;
                price = (price > 0) ? price : (Double.parseDouble(priceStr));
                stockPrice.setText(getDecimalFormat("" + subValue)
                        .format(price));
                Editable eb = stockPrice.getText();
                if (eb != null) {

                    Selection.setSelection(eb, eb.toString().length());
                }
            }
        } else if (id == R.id.btn_refresh) {
            request();
        } else if (id == R.id.rzrq_zx_rzmr_spinner_shijia_weituo) {
            if (stockName.getText().equals("股票名称")) {
                return;
            }
            if (relative_shijia_weituo.getVisibility() != View.GONE &&
                    contentBtn.getText().toString()
                            .equals(RzrqZxFinancingBuy.Text)) {
                return;
            }
            showShiJiaDialog();
        }
    }

    /**
     * Builds the detail-query request string under control 2026. Kind 1 adds the code and kind 2
     * adds the typed price. Market mode adds field 36845 as "Y", and field 2167 carries the
     * stock's market as a hex string, or empty. A null stock returns null, which callers treat as
     * nothing to send.
     */
    private String getRequestEdit(int editPageId, StockInfo si) {
        if (si == null) {
            return null;
        }
        String priceStr = stockPrice.getText().toString();// 价格
        RequestParams2 baseRequestParams2 = RequestParamsFactory.createForPage(
                "262144", "2026", new int[0], new String[0]);
        if (editPageId == ZX_FINANCING_BUY_CODE_REQ) {
            baseRequestParams2.put(2102, si.mStockCode);
        } else if (editPageId == ZX_FINANCING_BUY_PRICE_REQ) {
            baseRequestParams2.put(2127, priceStr);
        }
        if (sjCheckBox.isChecked()) {
            baseRequestParams2.put(36845, "Y");
        }
        baseRequestParams2.put(
                2167,
                TextUtils.isEmpty(si.mMarket) ? "" : HexinUtils
                        .toHexString(si.mMarket));
        return baseRequestParams2.parseString();
    }

    /**
     * Validates the form and builds the order request. On the first failure it sends message 2
     * with arg1 naming the field (0 code, 1 price, 2 volume) and returns null. An isPriceRight
     * result of 3 means the price passed, while 0, 1 and 2 each pick their own notice. Market mode
     * sends price "-1" with decisionCode; limit mode sends control 2027 with the typed price.
     */
    private String getRequestStock() {
        String stockcode = autoStockCode.getText().toString();// 股票代码
        String priceStr = stockPrice.getText().toString();// 价格
        String volume = stockVolume.getText().toString();// 委托数量
        RequestParams2 baseRequestParams = null;
        Message msg = Message.obtain();
        msg.what = 2;
        if (!isStockcodeRight(stockcode)) {
            // 1 is pricecode and 0 is codecode
            msg.arg1 = 0;
            msg.obj = getResources().getString(R.string.stock_not_exist);
            handler.sendMessage(msg);
            return null;
        }
        int checkPriceResult = isPriceRight(priceStr);// 检查价格
        if (checkPriceResult != 3) {// 股票价格（1）
            msg.arg1 = 1;
            if (checkPriceResult == 0) {
                msg.obj = getResources()
                        .getString(R.string.buy_price_notice);
            } else {
                if (checkPriceResult == 1) {
                    msg.obj = getResources().getString(
                            R.string.transaction_price_notice1);
                } else {
                    if (checkPriceResult == 2) {
                        msg.obj = getResources().getString(
                                R.string.transaction_price_notice4);
                    }
                }
            }
            handler.sendMessage(msg);
            return null;
        }
        if (TextUtils.isEmpty(volume)) { // 股票数量
            msg.arg1 = 2;
            msg.obj = getResources().getString(
                    R.string.buy_volume_notice);
            handler.sendMessage(msg);
            return null;
        }
        if (sjCheckBox.isChecked()) {
            baseRequestParams = RequestParamsFactory.create();
            baseRequestParams.put(2127, "-1");
            baseRequestParams.put(2213, decisionCode);
        } else {
            baseRequestParams = RequestParamsFactory.createWithParam(
                    ParamEnum.Reqctrl, "2027");
            baseRequestParams.put(2127, priceStr);
        }
        baseRequestParams.put(2102, stockcode);
        baseRequestParams.put(36615,
                volume);
        // Disables the buy button until the confirm dialog closes. Only a fully validated request
        // reaches this line, so rejected input leaves the button usable.
        setBtnClickableState(false);
        return baseRequestParams.parseString();
    }

    private void requestBuyEdit(StockInfo si) {
        String request = getRequestEdit(ZX_FINANCING_BUY_CODE_REQ, si);
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID,ZX_FINANCING_BUY_PAGEID_ID, getInstanceId(), request);
    }

    /**
     * Called from the buy button and from the price warning's confirm. A null request means
     * getRequestStock has already queued a tip.
     */
    private void requestBuyStock() {
        String request = getRequestStock();
        if (request == null) {
            return;
        }
        MiddlewareProxy
                .request(
                        ZX_FINANCING_BUY_FRAME_ID,
                        ZX_FINANCING_BUY_PAGEID_ID,
                        getInstanceId(),
                        request);
    }

    /**
     * 校验价格是否在跌停价与涨停价之间
     */
    public Boolean isPriceLegal() {
        // Returns true when either limit is unknown or not positive, or when the price is empty,
        // so it blocks only when both limits are known. Example: with limits 9.00 and 11.00 it
        // rejects 11.01 and 8.99 and accepts 11.00. BigDecimal compares the decimal text exactly,
        // with no float rounding at the boundaries.
        if (strMinPrice == null || strMaxPrice == null) {
            return true;
        }
        String price = stockPrice.getText().toString();
        if (price == null || "".equals(price)) {
            return true;
        }
        BigDecimal currentprice = new BigDecimal(price);
        BigDecimal min = new BigDecimal(strMinPrice);
        BigDecimal max = new BigDecimal(strMaxPrice);
        BigDecimal zero = new BigDecimal(0);
        if (min.compareTo(zero) <= 0 || max.compareTo(zero) <= 0) {
            return true;
        }
        if (currentprice.compareTo(min) < 0 || currentprice.compareTo(max) > 0) {
            return false;
        }
        return true;
    }

    /**
     * 界面处理
     */
    private void clearAllData() {
        // Clears the form including the code, empties the quote panel and hides the keyboard;
        // onClickCallBack uses it for indexes 3004 and -1.
        clear(true);
        clearWDMMView();
        hideSoftKeyboard();
    }

    private void clearWDMMView() {
        stockWDMMView.requestStopRealTimeData();
        stockWDMMView.clearData();
    }

    /**
     * Resets the form to placeholders. With clearCode false the typed code is kept, which message
     * 4 relies on. The min and max prices become null, so isPriceLegal stops checking. The price
     * input filter is removed until handlerCtrlData sets one for the next stock's decimals. The
     * min-price label text depends on whether market mode is ticked.
     */
    public void clear(boolean clearCode) {
        stockName.setText("股票名称");
        if (sjCheckBox.isChecked()) {
            viewMinPrice.setText("现价");
        } else {
            viewMinPrice.setText("跌停价");
        }
        contentBtn.setText(Text);
        viewMaxPrice.setText("涨停价");
        strMinPrice = null;
        strMaxPrice = null;
        couldbuy.setVisibility(View.INVISIBLE);
        if (clearCode) {
            autoStockCode.setText(null);
        }
        stockPrice.setText(null);
        stockPrice.setFilters(new InputFilter[] {});
        stockVolume.setText(null);
        clearFocus();
        // 清除跟行情有关的缓存数据
        AppContext.getInstance().getRuntimeDataManager().setTransStock(null);
    }

    public Cursor getSearchLogCursor() {
        int maxCount = 10;
        Cursor cursor = MiddlewareProxy.querySearchLog(maxCount);
        return cursor;
    }

    /**
     * Records the stock in the search log and swaps in a fresh cursor, so the log list shows the
     * new entry.
     */
    private void saveCodeToSeachLog(StockInfo si) {
        if (si == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(si);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    /**
     * Hides the keyboard and posts the stock to the handler under the given code, so the form
     * change runs after the current call returns. A null stock is dropped.
     */
    private void handleCode(StockInfo si, int what) {
        if (si == null) {
            return;
        }
        hideSoftKeyboard();
        if (si != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = si;
            handler.sendMessage(msg);
        }
    }

    /**
     * While the code box has focus, the order form and stock list are hidden so the search log can
     * take their place. The log panel is shown only when it has entries.
     */
    private void displayListView() {
        // 隐藏 买入 股票
        RelativeLayout tr = (RelativeLayout) this
                .findViewById(R.id.rzrq_zx_rzmr_content_buy_stock);
        tr.setVisibility(View.INVISIBLE);
        RelativeLayout lv = (RelativeLayout) this
                .findViewById(R.id.stock_list);
        lv.setVisibility(View.INVISIBLE);
        notifyByCodeFocus();
    }

    /**
     * Refreshes the log cursor, creating the adapter if onForeground or init has not already done
     * so.
     */
    private void notifyByCodeFocus() {
        Cursor cursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cursor);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
            searchLogListAdapter.notifyDataSetChanged();
        }
        if (searchLogListAdapter.getCount() > 0) {
            LinearLayout searchLayout = (LinearLayout) findViewById(R.id.stock_search);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBtnClickableState(boolean clickable) {
        if (buyOrSaleButton != null) {
            buyOrSaleButton.setClickable(clickable);
        }
    }

    /**
     * Reverses displayListView: it shows the form and list again if they are hidden, then slides
     * the search log out and sets it GONE when the animation ends, so the log keeps its space
     * until then.
     */
    private void hiddenListView(boolean immediatly) {
        RelativeLayout tr = (RelativeLayout) this
                .findViewById(R.id.rzrq_zx_rzmr_content_buy_stock);
        if (tr.getVisibility() == View.INVISIBLE) {
            tr.setVisibility(View.VISIBLE);
            RelativeLayout lv = (RelativeLayout) this
                    .findViewById(R.id.stock_list);
            lv.setVisibility(View.VISIBLE);
        }
        final LinearLayout layout = (LinearLayout) this
                .findViewById(R.id.stock_search);
        if (layout.getVisibility() == View.VISIBLE) {
            hiddenAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(
                                Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            layout.setVisibility(View.GONE);
                        }
                    });
            layout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * Returns the keyboard's own result, or false when no keyboard has been created.
     */
    @Override
    public boolean hideSoftKeyboard() {
        if (null != mSoftKeyboard) {
            return mSoftKeyboard.hide();
        }
        return false;
    }

    /**
     * The quote panel is GONE only after stretchAET. This method restores the normal layout just
     * in that state and returns true; otherwise it does nothing and returns false.
     * handleOnKeyEvent uses the result as whether the back key was consumed.
     */
    private boolean setCtrlVisibility(boolean immediately) {
        boolean refresh = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(immediately);
            refresh = true;
        }
        return refresh;
    }

    /**
     * Widens the code box over the space of the hidden quote panel and stock name by shrinking its
     * right margin to dipWidth_4.
     */
    private void stretchAET() {
        stockWDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        RelativeLayout tr = (RelativeLayout) this
                .findViewById(R.id.rzrq_zx_rzmr_content_stock);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tr
                .getLayoutParams();
        layoutParams.rightMargin = dipWidth_4;
        tr.setLayoutParams(layoutParams);
    }

    private void shrinkAET() {
        stockWDMMView.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);
        RelativeLayout tr = (RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_stock);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tr
                .getLayoutParams();
        layoutParams.rightMargin = dipWidth_10;
        tr.setLayoutParams(layoutParams);
    }

    /**
     * Scrolling the search log hides the keyboard. The event is never consumed, so the list still
     * scrolls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        if (v == listView) {
            if (MotionEvent.ACTION_MOVE == action) {
                hideSoftKeyboard();
                return false;
            }
        }
        return false;
    }

    /**
     * A tap in the search log reuses that entry's StockInfo and records it again. A tap in the
     * code box's suggestions also saves the stock to the local database. Both paths end in message
     * 3.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        StockInfo si = null;
        if (parent == listView) {
            if (searchLogListAdapter == null) {
                return;
            }
            si = (StockInfo) searchLogListAdapter.getItem(pos);
            saveCodeToSeachLog(si);
        } else {
            if (parent == listview) {
                return;
            }
            if (stockListAdapter == null) {
                return;
            }
            si = stockListAdapter.getEQBasicStockInfo(pos);
            saveCodeToSeachLog(si);
            MiddlewareProxy.updateStockInfoToDb(si);
        }
        handleCode(si, 3);
    }

    /**
     * When the code box gains focus, the cursor moves to the end, the box is widened and the
     * search log is shown.
     */
    public void handleOnFocusChangeEvent(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v == autoStockCode) {
                Editable et = autoStockCode.getText();
                if (et != null) {
                    String content = et.toString();
                    if (content != null) {
                        Selection.setSelection(et, content.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * For IME action id 7 on the code box, the first suggestion is taken as the chosen stock and
     * handled like a tap on it. With no suggestions or empty text, the keyboard is hidden and the
     * layout restored. Exceptions while reading the adapter are swallowed, leaving the screen
     * unchanged.
     */
    public void handleOnImeActionEvent(int actionId, View v) {
        if (autoStockCode == null) {
            return;
        }
        int imeActionId = autoStockCode.getImeActionId();
        if (imeActionId == 7) {
            String cmp = "";
            StockInfo si = null;
            int count = stockListAdapter.getCount();
            cmp = autoStockCode.getText().toString();
            if (count <= 0 || cmp == null || "".equals(cmp)) {
                hideSoftKeyboard();
                setCtrlVisibility(false);
            } else {
                try {
                    String code = stockListAdapter.getStockCode(0);
                    String name = stockListAdapter.getStockName(0);
                    String pinYin = stockListAdapter.getStockPingY(0);
                    if (name.indexOf(cmp) == -1 && code.indexOf(cmp) == -1) {
                        pinYin.indexOf(cmp);
                    }
                    si = stockListAdapter.getEQBasicStockInfo(0);
                    saveCodeToSeachLog(si);
                    MiddlewareProxy.updateStockInfoToDb(si);
                    handleCode(si, 3);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only key-down events count. Back hides the custom keyboard. If the code box was being
     * edited, the result becomes whether the collapsed layout was restored, so a back press with
     * nothing to undo is left for the page.
     */
    public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && mSoftKeyboard != null) {
            handled = mSoftKeyboard.hide();
            if (mSoftKeyboard.getCurrentEditView() == autoStockCode) {
                handled = setCtrlVisibility(false);
            }
        }
        return handled;
    }

    /**
     * Indexes 1 and 2 match the arg1 values getRequestStock sets for price and volume tips, and
     * move focus to the field to correct. 3004 matches the id handlerTextData passes with its tip;
     * it clears the form and requests again. -1 only clears.
     */
    @Override
    public void onClickCallBack(int index) {
        switch (index) {
            case 1:
                this.clearFocus();
                stockPrice.requestFocus();
                break;
            case 2:
                this.clearFocus();
                stockVolume.requestFocus();
                break;
            case 3004:
                clearAllData();
                request();
                break;
            case -1:
                clearAllData();
                break;
            default:
                break;
        }
    }

    @Override
    public void notifySelectStock(StockInfo si) {
        clearFocus();
        handleCode(si, 1);
    }

    /**
     * Price tapped in the quote panel; empty or "--" values are ignored. Setting the text fires
     * the price watcher, which updates the amount and buyable quantity.
     */
    @Override
    public void notifySelectPrice(String price) {
        if (price == null || "".equals(price) || "--".equals(price)) {
            return;
        }
        stockPrice.setText(price);
        stockPrice.requestFocus();
        Editable eb = stockPrice.getText();
        if (eb != null) {
            String txt = eb.toString();
            if (txt != null) {
                Selection.setSelection(eb, txt.length());
            }
        }

    }

    /**
     * Without a login it sends the user to the trade login. With a loaded stock, that stock is
     * re-resolved through message 1 (the code is cleared, then restored). A separate request for
     * page 20760 goes out with an empty body.
     */
    @Override
    public void request() {
        boolean uinfo = AppContext.getInstance().getRuntimeDataManager().isLoginState();
        if (!uinfo) {
            gotoWeituoLoginFirst();
            return;
        }
        if (stockInfo != null) {
            handleCode(stockInfo, ZX_FINANCING_BUY_CODE_REQ);
        }
        MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID, 20760, getInstanceId(), "");
    }

    /**
     * Fills the form from the detail reply and ignores it while backgrounded. Each field's value
     * is on the second line of its text, so "header\nvalue" gives "value". marketId is parsed
     * before the code because setShijiaSelection reads it. The method choice is reset only when
     * the code field has a value line.
     */
    @Override
    public void handlerCtrlData(StuffCtrlStruct data) {
        if (data != null && !isInBackground) {
            String marketID = data.getCtrlContent(2167);
            if (marketID != null) {
                String[] sr = marketID.split("\n");
                if (sr != null && sr.length > 1) {
                    marketId = sr[1];
                }
            }
            this.strStockCode = data.getCtrlContent(2102);
            if (strStockCode != null) {
                String[] strArray = strStockCode.split("\n");
                if (strArray.length > 1) {
                    strStockCode = strArray[1];
                    setShijiaSelection();
                }
            }
            this.strStockName = data.getCtrlContent(2103);
            if (strStockName != null) {
                String[] strArray = strStockName.split("\n");
                if (strArray.length > 1) {
                    strStockName = strArray[1];
                }
                if (stockName != null) {

                    stockName.setText(strStockName);
                }
            }
            // For the limits, single-line text is kept and shown as it is.
            this.strMinPrice = data
                    .getCtrlContent(36617);
            if (strMinPrice != null) {
                String[] strArray = strMinPrice.split("\n");
                if (strArray.length > 1) {
                    strMinPrice = strArray[1];
                }
                if (viewMinPrice != null) {

                    viewMinPrice.setText("跌停" + strMinPrice);
                }
            }
            this.strMaxPrice = data.getCtrlContent(36616);
            if (strMaxPrice != null) {
                String[] strArray = strMaxPrice.split("\n");
                if (strArray.length > 1) {
                    strMaxPrice = strArray[1];
                }
                if (viewMaxPrice != null) {

                    viewMaxPrice.setText("涨停" + strMaxPrice);
                }
            }

            // For a price such as "10.235", three decimals give a step of 0.001, the step buttons
            // are relabelled and the input filter allows three decimals. The filter is set before
            // the text because setText also passes through input filters. Writing the price fires
            // the price watcher.
            String priceStr = data.getCtrlContent(2127);
            if (priceStr != null) {
                String[] strPrices = priceStr.split("\n");
                if (strPrices.length > 1) {
                    priceStr = strPrices[1];
                    int mantissaLength = getMantissaLength(priceStr);
                    subValue = getUnit(mantissaLength);
                    setJiaoyiUnitAdapterTheme();
                }
                if (stockPrice != null) {
                    priceStr = priceStr.trim();
                    if (priceStr.contains(".")) {
                        int digit = priceStr.substring(priceStr.indexOf(".") + 1).length();
                        stockPrice.setFilters(new InputFilter[] { new DecimalInputFilter().setDigits(digit) });
                    } else {
                        stockPrice.setFilters(new InputFilter[] {});
                    }
                    stockPrice.setText(priceStr);
                }
            }
            // Moves focus to the volume field, the next value the user has to enter.
            stockVolume.requestFocus();
        }
    }

    /**
     * An empty caption falls back to a default title. Id 3016 opens the order confirmation, 3004
     * shows a tip tagged 3004, and any other id shows a plain tip.
     */
    @Override
    public void handlerTextData(StuffTextStruct data) {
        int id = data.getId();
        String title = data.getCaption();
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice);
        }
        switch (id) {
            case 3016:
                createDialog(title, data.getContent());
                break;
            case 3004:
                showTipsDialog(title, data.getContent(), 3004);
                break;
            default:
                showTipsDialog(title, data.getContent());
                break;
        }
    }

    /**
     * Shows the server's confirmation text. OK re-enables the buy button, sends the commit request
     * (2029 in market mode, 2028 otherwise), clears the quote panel and the form, and sets
     * stockInfo to null. Cancel closes the dialog and, when the code has at least six characters,
     * reloads the current stock through message 1; a shorter code builds a not-exist message
     * instead. The dismiss listener re-enables the button on any close.
     */
    private void createDialog(String title, final String message) {
        if (message == null) {
            return;
        }
        String yesText = this.getResources().getString(
                R.string.button_cancel);
        String noText = this.getResources().getString(
                R.string.button_ok);
        confirmDialog = DialogFactory.createTwoButtonDialog(
                getContext(), title, (CharSequence) message, yesText, noText);
        Button ensure = (Button) confirmDialog
                .findViewById(R.id.ok_btn);
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBtnClickableState(true);
                // 提交委托
                if (sjCheckBox.isChecked()) {
                    MiddlewareProxy.request(
                            ZX_FINANCING_BUY_FRAME_ID,
                            ZX_FINANCING_BUY_PAGEID_ID,
                            getInstanceId(),
                            "reqctrl=2029");
                } else {
                    MiddlewareProxy.request(
                            ZX_FINANCING_BUY_FRAME_ID,
                            ZX_FINANCING_BUY_PAGEID_ID,
                            getInstanceId(),
                            "reqctrl=2028");
                }
                clearWDMMView();
                clear(true);
                stockInfo = null;
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        Button cancel = (Button) confirmDialog
                .findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                setBtnClickableState(true);
                if (autoStockCode.getText().toString().length() < 6) {
                    msg.arg1 = 0;
                    msg.obj = getResources()
                            .getString(R.string.stock_not_exist);
                    handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.obj = stockInfo;
                    handler.sendMessage(msg);
                }
            }
        });
        confirmDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(
                            DialogInterface dialog) {
                        setBtnClickableState(true);
                    }
                });
        confirmDialog.show();
    }

    /**
     * Warning shown before submitting a price outside the limits. With editId 0, which onClick
     * sends, confirm calls requestBuyStock; that call still runs all the getRequestStock checks.
     * Cancel just closes.
     */
    private void createNoticeDialog(String message, final int editId) {
        String title = getResources().getString(R.string.system_info);
        String ok = getResources().getString(R.string.button_ok);
        String cancel = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, (CharSequence) message, cancel, ok);
        Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancle = (Button) dialog.findViewById(R.id.cancel_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editId == 0) {
                    requestBuyStock();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Re-attaches both adapters for stock-list changes, recreates the log adapter if it is
     * missing, restores the normal layout and builds or reuses the soft keyboard.
     */
    @Override
    public void onForeground() {
        super.onForeground();
        isInBackground = false;
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        if (searchLogListAdapter == null) {
            searchLogListAdapter = new SearchLogListAdapter(getContext(),
                    getSearchLogCursor());
        }
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
    }

    /**
     * Uses mSoftKeyboard, which onForeground creates. It marks the screen backgrounded so
     * handlerCtrlData drops replies, collapses the layout, stops live quotes and dismisses a
     * pending confirmation; the dialog's dismiss listener re-enables the buy button.
     */
    @Override
    public void onBackground() {
        super.onBackground();
        mSoftKeyboard.onBackground();
        isInBackground = true;
        setCtrlVisibility(false);
        closeSqlite(false);
        stockWDMMView.requestStopRealTimeData();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Keeps an existing keyboard while it reports valid. Otherwise it builds one, registers the
     * code, price and volume fields with type values 0, 2 and 3, and routes key, IME, focus and
     * click events to the handlers above. It then registers the keyboard with the current page.
     */
    private void initSoftKeyBoard() {
        if (null != mSoftKeyboard && mSoftKeyboard.isValid()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.EditorInfo autoTextViewEditor = new HexinCommonSoftKeyboard.EditorInfo(
                autoStockCode, 0);
        mSoftKeyboard.addEditor(autoTextViewEditor);
        HexinCommonSoftKeyboard.EditorInfo priceEditor = new HexinCommonSoftKeyboard.EditorInfo(stockPrice,
                2);
        mSoftKeyboard.addEditor(priceEditor);
        HexinCommonSoftKeyboard.EditorInfo volumnEditor = new HexinCommonSoftKeyboard.EditorInfo(stockVolume, 3);
        mSoftKeyboard.addEditor(volumnEditor);
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public boolean onHexinKey(View eidtView, int keyCode, KeyEvent event) {
                return handleOnKeyEvent(eidtView, keyCode, event);
            }

            @Override
            public void onHexinImeAction(int actionId, View view) {
                handleOnImeActionEvent(actionId, view);
            }

            @Override
            public void onHexinFocusChange(View view, boolean b) {
                handleOnFocusChangeEvent(view, b);
            }

            @Override
            public void onHexinClick(View eidtView) {
                if (eidtView instanceof EditText) {
                    if (eidtView == autoStockCode) {
                        stretchAET();
                        displayListView();
                    }
                }
            }

            @Override
            public void onHexinSpecialKey(int keyCode, View eidtView,
                    int[] ignoreKeyArray) {
            }
        };
        mSoftKeyboard.setListener(listener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * Releases the keyboard, the adapter listeners, the quote panel and the price client. It uses
     * mSoftKeyboard as created in onForeground, and sets the handler to null last.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        mSoftKeyboard.onRemove();
        mSoftKeyboard = null;
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(null);
        }
        if (stockWDMMView != null) {
            stockWDMMView.onRemove();
            stockWDMMView.removeStockWDMMSelectChangeListner(this);
            stockWDMMView = null;
        }
        if (client != null) {
            client.onRemove();
            client = null;
        }
        stockInfo = null;
        hiddenAnimation = null;
        handler = null;
    }

    private void closeSqlite(boolean flag) {
        if (flag && stockListAdapter != null) {
            stockListAdapter.closeCursor();
            stockListAdapter.notifyDataSetChanged();
            stockListAdapter = null;
            autoStockCode.setAdapter(stockListAdapter);
        }
        if (flag && searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
            searchLogListAdapter = null;
        }
    }

    private void requestEditStockCode(StockInfo si) {
        if (autoStockCode == null || si == null) {
            return;
        }
        if (si.isMarketIdValiable()) {
            handleCode(si, 1006);
        } else {
            queryStockInfo(si);
        }
    }

    private void queryStockInfo(StockInfo si) {
        try {
            if (si == null || mStockSearchClient == null) {
                return;
            }
            mStockSearchClient.searchStock(si, "",
                    1006);
        } catch (Exception e) {
            // noop
        }
    }

    /**
     * Debounced query for the buyable quantity at the typed price. It registers with
     * RequestManager for its own instance id, so its requests go out under an id separate from the
     * page's getInstanceId(). If registration throws QueueFullException, the id stays -1.
     */
    public class PriceChangeRequestClient implements ComponentLifecycle {
        public ScheduledFuture<?> taskFuture = null;

        public long delay = 20;

        public TimeUnit unit = TimeUnit.MILLISECONDS;

        public int clientInstanceid = -1;

        public PriceChangeRequestClient() {
            try {
                clientInstanceid = RequestManager.register(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each call cancels the pending task and schedules a new one 20 ms later, so edits such as
         * "1", "10", "10.5" that arrive within that window send one request, for the last price.
         * The request string is built when the call is made. Nothing is scheduled when stockInfo
         * is null.
         */
        @Override
        public void request() {
            final String requestEdit = getRequestEdit(ZX_FINANCING_BUY_PRICE_REQ,
                    stockInfo);
            if (requestEdit == null) {
                return;
            }
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    MiddlewareProxy.request(ZX_FINANCING_BUY_FRAME_ID,
                            ZX_FINANCING_BUY_PAGEID_ID,
                            clientInstanceid,
                            requestEdit, true, false);
                }
            };

            ExecutorHolder.cancel(taskFuture, true);
            taskFuture = ExecutorHolder.getScheduler().schedule(task, delay, unit);
        }

        /**
         * Takes the trimmed second line of field 36614, so "header\n 500" gives "500", and shows
         * it as the buyable quantity. The label update is posted to the view so it runs on the UI
         * thread.
         */
        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrldata = (StuffCtrlStruct) data;
                strMaxAvailableBuyValue = ctrldata
                        .getCtrlContent(36614);
                if (strMaxAvailableBuyValue != null) {
                    String[] s = strMaxAvailableBuyValue.split("\n");
                    if (s.length > 1 && !"".equals(s[1]) && s[1] != null) {
                        strMaxAvailableBuyValue = s[1].trim();
                        if (couldbuy != null) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    couldbuy.setText("可买"
                                            + strMaxAvailableBuyValue
                                            + "股");
                                    if (couldbuy.getVisibility() == View.INVISIBLE) {
                                        couldbuy.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        /**
         * Unregisters from RequestManager and cancels any pending task so a scheduled query does
         * not run after removal.
         */
        public void onRemove() {
            RequestManager.unregister(this);
            Logger3.info("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture=" + taskFuture);
            ExecutorHolder.cancel(taskFuture, true);
            taskFuture = null;
        }
    }

    /**
     * 
     * @param scale
     *            保留的小数位数
     * @return 如scale为2,返回0.01,如scale为3,返回0.001
     */
    private double getUnit(int scale) {
        // Returns 10 to the power of minus scale by repeated division: scale 3 gives 0.001. A
        // scale of zero or less falls back to 0.01, matching the default subValue, so a
        // whole-number price still steps by 0.01.
        if (scale <= 0) {
            return 0.01;
        }
        double unit = 1;
        for (int i = scale; i > 0; i--) {
            unit /= 10;
        }
        return unit;
    }

    /**
     * Counts the characters after the first dot: "12.345" gives 3, and "12", an empty string or
     * null give 0.
     */
    private int getMantissaLength(String numStr) {
        if (numStr == null || numStr.length() <= 0) {
            return 0;
        } else {
            int index = numStr.indexOf('.');
            if (index != -1) {
                return numStr.substring(index + 1).length();
            } else {
                return 0;
            }
        }

    }

    /**
     * Inputs with up to two decimals use the shared "#0.00" format. Three or more decimals build a
     * pattern with that many zeros, so "1.2345" gives "#0.0000", and estimated amounts and stepped
     * prices keep the input's precision.
     */
    private DecimalFormat getDecimalFormat(String numStr) {
        DecimalFormat mDecimalFormat;

        String temp = numStr.substring(numStr.indexOf(".") + 1);
        int digit = temp.length();
        if (digit < 3) {
            return doubleFormat;
        } else {// 三位及以上小数
            StringBuffer formatStr = new StringBuffer("#0.");
            for (int i = 0; i < digit; i++) {
                formatStr.append("0");
            }
            mDecimalFormat = new DecimalFormat(formatStr.toString());
        }
        return mDecimalFormat;
    }

    /**
     * Switches the step buttons to the adapter backgrounds and labels them with the step, for
     * example 0.001. The drawable ids are stored so initTheme reuses them.
     */
    private void setJiaoyiUnitAdapterTheme() {
        subPriceBgId = R.drawable.jiaoyi_buy_minus_bg_adapter;
        addPriceBgId = R.drawable.jiaoyi_buy_plus_bg_adapter;
        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), subPriceBgId));
        content_price_sub.setText(subValue + "");
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), addPriceBgId));
        content_price_add.setText(subValue + "");
    }

    /**
     * Applies theme colours and backgrounds. The step buttons use the current subPriceBgId and
     * addPriceBgId, which may be the adapter variants set when a stock loaded.
     */
    @Override
    public void initTheme() {
        super.initTheme();
        int dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int inputboxBackground = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg);
        int gray = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int buttonbarSelectedTextColor = ThemeManager.getColor(getContext(), R.color.buttorbar_selectTextColor);
        ((RelativeLayout) findViewById(R.id.rzrq_zx_rzmr_content_stock)).setBackgroundResource(inputboxBackground);
        contentBtn.setBackgroundResource(inputboxBackground);
        contentBtn.setTextColor(dark);

        content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), subPriceBgId));
        content_price_sub.setTextColor(buttonbarSelectedTextColor);
        content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), addPriceBgId));
        content_price_add.setTextColor(buttonbarSelectedTextColor);
        stockPrice.setBackgroundResource(inputboxBackground);
        stockPrice.setTextColor(dark);
        stockPrice.setHintTextColor(gray);
        stockVolume.setBackgroundResource(inputboxBackground);
        stockVolume.setTextColor(dark);
        stockVolume.setHintTextColor(gray);
        viewMaxPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
        viewMinPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
        stockName.setTextColor(dark);
        autoStockCode.setTextColor(dark);
        sjCheckBox.setTextColor(dark);
        couldbuy.setTextColor(gray);

        buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        couldbuy_volumn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.buy_price_value_popbg));
        refreshBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.refresh_button));

        LinearLayout layout = (LinearLayout) findViewById(R.id.stock_search);
        layout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView tip = (TextView) layout.findViewById(R.id.tip);
        tip.setTextColor(dark);
        tip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
    }
}
