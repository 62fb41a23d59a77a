/*
 * Runs a sell-order page for a margin account as a custom view. The user picks a stock from the
 * code box's suggestions, the search-log list, the holdings callback or a runtime parameter. Every
 * pick is posted to MyUIHandler, which clears the form and either requests the sale details at
 * once or first resolves the stock's market through StockSearchClient. Both paths end in handler
 * case 1006, which stores stockInfo and starts the five-level quote view. Server replies fill the
 * name, limit prices, sellable quantity and price in handlerCtrlData. The sell button sends a
 * validated order, text reply 3070 opens a confirmation dialog, and its OK button sends
 * reqctrl=2028.
 */
package com.evtanix.android.weituo.rzrq;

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
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import java.text.DecimalFormat;
import com.evtanix.util.DecimalInputFilter;
import com.evtanix.util.HexinUtils;

import unnamed.AppContext;
import unnamed.ForegroundListener;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.RuntimeParam;
import unnamed.StockInfo;

/**
 * 专项融券卖出页面
 */
public class RzrqZxSecuritySold extends RzrqZxBaseClass implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, StockWDMMView.StockWDMMSelectChangeListener,
        WeiTuoChicangStockList.SelectStockListener, ForegroundListener {

    /**
     * 页面和功能表格监听号
     */
    public static int FRAMEID = 2604, PAGEID = 20751;

    /**
     * These view fields are bound once in init, which runs from onFinishInflate, so they are null
     * until inflation finishes.
     */
    public TextView stockName;
    public TextView couldsell;
    public TextView viewMinPrice, viewMaxPrice;
    public EditText stockVolume;
    public EditText stockPrice;
    public Button buyOrSaleButton;
    public TextView content_price_sub, content_price_add;
    public AutoCompleteTextView autoStockCode;

    /**
     * createDialog creates the dialog and both buttons when text data 3070 arrives; onClick
     * recognises the buttons by identity.
     */
    public Dialog confirmDialog;
    public Button confirmButton, cancelButton;
    public StockListAdapter stockListAdapter;

    /**
     * Read in init from the function manager, with 0 as the default; the value 10000 switches on
     * the styled plus/minus buttons that show the step as text, and -1 means init has not run.
     */
    public int price_is_adapter = -1;
    /**
     * Step applied by the plus/minus price buttons. handlerCtrlData sets it from the decimal
     * places of the server price, so "10.125" gives 0.001. resetPriceAddOrSubAdapterText puts it
     * back to 0.01.
     */
    public double subValue = 0.01;

    // 五档买卖盘
    public StockWDMMView stockWDMMView;

    /**
     * Every stock selection path ends in a message to this handler, so field updates and requests
     * run in order on its thread.
     */
    public MyUIHandler handler;

    public HexinCommonSoftKeyboard mSoftKeyboard;

    public SearchLogListAdapter searchLogListAdapter;
    public String strStockName;
    public String strMinPrice;
    public String strMaxPrice;
    public String strMaxAvailableBuyValue;// 可卖数量
    public String textViewRecentText;
    public Animation hiddenAnimation;
    public ListView listView;
    /**
     * Two fixed decimals; getDecimalFormat returns this shared instance for any step with fewer
     * than three decimal places.
     */
    public DecimalFormat doubleFormat = new DecimalFormat("#0.00");
    /**
     * Right margin of R.id.content_stock in pixels: dipWidth_4 while the search area is expanded,
     * dipWidth_10 while it is collapsed.
     */
    public int dipWidth_4;
    public int dipWidth_10;
    /**
     * Makes init run only once, even if onFinishInflate is called again.
     */
    public boolean isInit = false;
    /**
     * Stock whose sale details were last requested. Handler case 1006 sets it, confirming an order
     * resets it to null, and request() reloads it.
     */
    public StockInfo stockInfo = null;
    /**
     * While true, handlerCtrlData drops server replies so a page in the background does not touch
     * its views.
     */
    public boolean isInBackground = false;

    /**
     * Resolves the market of stocks without a valid market id; it is built with handler, so its
     * results arrive on the same queue.
     */
    public StockSearchClient mStockSearchClient;

    public int[] columnColors;

    public RzrqZxSecuritySold(Context context) {
        super(context);
    }

    public RzrqZxSecuritySold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds views, adapters and listeners. It must run before any method that uses these fields.
     */
    private void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        // The +1 before truncating to int keeps each margin from rounding down. With scaledDensity
        // 3.0, dipWidth_4 = 13 and dipWidth_10 = 31.
        float density = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        dipWidth_4 = (int) (density * 4 + 1);
        dipWidth_10 = (int) (density * 10 + 1);

        handler = new MyUIHandler();
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        autoStockCode = (AutoCompleteTextView) this.findViewById(R.id.auto_stockcode);
        autoStockCode.setOnItemClickListener(this);
        autoStockCode.setOnClickListener(this);
        // Only beforeTextChanged does work: it keeps the code box text as it was before each edit.
        autoStockCode.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        textViewRecentText = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
        // Suggestion source for the code box; the page is its keyboard listener, so it can be told
        // about input from that adapter.
        stockListAdapter = new StockListAdapter(this.getContext(), null, true);
        stockListAdapter.setShowTost(true);
        stockListAdapter.setKeyboardListener(this);
        autoStockCode.setAdapter(stockListAdapter);

        stockName = (TextView) this.findViewById(R.id.stockname);
        listView = (ListView) this.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        // Search-log panel starts hidden when the log is empty; notifyByCodeFocus shows it again
        // once entries exist.
        Cursor cu = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cu);
        listView.setAdapter(searchLogListAdapter);
        if (searchLogListAdapter.getCount() <= 0) {
            LinearLayout ll_search = (LinearLayout) findViewById(R.id.stock_search);
            ll_search.setVisibility(View.GONE);
        }
        hiddenAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_out);
        content_price_sub = (TextView) this.findViewById(R.id.content_price_sub);
        content_price_add = (TextView) this.findViewById(R.id.content_price_add);

        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);

        couldsell = (TextView) this.findViewById(R.id.couldsell_tv);
        viewMinPrice = (TextView) this.findViewById(R.id.dietingprice);
        viewMaxPrice = (TextView) this.findViewById(R.id.zhangtingprice);
        stockVolume = (EditText) this.findViewById(R.id.stockvolume);
        stockVolume.setOnClickListener(this);
        
        buyOrSaleButton = (Button) this.findViewById(R.id.btn_sell);
        buyOrSaleButton.setOnClickListener(this);
        
        stockPrice = (EditText) this.findViewById(R.id.stockprice);
        stockPrice.setOnClickListener(this);
        price_is_adapter = MiddlewareProxy.getFunctionManager().getFunctionValue("pt_jiaoyi_price_picture_adapter", 0);
        // Picks the button style once; handlerCtrlData and clear re-apply the adapter labels after
        // the step changes.
        if (price_is_adapter == 10000) {// 表示开启股价加减按钮适配功能
            setPriceAddOrSubAdapterBackground();
        } else {// 默认样式
            setPriceDefaultBackground();
        }

        mStockSearchClient = new StockSearchClient(handler);
    }

    /**
     * Called on every onForeground. It keeps a keyboard that is still registered, and builds a new
     * one after onRemove has set the field to null.
     */
    private void initSoftKeyBoard() {
        if (mSoftKeyboard != null && mSoftKeyboard.isKeyboardRegistered()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        // 代码
        HexinCommonSoftKeyboard.EditTextDesc stockCodeDesc = new HexinCommonSoftKeyboard.EditTextDesc(autoStockCode,
                0);
       
        // Code, price and volume boxes are each registered with a distinct type code so the custom
        // keyboard serves all three.
        mSoftKeyboard.addEditTextDesc(stockCodeDesc);
        // 价格
        HexinCommonSoftKeyboard.EditTextDesc priceDesc = new HexinCommonSoftKeyboard.EditTextDesc(stockPrice,
                2);
        
        mSoftKeyboard.addEditTextDesc(priceDesc);
        // 数量
       
        HexinCommonSoftKeyboard.EditTextDesc volumeDesc = new HexinCommonSoftKeyboard.EditTextDesc(stockVolume,
                3);
        
        mSoftKeyboard.addEditTextDesc(volumeDesc);

        // Routes the keyboard's focus, IME action, click and key events to this page's handlers.
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener keyboardListener =
                new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public void onHexinFocusChange(View v, boolean hasFocus) {
                handleOnFocusChangeEvent(v, hasFocus);
            }

            @Override
            public void onHexinImeAction(int actionId, View v) {
                handleOnImeActionEvent(actionId, v);
            }

            @Override
            public void onHexinClick(View v) {
                // A click on the code box expands the search area: stretchAET hides the quote view
                // and name, and displayListView hides the order area and shows the log.
                if (v instanceof EditText) {
                    if (v == autoStockCode) {
                        stretchAET();
                        displayListView();
                    }
                }
            }

            @Override
            public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
                return handleOnKeyEvent(v, keyCode, event);
            }

            @Override
            public void onHexinSpecialKey(int keyCode, View focusView, int[] ids_need_intercept) {
            }
        };
        mSoftKeyboard.setOnHexinEditAndSoftKeyboardListener(keyboardListener);
        // 注册
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);

    }

    /**
     * Losing focus does nothing. On gaining focus the caret moves to the end so typing appends to
     * the code, then the search area expands as on a click.
     */
    public void handleOnFocusChangeEvent(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        if (v == autoStockCode) {
            Editable etext = autoStockCode.getText();
            if (etext != null) {
                String str = etext.toString();
                if (str != null) {
                    Selection.setSelection(etext, str.length());
                }
            }
            stretchAET();
            displayListView();
        }
    }

    /**
     * Only the code box's IME action with id 7 is handled. With suggestions present, the first one
     * is logged, saved to the database and posted as case 3. Exceptions from that lookup are
     * swallowed, so nothing changes. With no suggestions, the keyboard hides and the search area
     * collapses.
     */
    private void handleOnImeActionEvent(int actionId, View v) {
        if (autoStockCode == null) {
            return;
        }

        // 代码输入框的确认动作：直接选中联想列表的第一只股票
        if (v == autoStockCode && autoStockCode.getImeActionId() == 7) {
            if (stockListAdapter.getCount() > 0) {
                try {
                    StockInfo stockInfo = stockListAdapter.getEQBasicStockInfo(0);
                    saveCodeToSeachLog(stockInfo);
                    MiddlewareProxy.updateStockInfoToDb(stockInfo);
                    handleCode(stockInfo, 3);
                } catch (Exception e) {
                }
            } else {
                hideSoftKeyboard();
                setCtrlVisibility(false);
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN, after passing the key to super. For BACK, the result first becomes
     * hideKeyboard's result. If the code box was being edited, it is replaced by whether the
     * search area collapsed.
     */
    private boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event) {
        boolean tag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            tag = super.onKeyDown(keyCode, event);

            if (keyCode == KeyEvent.KEYCODE_BACK && mSoftKeyboard != null) {
                tag = mSoftKeyboard.hideKeyboard();
                if (mSoftKeyboard.getCurrentEditView() == autoStockCode) {
                    tag = setCtrlVisibility(false);
                }
            }
        }
        return tag;
    }

    /**
     * return true说明键盘处于显示状态， 隐藏键盘后返回true
     */
    @Override
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            return mSoftKeyboard.hideKeyboard();
        }
        return false;
    }

    /**
     * Labels show the step as text: String.valueOf(0.01) gives "0.01", and after a three-decimal
     * price it gives "0.001".
     */
    private void setPriceAddOrSubAdapterBackground() {
        content_price_sub.setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * Only the backgrounds change here; the button labels are left as they are.
     */
    private void setPriceDefaultBackground() {
        content_price_sub.setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg));
        content_price_add
                .setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg));
    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * A null stock is ignored. After recording, the cursor is swapped so the log list shows the
     * new entry at once.
     */
    private void saveCodeToSeachLog(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockInfo);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    /**
     * Requeries the log on each expansion and creates the adapter if it is missing. The panel is
     * only ever made visible here, and only when the log has entries.
     */
    private void notifyByCodeFocus() {
        Cursor cu = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cu);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cu);
            searchLogListAdapter.notifyDataSetChanged();
        }
        if (searchLogListAdapter.getCount() > 0) {
            LinearLayout ll_search = (LinearLayout) findViewById(R.id.stock_search);
            ll_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a login it goes to the login page and stops. Otherwise a remembered stock is
     * reloaded through handler case 1, which clears the form and refills the code, and then the
     * frame page is requested.
     */
    @Override
    public void request() {
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return;
        }
        if (stockInfo != null) {
            handleCode(stockInfo, 1);
        }
        MiddlewareProxy.request(RzrqZxSecuritySold.FRAMEID, 20750, this.getInstanceId(), "");
    }

    /**
     * Applies theme colours and backgrounds; the limit-up label is red and the limit-down label is
     * green.
     */
    @Override
    public void initTheme() {
        super.initTheme();
        this.setBackgroundColor(ThemeManager.getColor(this.getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(this.getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(this.getContext(), R.color.text_light_color);
        stockName.setTextColor(textColor);

        autoStockCode.setTextColor(textColor);
        autoStockCode.setHintTextColor(hintColor);
        autoStockCode.setBackgroundResource(
                ThemeManager.getDrawableRes(this.getContext(), R.drawable.jiaoyi_input_sale_bg));

        stockPrice.setTextColor(textColor);
        stockPrice.setHintTextColor(hintColor);
        stockPrice.setBackgroundResource(
                ThemeManager.getDrawableRes(this.getContext(), R.drawable.jiaoyi_input_sale_bg));

        stockVolume.setTextColor(textColor);
        stockVolume.setHintTextColor(hintColor);
        stockVolume.setBackgroundResource(
                ThemeManager.getDrawableRes(this.getContext(), R.drawable.jiaoyi_input_sale_bg));

        viewMaxPrice.setTextColor(ThemeManager.getColor(this.getContext(), R.color.new_red));
        viewMinPrice.setTextColor(ThemeManager.getColor(this.getContext(), R.color.new_green));

        couldsell.setTextColor(textColor);
        ((TextView) findViewById(R.id.can_ues_bzj)).setTextColor(textColor);
        buyOrSaleButton.setBackgroundResource(
                ThemeManager.getDrawableRes(this.getContext(), R.drawable.jiaoyi_btn_sale_bg));
        ((TextView) findViewById(R.id.tip)).setTextColor(textColor);
        findViewById(R.id.tip)
                .setBackgroundResource(
                        ThemeManager.getDrawableRes(this.getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));

    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Obtained up front but only sent by the branches that need to show a tip or reload a
        // stock.
        Message msg = Message.obtain();
        
        
         // An empty code shows a tip with what 2. Otherwise the code is stored in runtime data and
         // the order is built and sent. The volume box is cleared whether or not validation
         // passed.
         if (v.getId() == R.id.btn_sell) {
            hideSoftKeyboard();
            String code = autoStockCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                msg.arg1 = 0;
                msg.what = 2;
                msg.obj = getResources().getString(R.string.stock_input_first);
                handler.sendMessage(msg);
            } else {
                AppContext.getInstance().getRuntimeDataManager().setSaleStockCode(code);
                requestSaleStock();
                stockVolume.setText(null);
            }
        } else if ((v == confirmButton)) {
            setBtnClickableState(true);
            MiddlewareProxy.request(3140, PAGEID, this.getInstanceId(), "reqctrl=2028");
            clearWDMMView();
            clear(true);
            stockInfo = null;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } else if (v == cancelButton) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            setBtnClickableState(true);
            String scode = autoStockCode.getText().toString();
            if (scode.length() < 6) {
                msg.arg1 = 0;
                msg.obj = getResources().getString(R.string.stock_not_exist);
                handler.sendMessage(msg);
            } else {
                msg.what = 1;
                msg.obj = stockInfo;
                handler.sendMessage(msg);
            }
        } else if (v == content_price_sub) {
            String price = stockPrice.getText().toString();
            // 如果价格不是数字,就直接返回
            if (!HexinUtils.isNumerical(price)) {
                return;
            } else {
                // Focus moves to the price box first, and after setText the caret goes to the end
                // so further typing appends.
                stockPrice.requestFocus();
                double finalprice = Double.parseDouble(price) - subValue;
                DecimalFormat format = getDecimalFormat(subValue + "");
                String showPrice = format.format(finalprice);
                stockPrice.setText(showPrice);
                Editable etext = stockPrice.getText();
                if (etext != null) {
                    Selection.setSelection(etext, etext.toString().length());
                }
            }
        } else if (v == content_price_add) {
            String price = stockPrice.getText().toString();
            // 如果价格不是数字,就直接返回
            if (!HexinUtils.isNumerical(price)) {
                return;
            } else {
                stockPrice.requestFocus();
                double finalprice = Double.parseDouble(price) + subValue;
                DecimalFormat format = getDecimalFormat(subValue + "");
                String showPrice = format.format(finalprice);
                stockPrice.setText(showPrice);
                Editable etext = stockPrice.getText();
                if (etext != null) {
                    Selection.setSelection(etext, etext.toString().length());
                }
            }
        }
    }

    /*
     * 规则： 小数点后位数不同返回不同格式的实例： 小数点后少于3位的返回doubleFormat实例，
     * 否则根据小数位数动态创建，比如4位返回DecimalFormat("#0.0000")，以此类推
     */
    private DecimalFormat getDecimalFormat(String price) {
        // Counts the characters after the first '.': "0.01" gives 2, so doubleFormat is returned;
        // "0.001" gives 3, so "#0.000" is built. With no '.', indexOf returns -1 and the whole
        // string is counted.
        int pointIndex = price.indexOf(".");
        String last = price.substring(pointIndex + 1);
        int pointlength = last.length();
        if (pointlength < 3) {
            return doubleFormat;
        } else {
            StringBuffer buff = new StringBuffer();
            buff.append("#0.");
            for (int i = 0; i < pointlength; i++) {
                buff.append("0");
            }
            DecimalFormat format = new DecimalFormat(buff.toString());
            return format;
        }
    }

    /**
     * 隐藏选股部分的信息
     */
    private void shrinkAET() {
        // Collapsed state: shows the quote view and stock name again and widens the right margin
        // to dipWidth_10.
        stockWDMMView.setVisibility(View.VISIBLE);
        stockName.setVisibility(View.VISIBLE);
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        params.rightMargin = dipWidth_10;
        rl.setLayoutParams(params);
    }

    /**
     * 显示选股部分的信息
     */
    private void stretchAET() {
        // Expanded state: hides the quote view and stock name so the code box gets the room, with
        // a margin of dipWidth_4.
        stockWDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        params.rightMargin = dipWidth_4;
        rl.setLayoutParams(params);
    }

    /**
     * 隐藏选股的listView
     * 
     * @param changeForce
     *            为true时动画结束后让数量输入框获得焦点
     */
    private void hiddenListView(final boolean changeForce) {
        // Undoes displayListView. The order area and stock list are restored only if they are
        // exactly INVISIBLE, which is how displayListView leaves them.
        final RelativeLayout contentStockRelaLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
        if (contentStockRelaLayout.getVisibility() == View.INVISIBLE) {
            contentStockRelaLayout.setVisibility(View.VISIBLE);
            RelativeLayout stockListRelaLayout = (RelativeLayout) findViewById(R.id.stock_list);
            stockListRelaLayout.setVisibility(View.VISIBLE);
        }
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        // The log panel is animated out only if visible. The shared animation's listener is
        // replaced on each call, so only the latest changeForce decides whether volume gets focus.
        if (llayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);
                    if (changeForce) {
                        stockVolume.requestFocus();
                    }
                }
            });
            llayout.startAnimation(hiddenAnimation);

        }
    }

    /**
     * 显示listView，并且设置stockCode有焦点
     */
    private void displayListView() {
        // INVISIBLE rather than GONE keeps the order area's layout space while the log panel is
        // shown over it.
        final RelativeLayout contentStockRelaLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);
        contentStockRelaLayout.setVisibility(View.INVISIBLE);
        RelativeLayout stockListRelaLayout = (RelativeLayout) findViewById(R.id.stock_list);
        stockListRelaLayout.setVisibility(View.INVISIBLE);
        notifyByCodeFocus();
    }

    /**
     * 处理访问后台的数据
     */
    @Override
    public void handlerCtrlData(StuffCtrlStruct ctrlStruct) {
        if (ctrlStruct == null) {
            return;
        }
        // Each field below is split on newlines, and the second line is used when there is one.
        // For example "X\nY" becomes "Y", while a single-line value is kept whole.
        if (isInBackground)
            return;
        // 股票名称
        strStockName = ctrlStruct.getCtrlContent(2103);
        if (strStockName != null) {
            String list[] = strStockName.split("\n");
            if (list.length > 1) {
                strStockName = list[1];
            }
            if (stockName != null) {
                stockName.setText(strStockName);
            }
        }
        // 跌停价
        strMinPrice = ctrlStruct.getCtrlContent(36617);
        if (strMinPrice != null) {
            String list[] = strMinPrice.split("\n");
            if (list.length > 1) {
                strMinPrice = list[1];
            }
            if (viewMinPrice != null) {
                viewMinPrice.setText("跌停" + strMinPrice);
            }
        }
        // 涨停价
        strMaxPrice = ctrlStruct.getCtrlContent(36616);
        if (strMaxPrice != null) {
            String list[] = strMaxPrice.split("\n");
            if (list.length > 1) {
                strMaxPrice = list[1];
            }
            if (viewMaxPrice != null) {
                viewMaxPrice.setText("涨停" + strMaxPrice);
            }
        }
        // 可卖数量
        strMaxAvailableBuyValue = ctrlStruct.getCtrlContent(3016);
        // When the second line is empty the quantity becomes "0", so the label reads "可卖0股".
        if (strMaxAvailableBuyValue != null) {
            String list[] = strMaxAvailableBuyValue.split("\n");
            if (list.length > 1) {
                if (list[1] != null && !"".equals(list[1])) {
                    strMaxAvailableBuyValue = list[1];
                } else {
                    strMaxAvailableBuyValue = "0";
                }
            }
            if (couldsell != null) {
                couldsell.setText(String.format("可卖%s股", strMaxAvailableBuyValue));
            }
        }
        // 委托价格
        String strPrice = ctrlStruct.getCtrlContent(2127);

        // The returned price's decimals set both the input filter and the step: "3.456" allows 3
        // decimals and makes the step 0.001. A price without '.' clears the filters and leaves the
        // step unchanged.
        if (strPrice != null) {
            String list[] = strPrice.split("\n");
            if (list.length > 1) {
                strPrice = list[1];
            }
            if (stockPrice != null) {
                strPrice = strPrice.trim();
                if (strPrice.contains(".") == true) {
                    int pointIndex = strPrice.indexOf(".");
                    String last = strPrice.substring(pointIndex + 1);
                    int pointlength = last.length();
                    stockPrice
                            .setFilters(new InputFilter[] { new DecimalInputFilter().setDigits(pointlength) });
                    setAddAndSubButtonText(pointlength);
                } else {
                    stockPrice.setFilters(new InputFilter[] {});
                }
                stockPrice.setText(strPrice);
            }
        }

        // setAddAndSubButtonText changes only subValue, so the styled labels are rewritten here to
        // show the new step.
        if (price_is_adapter == 10000) {
            setPriceAddOrSubAdapterBackground();// 恢复股价加减按钮背景
        }
        // After each details reply focus moves to volume, the one field the user still has to fill
        // in.
        stockVolume.requestFocus();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam data) {
        // Only a StockInfo value is used; it goes through handler case 1 like any other selection.
        if (data == null) {
            return;
        }
        Object obj = data.getValue();
        if (obj instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) obj;
            handleCode(stockInfo, 1);
        }
    }

    /**
     * Handle TextData
     */
    @Override
    public void handlerTextData(StuffTextStruct textStruct) {
        // An empty caption falls back to a string resource. Id 3006 shows a tip tagged 3006, which
        // onClickCallBack answers by clearing and re-requesting. Id 3070 carries the order summary
        // for the confirmation dialog. Any other id gets a plain tip.
        int nId = textStruct.getId();
        String caption = textStruct.getCaption();
        if (TextUtils.isEmpty(caption)) {
            caption = getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice);
        }
        switch (nId) {
            case 3006:
                showTipsDialog(caption, textStruct.getContent(), 3006);
                break;
            case 3070:
                createDialog(textStruct.getContent());
                break;
            default:
                showTipsDialog(caption, textStruct.getContent());
                break;
        }
    }

    /*
     * 加减按钮设置需要增加减的值
     */
    private void setAddAndSubButtonText(int pointlength) {
        // 设置股价加和减的幅度
        double temp = 1.0;
        // Step is 10 to the power minus pointlength, built by repeated division: 2 gives 0.01, and
        // 0 leaves 1.0.
        for (int i = 0; i < pointlength; i++) {
            temp = temp / 10.0;
        }
        subValue = temp;
    }

    /**
     * Null content opens no dialog. Any dismissal re-enables the sell button that getRequestStock
     * disabled.
     */
    private void createDialog(String s) {
        if (s == null) {
            return;
        }
        confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), "专项融券卖出确认",
                (CharSequence) s, getResources()
                        .getString(R.string.button_cancel), getResources().getString(
                        R.string.button_ok));
        // Buttons are looked up by id inside the dialog and routed to onClick, which compares them
        // by identity.
        cancelButton = (Button) confirmDialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) confirmDialog.findViewById(R.id.ok_btn);
        confirmButton.setOnClickListener(this);
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBtnClickableState(true);
            }
        });
        confirmDialog.show();
    }

    private void queryStockInfo(StockInfo stockInfo) {
        try {
            // Passes 1006, the same code as the handler case that requests sale details.
            // Exceptions from the search are swallowed.
            if (stockInfo == null || mStockSearchClient == null) {
                return;
            }
            mStockSearchClient.searchStock(stockInfo, "",
                    1006);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        int action = motionEvent.getAction();// 触摸的动作
        // Dragging the search-log list hides the keyboard. Returning false lets the list still
        // handle the touch and scroll.
        if (v == listView && MotionEvent.ACTION_MOVE == action) {
            hideSoftKeyboard();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adpview, View view, int position,
                            long id) {
        // The AdapterView for a suggestion is the drop-down list, not autoStockCode, so that
        // source is matched by adapter. Log picks are logged again; suggestion picks are also
        // saved to the database.
        StockInfo localStockInfo = null;
        if (adpview == listView) {
            if (searchLogListAdapter == null) {
                return;
            }
            localStockInfo = (StockInfo) searchLogListAdapter.getItem(position);
            saveCodeToSeachLog(localStockInfo);// 保存数据到搜索表
        } else if (adpview.getAdapter() == autoStockCode.getAdapter()) {
            if (stockListAdapter == null) {
                return;
            }
            localStockInfo = stockListAdapter.getEQBasicStockInfo(position);
            saveCodeToSeachLog(localStockInfo);// 保存数据到搜索表
            MiddlewareProxy.updateStockInfoToDb(localStockInfo);
        } else if (adpview == listview) {
            // Builds a stock from the row's values under 2102 and 2103, or null if either is
            // empty.
            String stockcode = model.getValueById(position, 2102);
            String stockname = model.getValueById(position, 2103);
            if (TextUtils.isEmpty(stockcode) || TextUtils.isEmpty(stockname)) {
                localStockInfo = null;
            } else {
                localStockInfo = new StockInfo(stockname, stockcode);
            }
        }
        // All sources end here with case 3; a null stock is dropped by handleCode.
        handleCode(localStockInfo, 3);

    }

    /**
     * Always hides the keyboard, then defers the work to the handler so it runs after the current
     * event. A null stock sends nothing.
     */
    private void handleCode(StockInfo localStockInfo, int what) {
        hideSoftKeyboard();
        if (localStockInfo != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = localStockInfo;
            handler.sendMessage(msg);

        }
    }

    // 选股事件通知回调
    @Override
    public void notifySelectStock(StockInfo stockInfo) {
        // 清除选中效果
        clearFocus();
        // Holdings picks use case 1, which does not touch the search area's expand state.
        handleCode(stockInfo, 1);
    }

    @Override
    public void notifySelectPrice(String strPrice) {
        // Empty and "--" prices are ignored. Otherwise the price fills the box and focus and caret
        // move to its end.
        if (strPrice == null || "".equals(strPrice) || "--".equals(strPrice)) {
            return;
        }
        stockPrice.setText(strPrice);
        stockPrice.requestFocus();
        Editable etext = stockPrice.getText();
        if (etext != null) {
            String str = etext.toString();
            if (str != null) {
                Selection.setSelection(etext, str.length());
            }
        }
    }

    /**
     * 清除！
     * 
     * @param clearcentralCode
     *            true时清除输入框中的股票代码，false反之
     */
    public void clear(boolean clearcentralCode) {
        // Resets labels, price filters, volume and focus, and clears the runtime data's transit
        // stock. The code box is kept when false, as handler case 4 needs.
        if (price_is_adapter == 10000) {
            resetPriceAddOrSubAdapterText();
        }
        stockName.setText("股票名称");
        viewMinPrice.setText("跌停价");
        viewMaxPrice.setText("涨停价");
        strMinPrice = null;
        strMaxPrice = null;
        couldsell.setText("可卖数量");
        if (clearcentralCode) {
            autoStockCode.setText(null);
        }
        stockPrice.setText(null);
        stockPrice.setFilters(new InputFilter[] {});
        stockVolume.setText(null);
        clearFocus();
        AppContext.getInstance().getRuntimeDataManager().setTransStock(null);
    }

    private void resetPriceAddOrSubAdapterText() {
        // Back to the default step, with the labels rewritten to "0.01".
        if (subValue != 0.01d) {
            subValue = 0.01d;
        }
        content_price_sub.setText(String.valueOf(subValue));
        content_price_add.setText(String.valueOf(subValue));
    }

    /**
     * A GONE quote view marks the expanded search area, so nothing happens when already collapsed.
     * Returns true only when it collapsed the area; type goes to hiddenListView to decide whether
     * volume gets focus after the animation.
     */
    private boolean setCtrlVisibility(boolean type) {
        boolean status = false;
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(type);
            status = true;
        }
        return status;
    }

    public class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Cases 1, 3 and 4 clear the form and then resolve the stock. Case 3 also collapses
            // the search area with focus going to volume, and case 4 keeps the typed code. Case
            // 1006 runs once the market is known.
            switch (msg.what) {
                case 1:// 填入股票代码并查询
                    if (msg.obj != null && msg.obj instanceof StockInfo) {
                        StockInfo localStockInfo = (StockInfo) msg.obj;
                        clear(true);
                        if (autoStockCode != null && (!TextUtils.isEmpty(localStockInfo.mStockCode))) {
                            autoStockCode.setText(localStockInfo.mStockCode);
                        }
                        requestEditStockCode(localStockInfo);
                    }
                    break;
                case 2:// 提示对话框
                    if (msg.obj instanceof String) {
                        // arg1 is passed as the dialog's code; the values 1 and 2 match
                        // onClickCallBack's price and volume focus cases.
                        showTipsDialog(getResources().getString(R.string.system_info),
                                (String) msg.obj, msg.arg1);
                    }
                    break;
                case 3:// 从列表中选中股票
                    if (msg.obj != null && msg.obj instanceof StockInfo) {
                        StockInfo localStockInfo = (StockInfo) msg.obj;
                        setCtrlVisibility(true);
                        clear(true);
                        clearFocus();
                        if (autoStockCode != null) {
                            if ((!TextUtils.isEmpty(localStockInfo.mStockCode))) {
                                autoStockCode.setText(localStockInfo.mStockCode);
                            }
                        }
                        clearFocus();
                        requestEditStockCode(localStockInfo);
                    }
                    break;
                case 4:// 保留输入框中的代码重新查询
                    if (msg.obj != null && msg.obj instanceof StockInfo) {
                        StockInfo localStockInfo = (StockInfo) msg.obj;
                        setCtrlVisibility(false);
                        clear(false);
                        requestEditStockCode(localStockInfo);
                    }
                    break;
                case 1006:// 股票市场信息已确定，请求委托信息和五档数据
                    if (msg.obj instanceof StockInfo) {
                        StockInfo localStockInfo = (StockInfo) msg.obj;
                        // Stored before the requests so request() and the cancel button can reload
                        // this stock later.
                        RzrqZxSecuritySold.this.stockInfo = localStockInfo;
                        requestSaleEdit(localStockInfo);
                        stockWDMMView.setStockInfo(localStockInfo);
                        stockWDMMView.request();
                        clearFocus();
                    }
                    break;
            }
        }

    }

    /**
     * 清除所有信息
     */
    private void clearAllData() {
        // Clears the form, stops and empties the quote view, and hides the keyboard.
        clear(true);
        clearWDMMView();
        hideSoftKeyboard();
    }

    private void clearWDMMView() {
        // Real-time updates are stopped before clearing so a late update cannot refill the cleared
        // view.
        stockWDMMView.requestStopRealTimeData();
        stockWDMMView.clearData();
    }

    /**
     * 关闭搜索表
     */
    private void closeSqlite() {
        // Cursors are released in the background; notifyByCodeFocus and saveCodeToSeachLog swap in
        // fresh ones later.
        if (stockListAdapter != null) {
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_record_return);
    }

    /**
     * 当界面处于后台
     */
    @Override
    public void onBackground() {
        // Marks the page as in the background so late replies are dropped, collapses the search
        // area, and closes cursors. An open confirmation dialog is dismissed and dropped, so a
        // fresh one is needed for the next order.
        super.onBackground();
        mSoftKeyboard.onPageBackground();
        isInBackground = true;
        setCtrlVisibility(false);
        closeSqlite();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * 当界面从后台回到前台
     */
    @Override
    public void onForeground() {
        super.onForeground();
        // Clears the flag first so replies are handled again, restores the order area and
        // re-registers the keyboard.
        isInBackground = false;
        hiddenListView(false);
        clearFocus();
        initSoftKeyBoard();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // init needs the inflated children, so it runs only after inflation completes.
        init();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Setting the field to null makes the next initSoftKeyBoard build a new keyboard.
        mSoftKeyboard.onPageRemove();
        mSoftKeyboard = null;
    }

    @Override
    public void setBtnClickableState(boolean b) {
        // Set to false when an order request is built, and back to true on confirm, cancel or any
        // dismissal of the dialog.
        if (buyOrSaleButton != null) {
            buyOrSaleButton.setClickable(b);
        }
    }

    /*
     * 组装查询股票委托信息的请求
     */
    private String getRequestEdit(String reqCtrlValue, StockInfo localStockInfo) {
        // Puts the code under 2102 and the market under 2167 as hex, or an empty string when the
        // stock has no market.
        RequestParams2 params = RequestParamsFactory.createRequest(
                "262144", reqCtrlValue, new int[] {}, new String[] {});
        params.put(2102, localStockInfo.mStockCode);
        params.put(2167,
                TextUtils.isEmpty(localStockInfo.mMarket) ? "" : HexinUtils
                        .toHexString(localStockInfo.mMarket));
        return params.parseString();
    }

    private void requestSaleEdit(StockInfo localStockInfo) {
        // Sale-details request for one stock, sent with reqctrl 2026; the reply arrives in
        // handlerCtrlData.
        String request = getRequestEdit("2026", localStockInfo);
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(3140, PAGEID, this.getInstanceId(), request);
    }

    private void requestSaleStock() {
        // A null request means validation failed and a tip was already posted.
        String request = getRequestStock();
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(3140, PAGEID, this.getInstanceId(), request);
    }

    private void requestEditStockCode(StockInfo stockInfo) {
        if (autoStockCode == null || stockInfo == null) {
            return;
        }
        // With a valid market id the details are requested at once. Otherwise the search client
        // resolves the market first and replies with case 1006.
        if (stockInfo.isMarketIdValiable()) {
            handleCode(stockInfo, 1006);
        } else {
            queryStockInfo(stockInfo);
        }
    }

    /*
     * 点击“卖出”后的请求
     */
    private String getRequestStock() {

        // Checks run in order: code, then price, then volume, and the first failure posts a tip
        // and returns null. arg1 is 0, 1 or 2 for a code, price or volume error.
        String scode = autoStockCode.getText().toString();
        String price = stockPrice.getText().toString();
        String volume = stockVolume.getText().toString();
        Message msg = Message.obtain();
        msg.what = 2;
        if (!isStockcodeRight(scode)) {
            msg.arg1 = 0;
            msg.obj = getResources().getString(R.string.stock_not_exist);
            handler.sendMessage(msg);
            return null;
        }
        // 出价合法性检查，3表示价格合法
        int validNumber = isPriceRight(price);
        if (validNumber != 3) {
            msg.arg1 = 1;
            if (validNumber == 0) {
                msg.obj = getResources().getString(R.string.sale_price_notice);
            } else if (validNumber == 1) {
                msg.obj = getResources().getString(R.string.transaction_price_notice1);
            } else if (validNumber == 2) {
                msg.obj = getResources().getString(R.string.transaction_price_notice4);
            }
            handler.sendMessage(msg);
            return null;
        }
        // 卖出数量检查
        if (TextUtils.isEmpty(volume)) {
            msg.arg1 = 2;
            msg.obj = getResources().getString(R.string.sell_volume_notice);
            handler.sendMessage(msg);
            return null;
        }
        // Order request uses reqctrl 2027, with the price under 2127, the same id handlerCtrlData
        // reads the price from.
        RequestParams2 params = RequestParamsFactory.createParamRequest(ParamEnum.Reqctrl, "2027");
        params.put(2102, scode);
        params.put(2127, price);
        params.put(36615, volume);
        // Disabled so the order cannot be sent twice while the confirmation is pending.
        setBtnClickableState(false);
        return params.parseString();
    }

    @Override
    public void onClickCallBack(int nCode) {
        // 3006 clears everything and calls request(), which reloads the remembered stockInfo
        // because clearAllData leaves it set. -1 only clears. 1 and 2 move focus to price or
        // volume after a tip about that field.
        switch (nCode) {
            case 3006:
                clearAllData();
                request();
                break;
            case -1:
                clearAllData();
                break;
            case 1:
                clearFocus();
                stockPrice.requestFocus();
                break;
            case 2:
                clearFocus();
                stockVolume.requestFocus();
                break;
        }
    }
}
