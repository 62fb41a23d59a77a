/*
 * Hosts the fund purchase (申购) and subscription (认购) screen, choosing between them with
 * mCurrentTradeType: 1 is purchase and 2 is subscription. The type is first read from the
 * FundTransaction styled attributes during construction. parseRuntimeParam can later reset it from
 * a menu item's frame id and then call onFinishInflate again. initPresenter passes the type to a
 * new CNFundSGRGPresenter, and initView fills the shared transaction view with labels and check
 * messages from createBuilder for that type. When the screen goes to the background, the view's
 * input is cleared and its dialog closed.
 */
package com.evtanix.android.weituo.cnjj.purchase;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.android.weituo.cnjj.transaction.CNFundTransactionContract;
import com.evtanix.android.weituo.cnjj.transaction.CNFundTransactionView;
import com.evtanix.android.weituo.cnjj.transaction.CNFundTransactionView.TransactionViewBuilder;
import com.evtanix.android.weituo.cnjj.transaction.CNFundTransactionView.TransactionViewBuilder.TextCheckConfig;
import com.evtanix.android.weituo.cnjj.transaction.CNFundTransactionView.TransactionViewBuilder.TextShowConfig;
import com.evtanix.plat.android.R;

import unnamed.RuntimeParam;

/**
 * 基金申购/认购
 */
public class CNFundSGRG extends MBaseMVPComponent<CNFundTransactionContract.View, CNFundTransactionContract.Presenter> {

    public static final int FRAME_ID_SG = 3053; // 申购
    public static final int FRAME_ID_RG = 3055; // 认购

    /**
     * Stays 0 when neither the styled attribute nor a matching menu frame id sets it.
     */
    public int mCurrentTradeType;

    public CNFundSGRG(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    private TransactionViewBuilder createBuilder() {
        // Only type 1 gets the purchase strings; any other value, 2 or an unset 0, takes the
        // subscription branch.
        boolean isShengou = mCurrentTradeType == 1;
        TransactionViewBuilder builder = new TransactionViewBuilder();
        TextShowConfig showConfig = new TextShowConfig();
        TextCheckConfig checkConfig = new TextCheckConfig();
        if (isShengou) {
            showConfig.setAvailableRes(R.string.cnjj_available_money)
                    .setButtonRes(R.string.cnjj_btn_shengou)
                    .setTitleRes(R.string.cnjj_shengou_amount)
                    .setHintRes(R.string.cnjj_text_shengou_money);
            checkConfig.setCodeErrorRes(R.string.cnjj_text_input_code)
                    .setPriceEmptyRes(R.string.cnjj_text_shengou_money)
                    .setThirdRes(R.string.shengou_price_notice1)
                    .setFourthRes(R.string.weituo_price_notice7);
        } else {
            showConfig.setAvailableRes(R.string.cnjj_available_money)
                    .setButtonRes(R.string.cnjj_btn_rengou)
                    .setTitleRes(R.string.cnjj_rengou_amount)
                    .setHintRes(R.string.cnjj_text_rengou_money);
            checkConfig.setCodeErrorRes(R.string.cnjj_text_input_code)
                    .setPriceEmptyRes(R.string.cnjj_text_rengou_money)
                    .setThirdRes(R.string.rengou_price_notice1)
                    .setFourthRes(R.string.weituo_price_notice4);
        }
        // These options are the same for both trade types; only the two text configs differ
        // between them.
        builder.setOptionC(true).setOptionD(true)
                .setTradeVolumeTypePrice(true, 3)
                .setTextCheck2(checkConfig).setTextShow2(showConfig);
        return builder;
    }

    private void initAttributeSet(@NonNull Context context, @NonNull AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FundTransaction);
        // The attribute is read only when it is present, so an absent attribute leaves the field
        // at its current value and the default passed to getInteger is never used.
        if (a.hasValue(2)) {
            mCurrentTradeType = a.getInteger(2, 1);
        }
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        a.recycle();
    }

    @NonNull
    @Override
    public CNFundTransactionContract.Presenter initPresenter() {
        // The type is read when the presenter is built, and the presenter passes it to its model's
        // constructor. A later change of mCurrentTradeType therefore reaches the page ids and
        // subId only through a new presenter.
        return new CNFundSGRGPresenter(mCurrentTradeType);
    }

    @NonNull
    @Override
    public CNFundTransactionContract.View initView(ViewGroup container) {
        // The layout must contain a CNFundTransactionView with id view_transaction; any other view
        // type there makes the cast fail.
        CNFundTransactionView transactionView = (CNFundTransactionView) findViewById(R.id.view_transaction);
        transactionView.setBuilder(createBuilder());

        return transactionView;
    }

    @Override
    public void onBackground() {
        // The true argument clears all input, including the fund code, and any open dialog is
        // closed before the base class handles backgrounding.
        mPresenter.getView().clearData(true);
        mPresenter.getView().closeDialog();
        super.onBackground();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        super.parseRuntimeParam(param);
        Object obj = param.getValue();
        // Only menu-item parameters change the type. A frame id that matches neither constant
        // keeps the current type, but onFinishInflate is still called.
        if (obj != null && obj instanceof MenuListViewWeituo.MenuItem) {
            int id = ((MenuListViewWeituo.MenuItem) obj).frameId;
            if (id == FRAME_ID_SG) {
                mCurrentTradeType = 1;
            } else if (id == FRAME_ID_RG) {
                mCurrentTradeType = 2;
            }
            onFinishInflate();
        }
    }
}
