/*
 * Pairs a fund transaction view with its presenter. The View receives fund name, available amount,
 * code, form clearing and dialogs, and the abstract Presenter declares the requests the view
 * triggers. The Presenter works against a CNFundModel that is injected through setCNFundModel.
 */
package com.evtanix.android.weituo.cnjj.transaction;

import com.evtanix.android.view.base.mvp.impl.HXMVPPresenter;
import com.evtanix.android.weituo.cnjj.base.CNFundModel;

import unnamed.MVPView;

public interface CNFundTransactionContract {

    interface View extends MVPView<CNFundTransactionContract.Presenter> {

        void setRiskLevelText(String level);

        void setFundName(String fundName);

        void setAvailableText(String available);

        void setFundCode(String code);

        String getFundCode();

        /**
         * In CNFundTransactionView, true also empties the fund code and false empties only the
         * amount field.
         */
        void clearData(boolean clearCode);

        //open dialog
        void showConfirmDialog(String tilte , String content , String nextFlag);
        void showTipDialog(String tilte , String content);

        //close dialog
        void closeDialog();

    }

    abstract class Presenter extends HXMVPPresenter<CNFundTransactionContract.View>{

        //请求剩余金额
        public abstract void requestMoneyCanUse();

        public abstract void requestFundInformation(String fundCode);

        public abstract void requestTransaction(String fundCode , String redemption);

        /**
         * Called with the nextFlag that showConfirmDialog received, once the user accepts.
         */
        public abstract void requestTransactionConfirm(String funcCode);

        /**
         * Default does nothing; CNFundTransactionView.removePresenter forwards here.
         */
        public void onRemove() {
        }

        public void setCNFundModel(CNFundModel model){
            this.model = model;
        }
        /**
         * Public and null until setCNFundModel is called.
         */
        public CNFundModel model;
    }

}
