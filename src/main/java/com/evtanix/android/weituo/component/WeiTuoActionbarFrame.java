/*
 * A RelativeLayout that is both a page component and its own container. Its Component and
 * ComponentContainer callbacks do nothing: it gives no title struct, hides the bottom bar and
 * consumes no menu item. Its only behaviour is the account-switch check. That check reads the last
 * logged-in account, and when it is not an AccountHS it sends the page in front to the trade home.
 * The check walks the view's parent chain up to the current page's root view.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

/**
 * The base of the trade form pages (buy and sell of A shares, STAR shares, HK/US shares): a page
 * component and its own container, with the page's title bar, without the tab bar. When the
 * logged-in trade account changes (StockEventCenter), onWeituoSwitchAccountSuccess tells the page;
 * a page of an ordinary account whose new account is not one goes back to the trade home.
 */
public class WeiTuoActionbarFrame extends RelativeLayout implements Component, ComponentContainer {

    /** The trade home of ordinary accounts. */
    public static final int FRAME_WEITUO_FIRSTPAGE = 2602;

    public WeiTuoActionbarFrame(Context context) {
        super(context);
    }

    public WeiTuoActionbarFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoActionbarFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The logged-in account changed to this one. Returns true when this base handled it: the new
     * account is no ordinary A-share account, so the page cannot go on and the trade home shows;
     * false lets the page reload for the new account.
     */
    public boolean onWeituoSwitchAccountSuccess(String account, String type, LoginResult result) {
        // The decision depends only on the account manager's last login; the account, type and
        // result arguments are not read.
        LoginAccount last = WeituoAccountManager.getInstance().getLastLoginAccount();
        // No last login is handled the same as a non-AccountHS login: the method returns true
        // whether or not it navigates.
        if (last == null || !(last instanceof AccountHS)) {
            // only the page in front leaves; one behind it (e.g. under a margin login) stays put
            if (isInFrontPage()) {
                // Asks for a move to FRAME_WEITUO_FIRSTPAGE and sends it through MiddlewareProxy,
                // with the action's UI-thread flag set to false.
                EQGotoFrameAction action = new EQGotoFrameAction(1, FRAME_WEITUO_FIRSTPAGE);
                action.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(action);
            }
            return true;
        }
        // False tells the caller the account suits this page, so it should handle the switch
        // itself.
        return false;
    }

    /** True when this view is in the page in front. */
    private boolean isInFrontPage() {
        // Walks up from this view through its parents. It is true only if the current page's root
        // view appears on the chain. With no current page, root is null, the loop never matches a
        // non-null parent, and the answer is false.
        com.evtanix.android.framework.provider.ui.IHXPageInfo page = MiddlewareProxy.getCurrentPage();
        android.view.View root = page == null ? null : page.getView();
        for (android.view.ViewParent p = this; p != null; p = p.getParent()) {
            if (p == root) {
                return true;
            }
        }
        return false;
    }

    /** Closes the page's soft keyboard; true when one was showing. */
    public boolean hideSoftKeyboard() {
        // Always false here.
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Null and false below leave the page without a title struct and with the bottom bar
        // hidden.
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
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
        // No menu item is consumed.
        return false;
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        // Always 0.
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

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }
}
