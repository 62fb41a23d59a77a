/*
 * Wraps a socket request, identified by frameid, pageid and a request string, in an RxJava
 * Observable backed by an AsyncSubject. build sends a request only when both ids are set. It skips
 * the request and returns null while the same parameters still have a pending subject. Each
 * request replaces the previous NetWorkClientImpl. The new client registers with RequestManager
 * for an instance id, sends through MiddlewareProxy, and on receive converts the struct with
 * format, then completes the subject. format uses a supplied StructFormatter when one is set and
 * the subclass's formatImpl otherwise.
 */
package com.evtanix.plat.android.rxjava.request.impl.socket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;
import io.reactivex.subjects.Subject;

import unnamed.ComponentLifecycle;
import unnamed.ObservableBuilder;
import unnamed.RequestManager;
import unnamed.StructFormatter;
import unnamed.StuffBaseStruct;

/**
 * @desc structure  复杂数据结构 对象 的 解析
 */
public abstract class SocketBaseObservable<T> implements ObservableBuilder<T>, StructFormatter<T> {

    /**
     * Set by setParams and cleared once build sends a request. While it is true, a new request is
     * sent even if the old subject is still pending.
     */
    public boolean isParamsChanged = false;
    public Subject<T> subject;
    public Integer pageid;
    public Integer frameid;
    public String requestStr;
    public NetWorkClientImpl<T> netWorkClient;
    public StructFormatter<T> structFromater;

    public SocketBaseObservable() {
    }

    public SocketBaseObservable(int frameid, int pageid, String requestStr) {
        this.frameid = frameid;
        this.pageid = pageid;
        this.requestStr = requestStr;
    }

    /**
     *
     * @param frameid  frameid
     * @param pageid   页面号
     * @param requestStr   请求构建结构
     */
    public void setParams(int frameid, int pageid, String requestStr) {
        // This must run before the fields are overwritten, because checkChanged compares the new
        // values with the old ones.
        isParamsChanged = checkChanged(frameid, pageid, requestStr);
        this.frameid = frameid;
        this.pageid = pageid;
        this.requestStr = requestStr;
    }

    @Override
    public Observable<T> build() {
        if (checkValid()) {
            // With unchanged params and a subject still waiting (neither completed nor failed), no
            // second request is sent and null is returned.
            if (!isParamsChanged && subject != null && !subject.hasComplete() && !subject.hasThrowable()) {
                // nothing to do;
                return null;
            }
            isParamsChanged = false;
            AsyncSubject<T> subject = AsyncSubject.create();
            // callRequest unregisters the previous client before this subject replaces the stored
            // one.
            callRequest(subject);
            return subject;
        }
        // Without both ids, nothing is sent and null is returned.
        return null;
    }

    private boolean checkValid() {
        return frameid != null && pageid != null;
    }

    /**
     * 判断参数是否有改变过
     */
    private boolean checkChanged(int frameid, int pageid, String requestStr) {
        // The short-circuit means the Integer fields are unboxed only after checkValid has
        // confirmed they are non-null; otherwise the result is true. Example: stored (1, 2, "a")
        // and new (1, 2, "a") give false, while new (1, 3, "a") gives true. TextUtils.equals
        // treats two null strings as equal.
        return !checkValid() || (this.frameid != frameid || this.pageid != pageid || !TextUtils.equals(this.requestStr, requestStr));
    }

    private void callRequest(Subject<T> subject) {
        if (netWorkClient != null) {
            // The previous client is unregistered only when it holds a positive instance id.
            netWorkClient.cancel();
        }
        this.subject = subject;
        // this is passed as the formatter, so receive converts through this object's format.
        netWorkClient = new NetWorkClientImpl<>(subject, this);
        netWorkClient.request(frameid, pageid, requestStr);
    }

    public static class NetWorkClientImpl<T> implements ComponentLifecycle {

        public Subject<T> subject;
        public StructFormatter<T> structFromater;
        /**
         * Stays -1 until registration succeeds and goes back to -1 when the queue is full; cancel
         * unregisters only positive ids.
         */
        public int instanceId = -1;

        public NetWorkClientImpl(Subject<T> subject, @NonNull StructFormatter<T> formater) {
            this.subject = subject;
            structFromater = formater;
        }

        /**
         * 网络请求
         */
        public void request(int frameid, int pageid, String requestStr) {
            try {
                // Registration comes first because the id it returns is passed along with the
                // request.
                instanceId = RequestManager.register(this);
                MiddlewareProxy.request(frameid, pageid, instanceId, requestStr);
            } catch (QueueFullException e) {
                instanceId = -1;
                // A full queue fails the subject directly, and no second attempt is made.
                subject.onError(e);
            }
        }

        public void cancel() {
            if (instanceId > 0) {
                RequestManager.unregister(this);
            }
        }

        /**
         * 接收 网络数据
         */
        @Override public void receive(StuffBaseStruct baseStruct) {
            T record;
            try {
                // Only a RuntimeException from the formatter is turned into onError. On success,
                // onNext followed by onComplete makes the AsyncSubject emit this single record.
                record = structFromater.format(baseStruct);
            } catch (RuntimeException e) {
                subject.onError(e);
                return;
            }
            subject.onNext(record);
            subject.onComplete();
        }

        /**
         * Left empty; requests are sent through the three-argument request method.
         */
        @Override public void request() {

        }
    }

    /**
     * res -> model
     *
     * @return request response model
     */
    public abstract T formatImpl(StuffBaseStruct baseStruct);

    @Override
    public T format(StuffBaseStruct baseStruct) {
        // A set StructFormatter replaces formatImpl completely.
        return structFromater != null ? structFromater.format(baseStruct) : formatImpl(baseStruct);
    }

    /* struct format */
    public SocketBaseObservable<T> setStructFromater(StructFormatter<T> structFromater) {
        this.structFromater = structFromater;
        return this;
    }

}
