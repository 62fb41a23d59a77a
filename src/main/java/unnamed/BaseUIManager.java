/*
 * Holds the Activity and its Handler that every UI manager works through, and turns the
 * IHXUiManager navigation calls into the manager's own operations. navigate builds an
 * EQGotoFrameAction from an HxIntent and passes it to the subclass's gotoFrame. navigateBack calls
 * back. navigateStack does not switch tabs itself; it posts a tab-select message to the Activity's
 * handler. The title bar and tab bar are read from the Activity only when it is a TabActivity, and
 * the abstract methods supply the stacks and lifecycle.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.ui.Page;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.plat.android.TabActivity;

/**
 * Base of the old framework's UI managers (tab, landscape, simple). A manager belongs to one
 * Activity, runs the page jumps there and reports back to the Activity through its handler. It is
 * also the IHXUiManager that pages and components ask for navigation.
 */
public abstract class BaseUIManager implements IHXUiManager {
    /**
     * HxIntent flag: back from the target returns to the caller's tab.
     */
    public static final int INTENT_FLAG_BACK_TO_CALLER_STACK = 0x01000000;
    /**
     * HxIntent flag: with the one above, that back also pops the target.
     */
    public static final int INTENT_FLAG_POP_ON_BACK = 0x02000000;
    /**
     * HxIntent flag: a new page even when the stack already holds the target.
     */
    public static final int INTENT_FLAG_NEW_PAGE = 0x40000000;

    /**
     * Index given to the landscape manager's page stack, apart from the tab stacks 0 to 5.
     */
    public static final int UIMANAGER_INDEX_LAND = 6;

    /**
     * Set once by the constructor and read by getTitleBar, getTabWidget and closeInputChanged;
     * closeInputChanged does nothing while it is null.
     */
    public Activity mActivity;
    /**
     * Receives the messages navigateStack sends; while it is null, navigateStack sends nothing.
     */
    public Handler mActivityHandler;

    public BaseUIManager(Activity activity, Handler handler) {
        mActivity = activity;
        mActivityHandler = handler;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * @return the handler of the hosting Activity (tab switch 3, tab items 4, orientation 11)
     */
    public Handler getHandler() {
        return mActivityHandler;
    }

    /**
     * @return the title bar of a tabbed host Activity, or null
     */
    public TitleBar getTitleBar() {
        // instanceof is false for null and for any Activity without tabs, so both cases return
        // null.
        if (mActivity instanceof TabActivity) {
            return ((TabActivity) mActivity).getTitleBar();
        }
        return null;
    }

    /**
     * @return the bottom tab bar of a tabbed host Activity, or null
     */
    public TabWidget getTabWidget() {
        if (mActivity instanceof TabActivity) {
            return ((TabActivity) mActivity).getTabWidget();
        }
        return null;
    }

    /**
     * Hides the soft keyboard before the shown page changes, so it does not stay up over the next
     * page.
     */
    public void closeInputChanged() {
        // With no Activity there is no window to take the keyboard's focus from.
        if (mActivity == null) {
            return;
        }
        // The window token comes from the view holding focus. With no focused view, or no input
        // method service, the keyboard is left as it is.
        View focus = mActivity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Resets the tab stack named by its tab id to its root page. Managers without tabs have
     * nothing to reset.
     */
    public void resetTab(int frameId) {
    }


    /**
     * A jump asked for by the server. Runs like any jump; a manager may first map the frame.
     */
    public void gotoFrameForNet(EQGotoFrameAction action) {
        gotoFrame(action);
    }

    /**
     * Runs the intent as a goto-frame action: its frame, param, preferred tab and flags.
     */
    @Override
    public void navigate(HxIntent intent) {
        // A null intent or a non-positive intent.f() is dropped without a jump; for example, f()
        // of 0 returns here.
        if (intent == null || intent.f() <= 0) {
            return;
        }
        // The first constructor argument is always 1 here, and intent.f() becomes the second
        // argument.
        EQGotoFrameAction action = new EQGotoFrameAction(1, intent.f());
        action.setParam(intent.b());
        action.mGotoTabIndex = intent.g();
        // Each flag is tested through intent.b with its constant.
        action.isGoback2LastTab = intent.b(INTENT_FLAG_BACK_TO_CALLER_STACK);
        // Worked example: with intent.b true for both BACK_TO_CALLER_STACK and POP_ON_BACK,
        // isGoback2LastTab and isPushNowPage are both true. With POP_ON_BACK alone, isPushNowPage
        // stays false because the && needs the first flag.
        action.isPushNowPage = action.isGoback2LastTab && intent.b(INTENT_FLAG_POP_ON_BACK);
        // NEW_PAGE is read on its own, whatever the other two flags say.
        action.mReplaceOld = intent.b(INTENT_FLAG_NEW_PAGE);
        // The same subclass entry that gotoFrameForNet ends in, so intent jumps and server jumps
        // take one path.
        gotoFrame(action);
    }

    /**
     * Back one page, as the back key does.
     */
    @Override
    public void navigateBack() {
        back();
    }

    /**
     * Asks the host Activity to select the tab at stackIndex (handler message 3, as a tab click
     * does). An Activity without tabs ignores it.
     */
    @Override
    public void navigateStack(int stackIndex) {
        // A negative index is rejected here. An index beyond the Activity's tabs is not checked
        // and is left to the handler.
        if (mActivityHandler == null || stackIndex < 0) {
            return;
        }
        // Message.obtain takes a message from the system pool rather than allocating a new one.
        Message msg = Message.obtain();
        // What 3 with the keys toTabIndex and isGoBack matches the tab-switch message named in
        // getHandler's note; isGoBack is always sent false from here.
        msg.what = 3;
        Bundle data = new Bundle();
        data.putInt("toTabIndex", stackIndex);
        data.putBoolean("isGoBack", false);
        msg.setData(data);
        mActivityHandler.sendMessage(msg);
    }

    /**
     * A manager with a single stack shows every frame it owns in that stack; the tab manager
     * answers for its current tab.
     */
    @Override
    public boolean isFrameInCurrentStack(int frameId) {
        // Since this is only isFrameBelongManager's answer, a frame the manager owns counts as in
        // the current stack even when no page of it is open.
        return isFrameBelongManager(frameId);
    }

    /**
     * Builds the manager's stacks and their root pages.
     */
    public abstract void init();

    public abstract void gotoFrame(EQGotoFrameAction action);

    /**
     * @param pageParam the frame shown in landscape when coming back from there, else null
     */
    public abstract void onResume(PageParam pageParam);

    public abstract void onPause();

    public abstract void onRestart();

    @Override
    public abstract void onKeyDown(int keyCode);

    public abstract void back();

    /**
     * The app is exiting.
     */
    @Override
    public abstract void close();

    public abstract void changePageStockCode(int frameId, StockInfo stockInfo);

    public abstract void changeControllerStockCode(int frameId, StockInfo stockInfo);

    public abstract void setPageDisplayer(PageDisplayer displayer);

    /**
     * @return true when this manager can show the frame
     */
    public abstract boolean isFrameBelongManager(int frameId);

    /**
     * @return the page in focus, inside queues and navis, or null
     */
    @Override
    public abstract Page getCurFocusPage();

    /**
     * @return the controller on top of the current stack, or null
     */
    @Override
    public abstract PageController getCurFocusUIController();
}
