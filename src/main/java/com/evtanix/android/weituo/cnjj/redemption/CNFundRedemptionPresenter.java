/*
 * Drives a fund redemption screen through the CNFundRedemptionModel and pushes results to the
 * view. A fund-code lookup fills in the fund name and available amount. A redemption request
 * answers with a confirm or tip dialog, and the confirm step sends a second request. A reply with
 * id 3004 clears the form, and after confirmation it also re-runs requestChicang through the
 * injected RequestPresenter. start() issues that same query, so setRequestPresenter must be called
 * before start for the query to be sent.
 */
package com.evtanix.android.weituo.cnjj.redemption;

import android.text.TextUtils;

import com.evtanix.android.view.base.mvp.impl.HXMVPPresenter;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;

import unnamed.DataReplyListener;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.RequestPresenter;

public class CNFundRedemptionPresenter extends HXMVPPresenter<CNFundRedemption> {
    /**
     * Page id that requestChicang passes to request0 together with 2633.
     */
    public static final int CHICANG_QUERY_PAGE_ID = 20503;

    public CNFundRedemptionModel model = new CNFundRedemptionModel();
    /**
     * Injected via setRequestPresenter. requestChicang skips its query while this is null, but
     * destroy() calls onRemove on it directly, so it must be set before destroy.
     */
    public RequestPresenter requestPresenter;

    /**
     * One listener shared by every fund-info lookup. A text reply becomes a tip dialog, titled
     * "提示信息" when the caption is empty. A control reply is parsed by handleFundInfo.
     */
    public DataReplyListener fundInfoConsumer = new DataReplyListener() {
        @Override
        public void handleTextDataReply(StuffTextStruct textStruct) {
            String title = textStruct.getCaption();
            String text = textStruct.getContent();
            if (TextUtils.isEmpty(title)) {
                title = "提示信息";
            }
            getView().showTipDialog(title, text);
        }

        @Override
        public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
            handleFundInfo(ctrlStruct);
        }
    };

    /**
     * Controls 2103 and 36620 are handled independently: each non-empty value has its newlines
     * removed and is trimmed, so "ABC\n " becomes "ABC". An empty value leaves that view field
     * unchanged.
     */
    private void handleFundInfo(StuffCtrlStruct ctrlStruct) {
        if (ctrlStruct == null) {
            return;
        }
        String content = ctrlStruct.getCtrlContent(2103);
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n", "").trim();
            getView().setFundName(content);
        }
        content = ctrlStruct.getCtrlContent(36620);
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n", "").trim();
            getView().setAvailableMount(content);
        }
    }

    @Override
    public void destroy() {
        requestPresenter.onRemove();
    }

    /**
     * The fund code goes under key 2102 and is serialised by parseString before the model sends
     * it.
     */
    public void requestFundInformation(String fundCode) {
        RequestParams2 params2 = RequestParamsFactory.create();
        params2.put(2102, fundCode);

        model.requestFundInfo(params2.parseString(), fundInfoConsumer);
    }

    /**
     * Key 2020 is added only when fourthEnable is true. With fourthEnable false the request
     * carries just 2102 and 36621.
     */
    public void requestTransaction(String fundCode, String redemption, boolean fourthEnable, int fourthRes) {
        RequestParams2 params2 = RequestParamsFactory.create();
        params2.put(2102, fundCode);
        params2.put(36621, redemption);
        if (fourthEnable) {
            params2.put(2020, String.valueOf(fourthRes));
        }

        model.requestTransaction(params2.parseString(), new DataReplyListener() {
            @Override
            public void handleTextDataReply(StuffTextStruct textStruct) {
                String content = textStruct.getContent();
                String module = textStruct.getCaption();
                // A dialog appears only when both caption and content are non-null. Id 3016 opens
                // the confirm dialog, and any other id opens a tip dialog.
                if (content != null && module != null) {
                    if (3016 == textStruct.getId()) {
                        getView().showConfirmDialog(module, content);
                    } else {
                        getView().showTipDialog(module, content);
                    }
                }

                // This check is separate from the null check above, so a 3004 reply clears the
                // form even when no dialog was shown.
                if (3004 == textStruct.getId()) {
                    getView().clearData(true);
                }
            }
        });
    }

    public void requestTransactionConfirm() {
        // The confirm request carries only the request type 262144, with no fund code or amount.
        RequestParams2 params2 = RequestParamsFactory.createWith(ParamEnum.Reqtype, "262144");

        model.requestTransactionConfirm(params2.parseString(), new DataReplyListener() {

            @Override
            public void handleTextDataReply(StuffTextStruct textStruct) {
                String content = textStruct.getContent();
                String module = textStruct.getCaption();
                getView().showTipDialog(module, content);

                // After a 3004 reply the form, including the code, is cleared, and requestChicang
                // is re-run.
                if (3004 == textStruct.getId()) {
                    getView().clearData(true);
                    requestChicang();
                }
            }

        });

    }

    private void requestChicang() {
        RequestParams2 params2 = RequestParamsFactory.create();
        params2.put(39256, "1");
        if (requestPresenter != null) {
            requestPresenter.request0(2633, CHICANG_QUERY_PAGE_ID, params2);
        }

    }

    public void setRequestPresenter(RequestPresenter requestPresenter) {
        this.requestPresenter = requestPresenter;
    }

    @Override
    public void start() {
        requestChicang();
    }

    public void onRemove() {

    }
}
