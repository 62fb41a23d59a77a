/*
 * Sends the redemption screen's requests under frame 2633: fund info on page 20601 and available
 * money on page 20610, the same pages the purchase model uses, plus redemption on 20606 and its
 * confirmation on 20607. Every page id here is a constant, and the model has no constructor logic.
 * request subscribes on the IO scheduler, observes on the main thread and binds to the model's
 * lifecycle before handing results to the listener.
 */
package com.evtanix.android.weituo.cnjj.redemption;

import com.evtanix.android.weituo.cnjj.base.CNFundModel;
import com.evtanix.util.rx.RxRequest;

import unnamed.DataReplyListener;
import unnamed.IoThreadScheduler;
import unnamed.MainThreadScheduler;

/**
 * 基金赎回。
 */
public class CNFundRedemptionModel extends CNFundModel {

    public static final int FRAME_ID = 2633;
    public static final int FUND_INFO_PAGE_ID = 20601; // 根据基金代码获取基金信息
    /**
     * Despite the name, holds the redemption page id that requestTransaction sends.
     */
    public static final int FUND_PURCHASE_PAGE_ID = 20606; // 赎回
    public static final int FUND_PURCHASE_CONFIRM_PAGE_ID = 20607; // 赎回confirm
    public static final int AVAILABLE_MONEY_PAGE_ID = 20610; // 可用资金

    public void request(int frameId, int pageId, String reqStruct, final DataReplyListener reply) {
        RxRequest.request(frameId, pageId, reqStruct)
                .subscribeOn(IoThreadScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .compose(bindToLifecycle())
                .subscribe(reply);
    }

    @Override
    public void requestAvailableMoney(DataReplyListener reply) {
        // Available money is requested with an empty request body.
        request(FRAME_ID, AVAILABLE_MONEY_PAGE_ID, "", reply);

    }

    @Override
    public void requestFundInfo(String reqStruct, DataReplyListener reply) {
        request(FRAME_ID, FUND_INFO_PAGE_ID, reqStruct, reply);
    }

    @Override
    public void requestTransaction(String reqStruct, DataReplyListener reply) {
        request(FRAME_ID, FUND_PURCHASE_PAGE_ID, reqStruct, reply);
    }

    @Override
    public void requestTransactionConfirm(String reqStruct, DataReplyListener reply) {
        request(FRAME_ID, FUND_PURCHASE_CONFIRM_PAGE_ID, reqStruct, reply);
    }
}
