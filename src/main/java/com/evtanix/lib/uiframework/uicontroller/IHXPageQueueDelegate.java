/*
 * Callbacks for HXPageQueue: attachDelegate sends the sub views and then the queue, and
 * selectedSubPage sends the selected index.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.view.View;

import java.util.List;

import unnamed.IPageDelegate;

public interface IHXPageQueueDelegate extends IPageDelegate {
    void onSubViewsAttach(List<View> subViews);
    void onSubPageSelected(int subIndex);
    void onAttach(HXPageQueue HXPageQueue);
}
