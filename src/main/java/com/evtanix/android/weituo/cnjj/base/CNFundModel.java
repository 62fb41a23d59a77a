/*
 * Base class for the fund trading models. It owns one lifecycle subject and exposes it through the
 * three lifecycle methods, so requests a subclass composes with bindToLifecycle are tied to that
 * subject's events. requestAvailableMoney and requestFundInfo do nothing by default; subclasses
 * override them along with the two abstract calls, one sending an order and one confirming it.
 */
package com.evtanix.android.weituo.cnjj.base;

import com.evtanix.util.rx.ComponentEvent;

import unnamed.ComponentLifecycle;
import unnamed.DataReplyListener;
import unnamed.LifecycleBindable;
import unnamed.LifecycleBinding;
import unnamed.LifecycleEvents;
import unnamed.LifecycleSubject;
import unnamed.RxObservable;

/**
 * 基金交易 网络访问层抽象。
 */
public abstract class CNFundModel implements LifecycleBindable<ComponentEvent> {
    /**
     * All three lifecycle methods read this one subject, so events pushed into it reach every
     * binding handed out.
     */
    public LifecycleSubject lifecycleSubject = LifecycleSubject.create();

    @Override
    public <T> LifecycleBinding<T> bindToLifecycle() {
        return ComponentLifecycle.bind(lifecycleSubject);
    }

    @Override
    public RxObservable<ComponentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleBinding<T> bindUntilEvent(ComponentEvent event) {
        return LifecycleEvents.bindUntil(lifecycleSubject, event);
    }

    /**
     * 请求可用资金
     */
    public void requestAvailableMoney(DataReplyListener reply) {

    }

    /**
     * 根据基金代码，获取基金信息
     */
    public void requestFundInfo(String code, DataReplyListener reply) {

    }

    /**
     * 申购/赎回/认购 请求
     */
    public abstract void requestTransaction(String code, DataReplyListener reply);

    /**
     * 申购/赎回/认购 确认请求
     */
    public abstract void requestTransactionConfirm(String reqStruct, DataReplyListener reply);
}
