/*
 * Drives the purchase/subscription screen, sitting between its view and a CNFundSGRGModel built
 * for the given type. start loads the available money, and requestFundInformation looks up a fund
 * by code and shows its name. requestTransaction sends the code and amount. A control reply with
 * content opens a confirm dialog whose third argument is the value of field 36721, and
 * requestTransactionConfirm sends a value back in that same field. After any text reply to the
 * confirm, available money is reloaded, and transaction or confirm text replies with id 3004 also
 * clear all input.
 */
package com.evtanix.android.weituo.cnjj.purchase;

import android.text.TextUtils;

import com.evtanix.android.weituo.cnjj.transaction.CNFundTransactionContract;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;

import unnamed.DataReplyListener;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;

public class CNFundSGRGPresenter extends CNFundTransactionContract.Presenter {

    /**
     * Built once in the constructor and reused for every fund-info lookup.
     */
    public DataReplyListener fundInfoConsumer;

    /**
     * Sent as field 35000 with each fund-info request: 20612 for type 1, and 20601 for any other
     * type.
     */
    public int subId;

    public CNFundSGRGPresenter(int type) {
        model = new CNFundSGRGModel(type);
        if (type == 1) { // 申购
            subId = 20612;
        } else { // 认购
            subId = 20601;
        }
        fundInfoConsumer = new DataReplyListener() {
            @Override
            public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
                handleFundInfo(ctrlStruct);
            }

            @Override
            public void handleTextDataReply(StuffTextStruct textStruct) {
                String caption = textStruct.getCaption();
                String content = textStruct.getContent();
                // An empty caption falls back to 提示信息 so the tip dialog always has a title.
                caption = TextUtils.isEmpty(caption) ? "提示信息" : caption;
                getView().showTipDialog(caption, content);
            }
        };
    }

    private void handleAvailableMoney(StuffCtrlStruct ctrlStruct) {
        // Only a non-empty value reaches the view, with newlines removed and ends trimmed; an
        // empty reply leaves the old amount shown.
        String value = ctrlStruct.getCtrlContent(2116);
        if (!TextUtils.isEmpty(value)) {
            value = value.replaceAll("\n", "").trim();
            getView().setAvailableText(value);
        }
    }

    private void handleFundInfo(StuffCtrlStruct ctrlStruct) {
        if (ctrlStruct == null) {
            return;
        }
        String value1 = ctrlStruct.getCtrlContent(2102);
        if (!TextUtils.isEmpty(value1)) {
            value1 = value1.replaceAll("\n", "").trim();
        }
        // Only field 2103 reaches the view, as the fund name. A null reply or an empty name leaves
        // the view unchanged.
        String value2 = ctrlStruct.getCtrlContent(2103);
        if (!TextUtils.isEmpty(value2)) {
            value2 = value2.replaceAll("\n", "").trim();
            getView().setFundName(value2);
        }
    }

    @Override
    public void requestFundInformation(String stockCode) {
        RequestParams2 p = RequestParamsFactory.create();
        p.put(2102, stockCode);
        p.put(35000, subId);

        model.requestFundInfo(p.parseString(), fundInfoConsumer);
    }

    @Override
    public void requestMoneyCanUse() {
        // This listener handles only control replies, so the text-reply path is not overridden
        // here.
        DataReplyListener r = new DataReplyListener() {
            @Override
            public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
                handleAvailableMoney(ctrlStruct);
            }
        };
        model.requestAvailableMoney(r);
    }

    @Override
    public void requestTransaction(String fundCode, String value) {
        RequestParams2 p = RequestParamsFactory.create();
        p.put(2102, fundCode);
        p.put(36615, value);
        model.requestTransaction(p.parseString(), new DataReplyListener() {
            @Override
            public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
                // Kept even when empty and passed as the confirm dialog's third argument.
                String temp = ctrlStruct.getCtrlContent(36721);
                if (!TextUtils.isEmpty(temp)) {
                    temp = temp.trim();
                }
                String content = ctrlStruct.getCtrlContent(36713);
                // The confirm dialog opens only when field 36713 has content; otherwise this reply
                // shows nothing.
                if (!TextUtils.isEmpty(content)) {
                    content = content.trim();
                    getView().showConfirmDialog("提示", content, temp);
                }
            }

            @Override
            public void handleTextDataReply(StuffTextStruct textStruct) {
                String content = textStruct.getContent();
                String caption = textStruct.getCaption();
                // Id 3016 opens a confirm dialog with an empty third argument, and any other id
                // shows a plain tip. For example, id 3004 shows a tip and then also clears all
                // input.
                if (3016 == textStruct.getId()) {
                    getView().showConfirmDialog(caption, content, "");
                } else {
                    getView().showTipDialog(caption, content);
                }

                if (3004 == textStruct.getId()) {
                    getView().clearData(true);
                }
            }
        });
    }

    @Override
    public void requestTransactionConfirm(String manageNo) {
        // An empty manageNo sends an empty body rather than a request type plus field 36721.
        String reqStruct = "";
        if (!TextUtils.isEmpty(manageNo)) {
            RequestParams2 p = RequestParamsFactory.createWithParam(ParamEnum.Reqtype, "262144");
            p.put(36721, manageNo);
            reqStruct = p.parseString();
        }

        DataReplyListener reply = new DataReplyListener() {

            @Override
            public void handleTextDataReply(StuffTextStruct textStruct) {
                String caption = textStruct.getCaption();
                String content = textStruct.getContent();
                getView().showTipDialog(caption, content);

                // Reloaded after every text reply to the confirm, whatever its id, so the
                // available amount reflects the order.
                requestMoneyCanUse();
                if (3004 == textStruct.getId()) {
                    getView().clearData(true);
                }
            }
        };
        model.requestTransactionConfirm(reqStruct, reply);
    }

    @Override
    public void start() {
        requestMoneyCanUse();
    }

    @Override
    public void destroy() {

    }
}
