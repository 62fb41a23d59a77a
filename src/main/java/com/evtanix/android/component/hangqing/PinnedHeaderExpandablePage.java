package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.PinnedHeaderExpandableListView;

/**
 * An ExpandablePage whose list keeps the title of the group at its top pinned
 * (PinnedHeaderExpandableListView, R.id.expandablelistview in the page's layout). The page makes
 * and fills the pinned title; updateHeaderView fills the header above the groups once the list is
 * built.
 */
public abstract class PinnedHeaderExpandablePage extends ExpandablePage
        implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    public PinnedHeaderExpandableListView pinnedHeaderExpandableListView;

    public PinnedHeaderExpandablePage(Context context) {
        super(context);
    }

    public PinnedHeaderExpandablePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandablePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        pinnedHeaderExpandableListView = (PinnedHeaderExpandableListView) expandableListView;
        pinnedHeaderExpandableListView.setOnHeaderUpdateListener(this);
        updateHeaderView();
    }

    /** Fills headGuzhiView, the header above the groups; none by default. */
    public void updateHeaderView() {
    }
}
