/*
 * Builds the margin trade home from three sources: resource arrays for the grid and the list of
 * menu entries, the account manager for the credit account line, and the runtime data for the
 * login state. onFinishInflate wires the views and menus once. onForeground repaints the theme and
 * the account line each time the page returns. A menu tap made before a login leaves its target in
 * directGotoFrameId or directGotoMenu until a subclass acts on it or setJumpParamAllNull clears
 * it. The login path sends FRAME_ID as a type-5 param, and parseRuntimeParam reads that same type
 * back.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.ExpandMenuAllGridView;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.component.dynamicwt.WeiTuoFirstPageTitleBar;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockEventCenter;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;

/**
 * The margin (credit, XY) trade home, frame 2647: the credit account and its capital once a credit
 * account is logged in (else a prompt to log in), a grid of the margin pages (arrays
 * rzrq_firstpage_grid_names / _ids / _pageids) and a list of the margin queries
 * (rzrq_firstpage_list_*). A menu entry tapped before a login is kept as the target of the login
 * (directGotoFrameId / directGotoMenu); the login page comes back here, and the subclass replays
 * it. The pages of the page navi 8666 open in that navi when the page tree has it, else as plain
 * frames.
 */
public abstract class RzrqFirstPageTrade extends LinearLayout implements Component, ComponentContainer {

    /**
     * This frame's id: sent as the return target in gotoSipleWeituoLoginFirst and passed to
     * exitWeituoTrade on logout.
     */
    public static final int FRAME_ID = 2647;
    /** The page navi of the margin pages. */
    public static final int PAGE_NAVI_XY = 8666;
    /**
     * The frame that gotoSipleWeituoLoginFirst opens.
     */
    public static final int FRAME_LOGIN = 4037;

    /** A jump to the login was started from here (its target is dropped if no login came). */
    public boolean mActionHasjump;
    /**
     * Read once in onFinishInflate from the function manager. Each flag is true only when its
     * value is exactly 10000; the default 0 and any other value leave it false.
     */
    public boolean isSupportMultiAccount;
    public boolean isMultiAccountOnlyShowLogined;
    /**
     * Set to true on every onForeground and never cleared here.
     */
    public boolean isInitAccount;
    /** Target after a login: a frame (0: none) or a menu entry (null: none). */
    public int directGotoFrameId;
    public MenuListViewWeituo.MenuItem directGotoMenu;

    public View rlAccountLay;
    public TextView mAccountText;
    public MenuListViewWeituo menuListView;
    public ExpandMenuAllGridView mGridView;
    public HexinDialog mRetMsgDialog;

    /** The login of an account switch: the account line and capital follow it. */
    public StockEventCenter.WeituoLoginCallback weituoLoginStateListener = new StockEventCenter.WeituoLoginCallback() {
        @Override
        public void onWeituoLoginSuccess(String accountId, String customerId, LoginResult loginInfo) {
            updateAccountLay();
        }

        @Override
        public void onWeituoLoginFaild(String errorMsg, String account, LoginResult loginInfo) {
            // The account line is refreshed on failure too, because a failed switch can leave no
            // credit account logged in.
            updateAccountLay();
            // An empty or null message refreshes the line without a dialog.
            if (!TextUtils.isEmpty(errorMsg)) {
                showRetMsgDialog(0, errorMsg);
            }
        }

        @Override
        public void handleReceiveData(StuffBaseStruct struct, LoginResult loginInfo) {
        }
    };

    public RzrqFirstPageTrade(Context context) {
        super(context);
    }

    public RzrqFirstPageTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rlAccountLay = findViewById(R.id.rzrq_account_layout);
        mAccountText = (TextView) findViewById(R.id.rzrq_account_text);
        mGridView = (ExpandMenuAllGridView) findViewById(R.id.weituo_gridview);
        menuListView = (MenuListViewWeituo) findViewById(R.id.rzrq_menu_list);
        // Only the value 10000 turns the flag on.
        isSupportMultiAccount = MiddlewareProxy.getFunctionManager().getInt("weituo_first_support_multi_account", 0) == 10000;
        isMultiAccountOnlyShowLogined = MiddlewareProxy.getFunctionManager()
                .getInt("weituo_first_multi_account_only_show_logined", 0) == 10000;
        // The grid is filled first and must not be null, because the list's click handler below
        // routes through mGridView.gotoMenu.
        mGridView.setMenuItems(readMenu(R.array.rzrq_firstpage_grid_names, R.array.rzrq_firstpage_grid_ids,
                R.array.rzrq_firstpage_grid_pageids));
        // The list is optional in the layout; without it the page shows only the grid.
        if (menuListView != null) {
            // items is final so the click listener can capture it. Its order matches mItems after
            // the clear and addAll, so a tapped position indexes the same entry in both.
            final List<MenuListViewWeituo.MenuListItem> items = readMenu(R.array.rzrq_firstpage_list_names,
                    R.array.rzrq_firstpage_list_ids, R.array.rzrq_firstpage_list_pageids);
            menuListView.mItems.clear();
            menuListView.mItems.addAll(items);
            ((android.widget.BaseAdapter) menuListView.getAdapter()).notifyDataSetChanged();
            // the list's entries go the grid's way (a login first when logged out)
            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list keeps no routing of its own: each tap is handed to the grid.
                    mGridView.gotoMenu(items.get(position));
                }
            });
        }
    }

    /**
     * Builds one entry per index that both names and ids have; page ids are optional. For example,
     * 3 names, 2 ids and 1 page id give 2 entries, the second with page id 0.
     */
    private List<MenuListViewWeituo.MenuListItem> readMenu(int namesId, int idsId, int pageIdsId) {
        String[] names = getResources().getStringArray(namesId);
        int[] ids = getResources().getIntArray(idsId);
        int[] pageIds = getResources().getIntArray(pageIdsId);
        List<MenuListViewWeituo.MenuListItem> list = new ArrayList<MenuListViewWeituo.MenuListItem>();
        for (int i = 0; i < names.length && i < ids.length; i++) {
            MenuListViewWeituo.MenuListItem item = new MenuListViewWeituo.MenuListItem(names[i], ids[i],
                    i < pageIds.length ? pageIds[i] : 0);
            // isGotoXYPageNavi depends only on a nonzero id and the node lookup. So when node 8666
            // exists, every entry with a nonzero id opens in that navi, and when it is absent,
            // none does.
            item.pageNaviId = isGotoXYPageNavi(ids[i]) ? PAGE_NAVI_XY : 0;
            list.add(item);
        }
        return list;
    }

    /** True while a credit account is logged in. */
    public boolean isRzrqXyLogin() {
        return MiddlewareProxy.isRzrqLogined();
    }

    /** Goes to the trade login; after it the login page comes back to this home. */
    public void gotoSipleWeituoLoginFirst() {
        // The 1 is the action's first argument as the goto-frame action takes it; the frame opened
        // is FRAME_LOGIN.
        EQAction action = new EQGotoFrameAction(1, FRAME_LOGIN);
        // A type-5 param carrying FRAME_ID: the same type and Integer value that parseRuntimeParam
        // reads back as directGotoFrameId.
        action.setParam(new RuntimeParam(5, Integer.valueOf(FRAME_ID)));
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Ends the trade session of the login now on before another account logs in: the ordinary
     * login is over too (the trade server keeps one login per user).
     */
    public void disconnectRequest() {
        // The session logout runs first; the ordinary login flag is then cleared only when the
        // runtime data manager exists.
        StockEventCenter.getInstance().logout();
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeData != null) {
            runtimeData.setPTWeiTuoLoginState(false);
        }
    }

    /** The runtime still says credit login but no credit account is left: it shows logged out. */
    public void xyNeedRelogin() {
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        // Both conditions must hold: for example, a runtime credit flag that is true while the
        // account manager has no step-one credit account gets reset to false. A flag that is
        // already false, or an account that is still present, changes nothing.
        if (runtimeData != null && runtimeData.isRzrqXYLoginState()
                && WeituoAccountManager.getInstance().getLastLoginAccountRZRQStepOne() == null) {
            runtimeData.setRzrqXYLoginState(false);
        }
    }

    /** Forgets the target of the login. */
    public void setJumpParamAllNull() {
        // Resets all three together, so no stale frame, menu entry or jump flag survives a
        // cancelled login.
        directGotoFrameId = 0;
        directGotoMenu = null;
        mActionHasjump = false;
    }

    /** A margin page opens in the page navi 8666 when the page tree has that navi. */
    public boolean isGotoXYPageNavi(int frameId) {
        // A frame id of 0 always gives false, even when the navi exists.
        return frameId != 0 && MiddlewareProxy.getNode(PAGE_NAVI_XY) != null;
    }

    /** The param of a menu entry's page (null: the entry itself is the param). */
    public EQGotoParam productJumpEQParam(int frameId, int childFrameId) {
        // Delegates to getEqGotoParam, which returns null in this class, so the entry itself is
        // the param unless a subclass overrides it.
        return getEqGotoParam(frameId, childFrameId);
    }

    /**
     * The product param of a page (null: none; the margin pages read the menu entry, type 5).
     */
    public EQGotoParam getEqGotoParam(int notify, int naviPageId) {
        // Always null here; subclasses supply the real param.
        return null;
    }

    /** Shows the credit account (branch, masked account) or nothing. */
    public void updateAccountLay() {
        LoginAccount account = WeituoAccountManager.getInstance().getLastLoginAccountRZRQStepOne();
        if (mAccountText == null) {
            return;
        }
        // Either no step-one credit account or no credit login blanks the line, so a leftover
        // account is not shown after logout.
        if (account == null || !isRzrqXyLogin()) {
            mAccountText.setText("");
            return;
        }
        StringBuilder text = new StringBuilder();
        // The branch name is prefixed with two spaces only when both the branch info and its name
        // are present; otherwise only the formatted account shows.
        if (account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().yybname != null) {
            text.append(account.getWeituoYYBInfo().yybname).append("  ");
        }
        text.append(LoginAccount.formatWeituoAccountStr(account.getAccount()));
        mAccountText.setText(text.toString());
    }

    public void initMultiAccountLay() {
        updateAccountLay();
    }

    /**
     * Applied on every onForeground, so a theme change made while the page was away is picked up.
     */
    public void initTheme() {
        if (mAccountText != null) {
            mAccountText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        }
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    public void notifyThemeChanged() {
        initTheme();
    }

    /** A one-button message (type 0: a tip). */
    public void showRetMsgDialog(int type, String message) {
        // Only one message dialog exists at a time: a showing one is dismissed before the field is
        // replaced.
        if (mRetMsgDialog != null && mRetMsgDialog.isShowing()) {
            mRetMsgDialog.dismiss();
        }
        mRetMsgDialog = DialogFactory.createOneButtonDialog(getContext(),
                getResources().getString(R.string.rzrq_tip_title), message, getResources().getString(R.string.button_ok));
        // A null from the factory shows nothing and leaves the field null.
        if (mRetMsgDialog != null) {
            mRetMsgDialog.show();
        }
    }

    /** Logs the credit account out (here and on the trade server). */
    public void logoutWeituo() {
        // Logs out the step-one credit account under this frame, then redraws the line from the
        // state that follows.
        WeituoAccountManager.getInstance().exitWeituoTrade(FRAME_ID, WeituoAccountManager.LOGOUT_ACCOUNT_TYPE_RZRQ_STEPONE);
        updateAccountLay();
    }

    public void showLogoutDialog() {
        // The logout runs only from the dialog's confirm callback.
        HexinDialog dialog = DialogFactory.createLogoutDialog(getContext(), (v, d) -> logoutWeituo());
        if (dialog != null) {
            dialog.show();
        }
    }

    /** Keeps the branch index of the credit login. */
    public void saveYybIndex() {
        // Stores the credit login's branch index through the general branch-index save.
        MiddlewareProxy.saveYybIndex(getContext(), MiddlewareProxy.getXYYybIndex(getContext()));
    }

    /** The page's replies (it sends none of its own: the capital has its own client). */
    public void receive(StuffBaseStruct stuff) {
    }

    /** A login page's target: type 5 a frame id. */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Any other type, a null param or a non-Integer value leaves directGotoFrameId unchanged.
        if (param != null && param.getValueType() == 5 && param.getValue() instanceof Integer) {
            directGotoFrameId = (Integer) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        // Theme first, then the account line, then the flag, on every return to the front.
        initTheme();
        initMultiAccountLay();
        isInitAccount = true;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Closes any open message so it does not outlive the removed page.
        if (mRetMsgDialog != null && mRetMsgDialog.isShowing()) {
            mRetMsgDialog.dismiss();
        }
    }

    /** The PT/XY title tabs, on the XY one. */
    @Override
    public TitleStruct getTitleStruct() {
        // Inflated fresh with no parent on each call. The XY tab is selected, and back and left
        // are hidden because this is a tab root.
        WeiTuoFirstPageTitleBar titleView = (WeiTuoFirstPageTitleBar) LayoutInflater.from(getContext())
                .inflate(R.layout.view_wt_firstpage_title_bar, null);
        TitleStruct tt = new TitleStruct();
        tt.setBackVisible(false);
        tt.setLeftVisible(false);
        tt.setCustomMiddle(true);
        tt.setMiddleView(titleView);
        titleView.setLabel(WeiTuoFirstPageTitleBar.XY_TRADE);
        return tt;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // No options menu items are handled here.
        return false;
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }
}
