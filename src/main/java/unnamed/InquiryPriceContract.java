/*
 * Splits the page into a passive View and a Presenter. The View only renders rows, button states,
 * dialogs and page jumps. The Presenter receives the lifecycle calls and clicks, and drives the
 * View. attachView gives the presenter its view and page type. Dialogs return an RxObservable of
 * the chosen int, so the presenter handles the answer as a stream. By extending the adapter's
 * listener, the presenter also receives each row's actions.
 */
package unnamed;

import com.evtanix.android.weituo.zxqygz.bean.InquiryPriceItemBean;
import com.evtanix.android.weituo.zxqygz.view.InquiryPriceListAdapter;

import java.util.List;

/**
 * The NEEQ one-key inquiry/apply page (ZxqygzOneKeyInquiryPriceView) and its presenter
 * (ZxqygzOneKeyInquiryPricePresenter).
 */
public interface InquiryPriceContract {

    interface View {
        /**
         * Replaces the whole list; the int and no-argument forms below only rebind rows already
         * there.
         */
        void updateStockList(List<InquiryPriceItemBean> stockList);

        /** Rebinds one row. */
        void updateStockList(int position);

        /** Rebinds every row. */
        void updateStockList();

        void updateNoDataViewState(boolean isVisible);

        void updateSubmitState(boolean enable);

        void updateAllSelectedBtnState(boolean enable, boolean isAllCheck);

        /** Emits 0 on cancel, 2 on confirm. */
        RxObservable<Integer> showConfirmDialog(List<InquiryPriceItemBean> selectList);

        /** Emits 1 on OK, 0 on cancel or dismissal; showMutiInfo (the cancel text) empty: one button. */
        RxObservable<Integer> showMsgDialog(String title, String msg, String showMutiInfo, String buttonText);

        void showToast(String msg);

        void gotoResultPage(List<InquiryPriceItemBean> selectList);

        void gotoDetailPage(InquiryPriceItemBean data);
    }

    /** The row actions of the list are the presenter's too. */
    interface Presenter extends InquiryPriceListAdapter.OnStockListActionListener {
        /** pageType 3361 one-key inquiry, else one-key apply (3362). */
        void attachView(View view, int pageType);

        void onForeground();

        void onBackground();

        void onRemove();

        void onTipClick();

        void onStockAllSelectChanged(boolean isSelected);

        void onSubmitClick();
    }
}
