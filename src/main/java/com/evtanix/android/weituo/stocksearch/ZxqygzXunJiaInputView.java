package com.evtanix.android.weituo.stocksearch;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.lib.hxui.widget.basic.HXUITextView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.DecimalInputFilter;
import com.evtanix.util.HexinUtils;

import unnamed.PriceAdjuster;
import unnamed.VolumeAdjuster;
import unnamed.Logger3;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;
import unnamed.SelfStockChangeListener;

/**
 * 询价/申购的输入控件
 */

public class ZxqygzXunJiaInputView extends MLinearLayout implements View.OnClickListener,
        SelfStockChangeListener { // 订阅自选股改变的回调

    /**
     * No setup happens here. It waits for onFinishInflate, when the child views are available.
     */
    public ZxqygzXunJiaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 询价代码单价最大长度
     */
    public static final int NEW_STOCK_PRICE_MAX_LENGTH = 8;

    /**
     * 询价代码数量最大长度
     */
    public static final int NEW_STOCK_VOLUME_MAX_LENGTH = 9;

    /**
     * 日志打印标志
     */
    public static final String TAG = ZxqygzXunJiaInputView.class.getSimpleName();
    public TextView tvFaxingCodeName; // 发行代码名字
    public AutoCompleteTextView etFaxingCodeValue; // 发行代码的值
    public TextView tvFaxingShortName; // 发行产品简称
    public TextView tvPriceName; // 价格的名字
    public EditText etPriceValue; // 询价代码的价格
    public TextView tvVolumeName; // 数量的名字
    public EditText etVolumeValue; // 询价代码的数量
    public HXUITextView tvPriceSub; // 询价代码价格减少
    public HXUITextView tvPriceAdd; // 询价代码价格增加
    public HXUITextView tvVolumeSub; // 询价代码数量减少
    public HXUITextView tvVolumeAdd; // 询价代码数量增加

    public HexinCommonSoftKeyboard mSoftKeyboard; // 软键盘
    public FaxingCodeListener onGetFaxingCodeListener; // 获取发行代码简称的回调
    public PriceChangeListener onPriceChangeListener; // 价格改变的回调
    public StockListAdapter mStockListAdapter; // 股票搜索列表

    /**
     * These defaults match the DEFAULT_* constants, and clearContent restores them.
     */
    public double priceBuyUnit = 0.01; // 可买入的价格单位
    public double priceBuyMinValue = 0; // 可买入的价格最小值
    public int volumeBuyUnit = 100; // 可买入数量单位
    public int volumeBuyMinValue = 100; // 可买入数量最小值

    public LinearLayout lltPriceBg, lltVolumeBg;

    public int tradeType = 0; // 交易的方向 0:询价 1:申购

    public String stockCode; // 当前股票代码

    /**
     * findViews
     */
    private void findViews() {
        tvFaxingCodeName = (TextView) findViewById(R.id.tv_faxing_code_name);
        etFaxingCodeValue = (AutoCompleteTextView) findViewById(R.id.et_faxing_code_value);

        tvPriceName = (TextView) findViewById(R.id.tv_price_name);
        etPriceValue = (EditText) findViewById(R.id.et_price_value);

        tvVolumeName = (TextView) findViewById(R.id.tv_volume_name);
        tvFaxingShortName = (TextView) findViewById(R.id.tv_faxing_short_name);
        etVolumeValue = (EditText) findViewById(R.id.et_volume_value);

        tvPriceSub = (HXUITextView) findViewById(R.id.tv_price_sub);
        tvPriceAdd = (HXUITextView) findViewById(R.id.tv_price_add);
        tvVolumeSub = (HXUITextView) findViewById(R.id.tv_volume_sub);
        tvVolumeAdd = (HXUITextView) findViewById(R.id.tv_volume_add);

        lltPriceBg = (LinearLayout) findViewById(R.id.llt_price_bg);
        lltVolumeBg = (LinearLayout) findViewById(R.id.llt_volume_bg);
    }

    /**
     * 初始化
     */
    private void init() {
        // findViews has to run first, because every later step uses the view fields it fills.
        findViews();
        setListeners();
        initSoftKeyBoard();
        initStockSearch();
        initTheme();
        setViews();
    }

    /**
     * 初始化键盘
     */
    private void initSoftKeyBoard() {
        // Build the keyboard only when none exists or the existing one is not initialized.
        // onRemove releases it and sets the field to null, so the next init builds a fresh one.
        if (null == mSoftKeyboard || !mSoftKeyboard.isInitialized()) {
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
            // 第二个参数为键盘类型：0 代码，2 价格，3 数量
            HexinCommonSoftKeyboard.InputItem faxingInput = new HexinCommonSoftKeyboard.InputItem(etFaxingCodeValue, 0);
            mSoftKeyboard.addEditText(faxingInput);
            HexinCommonSoftKeyboard.InputItem priceInput = new HexinCommonSoftKeyboard.InputItem(etPriceValue, 2);
            mSoftKeyboard.addEditText(priceInput);
            HexinCommonSoftKeyboard.InputItem volumeInput = new HexinCommonSoftKeyboard.InputItem(etVolumeValue, 3);
            mSoftKeyboard.addEditText(volumeInput);
            // Register the keyboard with the current page only after all three fields have been
            // added to it.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
        }
    }

    /**
     * 初始化股票搜索
     */
    private void initStockSearch() {
        // The adapter starts with no cursor. The drop-down is as wide as the window and sits 5dp
        // below the field.
        mStockListAdapter = new StockListAdapter(getContext(), null, true);
        mStockListAdapter.setShowTost(true);
        etFaxingCodeValue.setAdapter(mStockListAdapter);
        etFaxingCodeValue.setDropDownWidth(HexinUtils.getWindowWidth());
        int offset = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        etFaxingCodeValue.setDropDownVerticalOffset(offset);
        // Paired with the removal in onRemove. Until then, this view gets self-stock change
        // callbacks.
        MiddlewareProxy.addSelfStockChangeListener(this);
    }

    /**
     * 设置listener
     */
    private void setListeners() {
        etFaxingCodeValue.addTextChangedListener(faxingCodeTextWatcher);
        etPriceValue.addTextChangedListener(new TextWatcher() {
            private String tmp = null;
            private String beforeString = null;
            private int cursorIndex;

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                boolean isShowMsg = false;
                StringBuffer msg = new StringBuffer();
                int dotCount = 0;
                // Scan the new text for a leading dot or a second dot. For example, "1.2" becoming
                // "1.2." hits the second-dot case, and ".5" hits the leading-dot case; either way
                // the earlier text is put back.
                for (int i = 0; i < string.length(); i++) {
                    char c = string.charAt(i);
                    if (c == '.') {
                        //判断第一位字符是否是点
                        if (i == 0) {
                            // 第一个字符就是点，去除
                            msg.append(getResources().getString(R.string.zxqygz_xunjia_price_notice1));
                            isShowMsg = true;
                            break;
                        }
                        dotCount++;
                    }
                    // Checked on every character, after dotCount may have gone up, so the scan
                    // stops at the first extra dot.
                    if (dotCount > 1) {
                        //有两个 .
                        msg.append(getResources().getString(R.string.zxqygz_xunjia_price_notice2));
                        isShowMsg = true;
                        break;
                    }
                }

                if (isShowMsg) {
                    // beforeString is captured in beforeTextChanged, so it holds the text exactly
                    // as it was before the rejected edit.
                    tmp = beforeString;
                    int selection = tmp.length();
                    // Detach this watcher while restoring the previous text, otherwise setText
                    // would re-enter afterTextChanged and validate the restored value again.
                    etPriceValue.removeTextChangedListener(this);
                    etPriceValue.setText(tmp);
                    etPriceValue.addTextChangedListener(this);
                    Editable etable = etPriceValue.getText();
                    if (etable != null) {
                        Selection.setSelection(etable,
                                etable.toString().length() < selection ? etable.toString().length() : selection);
                        etPriceValue.invalidate();
                        ToastUtil.makeText(getContext(), msg.toString(), 4000, 0).show();
                    }
                    // A rejected edit returns before the listener callbacks and the background
                    // update, so callers only ever see accepted prices.
                    return;
                }
                String strValue = editable.toString();
                // Any non-empty accepted price is reported to the listener. An empty field is
                // reported as a clear instead.
                if (strValue.length() > 0) {
                    if (onPriceChangeListener != null)
                        onPriceChangeListener.onPriceChange(strValue);
                } else {
                    if (onPriceChangeListener != null)
                        onPriceChangeListener.onClearPrice();
                }

                // Grey means the field is empty and red means it has a value. The sub and add
                // buttons follow the field's colour.
                if (strValue.length() == 0) {
                    lltPriceBg.setBackgroundResource(R.drawable.zxqygz_input_grey_shape);
                    tvPriceSub.setBackgroundColor(getResources().getColor(R.color.new_gray));
                    tvPriceAdd.setBackgroundColor(getResources().getColor(R.color.new_gray));
                } else {
                    lltPriceBg.setBackgroundResource(R.drawable.zxqygz_input_red_shape);
                    tvPriceSub.setBackgroundColor(getResources().getColor(R.color.new_red));
                    tvPriceAdd.setBackgroundColor(getResources().getColor(R.color.new_red));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                beforeString = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        etVolumeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strValue = editable.toString();
                if (strValue.length() == 0) {
                    lltVolumeBg.setBackgroundResource(R.drawable.zxqygz_input_grey_shape);
                    tvVolumeAdd.setBackgroundColor(getResources().getColor(R.color.new_gray));
                    tvVolumeSub.setBackgroundColor(getResources().getColor(R.color.new_gray));
                } else {
                    lltVolumeBg.setBackgroundResource(R.drawable.zxqygz_input_red_shape);
                    tvVolumeAdd.setBackgroundColor(getResources().getColor(R.color.new_red));
                    tvVolumeSub.setBackgroundColor(getResources().getColor(R.color.new_red));
                }
            }
        });
        tvPriceSub.setOnClickListener(this);
        tvPriceAdd.setOnClickListener(this);
        tvVolumeSub.setOnClickListener(this);
        tvVolumeAdd.setOnClickListener(this);
    }

    /**
     * 初始化主题,主要是动态设置分割线的颜色
     */
    private void initTheme() {
        setDividerDrawable(getResources().getDrawable(ThemeManager
                .getDrawableRes(getContext(),
                        com.evtanix.lib.hxui.R.drawable.hxui_drawable_divider_horizontal_inset_left_in_common_item_view)));
    }

    /**
     * 设置交易的类型，并动态设置关于交易类型的字段,包括申购和询价
     */
    private void initView() {
        // Only 0 and 1 change the labels. Any other value leaves the current text unchanged.
        if (tradeType == 0) { // 询价
            tvPriceName.setText(R.string.zxqygz_xunjia_price);
            tvVolumeName.setText(R.string.zxqygz_xunjia_volume);
        } else if (tradeType == 1) { // 申购
            tvPriceName.setText(R.string.zxqygz_shengou_price);
            tvVolumeName.setText(R.string.zxqygz_shengou_volume);
        }
    }

    /**
     * 设置控件的属性
     */
    private void setViews() {
        // setFilters replaces any filters already on the fields. Price keeps both the decimal
        // filter and the 8-character limit; volume keeps only the 9-character limit.
        InputFilter[] priceFilters = {new DecimalInputFilter(),
                new InputFilter.LengthFilter(NEW_STOCK_PRICE_MAX_LENGTH)};
        InputFilter[] volumeFilters = {new InputFilter.LengthFilter(NEW_STOCK_VOLUME_MAX_LENGTH)};
        etPriceValue.setFilters(priceFilters);
        etVolumeValue.setFilters(volumeFilters);
    }

    /**
     * 清除页面内容
     *
     * @param realClear 是否真的要清除页面，其中包括代码名字
     */
    public void clearContent(boolean realClear) {
        // Put the buy units and minimums back to their defaults before the fields are emptied.
        // Emptying the price field still reaches the price watcher, which sends onClearPrice and
        // turns the field grey.
        volumeBuyUnit = 100;
        priceBuyUnit = 0.01;
        volumeBuyMinValue = 100;
        priceBuyMinValue = 0;
        etVolumeValue.setText("");
        etPriceValue.setText("");
        tvFaxingShortName.setText("");
        if (realClear) {

            // Remove the code watcher while blanking the code, so a full clear does not trigger
            // onClearStockCode on the listener.
            etFaxingCodeValue.removeTextChangedListener(faxingCodeTextWatcher);
            etFaxingCodeValue.setText("");
            etFaxingCodeValue.addTextChangedListener(faxingCodeTextWatcher);
        }
    }

    /**
     * 获取股票的代码
     */
    public String getFaxingCode() {
        return etFaxingCodeValue.getText().toString();
    }

    /**
     * 获取股票的价格
     */
    public String getPrice() {
        return etPriceValue.getText().toString();
    }

    /**
     * 获取可买入的最小值
     */
    public double getPriceBuyMinValue() {
        return priceBuyMinValue;
    }

    /**
     * 获取可买入的价格单位
     */
    public double getPriceBuyUnit() {
        return priceBuyUnit;
    }

    /**
     * 获取交易类型
     */
    public int getTradeType() {
        return tradeType;
    }

    /**
     * 获取交易的数量
     */
    public String getVolume() {
        return etVolumeValue.getText().toString();
    }

    /**
     * 获取最小可买入的数量值
     */
    public int getVolumeBuyMinValue() {
        return volumeBuyMinValue;
    }

    /**
     * 获取可买入的量的单位
     */
    public int getVolumeBuyUnit() {
        return volumeBuyUnit;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
    }

    /**
     * 检查用户输入
     */
    public boolean isInputAvailable() {
        // 询价/申购代码查询限制
        if (TextUtils.isEmpty(etFaxingCodeValue.getText())) {
            DialogHelper.showTip(getContext(), getResources().getString(R.string.zxqygz_xunjia_code_hint));
            return false;
        }
        if (TextUtils.isEmpty(etPriceValue.getText())) {
            DialogHelper.showTip(getContext(),
                    getResources().getString(R.string.zxqygz_xunjia_price_hint));
            return false;
        }

        // Unparsable text becomes 0.0 here, so a malformed price and a zero price both fail with
        // the invalid-format hint.
        if (HexinUtils.parseDoubleDefault(etPriceValue.getText().toString(), 0.00) == 0.0) {
            DialogHelper.showTip(getContext(), getResources()
                    .getString(R.string.zxqygz_xunjia_invalid_price_format_hint));
            return false;
        }
        if (TextUtils.isEmpty(etVolumeValue.getText())) {
            DialogHelper.showTip(getContext(),
                    getResources().getString(R.string.zxqygz_xunjia_volume_hint));
            return false;
        }
        // A volume with a leading zero is rejected. The field is also emptied, so the user has to
        // type the volume again.
        if (HexinUtils.isBeforeZero(etVolumeValue.getText().toString())) {
            ToastUtil
                    .makeText(
                            getContext(),
                            getResources().getString(R.string.tip_number_first_no_zero),
                            2000)
                    .show();
            etVolumeValue.setText("");
            return false;
        }
        return true;
    }

    /**
     * 设置股票的名字
     */
    public void setFaxingShortName(String shortName) {
        tvFaxingShortName.setText(shortName);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        if (mSoftKeyboard != null) {
            mSoftKeyboard.onPageBackground();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_price_sub:
            case R.id.tv_price_add:
                String strPrice = etPriceValue.getText().toString();
                // An empty price is left as it is. The adjuster only runs on existing text.
                if (TextUtils.isEmpty(strPrice)) {
                    return;
                }
                boolean isPriceAdd = view.getId() == R.id.tv_price_add;
                // The default unit and minimum go in as fallbacks, and the unit actually applied
                // is the current priceBuyUnit, passed as text.
                PriceAdjuster priceAdjuster = new PriceAdjuster.Builder().setPrice(strPrice)
                        .setMaxLength(NEW_STOCK_PRICE_MAX_LENGTH)
                        .setDefaultUnit(DEFAULT_PRICE_BUY_UNIT)
                        .setMinValue(DEFAULT_PRICE_BUY_MIN_VALUE)
                        .setOperation(isPriceAdd ? "add" : "sub")
                        .setUnitText("" + priceBuyUnit)
                        .build();
                strPrice = priceAdjuster.getResult();
                // Focus the field before setting the text, then move the cursor to the end so
                // further typing appends to the adjusted value.
                etPriceValue.requestFocus();
                etPriceValue.setText(strPrice);
                Editable priceEta = etPriceValue.getText();
                if (priceEta != null) {
                    Selection.setSelection(priceEta, priceEta.toString().length());
                }
                break;
            case R.id.tv_volume_sub:
            case R.id.tv_volume_add:
                boolean isVolumeAdd = view.getId() == R.id.tv_volume_add;
                // The result is an int that is written back as text. The adjuster is limited to
                // the nine-character volume length.
                int resultVolume = new VolumeAdjuster.Builder().setVolume(etVolumeValue.getText().toString())
                        .setMaxLength(NEW_STOCK_VOLUME_MAX_LENGTH)
                        .setUnit(volumeBuyUnit)
                        .setMinValue(volumeBuyMinValue)
                        .setOperation(isVolumeAdd ? "add" : "sub")
                        .build()
                        .getResult();
                etVolumeValue.requestFocus();
                etVolumeValue.setText("" + resultVolume);
                Editable etable = etVolumeValue.getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.toString().length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // All setup waits until inflation is finished, because the child views only exist at that
        // point.
        init();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The adapter's fallback timer thread ends with the page.
        mStockListAdapter.timerForQueryStock.cancel();
        if (mSoftKeyboard != null) {
            // Release the keyboard and drop the reference, so that initSoftKeyBoard builds a new
            // one.
            mSoftKeyboard.release();
            mSoftKeyboard = null;
        }
        MiddlewareProxy.removeSelfStockChangeListener(this);
    }

    @Override
    public void selfStockChange(boolean isAdd, String isSuccess) { // 自选股改变的回调
        // The callback is posted to the UI thread because the adapter may only be refreshed there.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read the field once, so the null check and the call use the same adapter.
                CursorAdapter adapter = mStockListAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void initRequest() {

    }

    /**
     * 设置新股代码
     */
    public void setFaxingCode(String faxingCode) {
        this.stockCode = faxingCode;
        // Setting the text goes through faxingCodeTextWatcher, so a six-character code also
        // triggers a lookup.
        etFaxingCodeValue.setText(faxingCode);
    }

    /**
     * 设置监听接口
     */
    public void setOnGetFaxingCodeListener(FaxingCodeListener listener) {
        this.onGetFaxingCodeListener = listener;
    }

    /**
     * 设置价格的监听
     */
    public void setOnPriceChangeListener(PriceChangeListener listener) {
        this.onPriceChangeListener = listener;
    }

    public void setPriceBuyMinValue(double priceBuyMinValue) {
        this.priceBuyMinValue = priceBuyMinValue;
    }

    public void setPriceBuyUnit(double priceBuyUnit) {
        Logger3.debug(TAG, "setPriceBuyUnit: " + priceBuyUnit);
        this.priceBuyUnit = priceBuyUnit;
    }

    /**
     * 设置价格的数值
     */
    public void setPriceValue(String priceValue) {
        // This goes through the price watcher, so a value with a leading or second dot is rolled
        // back the same way as typed input.
        etPriceValue.setText(priceValue);
    }

    /**
     * 设置交易类型
     */
    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
        // Refresh the labels straight away so they match the new trade type.
        initView();
    }

    public void setVolumeBuyMinValue(int volumeBuyMinValue) {
        this.volumeBuyMinValue = volumeBuyMinValue;
    }

    public void setVolumeBuyUnit(int volumeBuyUnit) {
        Logger3.debug(TAG, "setVolumeBuyUnit: " + volumeBuyUnit);
        this.volumeBuyUnit = volumeBuyUnit;
    }

    /**
     * 设置数量的数值
     */
    public void setVolumeValue(String volumeValue) {
        etVolumeValue.setText(volumeValue);
    }

    /**
     * 发行代码的监听
     */
    public TextWatcher faxingCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            // A code lookup is requested only when the field holds exactly six characters. Shorter
            // or longer text never calls onGetStockCode.
            if (code.length() == 6 && onGetFaxingCodeListener != null) {
                onGetFaxingCodeListener.onGetStockCode(code);
            } else if (onGetFaxingCodeListener != null) {
                onGetFaxingCodeListener.onClearStockCode();
            }
        }
    };

    /**
     * 发行代码的监听
     */
    public interface FaxingCodeListener {
        /**
         * 清除发行代码相关的界面数据
         */
        void onClearStockCode();

        /**
         * 获取到发行代码
         *
         * @param stockCode 发行代码
         */
        void onGetStockCode(String stockCode);
    }

    /**
     * 价格的监听
     */
    public interface PriceChangeListener {
        /**
         * 清除价格
         */
        void onClearPrice();

        /**
         * 价格改变的回调
         *
         * @param priceValue 价格
         */
        void onPriceChange(String priceValue);
    }


    /**
     * 默认的最小可买入的价格
     */
    public static final double DEFAULT_PRICE_BUY_MIN_VALUE = 0.0;
    /**
     * 默认可买入价格的单位
     */
    public static final double DEFAULT_PRICE_BUY_UNIT = 0.01;

    /**
     * 默认的最小可买入的数量
     */
    public static final int DEFAULT_VOLUME_BUY_MIN_VALUE = 100;
    /**
     * 默认可买入数量的单位
     */
    public static final int DEFAULT_VOLUME_BUY_UNIT = 100;

}
