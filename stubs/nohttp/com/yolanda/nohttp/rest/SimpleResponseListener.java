package com.yolanda.nohttp.rest;

import unnamed.HttpResponse2;
import unnamed.OnResponseListener;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.rest.SimpleResponseListener (outside library): a
 * response listener whose callbacks do nothing until overridden.
 */
public class SimpleResponseListener<T> implements OnResponseListener<T> {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, HttpResponse2<T> response) {
    }

    @Override
    public void onFailed(int what, HttpResponse2<T> response) {
    }

    @Override
    public void onFinish(int what) {
    }
}
