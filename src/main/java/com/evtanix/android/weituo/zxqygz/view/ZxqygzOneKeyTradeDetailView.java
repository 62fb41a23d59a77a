/*
 * Shows the detail fields of one stock item passed in by navigation. parseRuntimeParam stores the
 * bean and calls show, which picks the key-value layout and request ids by beanType, fetches a
 * table through requestStockInfo, trims its precision in filterData and hands it to
 * keyValueRecyclerView. The title comes from the bean and is null until a bean arrives. The
 * lifecycle callbacks do nothing.
 */
package com.evtanix.android.weituo.zxqygz.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.view.KeyValueRecyclerView;
import com.evtanix.android.weituo.zxqygz.bean.InquiryPriceItemBean;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import io.reactivex.disposables.Disposable;

import unnamed.ComponentLifecycle;
import unnamed.IoThreadScheduler;
import unnamed.MainThreadScheduler;
import unnamed.RequestManager;
import unnamed.RequestParamsFactory;
import unnamed.RuntimeParam;
import unnamed.RxEmitter;
import unnamed.RxObservable;
import unnamed.RxObservableOnSubscribe;
import unnamed.RxObserver;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;

/**
 * 一键询价/申购 股票详情页
 */
public class ZxqygzOneKeyTradeDetailView extends RelativeLayout implements ComponentContainer, Component {

    public KeyValueRecyclerView keyValueRecyclerView;
    /**
     * Set only by parseRuntimeParam; show dereferences it without a check, so show must not run
     * before a bean has arrived.
     */
    public InquiryPriceItemBean inquiryPriceItemBean;

    public ZxqygzOneKeyTradeDetailView(Context context) {
        super(context);
    }

    public ZxqygzOneKeyTradeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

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
        // Null or non-bean values are ignored, leaving any earlier bean and data on screen.
        if (arg != null) {
            Object value = arg.getValue();
            if (value instanceof InquiryPriceItemBean) {
                inquiryPriceItemBean = (InquiryPriceItemBean) value;
                show();
            }
        }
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
        // Returns null while no bean has arrived yet.
        if (inquiryPriceItemBean != null) {
            TitleStruct titleStruct = new TitleStruct();
            titleStruct.setTitle(inquiryPriceItemBean.detailPageTitle);
            return titleStruct;
        }
        return null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        keyValueRecyclerView = (KeyValueRecyclerView) findViewById(R.id.keyValueRecyclerView);
    }

    /**
     * 展示详情页
     */
    public void show() {
        // beanType 3362 selects the shengou labels and request ids (3362, 21711); every other
        // value selects the xunjia labels and (3361, 21710).
        if (inquiryPriceItemBean.beanType == 3362) {
            keyValueRecyclerView.setKeyValueItems(R.array.zxqygz_new_stock_detail_shengou);
        } else {
            keyValueRecyclerView.setKeyValueItems(R.array.zxqygz_new_stock_detail_xunjia);
        }
        RxObservable<StuffTableStruct> stuffTableStructObservable;
        if (inquiryPriceItemBean.beanType == 3362) {
            stuffTableStructObservable = requestStockInfo(3362, 21711, inquiryPriceItemBean.stockCode);
        } else {
            stuffTableStructObservable = requestStockInfo(3361, 21710, inquiryPriceItemBean.stockCode);
        }
        // Completion and errors are ignored, so a failed request leaves the labels shown with no
        // values.
        stuffTableStructObservable.subscribe(new RxObserver<StuffTableStruct>() {
            @Override
            public void onNext(StuffTableStruct stuffTableStruct) {
                filterData(stuffTableStruct);
                keyValueRecyclerView.setData(stuffTableStruct);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 数据精度处理
     */
    private void filterData(StuffTableStruct stuffTableStruct) {
        if (stuffTableStruct == null) {
            return;
        }
        // Each field is reformatted only when it holds exactly one value. The strings are replaced
        // inside the arrays the struct returned, so setData sees the new text if getData returns
        // the struct's own arrays.
        String[] zjcgbl = stuffTableStruct.getData(2935);
        String[] fhdj = stuffTableStruct.getData(2934);
        String[] zysgsl = stuffTableStruct.getData(2224);
        String[] xjpzsl = stuffTableStruct.getData(2223);
        String[] xjpzbl = stuffTableStruct.getData(2126);
        if (zjcgbl != null && zjcgbl.length == 1) {
            zjcgbl[0] = dealPricePrecision(zjcgbl[0]);
        }
        if (fhdj != null && fhdj.length == 1) {
            fhdj[0] = dealPricePrecision(fhdj[0]);
        }
        if (zysgsl != null && zysgsl.length == 1) {
            zysgsl[0] = dealNumberPrecision(zysgsl[0]);
        }
        if (xjpzsl != null && xjpzsl.length == 1) {
            xjpzsl[0] = dealNumberPrecision(xjpzsl[0]);
        }
        if (xjpzbl != null && xjpzbl.length == 1) {
            xjpzbl[0] = dealNumberPrecision(xjpzbl[0]);
        }
    }

    private String dealPricePrecision(String price) {
        // Null or empty becomes "" instead of going to the formatter; anything else is formatted
        // to 2 decimal places.
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        return HexinUtils.formatStringWithDot(price, 2, true);
    }

    private String dealNumberPrecision(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        // Truncates rather than rounds: "1500.75" gives "1500" and ".5" gives "". "1500." splits
        // to ["1500"] because trailing empty parts are dropped, so it is returned unchanged, and
        // null is returned as null.
        if (number.contains(".")) {
            String[] value = number.split("\\.");
            if (value.length > 1) {
                return value[0];
            }
        }
        return number;
    }

    /**
     * Each subscription creates a one-shot request object that sends stockCode and the value 1,
     * using an instance id taken from itself.
     */
    public static RxObservable<StuffTableStruct> requestStockInfo(final int frameId, final int functionId, final String stockCode) {
        return RxObservable.create(new RxObservableOnSubscribe<StuffTableStruct>() {
            @Override
            public void subscribe(final RxEmitter<StuffTableStruct> emitter) throws Exception {
                new ComponentLifecycle() {
                    @Override
                    public void request() {
                        String params = RequestParamsFactory.create().put(2102, stockCode).put(2020, 1).parseString();
                        MiddlewareProxy.request(frameId, functionId, HexinUtils.getInstanceid(this), params);
                    }

                    @Override
                    public void receive(StuffBaseStruct entity) {
                        // Only a StuffTableStruct reply emits a value and completes; any other
                        // reply emits nothing and the stream stays open. The object removes itself
                        // from RequestManager in both cases.
                        if (entity instanceof StuffTableStruct) {
                            emitter.onNext((StuffTableStruct) entity);
                            emitter.onComplete();
                        }
                        RequestManager.remove(this);
                    }
                }.request();
            }
        }).subscribeOn(IoThreadScheduler.io()).observeOn(MainThreadScheduler.mainThread());
    }
}
