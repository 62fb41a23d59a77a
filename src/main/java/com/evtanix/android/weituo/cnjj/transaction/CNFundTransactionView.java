/*
 * Form for a fund code and an amount that forwards user actions to a
 * CNFundTransactionContract.Presenter and shows what the presenter pushes back. Typing a
 * six-character code asks for fund information. The trade button validates both fields, shows
 * toast messages from the builder's TextCheckConfig, and calls requestTransaction. Replies arrive
 * through setFundName, setAvailableText, clearData and the two dialogs, and accepting the
 * two-button dialog calls requestTransactionConfirm. Call order matters: onFinishInflate finds and
 * colours the child views, setBuilder then sets labels and input mode, and onAttachedToWindow
 * builds the soft keyboard from that mode.
 */
package com.evtanix.android.weituo.cnjj.transaction;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPViewConstraintLayout;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.R;
import com.evtanix.util.DecimalInputFilter;

import unnamed.ToastUtil;

public class CNFundTransactionView extends MBaseMVPViewConstraintLayout<CNFundTransactionContract.Presenter>
        implements CNFundTransactionContract.View, View.OnClickListener {

    /**
     * Built on attach and released and set to null on detach, which is why every use checks for
     * null.
     */
    public HexinCommonSoftKeyboard mSoftKeyboard;
    /**
     * Copied from the builder by setBuilder and read only when the keyboard is built on attach.
     * When true, the amount field takes decimal numbers with keyboard type 2 instead of 3.
     */
    public boolean isTradeVolumeTypePrice = false;
    /**
     * Decimal places for the amount field; 0 means no DecimalInputFilter is installed.
     */
    public int mTradeVolumeTypePriceDecimalDigits = 0;
    //基金代码
    public TextView fundCodeTitle;
    public EditText fundCode;
    //基金名称
    public TextView tvStockName;
    public TextView tradeTitle;
    public EditText tradePrice;
    //可用金额
    public TextView availableTitle;
    public TextView availableMount;
    public Button tradeBtn;

    /**
     * Replaced on each showConfirmDialog call; closeDialog dismisses whichever one is current.
     */
    public Dialog confirmDialog;
    public Dialog tipsDialog;

    /**
     * Source of onClick's toast string ids; onClick reads it without a null check, so setBuilder
     * must supply a TextCheckConfig before the button is used.
     */
    public TransactionViewBuilder.TextCheckConfig textCheck;

    public CNFundTransactionView(Context context) {
        super(context);
    }

    public CNFundTransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNFundTransactionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The early return keeps one keyboard per attachment. Detach clears the field, so a later
     * attach builds a fresh keyboard. The code field is bound with type 0.
     */
    private void initSoftKeyBoard(Context context) {
        if (mSoftKeyboard != null) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(context);
        //基金代码
        mSoftKeyboard.addBinding(new HexinCommonSoftKeyboard.EditTextBinding(fundCode, 0));

        // keyboard type 3 for volume input, 2 for price input
        int keyType = 3;
        // Example: setTradeVolumeTypePrice(true, 2) gives keyboard type 2, decimal input and a
        // two-digit filter. (true, 0) gives decimal input with no filter. false gives type 3 and
        // keeps the inflated input type.
        if (isTradeVolumeTypePrice) {
            keyType = 2;
            tradePrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (mTradeVolumeTypePriceDecimalDigits != 0) {
                tradePrice.setFilters(new InputFilter[]{new DecimalInputFilter().setDigits(mTradeVolumeTypePriceDecimalDigits)});
            }
        }
        mSoftKeyboard.addBinding(new HexinCommonSoftKeyboard.EditTextBinding(tradePrice, keyType));
    }

    /**
     * Must run after initView because it colours the views found there. The available-amount title
     * and value use gray; the other texts use the dark text colour and the input hint colour.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hitColor = ThemeManager.getColor(getContext(), R.color.text_input_light_color);
        int darkGray = ThemeManager.getColor(getContext(), R.color.gray_A3A3A3);
        fundCodeTitle.setTextColor(color);
        fundCode.setTextColor(color);
        fundCode.setHintTextColor(hitColor);
        tvStockName.setTextColor(color);
        tradeTitle.setTextColor(color);
        tradePrice.setTextColor(color);
        tradePrice.setHintTextColor(hitColor);
        availableTitle.setTextColor(darkGray);
        availableMount.setTextColor(darkGray);
    }

    private void initView() {
        fundCodeTitle = findViewById(R.id.tv_stock_code_title);
        fundCode = findViewById(R.id.et_stock_code);
        fundCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String fundCodeContent = fundCode.getText().toString();
                // Only exactly six characters start a lookup, and each edit that reaches six
                // characters, including setFundCode, starts another one. "000001" sends a request,
                // while "00000" or an empty field resets the name label.
                if (!TextUtils.isEmpty(fundCodeContent) && fundCodeContent.length() == 6) {
                    getPresenter().requestFundInformation(fundCodeContent);
                } else {
                    tvStockName.setText("基金名称");
                }
            }
        });
        tradeTitle = findViewById(R.id.tv_trade_price_title);
        tradePrice = findViewById(R.id.et_trade_price);
        availableTitle = findViewById(R.id.tv_cn_fund_available_title);
        availableMount = findViewById(R.id.tv_cn_fund_available_mount);
        tvStockName = findViewById(R.id.tv_stock_name);
        tradeBtn = findViewById(R.id.btn_cn_fund_trade);
        tradeBtn.setOnClickListener(this);
    }

    private void setTextCheck(TransactionViewBuilder.TextCheckConfig textCheck) {
        this.textCheck = textCheck;
    }

    /**
     * Maps each of the four string ids onto its view; the views must already have been found by
     * initView.
     */
    private void setTextShow(TransactionViewBuilder.TextShowConfig textShow) {
        tradeTitle.setText(textShow.titleRes);
        tradePrice.setHint(textShow.hintRes);
        availableTitle.setText(textShow.availableRes);
        tradeBtn.setText(textShow.buttonRes);
    }

    /**
     * Input-mode values are only stored and take effect at the next attach, so this must run
     * before the view is attached. Texts apply at once and need the inflated views. A null config
     * leaves the previous labels or checks in place.
     */
    public void setBuilder(TransactionViewBuilder builder) {
        isTradeVolumeTypePrice = builder.tradeVolumeTypePrice;
        mTradeVolumeTypePriceDecimalDigits = builder.decimalDigits;
        TransactionViewBuilder.TextShowConfig textShowConfig = builder.textShow;
        if (textShowConfig != null) {
            setTextShow(textShowConfig);
        }

        TransactionViewBuilder.TextCheckConfig textCheckConfig = builder.textCheck;
        if (textCheckConfig != null) {
            setTextCheck(textCheckConfig);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initTheme();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initSoftKeyBoard(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSoftKeyboard != null) {
            mSoftKeyboard.release();
            mSoftKeyboard = null;
        }

        if (confirmDialog != null) {
            confirmDialog = null;
        }

        if (tipsDialog != null) {
            tipsDialog = null;
        }

    }

    /**
     * A code shorter than six characters shows codeErrorRes for 2000 ms: "12345" is rejected and
     * "123456" passes. The amount is checked only for emptiness. The keyboard is hidden only after
     * the request is sent, so a failed check leaves it open.
     */
    @Override
    public void onClick(View v) {
        if (v == tradeBtn) {
            String fundCodeText = fundCode.getText().toString();
            if (TextUtils.isEmpty(fundCodeText)||fundCodeText.length()<6) {
                ToastUtil.makeText(getContext(), getResources().getString(textCheck.codeErrorRes), 2000)
                        .show();
                return;
            }

            String redemption = tradePrice.getText().toString();
            if (TextUtils.isEmpty(redemption)) {
                ToastUtil.makeText(getContext(), getResources().getString(textCheck.priceEmptyRes), 2000)
                        .show();
                return;
            }
            getPresenter().requestTransaction(fundCodeText, redemption);

            if (mSoftKeyboard != null) {
                mSoftKeyboard.hideSoftKeyboard();
            }
        }
    }
    /**
     * Intentionally left empty; the risk level is not displayed by this view.
     */
    @Override
    public void setRiskLevelText(String level) {

    }

    @Override
    public void setFundName(String fundName) {
        tvStockName.setText(fundName);
    }

    @Override
    public void setAvailableText(String available) {
        availableMount.setText(available);
    }

    @Override
    public void setFundCode(String code) {
        fundCode.setText(code);
    }

    @Override
    public String getFundCode() {
        return fundCode.getText().toString();
    }

    /**
     * Emptying the code fires the text watcher, which resets the name label to "基金名称". The amount
     * is cleared in both cases, so clearData(false) keeps the code and name but empties the
     * amount.
     */
    @Override
    public void clearData(boolean clearCode) {
        if (clearCode) {
            fundCode.setText("");
            fundCode.requestFocus();

            if (mSoftKeyboard != null) {
                mSoftKeyboard.hideSoftKeyboard();
            }
        }

        tradePrice.setText("");
    }


    /**
     * Each call builds a new dialog. The final local copy ties both buttons to this instance even
     * if confirmDialog is later replaced or cleared. OK sends nextFlag to
     * requestTransactionConfirm and then dismisses; Cancel only dismisses.
     */
    @Override
    public void showConfirmDialog(String title, String content, final String nextFlag) {
        String ok_key = getResources().getString(R.string.label_ok_key);
        String button_cancel = getResources().getString(R.string.button_cancel);

        confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), title, content, button_cancel, ok_key);
        final Dialog dialog = confirmDialog;
        Button cancelButton = confirmDialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        Button okButton = confirmDialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().requestTransactionConfirm(nextFlag);
                dialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    @Override
    public void showTipDialog(String title, String content) {
        String ok_key = getResources().getString(R.string.button_ok);

        tipsDialog = DialogFactory.createOneButtonDialog(getContext(), title, content, ok_key);
        Button okButton = tipsDialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time and checked for null because detach clears it.
                if (tipsDialog != null && tipsDialog.isShowing()) {
                    tipsDialog.dismiss();
                }
            }
        });

        tipsDialog.show();
    }

    /**
     * Only dialogs that are currently showing are dismissed; dialogs that are missing or already
     * closed are left alone.
     */
    @Override
    public void closeDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    @Override
    public void removePresenter() {
        getPresenter().onRemove();
    }

    /**
     * Mutable holder with chained setters; setBuilder reads tradeVolumeTypePrice, decimalDigits,
     * textShow and textCheck from it.
     */
    public static class TransactionViewBuilder {

        public boolean tradeVolumeTypePrice = false;
        public int decimalDigits = 0;
        public boolean optionC = false;
        public TextShowConfig textShow;
        public boolean optionD = false;
        public TextCheckConfig textCheck;
        public boolean optionG;

        public TransactionViewBuilder setTextCheck2(@NonNull TextCheckConfig textCheck) {
            this.textCheck = textCheck;
            return this;
        }
        public TransactionViewBuilder setTextShow2(@NonNull TextShowConfig textShow) {
            this.textShow = textShow;
            return this;
        }


        public TransactionViewBuilder setOptionC(boolean optionC) {
            this.optionC = optionC;
            return this;
        }

        public TransactionViewBuilder setOptionD(boolean optionD) {
            this.optionD = optionD;
            return this;
        }
        public TransactionViewBuilder setOptionG(boolean optionG) {
            this.optionG = optionG;
            return this;
        }

        /**
         * Sets the two values that initSoftKeyBoard reads together: decimal mode and its digit
         * count.
         */
        public TransactionViewBuilder setTradeVolumeTypePrice(boolean tradeVolumeTypePrice, int decimalDigits) {
            this.tradeVolumeTypePrice = tradeVolumeTypePrice;
            this.decimalDigits = decimalDigits;
            return this;
        }

        /**
         * codeErrorRes is shown when the code is empty or under six characters, and priceEmptyRes
         * when the amount is empty.
         */
        public static class TextCheckConfig {
            @StringRes
            public int codeErrorRes;
            @StringRes
            public int priceEmptyRes;
            @StringRes
            public int thirdRes;
            @StringRes
            public int fourthRes;

            public TextCheckConfig setCodeErrorRes(@StringRes int codeErrorRes){
                this.codeErrorRes = codeErrorRes;
                return this;
            }
            public TextCheckConfig setPriceEmptyRes(@StringRes int priceEmptyRes){
                this.priceEmptyRes = priceEmptyRes;
                return this;
            }
            public TextCheckConfig setThirdRes(@StringRes int thirdRes){
                this.thirdRes = thirdRes;
                return this;
            }
            public TextCheckConfig setFourthRes(@StringRes int fourthRes){
                this.fourthRes = fourthRes;
                return this;
            }

        }

        /**
         * titleRes labels the amount field, hintRes is its hint, availableRes is the
         * available-amount title and buttonRes is the trade button text.
         */
        public static class TextShowConfig {
            @StringRes
            public int titleRes;

            @StringRes
            public int hintRes;

            @StringRes
            public int buttonRes;


            @StringRes
            public int availableRes;

            public TextShowConfig setAvailableRes(@StringRes int availableRes){
                this.availableRes = availableRes;
                return this;
            }
            public TextShowConfig setButtonRes(@StringRes int buttonRes){
                this.buttonRes = buttonRes;
                return this;
            }
            public TextShowConfig setHintRes(@StringRes int hintRes){
                this.hintRes = hintRes;
                return this;
            }

            public TextShowConfig setTitleRes(@StringRes int titleRes){
                this.titleRes = titleRes;
                return this;
            }
        }

    }
}
