/*
 * Narrows the library's simple response listener so that each subclass must implement onSucceed.
 * The start, failure and finish callbacks are empty unless a subclass overrides them.
 */
package com.evtanix.middleware.http.response;

import com.yolanda.nohttp.rest.SimpleResponseListener;

import unnamed.HttpResponse2;

public abstract class HttpResponse<T> extends SimpleResponseListener<T> {

    @Override
    public void onStart(int what) {

    }

    @Override
    public abstract void onSucceed(int what, HttpResponse2<T> response);

    @Override
    public void onFailed(int what, HttpResponse2<T> response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
