/*
 * Keeps the view passed to attachView in a plain field; getView returns null until that has been
 * called.
 */
package com.evtanix.android.view.base.mvp.impl;

/**
 * A page's presenter: it holds its view, starts its requests when the page comes to the front and
 * lets go of them when the page goes away.
 */
public abstract class HXMVPPresenter<V> {

    public V mView;

    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    /** The page is in front: send the first requests. */
    public abstract void start();

    /** The page is removed. */
    public abstract void destroy();
}
