/*
 * Turns a callback-style HTTP request into an RxJava Observable backed by an AsyncSubject, which
 * emits only its last value and only once it completes. build creates the subject and passes it to
 * callRequest. callRequest then either replays a stored mData, schedules the request on a Timer
 * when timerDate is set, or calls the subclass's callRequestImpl directly. The subclass reports
 * back through onRequestSucceed or onRequestFailed, which write to the shared subject field and
 * then clear it, so a new build can start only after the previous one has finished. Failures other
 * than JSON parse errors are resent until timeOutTimes reaches maxTimeouts.
 */
package com.evtanix.plat.android.rxjava.request.impl.http;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.evtanix.util.gson.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ObservableBuilder;
import unnamed.ResponseFormatter;

/**
 * @desc 请使用 此 对象 构建 Rxjava的Observable http请求
 */
public abstract class HttpBaseObservable<T> implements ObservableBuilder<T> {

    /**
     * With the default of 2, the first failure raises timeOutTimes to 1, which is below 2, so the
     * request is resent; the second failure raises it to 2 and ends the build with an error.
     */
    public final static int DEFAULT_MAX_NUMBER_OF_TIMEOUTS = 2;
    /**
     * Last successful response. Nothing in this class resets it, so every later build replays it
     * instead of sending a request.
     */
    public T mData;
    /**
     * Holds the subject of the build in progress; while it is non-null, build refuses to start
     * another. Both finish methods set it back to null.
     */
    public Subject<T> subject;
    public Class<T> mSubClass;
    public Date timerDate;
    public Timer timer;
    public ResponseFormatter<T> jsonFormater;

    public int maxTimeouts = DEFAULT_MAX_NUMBER_OF_TIMEOUTS;
    public int timeOutTimes = 0;

    /**
     * @desc 此方法 是在没使用Rxjava的http请求 需要发出请求
     */
    public abstract void callRequestImpl(Subject<T> subject);

    /**
     * 这里增加定时器功能，不能任务开始就执行
     */
    private void callRequest(@NonNull final Subject<T> subject) {
        this.subject = subject;

        /**
         * mData:这是判断返回过此接口的数据
         */
        if (mData != null) {
            // mData holds an earlier successful response. A later build emits it again and
            // completes at once, so no new request is sent.
            subject.onNext(mData);
            finishOnSucceed();
        } else {
            if (timerDate != null) {
                // 设置了定时器
                startTimerToRequest(subject);
            } else {
                callRequestImpl(subject);
            }
        }
    }

    /**
     * Cancels any earlier Timer so that at most one scheduled request is pending. A new Timer is
     * created because a cancelled java.util.Timer accepts no more tasks.
     */
    private Timer getNewTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        return timer;
    }

    private void startTimerToRequest(final Subject<T> subject) {
        if (timerDate != null) {
            // The task runs once, on the Timer's own thread, so callRequestImpl runs off the
            // caller's thread; a date already in the past makes it run at once.
            getNewTimer().schedule(new TimerTask() {
                @Override
                public void run() {
                    callRequestImpl(subject);
                }
            }, timerDate);
        }
    }

    @Override
    public final Observable<T> build() {
        // While an earlier build is still running, this returns null instead of an Observable, so
        // callers must handle null.
        if (subject != null) {
            return null;
        }
        timeOutTimes = 0;
        AsyncSubject<T> subject = AsyncSubject.create();
        callRequest(subject);
        return subject;
    }

    public final void finishOnSucceed() {
        // onComplete comes first because it is what makes the AsyncSubject emit the value given to
        // onNext; clearing the field afterwards lets the next build start.
        subject.onComplete();
        subject = null;
        timeOutTimes = 0;
    }

    public final void finishOnError(Exception e) {
        subject.onError(e);
        subject = null;
        timeOutTimes = 0;
    }

    public final void onRequestFailed(Exception e) {
        // A JSON parse error ends the build at once, without a resend.
        if (e instanceof JsonSyntaxException) {
            finishOnError(e);
        } else {
            timeOutTimes++;
            if (timeOutTimes < maxTimeouts) {
                // The resend goes through callRequest again, so when timerDate is set it is
                // scheduled on a new Timer rather than sent at once.
                callRequest(subject);
            } else {
                finishOnError(e);
            }
        }
    }

    public final void onRequestSucceed(@NonNull T data) {
        this.mData = data;
        subject.onNext(mData);
        finishOnSucceed();
    }


    public final T formatResponseData(String data) throws Exception {
        if (jsonFormater != null) {
            return jsonFormater.format(data);
        }
        Class<T> clazz = getSubClass();
        return GsonUtil.fromJson(data, clazz);
    }

    @SuppressWarnings("unchecked")
    private Class<T> getSubClass() {
        if (mSubClass == null) {
            // T is read from the direct superclass declaration. A subclass such as new
            // NoHttpObservable<User>(url){} resolves to User.class; a type variable or a
            // parameterized argument makes the cast fail.
            Type genType = getClass().getGenericSuperclass();
            Type[] params = (((ParameterizedType) genType).getActualTypeArguments());
            mSubClass = (Class<T>) params[0];
        }
        return mSubClass;
    }

    /*json format */
    public HttpBaseObservable<T> setJsonFormater(ResponseFormatter<T> formatter) {
        jsonFormater = formatter;
        return this;
    }


    /**
     * A value of 1 or less makes the first failure end with an error.
     */
    public void setMaxTimeouts(int maxTimeouts) {
        this.maxTimeouts = maxTimeouts;
    }

    /* timmer */
    public HttpBaseObservable<T> time(Date timerDate) {
        // Read only when a request starts, so it takes effect on the next build or resend.
        this.timerDate = timerDate;
        return this;
    }
}
