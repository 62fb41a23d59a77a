/*
 * Lets callers subclass and override only the ResponseCallback2 callbacks they need; any callback
 * left alone does nothing.
 */
package com.evtanix.android.component.push.base;

import java.util.List;

import unnamed.ResponseCallback2;

/**
 * {@link ResponseCallback2}的空实现
 *
 * @param <T>
 */
public class SimpleCallBackListener<T> implements ResponseCallback2<T> {
    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onSucceed(int total, T data) {

    }

    @Override
    public void onSucceed(int total, List<T> data) {

    }

    @Override
    public void onSucceed(int total, String msg) {

    }
}
