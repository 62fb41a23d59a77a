/*
 * Builds a sectioned quote list and keeps its network requests in step with what is on screen.
 * onFinishInflate reads the titles (initConfig) and lets the subclass create mAdapter and the
 * per-group arrays (initVariables). It then finds the list, adds the header, and wires group taps,
 * expand, collapse and scroll to onExpandListView and updateRequestInfo. The adapter is attached
 * only on the first onComponentContainerForeground, which also opens every group. Replies arrive
 * through HQNetWorkClinet.receive, are stored in filldata on the UI thread, and refresh the whole
 * adapter.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.framework.provider.ui.IHXPageInfo;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.hxui.widget.viewscroller.HXUIViewScroller;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.CbasStatistics;
import unnamed.ComponentLifecycle;
import unnamed.NameChangeListener;
import unnamed.RequestManager;
import unnamed.StockGroupData;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;

/**
 * A quote page of titled groups (sectors, HK connect, US stocks): an expandable list whose groups
 * each hold the rows of one request. Each group has its client (HQNetWorkClinet), which asks the
 * quote server for its rows and puts the reply into filldata[index]. A header above the groups
 * (headGuzhiView) can hold charts or index quotes. Groups that cannot collapse (isExpandable false)
 * stay open; pages whose groups collapse request only the open groups in view (updateRequestInfo).
 * <p>
 * The group titles come from a "title:index" array (parseConfigArray) or, for pages without one,
 * from R.array.hq_group_titles, whose "type:group:title" entries are keyed by the page's type.
 */
public abstract class ExpandablePage extends LinearLayout implements ComponentContainer, NameChangeListener {

    /** Rows asked for each group. */
    public static final int GROUP_ROW_COUNT = 10;

    /**
     * Null until onFinishInflate has run.
     */
    public ExpandableListView expandableListView;
    /** The list header: a gap (R.id.header_gap) over headGuzhiView. */
    public View blankHeaderView;
    /** Holds the page's header content (charts, index quotes); hidden until a page fills it. */
    public ViewGroup headGuzhiView;
    /** The pager of the page queue around this page, found when the page comes to the front. */
    public HXUIViewScroller viewScroller;
    /** Set only under the new page framework; null under Page. */
    public HXUIController mUIController;
    /**
     * The subclass creates this in initVariables, and it is handed to the list only on the first
     * foreground.
     */
    public BaseExpandableListAdapter mAdapter;

    /**
     * One slot per group, null until that group's reply arrives. realizeExpandListShow loops over
     * its length, so expandRect and lastNeedRequestItem must be at least as long.
     */
    public StockGroupData[] filldata;
    /** Flat list position of each group's title row, and one past the last group. */
    public int[] boundPosition;
    /** Which groups are open. */
    public boolean[] expandRect;
    /** Which groups the last request asked for. */
    public boolean[] lastNeedRequestItem;
    /** Group titles, and the index each "title:index" entry gives its group. */
    public String[] itemNameArray;
    public int[] itemIndexArray;

    public ArrayList<HQNetWorkClinet> clientList = new ArrayList<HQNetWorkClinet>();
    /**
     * Stored only when scrolling comes to rest; it stays INVALID_POSITION until then.
     */
    public int mLastFirstVisibleItem = AdapterView.INVALID_POSITION;

    /**
     * These colour values are reloaded by initDayorNightMode on every foreground.
     */
    public int nameColor;
    public int codeColor;
    public int labelTextColor;
    public int labelDrawable;
    /** Background of a grid cell. */
    public int gridDrawable;

    public static final String CBAS_DIAN = ".";
    public String cbasObj;
    /** Statistics id of a tap on a group's "more", with %s for the group. */
    public String STR_OTHER;
    /**
     * Taps on group titles are counted only when this is true and CBAS_GROUP_CLICK_PREFIX is set.
     */
    public boolean isOpenCBAS_GROUP_CLICK = false;
    public String CBAS_GROUP_CLICK_PREFIX;

    /**
     * The client of one group: sends the group's request and fills filldata[index] with the
     * reply. type names the page kind (2 sectors, 6 US, 7 Shanghai connect, 8 HK connect), index
     * the group, pageId the request page.
     */
    public class HQNetWorkClinet implements ComponentLifecycle {
        public final int type;
        public final int index;
        public final int pageId;

        public HQNetWorkClinet(int type, int index, int pageId) {
            this.type = type;
            this.index = index;
            this.pageId = pageId;
        }

        /** The request text: the page kind, the group and the row window. */
        public String getRequestText() {
            // Always asks from row 0. For example, type 2 and group 1 give four lines joined by
            // CRLF: type=2, index=1, startrow=0, rowcount=10.
            return "type=" + type + "\r\nindex=" + index + "\r\nstartrow=0\r\nrowcount=" + GROUP_ROW_COUNT;
        }

        @Override
        public void request() {
            requestFlush(2);
        }

        /** This client's instance id; -1 when the registry is full. */
        private int getInstanceid() {
            try {
                return RequestManager.getInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return -1;
        }

        /** 2 sends the request at once, 1 adds it to the buffer sent by the next flush. */
        public void requestFlush(int requestType) {
            int frameId = getFrameId();
            int instanceId = getInstanceid();
            // Any other requestType sends nothing.
            if (requestType == 2) {
                // The same request text goes out either way; only the sending path differs.
                MiddlewareProxy.request(frameId, pageId, instanceId, getRequestText());
            } else if (requestType == 1) {
                MiddlewareProxy.addRequestToBuffer(frameId, pageId, instanceId, getRequestText());
            }
        }

        /** A table reply becomes the group's rows, shown on the UI thread. */
        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            // Replies other than a table are ignored.
            if (!(stuffBaseStruct instanceof StuffTableStruct)) {
                return;
            }
            // The table is parsed on the calling thread; only storing and refreshing run on the UI
            // thread.
            final StockGroupData data = StockGroupData.fromTable((StuffTableStruct) stuffBaseStruct);
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    // A reply is dropped when filldata is null or the group index is out of its
                    // range.
                    if (filldata != null && index >= 0 && index < filldata.length) {
                        // The group's previous rows are replaced as a whole.
                        filldata[index] = data;
                        onGroupDataArrive(index);
                    }
                }
            };
            // On the main thread the rows are stored at once; from any other thread the work is
            // posted to this view.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                show.run();
            } else {
                post(show);
            }
        }
    }

    public ExpandablePage(Context context) {
        super(context);
    }

    public ExpandablePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandablePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* ---------------- what each page says ---------------- */

    /** Creates mAdapter and the per-group arrays. */
    public abstract void initVariables();

    public abstract void initNetWorkClient();

    public abstract void destoryNetWorkClient();

    public abstract boolean hasInitNetWorkClient();

    public abstract String getCurrentPageCbas();

    public abstract String getCurrentPageMoreCbas();

    /** True when the user can open and close the groups. */
    public abstract boolean isExpandable();

    /** True when a group title's "more" opens the full list. */
    public abstract boolean isMoreClickable();

    /**
     * Works out which groups are open and in view, and requests them; force sends even when the
     * groups did not change, flush sends the buffer at once.
     */
    public abstract void updateRequestInfo(boolean force, boolean flush);

    /** Reads the group titles; called before initVariables. Pages without titles read none. */
    public void initConfig() {
    }

    /** The title bar text; null keeps the page node's title. */
    public String getDefaultTitleText() {
        return null;
    }

    /** A tap on the "more" of a group. */
    public void onRightClick(int groupPosition) {
    }

    /** Told when the pager around the page shows or hides its head. */
    public void notifyScrollerVisibleChanged(boolean visible) {
    }

    /* ---------------- building ---------------- */

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // Children can be looked up here because inflation of this layout is complete. initConfig
        // and initVariables run before any of the listeners below can fire.
        initConfig();
        initVariables();
        expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
        // Inflated with the list as parent only to get its layout parameters. addHeaderView
        // attaches it as a non-selectable row at flat position 0, which shifts every group row
        // down by one.
        blankHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.hq_expandable_header, expandableListView,
                false);
        headGuzhiView = (ViewGroup) blankHeaderView.findViewById(R.id.head_guzhi_view);
        expandableListView.addHeaderView(blankHeaderView, null, false);
        // The default indicator is removed; initLabelView draws the arrow instead.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups of a page that cannot collapse keep their rows.
                return !isExpandable() || onGroupTitleClick(groupPosition);
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Opening and closing both end in onExpandListView, which records the state and
                // requests again.
                onExpandListView(true, groupPosition);
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                onExpandListView(false, groupPosition);
            }
        });
        // When other rows come into view (a scroll, rows that arrived, a group opened), the groups
        // now in view are requested; updateRequestInfo sends only when they changed.
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The last visible window seen; the starting value of -1 makes the first onScroll
            // always go through.
            private int mFirst = -1;
            private int mCount = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Only the resting position is kept, not every position passed while
                    // scrolling.
                    mLastFirstVisibleItem = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll can repeat with an unchanged window. Those calls are skipped, so a
                // request goes out only when the visible rows change.
                if (firstVisibleItem == mFirst && visibleItemCount == mCount) {
                    return;
                }
                mFirst = firstVisibleItem;
                mCount = visibleItemCount;
                // No request is made before the clients exist.
                if (hasInitNetWorkClient()) {
                    updateRequestInfo(false, true);
                }
            }
        });
        initDayorNightMode();
    }

    /**
     * A tap on a group title of a page whose groups collapse; true keeps the list from toggling
     * the group. Records the tap when the page counts them.
     */
    public boolean onGroupTitleClick(int groupPosition) {
        if (isOpenCBAS_GROUP_CLICK && CBAS_GROUP_CLICK_PREFIX != null) {
            // Groups are numbered from 1 in the id, so group 0 sends the prefix followed by 1.
            CbasStatistics.sendBehavior(CBAS_GROUP_CLICK_PREFIX + (groupPosition + 1));
        }
        // Returning false lets the list open or close the group as usual.
        return false;
    }

    /**
     * Parses "title:index" entries into itemNameArray and itemIndexArray; an entry without an
     * index gets its position.
     */
    public void parseConfigArray(String[] itemArray) {
        // A null array gives empty title arrays, so getGroupTitle then falls back to the resource
        // titles.
        int count = itemArray == null ? 0 : itemArray.length;
        itemNameArray = new String[count];
        itemIndexArray = new int[count];
        for (int i = 0; i < count; i++) {
            // "A:3" gives name A and index 3. "A" at position 2 gives index 2. "A:x" falls back to
            // 2 through the caught exception. Parts after a second colon are ignored.
            String[] parts = itemArray[i].split(":");
            itemNameArray[i] = parts[0];
            itemIndexArray[i] = i;
            if (parts.length > 1) {
                try {
                    itemIndexArray[i] = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    itemIndexArray[i] = i;
                }
            }
        }
    }

    /** The title of a group: the page's own titles, else R.array.hq_group_titles for its type. */
    public String getGroupTitle(int type, int groupPosition) {
        // The page's own titles are used whenever the position falls inside them.
        if (itemNameArray != null && groupPosition >= 0 && groupPosition < itemNameArray.length) {
            return itemNameArray[groupPosition];
        }
        // The trailing colon keeps group 1 from matching an entry for group 10: type 2 and group 1
        // give the prefix "2:1:", and the entry "2:1:Name" yields "Name".
        String prefix = type + ":" + groupPosition + ":";
        for (String entry : getResources().getStringArray(R.array.hq_group_titles)) {
            if (entry.startsWith(prefix)) {
                return entry.substring(prefix.length());
            }
        }
        // The title is empty when no entry matches.
        return "";
    }

    /**
     * Fills a group title row (R.layout.hq_label_bar): the title for the page type, the arrow that
     * shows whether the group is open, and "more" when the page has one.
     */
    public void initLabelView(View view, int type, int groupPosition, boolean isExpand) {
        TextView label = (TextView) view.findViewById(R.id.label_tv);
        label.setText(getGroupTitle(type, groupPosition));
        label.setTextColor(labelTextColor);
        view.setBackgroundColor(labelDrawable);
        ImageView expandIcon = (ImageView) view.findViewById(R.id.expand_iv);
        // Pages whose groups cannot collapse show no arrow; an open group's arrow is turned 90
        // degrees.
        expandIcon.setVisibility(isExpandable() ? VISIBLE : GONE);
        expandIcon.setRotation(isExpand ? 90 : 0);
        // "More" is shown only when isMoreClickable is true; rightClickZoneEvent sets its click
        // separately.
        view.findViewById(R.id.more_layout).setVisibility(isMoreClickable() ? VISIBLE : GONE);
    }

    /** Makes the "more" of a group title open the group's full list. */
    public void rightClickZoneEvent(View view, final int groupPosition, boolean isExpand) {
        // The listener is set again on every bind, so a reused title row always reports its
        // current group.
        view.findViewById(R.id.more_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (STR_OTHER != null) {
                    // Groups are numbered from 1 in the statistics id.
                    CbasStatistics.sendBehavior(String.format(STR_OTHER, groupPosition + 1));
                }
                onRightClick(groupPosition);
            }
        });
    }

    /* ---------------- groups and requests ---------------- */

    /**
     * On the first show: gives the list its adapter, opens the default groups and marks them as
     * wanted. Later shows keep what the user opened.
     */
    public void realizeExpandListShow() {
        // The null-adapter test makes this body run only on the first foreground.
        if (expandableListView.getExpandableListAdapter() == null) {
            expandableListView.setAdapter(mAdapter);
            // Each expandGroup call fires onGroupExpand, which already sets expandRect and may
            // send a request. The loop then copies the open state into both arrays, so
            // lastNeedRequestItem matches the open groups.
            resetExpandGroup();
            for (int i = 0; i < filldata.length; i++) {
                expandRect[i] = expandableListView.isGroupExpanded(i);
                lastNeedRequestItem[i] = expandRect[i];
            }
        }
    }

    /** Opens the groups shown at first: every group. */
    public void resetExpandGroup() {
        // Does nothing before onFinishInflate and initVariables have run.
        if (expandableListView == null || mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /** A group was opened or closed: requests the groups now in view. */
    public void onExpandListView(boolean isExpandable, int expandGroupIndex) {
        // An index outside expandRect is not recorded, but the request still runs.
        if (expandRect != null && expandGroupIndex >= 0 && expandGroupIndex < expandRect.length) {
            expandRect[expandGroupIndex] = isExpandable;
        }
        if (hasInitNetWorkClient()) {
            updateRequestInfo(false, true);
        }
    }

    /** True while no group has rows. */
    public boolean isFilldataEmpty() {
        // A null filldata counts as empty.
        if (filldata == null) {
            return true;
        }
        for (StockGroupData data : filldata) {
            if (data != null) {
                return false;
            }
        }
        return true;
    }

    /** A group's rows arrived: the list shows them. */
    public void onGroupDataArrive(int groupIndex) {
        // The whole adapter is refreshed, not only the group whose rows arrived.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The frame the requests name: the page in front, which is this page while it requests. */
    public int getFrameId() {
        // Returns -1 when there is no UI manager or no focused page.
        IHXUiManager uiManager = MiddlewareProxy.getUiManager();
        IHXPageInfo page = uiManager == null ? null : uiManager.getCurFocusPage();
        return page == null ? -1 : page.getId();
    }

    /* ---------------- theme ---------------- */

    public void initDayorNightMode() {
        nameColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        codeColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        labelTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        labelDrawable = ThemeManager.getColor(getContext(), R.color.global_bg);
        // gridDrawable holds a drawable resource id, not a colour.
        gridDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.hq_grid_item_bg);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void notifyThemeChanged() {
        // The colour fields are not reloaded here. Rows are redrawn with the values from the last
        // initDayorNightMode, which runs on each foreground.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void sendStandardJumpPageCbas(String cbas, int frameId, boolean withId) {
        CbasStatistics.sendBehaviorWithFlagAndTime(cbas, frameId, withId);
    }

    /* ---------------- container ---------------- */

    /**
     * Finds the pager of the page queue around the page, gives the list its adapter on the first
     * show and reloads the colours.
     */
    @Override
    public void onComponentContainerForeground() {
        ViewParent parent = getParent();
        // Walks up the ancestors to the nearest HXUIViewScroller; viewScroller is left null when
        // there is none.
        while (parent != null && !(parent instanceof HXUIViewScroller)) {
            parent = parent.getParent();
        }
        viewScroller = (HXUIViewScroller) parent;
        realizeExpandListShow();
        initDayorNightMode();
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
        mUIController = controller;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // A null title returns no TitleStruct at all, rather than an empty one.
        String title = getDefaultTitleText();
        if (title == null) {
            return null;
        }
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(title);
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        // The bottom bar is always shown with this page.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // No menu item is handled here.
        return false;
    }
}
