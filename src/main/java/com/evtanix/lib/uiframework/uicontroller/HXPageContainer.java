/*
 * Keeps a sparse array of sub-page controllers and the index of the one shown.
 * getCurrentSubUIController reads the array at that index, and findUIControllerIndex searches it
 * by frame id. Subclasses move the index in displaySubView and connect a view delegate through
 * attachDelegate. A param reaches a sub-page through the same lifecycle dispatch that any page
 * uses.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.util.SparseArray;
import android.view.View;

import com.evtanix.app.node.EQPageNode;

import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.IPageDelegate;
import unnamed.RuntimeParam;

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
        // SparseArray.get returns null for a missing key, so an index that is not filled yet gives
        // null. This includes the default 0 before any sub-page is added.
        return mSubUIControllerList.get(mCurrentSubIndex);
    }

    /**
     * Position of the sub page of frame frameId, -1 when the container holds none.
     */
    public int findUIControllerIndex(int frameId) {
        // The loop walks the storage order and returns the stored key, not i: with sub-pages at
        // keys 0 and 2 and the match in the second entry, the result is 2.
        for (int i = 0; i < mSubUIControllerList.size(); i++) {
            HXUIController controller = mSubUIControllerList.valueAt(i);
            if (controller != null && controller.getId() == frameId) {
                return mSubUIControllerList.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Hands a param to one sub page, with the listeners told as for any page.
     */
    public void dispatchParamToChild(HXUIController child, RuntimeParam param) {
        child.dispatchLifecycleEvent(EVENT_DISPATCH_PARAM, param);
    }

    /**
     * Attaches the view side (tabs of a queue, a navigation bar) that shows the sub pages.
     */
    public abstract void attachDelegate(IPageDelegate delegate);

    /**
     * Shows the view of the sub page at position.
     */
    public abstract void displaySubView(int position, View subView);
}
