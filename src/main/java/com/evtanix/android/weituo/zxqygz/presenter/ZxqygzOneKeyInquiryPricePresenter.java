/*
 * Drives the one-key NEEQ inquiry and apply page between its view and the trade server. attachView
 * fixes the mode, onForeground sends the list request, and receive turns a table reply into
 * mStockList rows or a text reply into a dialog. The item handlers change rows in place and
 * refresh the view. onSubmitClick checks the selected rows and asks for confirmation, then submit
 * sends one order client per row, each kept in mOrderClients until it answers; after the last
 * answer the results are shown and the list is asked for again. onRemove unregisters everything
 * and drops the view, after which replies are ignored.
 */
package com.evtanix.android.weituo.zxqygz.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.weituo.zxqygz.bean.InquiryPriceItemBean;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import unnamed.ComponentLifecycle;
import unnamed.InquiryPriceContract;
import unnamed.PriceAdjuster;
import unnamed.RequestManager;
import unnamed.RequestParamsFactory;
import unnamed.StuffBaseStruct;
import unnamed.VolumeAdjuster;

/**
 * One-key inquiry (pageType 3361, request 3361/21710) and one-key apply (3362/21711) of NEEQ
 * issues: asks for the securities the account may inquire on / apply for when the page comes to
 * the foreground, keeps the user's selection, prices and volumes, checks them on submit, and
 * after the confirmation sends one order per selected security on the same frame and page (code,
 * price and volume as the NEEQ order form sends them); the answers are shown together, then the
 * list is asked for again.
 */
public class ZxqygzOneKeyInquiryPricePresenter implements InquiryPriceContract.Presenter, ComponentLifecycle {

    public static final int PAGE_TYPE_INQUIRY = 3361;
    public static final int PAGE_TYPE_APPLY = 3362;
    public static final int PAGE_INQUIRY = 21710;
    public static final int PAGE_APPLY = 21711;

    /** Columns of the list reply (and of the detail page's, ZxqygzOneKeyTradeDetailView). */
    public static final int ID_CODE = 2102;
    public static final int ID_NAME = 2103;
    /** Inquiry: lowest price; apply: the issue price. */
    public static final int ID_PRICE_LOW = 2934;
    /** Inquiry: highest price; apply: the issue price. */
    public static final int ID_PRICE_HIGH = 2935;
    public static final int ID_MIN_VOLUME = 2223;
    public static final int ID_MAX_VOLUME = 2224;
    public static final int ID_VOLUME_UNIT = 2126;
    /** Ctrls of an order: code, price, volume. */
    public static final int CTRL_PRICE = 2127;
    public static final int CTRL_VOLUME = 36615;

    public static final int PRICE_MAX_LENGTH = 8;
    public static final int VOLUME_MAX_LENGTH = 9;

    private InquiryPriceContract.View mView;
    private int mPageType = PAGE_TYPE_INQUIRY;
    /**
     * The page type doubles as the frame id of every request.
     */
    private int mFrameId = PAGE_TYPE_INQUIRY;
    private int mPageId = PAGE_INQUIRY;
    private final List<InquiryPriceItemBean> mStockList = new ArrayList<InquiryPriceItemBean>();
    /**
     * Order clients still waiting for an answer stay referenced here until their reply or
     * onRemove.
     */
    private final List<ComponentLifecycle> mOrderClients = new ArrayList<ComponentLifecycle>();

    @Override
    public void attachView(InquiryPriceContract.View view, int pageType) {
        mView = view;
        // Any type but 3361 is taken as apply: 0 gives frame 3362 and page 21711.
        mPageType = pageType == PAGE_TYPE_INQUIRY ? PAGE_TYPE_INQUIRY : PAGE_TYPE_APPLY;
        mFrameId = mPageType;
        mPageId = mPageType == PAGE_TYPE_INQUIRY ? PAGE_INQUIRY : PAGE_APPLY;
        // Submit and all-select start disabled until a list arrives.
        mView.updateSubmitState(false);
        mView.updateAllSelectedBtnState(false, false);
    }

    @Override
    public void onForeground() {
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        RequestManager.remove(this);
        for (ComponentLifecycle client : mOrderClients) {
            RequestManager.remove(client);
        }
        mOrderClients.clear();
        // With the view gone, receive and showResult return early, so late replies change nothing
        // on screen.
        mView = null;
    }

    /** Asks for the securities open to the account. */
    @Override
    public void request() {
        MiddlewareProxy.request(mFrameId, mPageId, HexinUtils.getInstanceid(this), RequestParamsFactory.create().parseString());
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        if (mView == null) {
            return;
        }
        if (struct instanceof StuffTableStruct) {
            showList((StuffTableStruct) struct);
        } else if (struct instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) struct;
            // The dialog's button result is discarded.
            mView.showMsgDialog(text.getCaption(), text.getContent(), null, string(R.string.button_ok)).subscribe(ignore());
        }
    }

    private void showList(StuffTableStruct table) {
        // A new list replaces the old rows, so earlier selections and inputs are lost.
        mStockList.clear();
        String title = string(mPageType == PAGE_TYPE_INQUIRY ? R.string.zxqygz_one_key_inquiry_detail_title
                : R.string.zxqygz_one_key_apply_detail_title);
        for (int row = 0; row < table.getRow(); row++) {
            InquiryPriceItemBean item = new InquiryPriceItemBean();
            item.beanType = mPageType;
            item.stockCode = cell(table, ID_CODE, row);
            item.stockName = cell(table, ID_NAME, row);
            item.detailPageTitle = item.stockName + title;
            item.minPrice = HexinUtils.parseDoubleDefault(cell(table, ID_PRICE_LOW, row), 0);
            // A missing highest price falls back to the lowest one.
            item.maxPrice = HexinUtils.parseDoubleDefault(cell(table, ID_PRICE_HIGH, row), item.minPrice);
            // Parsed as a double, then truncated: "1500.00" gives 1500.
            item.minNumber = (long) HexinUtils.parseDoubleDefault(cell(table, ID_MIN_VOLUME, row), 0);
            item.maxNumber = (long) HexinUtils.parseDoubleDefault(cell(table, ID_MAX_VOLUME, row), 0);
            long unit = (long) HexinUtils.parseDoubleDefault(cell(table, ID_VOLUME_UNIT, row), 0);
            // A missing or non-positive unit keeps the bean's default of 100.
            if (unit > 0) {
                item.numberUnit = unit;
            }
            // inputs start at the lowest price and volume the security takes
            item.price = formatPrice(item.minPrice);
            item.number = String.valueOf(item.minNumber);
            mStockList.add(item);
        }
        mView.updateStockList(mStockList);
        mView.updateNoDataViewState(mStockList.isEmpty());
        updateSelectState();
    }

    private static String cell(StuffTableStruct table, int id, int row) {
        String[] column = table.getData(id);
        // A missing column, a short column or a null cell all read as an empty string; values are
        // trimmed.
        return column != null && row < column.length && column[row] != null ? column[row].trim() : "";
    }

    /** The all-select box and the submit button follow the selection. */
    private void updateSelectState() {
        int selected = getSelectList().size();
        // All-select is enabled only when there are rows and checked only when every row is
        // selected: 3 of 3 checks it, 2 of 3 does not.
        mView.updateAllSelectedBtnState(!mStockList.isEmpty(), !mStockList.isEmpty() && selected == mStockList.size());
        mView.updateSubmitState(selected > 0);
    }

    private List<InquiryPriceItemBean> getSelectList() {
        List<InquiryPriceItemBean> list = new ArrayList<InquiryPriceItemBean>();
        for (InquiryPriceItemBean item : mStockList) {
            if (item.isSelected) {
                list.add(item);
            }
        }
        return list;
    }

    private InquiryPriceItemBean item(int position) {
        // Positions outside the list give null, and the handlers then do nothing.
        return position >= 0 && position < mStockList.size() ? mStockList.get(position) : null;
    }

    @Override
    public void onTipClick() {
        mView.showMsgDialog(string(R.string.dialog_alert_title), string(mPageType == PAGE_TYPE_INQUIRY
                ? R.string.zxqygz_one_key_inquiry_tip : R.string.zxqygz_one_key_apply_tip), null, string(R.string.button_ok))
                .subscribe(ignore());
    }

    @Override
    public void onStockAllSelectChanged(boolean isSelected) {
        for (InquiryPriceItemBean item : mStockList) {
            item.isSelected = isSelected;
        }
        mView.updateStockList();
        // Rows are flipped in place; submit is enabled only when selecting and the list is not
        // empty.
        mView.updateSubmitState(isSelected && !mStockList.isEmpty());
    }

    @Override
    public void onStockItemSelectChanged(int position, boolean isSelected) {
        InquiryPriceItemBean item = item(position);
        if (item == null) {
            return;
        }
        item.isSelected = isSelected;
        updateSelectState();
    }

    @Override
    public void onStockItemDetailClick(int position) {
        InquiryPriceItemBean item = item(position);
        if (item != null) {
            mView.gotoDetailPage(item);
        }
    }

    @Override
    public void onStockItemPriceAddClick(int position) {
        stepPrice(position, "add");
    }

    @Override
    public void onStockItemPriceSubClick(int position) {
        stepPrice(position, "sub");
    }

    /** One price step, kept within the security's price range. */
    private void stepPrice(int position, String operation) {
        InquiryPriceItemBean item = item(position);
        if (item == null) {
            return;
        }
        // An empty input steps from the lowest price.
        String price = TextUtils.isEmpty(item.price) ? formatPrice(item.minPrice) : item.price;
        price = new PriceAdjuster.Builder().setPrice(price).setMaxLength(PRICE_MAX_LENGTH)
                .setDefaultUnit(0.01).setMinValue(item.minPrice).setOperation(operation)
                .setUnitText("" + item.priceUnit).build().getResult();
        // PriceAdjuster is given the lower bound and the upper one is applied here: with maxPrice
        // 1.05, a stepped 1.06 becomes "1.05"; a maxPrice of 0 sets no cap.
        if (item.maxPrice > 0 && HexinUtils.parseDoubleDefault(price, 0) > item.maxPrice) {
            price = formatPrice(item.maxPrice);
        }
        item.price = price;
        mView.updateStockList(position);
    }

    @Override
    public void onStockItemPriceInputChanged(int position, String price) {
        InquiryPriceItemBean item = item(position);
        if (item != null) {
            // The typed text is stored as it is, with no redraw; it is checked only on submit.
            item.price = price;
        }
    }

    @Override
    public void onStockItemNumberAddClick(int position) {
        stepNumber(position, "add");
    }

    @Override
    public void onStockItemNumberSubClick(int position) {
        stepNumber(position, "sub");
    }

    /** One volume step of the security's unit, kept within its lowest and highest volume. */
    private void stepNumber(int position, String operation) {
        InquiryPriceItemBean item = item(position);
        if (item == null) {
            return;
        }
        // The unit and the lower bound go to VolumeAdjuster as int; the upper bound is applied
        // below.
        long number = new VolumeAdjuster.Builder().setVolume(item.number).setMaxLength(VOLUME_MAX_LENGTH)
                .setUnit((int) item.numberUnit).setMinValue((int) item.minNumber).setOperation(operation)
                .build().getResult();
        // Example: with maxNumber 10000, a stepped 10100 becomes 10000; a maxNumber of 0 sets no
        // cap.
        if (item.maxNumber > 0 && number > item.maxNumber) {
            number = item.maxNumber;
        }
        item.number = String.valueOf(number);
        mView.updateStockList(position);
    }

    @Override
    public void onStockItemNumberInputChanged(int position, String number) {
        InquiryPriceItemBean item = item(position);
        if (item != null) {
            // The typed text is stored as it is and checked only on submit.
            item.number = number;
        }
    }

    @Override
    public void onSubmitClick() {
        final List<InquiryPriceItemBean> selectList = getSelectList();
        if (selectList.isEmpty()) {
            mView.showToast(string(R.string.zxqygz_one_key_select_none));
            return;
        }
        // Rows are checked in list order, and the first fault stops the submit with its dialog;
        // later rows are not checked.
        for (InquiryPriceItemBean item : selectList) {
            String error = check(item);
            if (error != null) {
                mView.showMsgDialog(string(R.string.dialog_alert_title), error, null, string(R.string.button_ok))
                        .subscribe(ignore());
                return;
            }
        }
        // selectList is captured now, so rows selected while the dialog is open are not sent.
        mView.showConfirmDialog(selectList).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                // Only the confirm result 2 sends the orders; any other result, or null, does
                // nothing.
                if (result != null && result == 2) {
                    submit(selectList);
                }
            }
        });
    }

    /** The words of the first fault of the item's price or volume, or null. */
    private String check(InquiryPriceItemBean item) {
        Context context = HexinApplication.getHxApplication();
        double price = HexinUtils.parseDoubleDefault(item.price, 0);
        // Empty or unparsable text parses to 0 and is rejected here.
        if (price <= 0) {
            return context.getString(R.string.zxqygz_one_key_price_error, item.stockName);
        }
        // A 0.0001 margin absorbs binary rounding, so "1.00" against a minPrice of 1.00 passes;
        // the range message shows maxPrice even when it is 0.
        if (price < item.minPrice - 0.0001 || item.maxPrice > 0 && price > item.maxPrice + 0.0001) {
            return context.getString(R.string.zxqygz_one_key_price_range_error, item.stockName,
                    formatPrice(item.minPrice), formatPrice(item.maxPrice));
        }
        // The cast drops the decimals of a volume before the checks.
        long number = (long) HexinUtils.parseDoubleDefault(item.number, 0);
        // Example with unit 100, minimum 100 and maximum 10000: "1050" fails because 1050 % 100 is
        // 50, while "1100" passes.
        if (number <= 0 || HexinUtils.isBeforeZero(item.number) || number < item.minNumber
                || item.maxNumber > 0 && number > item.maxNumber || number % item.numberUnit != 0) {
            return context.getString(R.string.zxqygz_one_key_number_error, item.stockName, item.minNumber,
                    item.maxNumber, item.numberUnit);
        }
        return null;
    }

    /** Sends one order per item; the answers are shown together when all have come. */
    private void submit(final List<InquiryPriceItemBean> selectList) {
        // A one-element array lets each anonymous client count down the shared number of
        // outstanding answers.
        final int[] pending = {selectList.size()};
        for (final InquiryPriceItemBean item : selectList) {
            ComponentLifecycle client = new ComponentLifecycle() {
                @Override
                public void request() {
                    // Each order carries the row's code, price and volume as typed and passed by
                    // check.
                    String params = RequestParamsFactory.create().put(ID_CODE, item.stockCode)
                            .put(CTRL_PRICE, item.price).put(CTRL_VOLUME, item.number).parseString();
                    // Each client has its own instance id, so each answer reaches the client that
                    // sent it.
                    MiddlewareProxy.request(mFrameId, mPageId, HexinUtils.getInstanceid(this), params);
                }

                @Override
                public void receive(StuffBaseStruct struct) {
                    // Unregistered as soon as its answer comes, so each client handles one reply.
                    RequestManager.remove(this);
                    mOrderClients.remove(this);
                    if (struct instanceof StuffTextStruct) {
                        StuffTextStruct text = (StuffTextStruct) struct;
                        // Text ids 3004 and 3006 count as accepted; any other id counts as a
                        // failure, shown with the server's text.
                        item.isSuccess = text.getId() == 3004 || text.getId() == 3006;
                        item.resultMsg = text.getContent();
                    } else {
                        item.isSuccess = false;
                        item.resultMsg = string(R.string.zxqygz_one_key_no_answer);
                    }
                    pending[0]--;
                    // The summary waits for every selected row: with three rows, it appears on the
                    // third reply.
                    if (pending[0] == 0) {
                        showResult(selectList);
                    }
                }
            };
            mOrderClients.add(client);
            client.request();
        }
    }

    private void showResult(List<InquiryPriceItemBean> selectList) {
        // After onRemove nothing is shown, and the list is not asked for again.
        if (mView == null) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        for (InquiryPriceItemBean item : selectList) {
            if (msg.length() > 0) {
                msg.append('\n');
            }
            // One line per row, in selection order: name, code and the server's message.
            msg.append(item.stockName).append(' ').append(item.stockCode).append(": ").append(item.resultMsg);
        }
        mView.showMsgDialog(string(mPageType == PAGE_TYPE_INQUIRY ? R.string.zxqygz_one_key_inquiry_result
                : R.string.zxqygz_one_key_apply_result), msg.toString(), null, string(R.string.button_ok)).subscribe(ignore());
        // the list again: what was sent and what the account may still do
        request();
    }

    private static String formatPrice(double price) {
        // Rounds half up to two places: 2.5 gives "2.50" and 0 gives "0.00".
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String string(int resId) {
        // Uses the application context, so strings resolve even after the view is gone.
        return HexinApplication.getHxApplication().getString(resId);
    }

    private static Consumer<Integer> ignore() {
        // A consumer that discards a dialog's button result, for dialogs whose only button just
        // closes them.
        return new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
            }
        };
    }
}
