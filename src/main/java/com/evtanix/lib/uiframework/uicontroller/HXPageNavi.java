/*
 * Binds the container to an IHXPageNaviDelegate: attachDelegate stores it, calls onAttach and
 * tells it the current index. displaySubView records the new index even before a delegate is
 * attached, so a later attach reports it.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.view.View;

import com.evtanix.app.node.EQPageNode;

import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.IPageDelegate;

/**
 * Page container whose navigation bar (an IHXPageNaviDelegate) shows one sub page at a time.
 */
public class HXPageNavi extends HXPageContainer {

    public IHXPageNaviDelegate mPageNaviDelegate;

    public HXPageNavi(HXUIManager2 manager, View view, EQPageNode pageNode, HxIntent intent) {
        super(manager, view, pageNode, intent);
    }

    @Override
    public void attachDelegate(IPageDelegate delegate) {
        // The cast throws ClassCastException unless the delegate implements IHXPageNaviDelegate.
        mPageNaviDelegate = (IHXPageNaviDelegate) delegate;
        // onAttach runs before notifyCurrentIndex, so the delegate knows its container by the time
        // it receives the index.
        mPageNaviDelegate.onAttach(this);
        mPageNaviDelegate.notifyCurrentIndex(mCurrentSubIndex);
    }

    @Override
    public void displaySubView(int position, View subView) {
        mCurrentSubIndex = position;
        if (mPageNaviDelegate != null) {
            mPageNaviDelegate.displaySubView(subView);
        }
    }
}
