/*
 * Keeps one tab's controllers in a list and decides which are removed and which goes on top when a
 * frame is opened or the tab is reset. The constructor does not build the root page. c(), c(0) and
 * a(intent) create it on first use through UIControllerFactory, which also sends its created
 * event. Opening and resetting pass the removed controllers, the new top, the previous top and
 * this stack's index into the StackTransaction they return.
 */
package unnamed;

import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.ArrayList;
import java.util.List;

/**
 * One page stack (tab) of an HXUIManager2: its controllers from the root (index 0) to the top.
 * The root page is the stack's root frame; it is created when the stack is first used. Changes
 * are returned as a StackTransaction, which HXUIManager2 carries out (lifecycle events, display).
 */
public class UiControllerStack {
    public static final String TAG = "UiControllerStack";

    /** Position of this stack in its manager. */
    public final int mIndex;

    public final HXUIManager2 mManager;

    /** The menu item this stack stands for; null for the single stack of a normal manager. */
    public final EQMenuItemNode mMenuItemNode;

    /** Frame id of the root page, which is also this stack's id. */
    public int mRootFrameId;

    /** Intent the root page is created with. */
    public HxIntent mIntent;

    /** Controllers from the root (0) to the top. */
    public final List<HXUIController> mControllerList = new ArrayList<>();

    /**
     * How this stack last became the shown one: the adjust type HXUIManager2.updateStackIndex
     * records (HXUIManager2.STACK_ADJUST_*), 0 before that.
     */
    public int mEntryType;

    public UiControllerStack(int index, HXUIManager2 manager, EQMenuItemNode menuItemNode,
                             int rootFrameId, HxIntent intent) {
        mIndex = index;
        mManager = manager;
        mMenuItemNode = menuItemNode;
        mRootFrameId = rootFrameId;
        mIntent = intent;
    }

    /**
     * The stack's id: the frame id of its root page.
     */
    public int b() {
        return mRootFrameId;
    }

    /**
     * The controllers from the root to the top (the live list).
     */
    public List<HXUIController> a() {
        return mControllerList;
    }

    /**
     * Number of controllers in the stack.
     */
    public int e() {
        return mControllerList.size();
    }

    /**
     * The top controller. An empty stack first creates its root page; null when that fails.
     */
    public HXUIController c() {
        // A root that fails to build leaves the list empty, so each later call tries again and
        // peek gives null.
        if (mControllerList.isEmpty()) {
            createRoot();
        }
        return peek();
    }

    /**
     * The controller with this page id, searched from the top; id 0, which no page has, gives the
     * top controller. Null when there is none.
     */
    public HXUIController c(int uiControllerId) {
        if (uiControllerId == 0) {
            return c();
        }
        // Because the search starts at the top, the upper copy is returned when a frame occurs
        // twice.
        for (int i = mControllerList.size() - 1; i >= 0; i--) {
            HXUIController controller = mControllerList.get(i);
            if (controller.getId() == uiControllerId) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Takes the top controller off the stack and returns it (null when empty). No lifecycle event
     * is sent; the transaction that holds it does that.
     */
    public HXUIController d() {
        if (mControllerList.isEmpty()) {
            return null;
        }
        return mControllerList.remove(mControllerList.size() - 1);
    }

    /**
     * Brings the intent's frame to the top of this stack. A page of that frame already in the
     * stack is reused and the pages above it are removed, unless the intent asks for a new page
     * (0x40000000). A new page first removes, from the top down, the pages whose stack level is
     * not lower than its own. Returns null when the page cannot be created.
     */
    public StackTransaction a(HxIntent intent) {
        if (intent == null) {
            return null;
        }
        if (mControllerList.isEmpty()) {
            // The root exists before the search, so opening the root frame itself reuses it.
            createRoot();
        }
        int frameId = intent.f();
        HXUIController oldTop = peek();
        StackTransaction transaction = new StackTransaction();
        HXUIController target = null;
        // When intent.b(0x40000000) is true, no existing page is looked for, and the frame gets
        // another copy even if it is already in the stack.
        if (!intent.b(0x40000000)) {
            int position = findPosition(frameId);
            if (position >= 0) {
                target = mControllerList.get(position);
                // For [root, A, B, C] and an intent for A, C and then B go into the transaction
                // top first. A becomes the target without being created again.
                for (int i = mControllerList.size() - 1; i > position; i--) {
                    transaction.a(mControllerList.remove(i));
                }
            }
        }
        if (target == null) {
            target = createController(frameId, intent);
            // Nothing has been removed yet, since pages are only taken off when a reused target is
            // found. Only a root created above stays.
            if (target == null) {
                return null;
            }
            int level = target.getStackLevel();
            // For levels [root 0, A 1, B 2] and a new page of level 1, B and A are removed and the
            // root stays. The loop stops at the first lower level, so pages under it are kept
            // whatever their level.
            for (int i = mControllerList.size() - 1; i >= 0; i--) {
                if (level <= mControllerList.get(i).getStackLevel()) {
                    transaction.a(mControllerList.remove(i));
                } else {
                    break;
                }
            }
            mControllerList.add(target);
        }
        // The new top, the previous top (possibly null) and this stack's index are handed over in
        // this order.
        transaction.c(target);
        transaction.b(oldTop);
        transaction.b(mIndex);
        return transaction;
    }

    /**
     * Resets the stack: every controller is removed (top first) and the root page is created
     * again the next time the stack is used, as frame frameId, or as the same root frame when
     * frameId is 0 (which no page has).
     */
    public StackTransaction b(int frameId) {
        StackTransaction transaction = new StackTransaction();
        HXUIController oldTop = peek();
        // The previous top is handed over only when it is in the foreground; a background stack's
        // top is just removed with the rest.
        if (oldTop != null && oldTop.getState() == HXUIController.STATE_FOREGROUND) {
            transaction.b(oldTop);
        }
        for (int i = mControllerList.size() - 1; i >= 0; i--) {
            transaction.a(mControllerList.remove(i));
        }
        // mIntent is not changed, so the next root is created as the new frame with the stored
        // intent. With no intent stored, a new one carrying that frame is used.
        if (frameId != 0) {
            mRootFrameId = frameId;
        }
        transaction.b(mIndex);
        return transaction;
    }

    private HXUIController peek() {
        return mControllerList.isEmpty() ? null : mControllerList.get(mControllerList.size() - 1);
    }

    /**
     * Lowest position of a controller with this page id, -1 when none.
     */
    private int findPosition(int frameId) {
        // Scans from the bottom, so a(intent) reuses the lowest copy and removes every copy above
        // it.
        for (int i = 0, size = mControllerList.size(); i < size; i++) {
            if (mControllerList.get(i).getId() == frameId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates the root page with the stack's intent; its runtime parameter, if any, is handed to
     * the new page.
     */
    private void createRoot() {
        HxIntent intent = mIntent;
        if (intent == null) {
            intent = new HxIntent();
            intent.mFrameId = mRootFrameId;
        }
        HXUIController root = createController(mRootFrameId, intent);
        if (root == null) {
            return;
        }
        mControllerList.add(root);
        RuntimeParam param = intent.b();
        if (param != null) {
            // Sent after the root is in the list and after the factory's created event, so the
            // page receives its parameter once it exists.
            root.dispatchLifecycleEvent(HXUIController.EVENT_DISPATCH_PARAM, param);
        }
    }

    private HXUIController createController(int frameId, HxIntent intent) {
        return UIControllerFactory.createUIController(mManager, frameId, intent);
    }

    /* Readable names the UI managers use. */

    public List<HXUIController> getControllers() {
        return a();
    }

    public int getControllerCount() {
        return e();
    }

    public int getEntryType() {
        return mEntryType;
    }
}
