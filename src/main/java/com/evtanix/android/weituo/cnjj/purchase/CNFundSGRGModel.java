/*
 * Sends the purchase screen's network requests under frame 2633, one page id per operation.
 * request runs each call on the IO scheduler, delivers the result on the main thread and binds it
 * to this model's lifecycle before passing it to the listener. For type 2, the constructor swaps
 * the two transaction page ids from the purchase pages (20602/20603) to the subscription pages
 * (20604/20605).
 */
package com.evtanix.android.weituo.cnjj.purchase;

import com.evtanix.android.weituo.cnjj.base.CNFundModel;
import com.evtanix.util.rx.RxRequest;

import unnamed.DataReplyListener;
import unnamed.IoThreadScheduler;
import unnamed.MainThreadScheduler;

public class CNFundSGRGModel extends CNFundModel {

    public static final int FRAME_ID = 2633;

    public static final int FUND_INFO_PAGE_ID = 20601; // 根据基金代码获取基金信息
    /**
     * Not final, because the constructor replaces this and the confirm id for type 2.
     */
    public int FUND_PURCHASE_PAGE_ID = 20602; // 申购
    public int FUND_PURCHASE_CONFIRM_PAGE_ID = 20603; // 申购confirm
    public static final int AVAILABLE_MONEY_PAGE_ID = 20610; // 可用资金

    public CNFundSGRGModel(int type) {
        // Any type other than 2, including 1 or 0, keeps the purchase page ids.
        if (type == 2) { // 认购
            FUND_PURCHASE_PAGE_ID = 20604;
            FUND_PURCHASE_CONFIRM_PAGE_ID = 20605;
        }
    }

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
