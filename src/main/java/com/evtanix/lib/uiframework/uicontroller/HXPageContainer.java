package com.evtanix.lib.uiframework.uicontroller;

import android.util.SparseArray;
import android.view.View;

import com.evtanix.app.node.EQPageNode;

import unnamed.HXUIManager2;
import unnamed.HxIntent;

/**
 * A page that holds sub-pages (queue, navigation) and shows one of them at a time; subclasses fill
 * the sub-page list and switch the current index.
 */
public abstract class HXPageContainer extends HXUIController {

    /** Sub-page controllers keyed by their position 0..n-1. */
    public SparseArray<HXUIController> mSubUIControllerList = new SparseArray<>();

    /** Position of the sub-page shown now. */
    public int mCurrentSubIndex;

    public HXPageContainer(HXUIManager2 manager, View view, EQPageNode pageNode, HxIntent intent) {
        super(manager, view, pageNode, intent);
    }

    public SparseArray<HXUIController> getSubUIControllerList() {
        return mSubUIControllerList;
    }

    /**
     * The sub-page shown now, or null when there is none at the current index.
     */
    public HXUIController getCurrentSubUIController() {
        return mSubUIControllerList.get(mCurrentSubIndex);
    }
}
