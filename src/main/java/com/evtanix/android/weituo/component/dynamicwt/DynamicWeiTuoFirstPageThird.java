/*
 * Builds the list-style trade home. onFinishInflate binds the views, reads the feature switches
 * and fills two RecyclerViews from resource arrays. Each entry's row view carries its frame id, so
 * the shared onClick can turn a tap back into a frame jump. requestDRYKData sends the capital
 * query through mCapitalClient; the answer is posted to the view and shown only while the ordinary
 * login holds. Logins from the account switcher come back through weituoLoginStateListener, which
 * refreshes the header and, in the foreground, asks for the capital again. onBackground and
 * onRemove unregister both request clients from RequestManager.
 */
package com.evtanix.android.weituo.component.dynamicwt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.WeituoYihutongUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.databinding.PageWeituoFirstpageDynamicThirdTradeBinding;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentLifecycle;
import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.RequestManager;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockEventCenter;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;

/**
 * The trade home with menus in lists (the "third" style): an account and capital header once an
 * account is logged in (else a prompt to log in), a grid of the main trade pages (buy, sell,
 * cancel, holdings, queries: arrays wt_dynamic_gridview_title/icon/id), a list of the other pages
 * (weituo_host_item_names/pageids) and the exit button. A menu entry is a jump to its frame;
 * before a login the subclass keeps it as the target of the login (directGotoFrameId /
 * directGotoAction). The capital comes from the trade server (page 1794: one row of 3003
 * currency, 2147 floating profit, 2116 available, 2125 market value, 3726 cash, 2172
 * withdrawable, 2149 total assets, 2150 today's profit).
 */
public abstract class DynamicWeiTuoFirstPageThird extends LinearLayout implements Component, ComponentContainer,
        View.OnClickListener {

    /** The trade server's capital summary page and its column ids. */
    public static final int PAGE_CAPITAL = 1794;
    public static final int ID_PROFIT = 2147;
    public static final int ID_AVAILABLE = 2116;
    public static final int ID_MARKET_VALUE = 2125;
    public static final int ID_TOTAL = 2149;
    public static final int ID_TODAY_PROFIT = 2150;
    /** The buy page, where a stock sent to trading goes. */
    public static final int FRAME_BUY = 2682;
    /** The treasury reverse-repo page: the grid asks for its rates when it has this entry. */
    public static final int FRAME_GUOZHAI = 4625;

    /** Target after a login: a frame (0: none) with its param, or an action (null: none). */
    public int directGotoFrameId;
    public EQGotoFrameAction directGotoAction;
    public EQParam extraParams;

    /**
     * These are feature switches read in onFinishInflate (isSupportTjd is read in
     * updateTjdControldata). The two multi-account switches are on only when the function manager
     * returns exactly 10000.
     */
    public boolean isSupportMultiAccount;
    public boolean isMultiAccountOnlyShowLogined;
    public boolean isSupportYHT;
    public boolean isSupportTjd;
    /**
     * This flag gates the capital re-request and the failure dialog in weituoLoginStateListener.
     * onBackground and onRemove clear it.
     */
    public boolean isForground;

    public View loginLayout;
    public View unLoginLayout;
    public View mAccountLayout;
    public TextView mAccountText;
    public View mExitBtn;
    public TextView mDRYKValueText;
    public TextView mTotalAssetText;
    public TextView mMarketValueText;
    public TextView mAvailableText;
    public TextView mProfitText;
    public RecyclerView rlv_grid_list;
    public RecyclerView rlv_list;
    public HexinDialog mExitDialog;

    /**
     * The adapters hold these same list objects. Reassigning a field after onFinishInflate would
     * leave its adapter showing the old list while getMenuAction searches the new one.
     */
    public List<MenuEntry> mGridEntries = new ArrayList<MenuEntry>();
    public List<MenuEntry> mListEntries = new ArrayList<MenuEntry>();
    public MenuAdapter mGridAdapter;
    public MenuAdapter mListAdapter;

    /**
     * getBinding sets this field. onClick compares the tapped view against its loginButton, so it
     * must be bound before any tap arrives.
     */
    private PageWeituoFirstpageDynamicThirdTradeBinding mBinding;

    /** The login of an account switch (the account switcher and the yihutong switch view). */
    public StockEventCenter.WeituoLoginCallback weituoLoginStateListener = new StockEventCenter.WeituoLoginCallback() {
        @Override
        public void onWeituoLoginSuccess(String accountId, String customerId, LoginResult loginInfo) {
            // The header is refreshed first, so the new account shows even in the background,
            // where no capital request follows.
            showQSAccountData();
            if (isForground) {
                requestDRYKData();
            }
        }

        @Override
        public void onWeituoLoginFaild(String errorMsg, String account, LoginResult loginInfo) {
            showQSAccountData();
            // A failure with an empty message shows no dialog, and no dialog shows in the
            // background. The header is still refreshed, so it clears if no ordinary login
            // remains.
            if (isForground && !TextUtils.isEmpty(errorMsg)) {
                MiddlewareProxy.showDialog(getResources().getString(R.string.weituo_login_failed), errorMsg);
            }
        }

        @Override
        public void handleReceiveData(StuffBaseStruct struct, LoginResult loginInfo) {
        }
    };

    /** One menu entry: its title, icon and frame. */
    public static class MenuEntry {
        /**
         * icon is a drawable resource id, or 0 when the name was missing or not found. pageId also
         * becomes the row view's id.
         */
        public final String title;
        public final int icon;
        public final int pageId;

        public MenuEntry(String title, int icon, int pageId) {
            this.title = title;
            this.icon = icon;
            this.pageId = pageId;
        }
    }

    public DynamicWeiTuoFirstPageThird(Context context) {
        super(context);
    }

    public DynamicWeiTuoFirstPageThird(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Layout of a grid entry (ids menu_item_icon, menu_item_title). */
    public abstract int getGirdItemLayoutId();

    /** Layout of a list entry (id menu_item_title). */
    public abstract int getListItemLayoutId();

    /** Goes to the login page first (the subclass's way). */
    public abstract void gotoWeituoLoginFirst();

    /** Starts the login with this target (null: none). */
    public abstract void gotoWeituoLogin(RuntimeParam runtimeParam);

    /** The new-stock entry's extra (count of today's new stocks); none by default. */
    public void initNewStock() {
    }

    /** The views of the page's layout, bound the first time they are asked for (once inflated). */
    public Object getBinding() {
        if (mBinding == null) {
            mBinding = PageWeituoFirstpageDynamicThirdTradeBinding.bind(this);
        }
        return mBinding;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This must run before the field copies below, which read mBinding directly.
        getBinding();
        loginLayout = mBinding.loginLayout;
        unLoginLayout = mBinding.unLoginLayout;
        mAccountLayout = mBinding.accountLayout;
        mAccountText = mBinding.accountText;
        mTotalAssetText = mBinding.totalAssetValue;
        mDRYKValueText = mBinding.drykValue;
        mMarketValueText = mBinding.marketValue;
        mAvailableText = mBinding.availableValue;
        mProfitText = mBinding.profitValue;
        mExitBtn = mBinding.exitBtnTextview;
        rlv_grid_list = mBinding.rlvGridList;
        rlv_list = mBinding.rlvList;
        mBinding.loginButton.setOnClickListener(this);

        // A switch counts as on only when its configured value is exactly 10000. Any other value,
        // including the default 0, is off.
        isSupportMultiAccount = MiddlewareProxy.getFunctionManager().getInt("weituo_first_support_multi_account", 0) == 10000;
        isMultiAccountOnlyShowLogined = MiddlewareProxy.getFunctionManager()
                .getInt("weituo_first_multi_account_only_show_logined", 0) == 10000;
        isSupportYHT = getResources().getBoolean(R.bool.weituo_support_yihutong);

        // The grid and the list are read the same way. See readMenu for how arrays of unequal
        // length are handled.
        mGridEntries = readMenu(R.array.wt_dynamic_gridview_title, R.array.wt_dynamic_gridview_icon,
                R.array.wt_dynamic_gridview_id);
        mListEntries = readMenu(R.array.weituo_host_item_names, R.array.weituo_host_item_images,
                R.array.weituo_host_item_pageids);
        mGridAdapter = new MenuAdapter(mGridEntries, getGirdItemLayoutId());
        mListAdapter = new MenuAdapter(mListEntries, getListItemLayoutId());
        // The grid's column count comes from a resource, not from the number of entries.
        rlv_grid_list.setLayoutManager(new GridLayoutManager(getContext(),
                getResources().getInteger(R.integer.weituo_firstpage_grid_columns)));
        // Nested scrolling is off on both lists, so scrolling is handled by the enclosing layout.
        rlv_grid_list.setNestedScrollingEnabled(false);
        rlv_grid_list.setAdapter(mGridAdapter);
        rlv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rlv_list.setNestedScrollingEnabled(false);
        rlv_list.setAdapter(mListAdapter);
        // This is called last, so a subclass override finds the entries and adapters already in
        // place.
        initNewStock();
    }

    /**
     * Pairs the three arrays by index and stops at the shorter of titles and page ids. A missing
     * icon name, or one getIdentifier cannot find, gives icon 0. Example: 4 titles, 3 page ids and
     * 2 icon names give 3 entries, and the third has icon 0.
     */
    private List<MenuEntry> readMenu(int titlesId, int iconsId, int pageIdsId) {
        String[] titles = getResources().getStringArray(titlesId);
        String[] icons = getResources().getStringArray(iconsId);
        int[] pageIds = getResources().getIntArray(pageIdsId);
        List<MenuEntry> list = new ArrayList<MenuEntry>();
        for (int i = 0; i < titles.length && i < pageIds.length; i++) {
            int icon = i < icons.length ? getResources().getIdentifier(icons[i], "drawable",
                    getContext().getPackageName()) : 0;
            list.add(new MenuEntry(titles[i], icon, pageIds[i]));
        }
        return list;
    }

    /** The jump of a menu entry's view (its id is the entry's frame), or null. */
    public EQGotoFrameAction getMenuAction(int viewId) {
        // Matching is by frame id alone, so the same frame in both menus gives the same jump. An
        // entry with page id 0 never matches, so a view whose id is 0 opens nothing.
        for (List<MenuEntry> entries : new List[] {mGridEntries, mListEntries}) {
            for (MenuEntry entry : entries) {
                if (entry.pageId == viewId && entry.pageId != 0) {
                    return new EQGotoFrameAction(1, entry.pageId);
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // The login button is checked first. Every other view that reaches here is a menu row,
        // whose id onBindViewHolder set to its frame.
        if (view == mBinding.loginButton) {
            gotoWeituoLogin(null);
            return;
        }
        EQGotoFrameAction action = getMenuAction(view.getId());
        // A view whose id matches no entry does nothing.
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
    }

    /** Shows the account (branch, type, masked account) of the ordinary login, or nothing. */
    public void showQSAccountData() {
        // An account shows only when a last ordinary account exists and the ordinary login is
        // still live. Otherwise the account line empties and all capital figures fall back to
        // "--".
        LoginAccount account = WeituoAccountManager.getInstance().getLastLoginPTAccount();
        if (account == null || !MiddlewareProxy.ptLoginState()) {
            mAccountText.setText("");
            setCapitalTexts(null);
            return;
        }
        StringBuilder text = new StringBuilder();
        // The branch name, followed by two spaces, is added only when known, giving "<branch>
        // <type> <masked account>". Without it the line starts with the type name.
        if (account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().yybname != null) {
            text.append(account.getWeituoYYBInfo().yybname).append("  ");
        }
        text.append(account.getAccountTypeName()).append(' ')
                .append(LoginAccount.formatWeituoAccountStr(account.getAccount()));
        mAccountText.setText(text.toString());
    }

    /** The exit button shows only while an ordinary account is logged in. */
    public void switchFuntionBtn() {
        // A subclass layout may not have the bottom bar, hence the null check. The exit button is
        // always bound in onFinishInflate, so it is toggled without a check.
        View bottom = findViewById(R.id.bottom_account_ll);
        boolean logined = MiddlewareProxy.ptLoginState();
        if (bottom != null) {
            bottom.setVisibility(logined ? View.VISIBLE : View.GONE);
        }
        mExitBtn.setVisibility(logined ? View.VISIBLE : View.GONE);
    }

    /** Asks for the treasury reverse-repo rates when the grid has that entry. */
    public void addGZRequest(boolean request) {
        // A false argument skips the request entirely.
        if (!request) {
            return;
        }
        for (MenuEntry entry : mGridEntries) {
            // Only the first matching entry counts: one request is sent and the loop ends.
            if (entry.pageId == FRAME_GUOZHAI) {
                MiddlewareProxy.request(4010, 3102, HexinUtils.getInstanceid(mGZClient), "type=SHANGHAI_BOND");
                return;
            }
        }
    }

    /** Reads whether conditional orders (条件单) are offered. */
    public void updateTjdControldata() {
        isSupportTjd = MiddlewareProxy.getFunctionManager().getInt("is_support_tjd", 0) == 10000;
    }

    /** A launch from another app hands over its own target; true when it took over the page. */
    public boolean isFromRemoteApp(RuntimeDataManager dataManager) {
        return false;
    }

    /** A stock sent to trading by a quote page opens the buy page with it; true when it did. */
    public boolean isHaveTransStock(RuntimeDataManager dataManager) {
        // A stock counts only when it passes isStockCodeValiable. Otherwise the stored stock is
        // left in place and false is returned.
        StockInfo stockInfo = dataManager.getTransStock();
        if (stockInfo == null || !stockInfo.isStockCodeValiable()) {
            return false;
        }
        // The stock is cleared before the jump, so the next check does not open the buy page with
        // it again.
        dataManager.setTransStock(null);
        EQGotoFrameAction action = new EQGotoFrameAction(1, FRAME_BUY);
        action.setParam(new RuntimeParam(1, stockInfo));
        MiddlewareProxy.executorAction(action);
        return true;
    }

    /** A conditional order sent to trading opens its page; true when it did. */
    public boolean isHaveTransConditionOrder(RuntimeDataManager dataManager) {
        return false;
    }

    /** Asks the trade server for the capital summary (today's profit and the rest). */
    public void requestDRYKData() {
        mCapitalClient.request();
    }

    /** The treasury reverse-repo rates' request, apart from the capital summary. */
    private final ComponentLifecycle mGZClient = new ComponentLifecycle() {
        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct struct) {
        }
    };

    /** The capital summary's request and answer. */
    public final ComponentLifecycle mCapitalClient = new ComponentLifecycle() {
        @Override
        public void request() {
            // An instance id of -1 sends nothing. Otherwise the query goes out from the current
            // page with an empty body.
            int instanceId = HexinUtils.getInstanceid(this);
            if (instanceId != -1) {
                MiddlewareProxy.request(MiddlewareProxy.getCurrentPageId(), PAGE_CAPITAL, instanceId, "");
            }
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            onCapitalReceived(struct);
        }
    };

    private void onCapitalReceived(StuffBaseStruct struct) {
        // Both accepted cases post to the view before touching the text views. Any other struct,
        // or a text struct with an id other than 3025, is ignored.
        if (struct instanceof StuffTableStruct) {
            final StuffTableStruct table = (StuffTableStruct) struct;
            post(new Runnable() {
                @Override
                public void run() {
                    // The login is checked when the post runs, not when the reply arrives. A table
                    // that lands after a logout therefore does not refill the header.
                    if (MiddlewareProxy.ptLoginState()) {
                        setCapitalTexts(table);
                    }
                }
            });
        } else if (struct instanceof StuffTextStruct && ((StuffTextStruct) struct).getId() == 3025) {
            // the trade server lost the login (e.g. it restarted): the page shows logged out
            post(new Runnable() {
                @Override
                public void run() {
                    setCapitalTexts(null);
                }
            });
        }
    }

    /**
     * A null table writes "--" to all five figures, which is how the header clears. The two
     * profits go through setTextWithColor for their sign and colour.
     */
    private void setCapitalTexts(StuffTableStruct table) {
        mTotalAssetText.setText(first(table, ID_TOTAL));
        mMarketValueText.setText(first(table, ID_MARKET_VALUE));
        mAvailableText.setText(first(table, ID_AVAILABLE));
        setTextWithColor(mProfitText, first(table, ID_PROFIT));
        setTextWithColor(mDRYKValueText, first(table, ID_TODAY_PROFIT));
    }

    /**
     * Takes the column's first row. A null table, a missing or empty column, or a null cell all
     * give "--". Example: a column of ["1200.50"] gives "1200.50".
     */
    private static String first(StuffTableStruct table, int id) {
        String[] values = table == null ? null : table.getData(id);
        return values != null && values.length > 0 && values[0] != null ? values[0] : "--";
    }

    /** A profit in red with "+" above zero, in green below, plain at zero; "--" when not a number. */
    public void setTextWithColor(TextView view, String text) {
        if (view == null) {
            return;
        }
        // The "--" that first() returns arrives here and is shown plain, like any other
        // non-numeric text.
        if (TextUtils.isEmpty(text) || !HexinUtils.isNumerical(text)) {
            view.setText("--");
            view.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            return;
        }
        double value = Double.parseDouble(text);
        // Example: "12.3" shows as "+12.3" in the up colour, "-4" stays "-4" in the down colour,
        // and "0.00" stays plain in the dark text colour.
        if (value > 0) {
            view.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_profit_up_color));
            // A text that already starts with "+" is not given a second one.
            if (!text.startsWith("+")) {
                text = "+" + text;
            }
        } else if (value < 0) {
            view.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_profit_down_color));
        } else {
            view.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        }
        view.setText(text);
    }

    /** Asks before the ordinary account logs out. */
    public void showExitWeituoDialog() {
        // A dialog that is already showing is left alone, so repeated taps do not stack dialogs.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            return;
        }
        // The dialog's confirm callback runs logoutWeituo. If the factory returns null, nothing is
        // shown.
        mExitDialog = DialogFactory.createLogoutDialog(getContext(), (v, dialog) -> logoutWeituo());
        if (mExitDialog != null) {
            mExitDialog.show();
        }
    }

    /** The list of the ordinary accounts to switch to. */
    public void showSwitchAccountDialog() {
        // The switch result comes back through weituoLoginStateListener. The flag limits the list
        // to accounts that are already logged in.
        WeituoSwitchAccountManager.getInstance().switchAccount(weituoLoginStateListener,
                isMultiAccountOnlyShowLogined ? WeituoSwitchAccountManager.TYPE_LOGINED_ACCOUNTS
                        : WeituoSwitchAccountManager.TYPE_ALL_ACCOUNTS);
    }

    /** Logs the ordinary accounts out: here, on the trade server and in the account switcher. */
    public void logoutWeituo() {
        // Both logouts run first, so the header and exit button refresh afterwards against the new
        // login state.
        WeituoAccountManager.getInstance().exitWeituoTrade(0, WeituoAccountManager.LOGOUT_ACCOUNT_TYPE_PT);
        WeituoYihutongUtil.getInstance().logout();
        showQSAccountData();
        switchFuntionBtn();
    }

    /** Ends the trade session of a margin login before an ordinary one (the trade server's login). */
    public void disconnectRequest() {
        StockEventCenter.getInstance().logout();
    }

    /** Forgets the target of the login. */
    public void setJumpParamAllNull() {
        // All three are reset together: a frame id and an action are alternative targets, and
        // extraParams belongs to the frame id.
        directGotoFrameId = 0;
        directGotoAction = null;
        extraParams = null;
    }

    public void initTheme() {
        // The two profit views are not coloured here, because setTextWithColor sets their colour
        // each time they are filled.
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mAccountText.setTextColor(textColor);
        mTotalAssetText.setTextColor(textColor);
        mMarketValueText.setTextColor(textColor);
        mAvailableText.setTextColor(textColor);
    }

    /** The menu entries' text colour. */
    public void initMenuText(int color) {
        // Each adapter rebinds all its rows to apply the colour.
        mGridAdapter.setTextColor(color);
        mListAdapter.setTextColor(color);
    }

    /**
     * The target after a login: type 5 a frame id (with the param's extra "param" for it), type 53
     * an EQGotoFrameAction.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A null param leaves any earlier target in place. A param of another type, or one whose
        // value has the wrong class, is ignored the same way.
        if (param == null) {
            return;
        }
        if (param.getValueType() == 5 && param.getValue() instanceof Integer) {
            // Only the frame branch sets extraParams. An extra that is not an EQParam clears it to
            // null instead of keeping an older one.
            directGotoFrameId = (Integer) param.getValue();
            Object extra = param.getExtraValue("param");
            extraParams = extra instanceof EQParam ? (EQParam) extra : null;
        } else if (param.getValueType() == 53 && param.getValue() instanceof EQGotoFrameAction) {
            directGotoAction = (EQGotoFrameAction) param.getValue();
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // Clearing the flag stops weituoLoginStateListener from re-requesting or showing dialogs.
        // Both clients are unregistered from RequestManager, and an open exit dialog is dismissed
        // with the page.
        isForground = false;
        RequestManager.unregister(mCapitalClient);
        RequestManager.unregister(mGZClient);
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }

    @Override
    public void onRemove() {
        // This does the same as onBackground, except that an open exit dialog is not dismissed
        // here.
        isForground = false;
        RequestManager.unregister(mCapitalClient);
        RequestManager.unregister(mGZClient);
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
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

    /** The entries of one menu; an entry's view has the entry's frame as its id and taps go to the page. */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
        /**
         * This is the page's own list object, not a copy, so after a notify the rows follow
         * changes made to it.
         */
        private final List<MenuEntry> entries;
        private final int layoutId;
        private int textColor;

        MenuAdapter(List<MenuEntry> entries, int layoutId) {
            this.entries = entries;
            this.layoutId = layoutId;
            // Rows start in the theme's dark text colour until initMenuText sets another.
            this.textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        }

        void setTextColor(int color) {
            textColor = color;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MenuEntry entry = entries.get(position);
            // The frame becomes the view id, so the page's onClick can find the entry through
            // getMenuAction. An entry with frame 0 gets id 0, and a tap on it opens nothing.
            holder.itemView.setId(entry.pageId);
            holder.title.setText(entry.title);
            holder.title.setTextColor(textColor);
            // A list row layout may have no icon view, so the icon is handled only when the holder
            // found one. With icon 0 the view is hidden instead of given an image.
            if (holder.icon != null) {
                if (entry.icon != 0) {
                    holder.icon.setImageResource(ThemeManager.getDrawableRes(getContext(), entry.icon));
                }
                holder.icon.setVisibility(entry.icon != 0 ? View.VISIBLE : View.GONE);
            }
            holder.itemView.setOnClickListener(DynamicWeiTuoFirstPageThird.this);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final ImageView icon;

            Holder(View itemView) {
                super(itemView);
                // Both lookups search the row's own layout. A layout without menu_item_icon leaves
                // icon null, which onBindViewHolder allows.
                title = (TextView) itemView.findViewById(R.id.menu_item_title);
                icon = (ImageView) itemView.findViewById(R.id.menu_item_icon);
            }
        }
    }
}
