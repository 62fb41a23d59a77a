/*
 * ConstraintLayout base for a view whose presenter is handed in through setPresenter, as
 * MBaseMVPComponent does after inflation. getPresenter returns it, and the three constructors only
 * pass their arguments on.
 */
package com.evtanix.android.view.base.mvp.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.MVPView;

/** A form view (ConstraintLayout) that is the view of a presenter. */
public abstract class MBaseMVPViewConstraintLayout<P> extends ConstraintLayout implements MVPView<P> {

    /**
     * Null until setPresenter is called.
     */
    public P mPresenter;

    public MBaseMVPViewConstraintLayout(Context context) {
        super(context);
    }

    public MBaseMVPViewConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBaseMVPViewConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }
}
