/*
 * Drives a screen where the user picks stocks, adjusts price and quantity per row and submits. It
 * is the passive side of a view–presenter pair. onFinishInflate wires the soft keyboard, list
 * adapter, divider and listeners, then creates the presenter and attaches this view with pageType,
 * so the two-argument constructors must have read pageType from XML by then. Row, checkbox and
 * submit events go to the presenter, mostly after hiding the keyboard. The presenter pushes state
 * back through the update methods and asks for dialogs through observables that emit the user's
 * choice. Lifecycle callbacks delegate to the presenter, and onRemove also releases the keyboard.
 */
package com.evtanix.android.weituo.zxqygz.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.zxqygz.bean.InquiryPriceItemBean;
import com.evtanix.android.weituo.zxqygz.presenter.ZxqygzOneKeyInquiryPricePresenter;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.InquiryPriceContract;
import unnamed.KeyboardLayoutHelper;
import unnamed.MainThreadScheduler;
import unnamed.RuntimeParam;
import unnamed.RxEmitter;
import unnamed.RxObservable;
import unnamed.RxObservableOnSubscribe;
import unnamed.ToastUtil;
import unnamed.TitleStruct;

/**
 * 一键询价/申购页面
 * pageType 为 3361 时为一键询价, 其余为一键申购
 */
public class ZxqygzOneKeyInquiryPriceView extends RelativeLayout implements Component, ComponentContainer, InquiryPriceContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public TextView tvTip;
    public CheckBox cbAllCheck;
    public TextView tvSubmit;
    public View rlListContainer;
    public View rlNoDataContainer;
    public RecyclerView rvStockList;
    public TextView tvNoData;
    public InquiryPriceListAdapter inquiryPriceListAdapter;
    public HexinCommonSoftKeyboard mSoftKeyboard;
    public InquiryComfirmDialog inquiryComfirmDialog;
    /**
     * Stays 3361 when the single-argument constructor is used or the attribute is absent. 3361
     * shows the tip and the inquiry no-data text; any other value hides the tip and uses the apply
     * no-data text.
     */
    public int pageType = 3361;
    /**
     * Created only in onFinishInflate; onForeground, onBackground, onRemove and the title-bar
     * click dereference it without a null check, so they rely on inflation having finished.
     */
    public InquiryPriceContract.Presenter presenter;

    /**
     * Does not call init, so pageType keeps its field default of 3361.
     */
    public ZxqygzOneKeyInquiryPriceView(Context context) {
        super(context);
    }

    public ZxqygzOneKeyInquiryPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZxqygzOneKeyInquiryPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 is the first attribute of the styleable array, with 3361 as fallback; the
            // TypedArray is recycled right after and must not be read again.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZxqygzOneKeyInquiryPriceView);
            pageType = a.getInt(0, 3361);
            a.recycle();
        }
    }

    @Override
    public void onForeground() {
        presenter.onForeground();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // Besides notifying the presenter, hides the keyboard and closes any open confirm dialog
        // so neither is left over the page while it is in the background.
        presenter.onBackground();
        hideSoftKeyboard();
        if (inquiryComfirmDialog != null) {
            inquiryComfirmDialog.dismissDialog();
        }
    }

    @Override
    public void onRemove() {
        presenter.onRemove();
        // The keyboard is created once in onFinishInflate and only released here, so it is not
        // rebuilt if the view were brought back after removal.
        if (mSoftKeyboard != null) {
            mSoftKeyboard.release();
        }
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg) {
    }

    @Override
    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onPageFinishInflate(HXUIController arg0) {
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(getResources().getString(R.string.zxqygz_one_key_trade_title));
        // The right-hand title text forwards its click to the presenter's tip handler instead of
        // acting here.
        View rightView = TitleBarViewBuilder.createTextView(getContext(), getResources().getString(R.string.dialog_alert_title));
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTipClick();
            }
        });
        titleStruct.setRightView(rightView);
        return titleStruct;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Built before the adapter because the adapter is given this same instance and the
        // show/dismiss callbacks below read its height.
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        mSoftKeyboard.setOnSoftKeyboardListener(new SoftKeyboard.OnSoftKeyboardListener() {
            @Override
            public void onKeyBoardShow(int softKeyboardType, View itemView) {
                // Shifts rlListContainer so the focused row itemView stays visible above a
                // keyboard of the reported height, leaving the hxui_dp_5 dimension as a margin.
                KeyboardLayoutHelper.adjustForKeyboard(rlListContainer, itemView, mSoftKeyboard.getKeyboardHeight(), getResources().getDimensionPixelOffset(com.evtanix.lib.hxui.R.dimen.hxui_dp_5));
            }

            @Override
            public void onKeyBoardDismiss(int softKeyboardType, View itemView) {
                // Puts the container back at offset 0 once the keyboard closes, undoing the shift
                // above.
                KeyboardLayoutHelper.resetLayout(rlListContainer, 0);
            }
        });

        tvTip = (TextView) findViewById(R.id.tvTip);
        cbAllCheck = (CheckBox) findViewById(R.id.cbAllCheck);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        rlListContainer = findViewById(R.id.rlListContainer);
        rvStockList = (RecyclerView) findViewById(R.id.rvStockList);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        rlNoDataContainer = findViewById(R.id.rlNoDataContainer);

        inquiryPriceListAdapter = new InquiryPriceListAdapter();
        inquiryPriceListAdapter.setSoftKeyboard(mSoftKeyboard);
        inquiryPriceListAdapter.setOnStockListActionListener(new InquiryPriceListAdapter.OnStockListActionListener() {

            // Click callbacks hide the keyboard before forwarding so an edit is not left open
            // while the presenter changes the row; the two input-changed callbacks skip that
            // because they fire while the user is typing.
            @Override
            public void onStockItemSelectChanged(int position, boolean isSelected) {
                hideSoftKeyboard();
                presenter.onStockItemSelectChanged(position, isSelected);
            }

            @Override
            public void onStockItemDetailClick(int position) {
                hideSoftKeyboard();
                presenter.onStockItemDetailClick(position);
            }

            @Override
            public void onStockItemPriceAddClick(int position) {
                hideSoftKeyboard();
                presenter.onStockItemPriceAddClick(position);
            }

            @Override
            public void onStockItemPriceSubClick(int position) {
                hideSoftKeyboard();
                presenter.onStockItemPriceSubClick(position);
            }

            @Override
            public void onStockItemPriceInputChanged(int position, String price) {
                presenter.onStockItemPriceInputChanged(position, price);
            }

            @Override
            public void onStockItemNumberAddClick(int position) {
                hideSoftKeyboard();
                presenter.onStockItemNumberAddClick(position);
            }

            @Override
            public void onStockItemNumberSubClick(int position) {
                hideSoftKeyboard();
                presenter.onStockItemNumberSubClick(position);
            }

            @Override
            public void onStockItemNumberInputChanged(int position, String number) {
                presenter.onStockItemNumberInputChanged(position, number);
            }
        });
        // The divider is picked by theme once at inflation; initTheme does not touch it, so
        // calling initTheme alone does not swap it.
        Drawable drawable;
        if (ThemeManager.isDayTheme()) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.gz_one_key_trade_list_divider);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.gz_one_key_trade_list_divider_night);
        }
        rvStockList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        rvStockList.addItemDecoration(itemDecoration);
        rvStockList.setAdapter(inquiryPriceListAdapter);
        // Any drag over the list hides the keyboard; returning false leaves the event to the
        // RecyclerView so scrolling still works.
        rvStockList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });
        cbAllCheck.setOnCheckedChangeListener(this);
        tvSubmit.setOnClickListener(this);

        // Same pageType rule as the field: 3361 keeps the tip visible and the inquiry no-data
        // text, any other value hides it.
        if (pageType == 3361) {
            tvTip.setVisibility(VISIBLE);
            tvNoData.setText(getResources().getString(R.string.zxqygz_one_key_inquiry_no_data_tip));
        } else {
            tvTip.setVisibility(GONE);
            tvNoData.setText(getResources().getString(R.string.zxqygz_one_key_apply_no_data_tip));
        }
        // Created last, after every view is found and every listener set, so update calls made
        // from attachView find the widgets ready.
        presenter = new ZxqygzOneKeyInquiryPricePresenter();
        presenter.attachView(this, pageType);
        initTheme();
    }

    private void hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
    }

    public void initTheme() {
        cbAllCheck.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        tvSubmit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_red_multi_state_back));
    }

    @Override
    public void updateStockList(List<InquiryPriceItemBean> stockList) {
        // Replaces the whole list; the adapter decides how it redraws.
        inquiryPriceListAdapter.setData(stockList);
    }

    @Override
    public void updateStockList(int position) {
        // Refreshes one row in place without rebinding. A row that is not laid out gives a null
        // holder, fails the instanceof test and is skipped, and is expected to pick up its state
        // on its next bind.
        RecyclerView.ViewHolder viewHolder = rvStockList.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof InquiryPriceListAdapter.StockViewHolder) {
            ((InquiryPriceListAdapter.StockViewHolder) viewHolder).refreshView();
        }
    }

    @Override
    public void updateStockList() {
        // Rebinds every row from the data the adapter already holds, for changes that touch many
        // rows at once.
        inquiryPriceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateNoDataViewState(boolean isVisible) {
        rlNoDataContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void updateSubmitState(boolean enable) {
        tvSubmit.setEnabled(enable);
    }

    @Override
    public void updateAllSelectedBtnState(boolean enable, boolean isAllCheck) {
        cbAllCheck.setEnabled(enable);
        // The listener is detached while syncing so this programmatic setChecked does not call
        // back into presenter.onStockAllSelectChanged and loop; the label is set here because
        // onCheckedChanged does not run.
        cbAllCheck.setOnCheckedChangeListener(null);
        cbAllCheck.setChecked(isAllCheck);
        cbAllCheck.setOnCheckedChangeListener(this);
        cbAllCheck.setText(isAllCheck ? getResources().getString(R.string.zxqygz_btn_all_check_cancel) : getResources().getString(R.string.zxqygz_btn_all_check));
    }

    @Override
    public RxObservable<Integer> showConfirmDialog(final List<InquiryPriceItemBean> selectList) {
        // Each subscription builds a new dialog and keeps it in the field so onBackground can
        // close it; cancel emits 0 and confirm emits 2, each followed by onComplete.
        return RxObservable.create(new RxObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final RxEmitter<Integer> emitter) throws Exception {
                inquiryComfirmDialog = new InquiryComfirmDialog(getContext());
                inquiryComfirmDialog.setCancelClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                });
                inquiryComfirmDialog.setConfirmClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emitter.onNext(2);
                        emitter.onComplete();
                    }
                });
                inquiryComfirmDialog.setPageType(pageType);
                inquiryComfirmDialog.showDialog(selectList);
            }
        }).subscribeOn(MainThreadScheduler.mainThread()).observeOn(MainThreadScheduler.mainThread());
    }

    /**
     * Emits 1 when OK is pressed, and 0 on cancel or any other dismissal. onComplete is never
     * called.
     */
    @Override
    public RxObservable<Integer> showMsgDialog(final String title, final String msg, final String showMutiInfo, final String buttonText) {
        return RxObservable.create(new RxObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final RxEmitter<Integer> emitter) throws Exception {
                // Empty or null showMutiInfo gives a one-button dialog; otherwise a two-button
                // dialog that also shows that extra text.
                if (TextUtils.isEmpty(showMutiInfo)) {
                    final HexinDialog msgDialog = DialogFactory.createSingleButtonDialog(getContext(), title, msg, buttonText);
                    Button btnConfirm = (Button) msgDialog.findViewById(R.id.ok_btn);
                    btnConfirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msgDialog != null) {
                                // Clearing the dismiss listener first keeps OK from emitting
                                // twice: without it the dismiss would emit 0 and then 1 would
                                // follow.
                                msgDialog.setOnDismissListener(null);
                                msgDialog.dismiss();
                            }
                            emitter.onNext(1);
                        }
                    });
                    msgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            emitter.onNext(0);
                        }
                    });
                    msgDialog.show();
                } else {
                    final HexinDialog msgDialog = DialogFactory.createDoubleButtonDialog(getContext(), title, msg, showMutiInfo, buttonText, false);
                    Button btnConfirm = (Button) msgDialog.findViewById(R.id.ok_btn);
                    btnConfirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msgDialog != null) {
                                msgDialog.setOnDismissListener(null);
                                msgDialog.dismiss();
                            }
                            emitter.onNext(1);
                        }
                    });
                    Button btnCancel = (Button) msgDialog.findViewById(R.id.cancel_btn);
                    btnCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msgDialog != null) {
                                // Same clearing as for OK, so cancel emits a single 0 instead of 0
                                // from the click and another 0 from the dismiss.
                                msgDialog.setOnDismissListener(null);
                                msgDialog.dismiss();
                            }
                            emitter.onNext(0);
                        }
                    });
                    // Reached only when the dialog closes some other way, such as the back key,
                    // because both buttons clear this listener first.
                    msgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            emitter.onNext(0);
                        }
                    });
                    msgDialog.show();
                }
            }
        }).subscribeOn(MainThreadScheduler.mainThread()).observeOn(MainThreadScheduler.mainThread());
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.makeText(getContext(), msg, 4000, 1).show();
    }

    @Override
    public void gotoResultPage(@NonNull List<InquiryPriceItemBean> selectList) {
        // The selected list travels as the goto parameter value; the frame id and parameter type
        // are fixed here.
        EQAction eqAction = new EQGotoFrameAction(-1, 3363);
        eqAction.setParam(new EQGotoParam(12, selectList));
        MiddlewareProxy.executorAction(eqAction);
    }

    @Override
    public void gotoDetailPage(@NonNull InquiryPriceItemBean data) {
        // Sends a single bean as the goto parameter value instead of a list.
        EQAction eqAction = new EQGotoFrameAction(-1, 3364);
        eqAction.setParam(new EQGotoParam(12, data));
        MiddlewareProxy.executorAction(eqAction);
    }

    @Override
    public void onClick(View v) {
        // tvSubmit is the only view that registers this listener, but the identity check keeps
        // other clicks from submitting.
        if (v == tvSubmit) {
            presenter.onSubmitClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reached only by user toggles, because updateAllSelectedBtnState masks its own changes.
        // The label is switched at once instead of waiting for the presenter to sync it.
        if (buttonView == cbAllCheck) {
            presenter.onStockAllSelectChanged(isChecked);
            cbAllCheck.setText(isChecked ? getResources().getString(R.string.zxqygz_btn_all_check_cancel) : getResources().getString(R.string.zxqygz_btn_all_check));
        }
    }
}
