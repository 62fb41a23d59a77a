/*
 * Implements the fund redemption screen, acting as both the MVP component and its own view, with a
 * holdings list (WeiTuoQueryBase) beside the input fields. Typing a six-character code asks the
 * presenter for the fund's info; any other length clears the derived fields. Tapping a holdings
 * row fills in the code. When the duplicate config is open, it also fills in the name and
 * available amount from that row and remembers the row index, which the redeem button later passes
 * along with code and amount. The presenter calls back into setFundName, setAvailableMount and the
 * two dialog methods. The custom soft keyboard is created on attach and released on detach.
 */
package com.evtanix.android.weituo.cnjj.redemption;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.JJDuplicateManager;
import com.evtanix.android.weituo.base.WeiTuoQueryBase;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.R;
import com.evtanix.util.DecimalInputFilter;

import unnamed.OnItemClickUserDefinedListener;
import unnamed.MVPView;
import unnamed.StockInfo;
import unnamed.ToastUtil;

/**
 * 基金赎回
 */
public class CNFundRedemption extends MBaseMVPComponent<CNFundRedemption, CNFundRedemptionPresenter>
        implements MVPView<CNFundRedemptionPresenter>, View.OnClickListener, OnItemClickUserDefinedListener {

    /**
     * Also handed to the presenter in initPresenter; row clicks come back through
     * performOnItemClickUserDefined.
     */
    public WeiTuoQueryBase weiTuoQueryBase;

    public HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * Kept in a field so performOnItemClickUserDefined can detach and re-attach this same watcher
     * while it fills fields from a row.
     */
    public TextWatcher mFundCodeTextWatcher;

    public TextView fundCodeTitle;
    public TextView fundName;
    public EditText fundCode;
    public TextView redemptionTitle;
    public EditText redemptionPrice;
    public Button redemptionBtn;
    public TextView availableTitle;
    public TextView availableMount;

    /**
     * Reset to DEFAULT_CLICK_INDEX by every clearData call, including those fired by the code
     * watcher.
     */
    public int mLastCcClickIndex = -1; // 上次持仓点击，选择的行数
    public static final int DEFAULT_CLICK_INDEX = -1; // 默认没有点击行

    public CNFundRedemption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int textFocusColor = ThemeManager.getColor(getContext(), R.color.text_input_light_color);
        int color_4 = ThemeManager.getColor(getContext(), R.color.gray_A3A3A3);

        fundCodeTitle.setTextColor(textColor);
        fundName.setTextColor(textColor);
        fundCode.setTextColor(textColor);
        fundCode.setHintTextColor(textFocusColor);

        redemptionTitle.setTextColor(textColor);
        redemptionPrice.setTextColor(textColor);
        redemptionPrice.setHintTextColor(textFocusColor);

        availableTitle.setTextColor(color_4);
        availableMount.setTextColor(color_4);

        redemptionBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.cn_fund_red_btn_bg));
    }


    @Override
    public void onFinishInflate() {
        // initView must run before initTheme, since initTheme colours the views that initView
        // looks up; both run before the base class's own onFinishInflate.
        initView();
        initTheme();
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A keyboard released by an earlier detach is rebuilt here; initSoftKeyBoard returns early
        // if one still exists.
        initSoftKeyBoard();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared to null after release so the next attach builds a fresh keyboard.
        if (mSoftKeyboard != null) {
            mSoftKeyboard.release();
            mSoftKeyboard = null;
        }
    }

    private void initView() {
        fundCodeTitle = (TextView) findViewById(R.id.tv_stock_code_title);
        fundName = (TextView) findViewById(R.id.tv_stock_name);
        fundCode = (EditText) findViewById(R.id.et_stock_code);
        mFundCodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = fundCode.getText().toString();
                // Exactly six characters triggers a lookup. For example, deleting the sixth
                // character calls clearData(false), which empties name, amount and price and
                // resets the row index but keeps the code.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    mPresenter.requestFundInformation(code);
                } else {
                    clearData(false);
                }
            }
        };
        fundCode.addTextChangedListener(mFundCodeTextWatcher);

        redemptionTitle = (TextView) findViewById(R.id.tv_trade_price_title);
        redemptionPrice = (EditText) findViewById(R.id.et_trade_price);
        availableTitle = (TextView) findViewById(R.id.tv_cn_fund_available_title);
        availableMount = (TextView) findViewById(R.id.tv_cn_fund_available_mount);
        redemptionBtn = (Button) findViewById(R.id.btn_cn_fund_redemption);
        redemptionBtn.setOnClickListener(this);

        weiTuoQueryBase = (WeiTuoQueryBase) findViewById(R.id.column_dragable_view);
        weiTuoQueryBase.setOnItemClickUserDefinedListener(this);

    }

    private void initSoftKeyBoard() {
        if (mSoftKeyboard != null) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.EditTextBinding code = new HexinCommonSoftKeyboard.EditTextBinding(fundCode, 0);
        mSoftKeyboard.registerEditText(code);

        // The amount field takes decimal input, further limited by a DecimalInputFilter set to 3
        // digits.
        redemptionPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 设置输入格式
        redemptionPrice.setFilters(new InputFilter[]{new DecimalInputFilter().setDigits(3)});
        HexinCommonSoftKeyboard.EditTextBinding price = new HexinCommonSoftKeyboard.EditTextBinding(redemptionPrice, 2);
        mSoftKeyboard.registerEditText(price);

    }

    public void clearData(boolean all) {
        if (all) {
            // Emptying the code also fires the watcher, which runs clearData(false) a second time.
            fundCode.setText("");
        }
        availableMount.setText("");
        // The name falls back to the placeholder string rather than becoming empty.
        fundName.setText(getResources().getString(R.string.cnjj_fund_name));
        redemptionPrice.setText("");

        mLastCcClickIndex = DEFAULT_CLICK_INDEX;
    }

    /**
     * 赎回按钮点击时校验输入并提交赎回请求，任意点击都会收起软键盘
     */
    @Override
    public void onClick(View v) {
        if (v == redemptionBtn) {
            String fundCodeStr = fundCode.getText().toString();
            // Codes shorter than six characters are rejected with a toast before the amount is
            // checked.
            if (TextUtils.isEmpty(fundCodeStr) || fundCodeStr.length() < 6) {
                ToastUtil.makeText(getContext(), getResources().getString(R.string.cnjj_text_input_code), 2000).show();
                return;
            }

            String shuhu = redemptionPrice.getText().toString();
            if (TextUtils.isEmpty(shuhu)) {
                ToastUtil.makeText(getContext(), getResources().getString(R.string.cnjj_text_shuhu_money), 2000).show();
                return;
            }
            // The third argument is true only when a holdings row was clicked since the last
            // clearData. For example, clicking row 4 sends true and 4, while a code typed with no
            // row clicked sends false and -1.
            mPresenter.requestTransaction(fundCodeStr, shuhu, mLastCcClickIndex != DEFAULT_CLICK_INDEX, mLastCcClickIndex);
        }

        // Reached after a submit or a click on any other view; the two validation returns above
        // leave the keyboard open.
        mSoftKeyboard.hideSoftKeyboard();
    }

    /**
     * 根据持仓列表点击，填充基金信息
     */
    @Override
    public void performOnItemClickUserDefined(AdapterView<?> parent, View view, int position, long rowId,
                                              StockInfo stockInfo) {
        if (weiTuoQueryBase == null || weiTuoQueryBase.model == null) {
            return;
        }
        // Reads the clicked row's code by field id 2102.
        String code = weiTuoQueryBase.model.getValueById(position, 2102);
        if (JJDuplicateManager.isJJDupConfigOpen()) {
            // With the watcher detached, setting the code neither requests fund info nor runs a
            // clearData that would wipe the name, amount and index set from the row.
            fundCode.removeTextChangedListener(mFundCodeTextWatcher);
            clearData(false);

            mLastCcClickIndex = position;
            fundCode.setText(code);
            fundCode.setSelection(fundCode.getText().length());
            fundName.setText(weiTuoQueryBase.model.getValueById(position, 2103));
            availableMount.setText(weiTuoQueryBase.model.getValueById(position, 2121));

            fundCode.addTextChangedListener(mFundCodeTextWatcher);
        } else {
            // Here the watcher stays attached, so a six-character code set from the row triggers a
            // fund-info lookup, and the index stays at -1.
            clearData(false);
            fundCode.setText(code);
            fundCode.setSelection(fundCode.getText().length());
        }
    }

    @NonNull
    @Override
    public CNFundRedemptionPresenter initPresenter() {
        CNFundRedemptionPresenter presenter = new CNFundRedemptionPresenter();
        // The presenter gets the holdings list; initView returns this, so the component serves as
        // its own view.
        presenter.setRequestPresenter(weiTuoQueryBase);
        return presenter;
    }

    @NonNull
    @Override
    public CNFundRedemption initView(ViewGroup container) {
        return this;
    }

    @Override
    public void setPresenter(CNFundRedemptionPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void removePresenter() {
        if (mPresenter != null) {
            // onRemove is called before the reference is dropped.
            mPresenter.onRemove();
        }
        mPresenter = null;
    }

    @Override
    public void onBackground() {
        // Clears every field, including the code, before the base class handles backgrounding.
        clearData(true);
        super.onBackground();
    }

    public void setFundCode(String sc) {
        fundCode.setText(sc);
    }

    public void setFundName(String sn) {
        fundName.setText(sn);
    }

    public void showConfirmDialog(String caption, String content) {
        String positiveText = getResources().getString(R.string.label_ok_key);
        String negativeText = getResources().getString(R.string.button_cancel);

        // The factory takes the negative label before the positive one.
        final Dialog dialog = DialogFactory.createConfirmDialog(getContext(),
                caption, (CharSequence) content, negativeText, positiveText);
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the confirmation through the presenter and then dismisses; cancel
                // only dismisses.
                mPresenter.requestTransactionConfirm();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showTipDialog(String title, String content) {
        final Dialog dialog = DialogFactory.createTipDialog(getContext(), title, content,
                getResources().getString(R.string.button_ok));
        Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setAvailableMount(String mount) {
        availableMount.setText(mount);
    }
}
