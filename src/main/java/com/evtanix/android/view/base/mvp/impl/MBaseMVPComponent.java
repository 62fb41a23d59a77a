/*
 * Links a presenter and its view to each other once inflation ends, and ties the presenter's start
 * and destroy calls to the page's foreground and removal. Every other Component callback is empty.
 */
package com.evtanix.android.view.base.mvp.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.MVPView;
import unnamed.RuntimeParam;

/**
 * A page component built as view + presenter: after inflation it makes its presenter
 * (initPresenter) and finds its view (initView), joins them, starts the presenter when the page
 * comes to the front and ends both when the page is removed.
 */
public abstract class MBaseMVPComponent<V extends MVPView<P>, P extends HXMVPPresenter<V>> extends LinearLayout
        implements Component {

    public P mPresenter;
    public V mMvpView;

    public MBaseMVPComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    public abstract P initPresenter();

    @NonNull
    public abstract V initView(ViewGroup container);

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The presenter is made first, then the view, so both exist before they are linked. Both
        // must be non-null, or the attach and set calls below throw.
        mPresenter = initPresenter();
        // The view gets this LinearLayout as its container.
        mMvpView = initView(this);
        mPresenter.attachView(mMvpView);
        mMvpView.setPresenter(mPresenter);
    }

    @Override
    public void onForeground() {
        // mPresenter is still null only before onFinishInflate has run, and a foreground event
        // then starts nothing.
        if (mPresenter != null) {
            // Called on every foreground, so a presenter's start may run many times over one page.
            mPresenter.start();
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // The presenter is destroyed before the view lets go of it. Neither field is cleared, so a
        // later onForeground would start the same presenter again.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mMvpView != null) {
            mMvpView.removePresenter();
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }
}
