/*
 * Keeps a holder activity's UI controllers in a list of UiControllerStack objects and moves
 * between them. The list holds one stack per item of a menu node, or one stack for a single frame
 * id in TYPE_NORMAL mode. The Builder feeds the private constructor, which checks its inputs and
 * then builds the stacks. Each navigation call (handleIntent, goBack, navigateToIndex, replaceAt)
 * puts together a StackTransaction and passes it to executeTransaction. That method sends
 * lifecycle codes to the outgoing controllers, updates currentStackIndex and previousStackIndex,
 * tells the stack listeners, and shows the incoming controller through the PageDisplayer. The
 * context, node manager and debug flag are static, so every instance shares them; preload needs
 * init to have run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.lib.uiframework.HXUIManager;
import com.evtanix.lib.uiframework.uicontroller.HXDialog;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXPageContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class HXUIManager2{
    /**
     * Tag passed to every Logger2 call in this class.
     */
    public static final String TAG ="HXUIManager";

    /**
     * Static, so it applies to all instances; when true, loadResource measures and logs how long
     * loading takes.
     */
    private static boolean debug;

    /**
     * executeTransaction switches on these codes, and updateStackIndex stores them in the entry's
     * mEntryType. STACK_ADJUST_CLEAR reaches the default branch, so it never changes the stack
     * indexes.
     */
    public final static int STACK_ADJUST_PUSH = 0x01;
    public final static int STACK_ADJUST_POP = 0x02;
    public final static int STACK_ADJUST_REPLACE = 0x03;
    public final static int STACK_ADJUST_CLEAR = 0x04;
    /**
     * With TYPE_NORMAL, checkStackIndex builds a single stack from defaultFrameId and never reads
     * the menu node.
     */
    public final static int TYPE_NORMAL = 0x00;
    /**
     * Menu导航模式
     */
    public final static int TYPE_MENU = 0x01;
    /**
     * TYPE_PAGE has the same value as TYPE_MENU, so a Builder set to TYPE_MENU takes the TYPE_PAGE
     * branch in checkStackIndex and loads its stacks from the menu node.
     */
    public final static int TYPE_PAGE = 0x01;
    public final static int TYPE_DIALOG = 0x02;

    /**
     * Set only by init; shared by every manager instance.
     */
    private static Context appContext;
    private static EQNodeManager nodeManager;

    /**
     * Used only in TYPE_NORMAL mode, as the frame of the single stack.
     */
    private int defaultFrameId;
    /**
     * Must be below stackList.size() or construction throws; goBack returns to it when no previous
     * stack is recorded.
     */
    private int defaultStackIndex = 0;
    /**
     * Handed to every UiControllerStack when the stacks are built.
     */
    private HxIntent intent;
    /**
     * Gets close() when back is pressed on the root stack and onStackChanged on every index
     * change. The list can stay null until addStackListener or the Builder supplies one.
     */
    private List< HxViewHandlerCore> listeners;
    private List<UiControllerLifecycleListener> otherListeners;

    private Activity holderActivity;
    /**
     * Id of the menu node whose items become the stacks; read only in the node-loading path.
     */
    private int stackNodeId;
    /**
     * Set only by loadStackFromNode, so it stays null in TYPE_NORMAL mode; findStackIndexForIntent
     * depends on it.
     */
    private EQMenuNode menuNode;
    private PageDisplayer displayer;
    private ViewFactory viewFactory;
    private ActivityDispatcher activityDispatcher;

    private List<UiControllerStack> stackList;
    /**
     * Index into stackList of the stack being shown; updateStackIndex changes it.
     */
    private int currentStackIndex;
    /**
     * -1 means no stack is recorded to go back to. A pop sets it back to -1, and a switch through
     * navigateToIndex or handleIntent keeps the old index here.
     */
    private int previousStackIndex = -1;
    private int type;

    /**
     * Checks only the field that init sets, so it returns false before init even when
     * getNodeManager could fall back to another manager. It also returns false when the manager
     * holds no nodes.
     */
    public static boolean isReady(){
        return nodeManager != null && nodeManager.getNodeCount() > 0;
    }

    /**
     * Reads the static nodeManager directly, not through getNodeManager, so init must have run
     * first.
     */
    public static void loadResource() {
        long l = 0;
        if (debug) {
            l = System.currentTimeMillis();
        }
        nodeManager.loadAllNodeRes();
        if (debug) {
            Logger2.c(TAG,"HUIXManager loadResource time consuming:" + (System.currentTimeMillis() - l));
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Builds stackList for the configured type; an unknown type still loads from the node and logs
     * the mismatch. Only then is defaultStackIndex checked. For example, a menu with 3 items and
     * defaultStackIndex 3 throws IllegalArgumentException, while in TYPE_NORMAL mode the index has
     * already been forced to 0.
     */
    private void checkStackIndex() {
        switch (type) {
            case TYPE_PAGE:
                loadStackFromNode();
                break;
            case TYPE_NORMAL:
                loadDefaultStack();
                break;
            default:
                loadStackFromNode();
                Logger2.b(TAG,"The type is wrong!");
                break;
        }

        if (defaultStackIndex >= stackList.size()) {
            throw new IllegalArgumentException(
                    String.format("The DefaultStackIndex:%s is out of the stack's bounds %s !",
                            defaultStackIndex,stackList.size()));
        }
    }

    public static EQNodeManager getNodeManager() {
        // Under the tab framework init() does not run; the app's page tree is then the one.
        return nodeManager != null ? nodeManager : com.evtanix.middleware.MiddlewareProxy.getNodeManager();
    }

    /**
     * Looks up the menu node and creates one UiControllerStack per menu item, passing the item's
     * position, the item itself, its link id and the shared intent. An unknown stackNodeId throws
     * rather than leaving stackList empty.
     */
    private void loadStackFromNode() {

        EQNodeManager manager = getNodeManager();

        EQMenuNode node = manager.getMenuNode(stackNodeId);
        if (node == null) {
            throw new IllegalArgumentException(String.format("The StackNodeId: %s is wrong please check!",stackNodeId));
        }

        this.menuNode = node;
        int count = menuNode.getMenuItemCount();
        stackList = new ArrayList<>(count);
        for (int i=0;i<count;i++) {
            EQMenuItemNode node1 = menuNode.getMenuItemNode(i);
            stackList.add(new UiControllerStack(i,this,node1,node1.getLinkId(),intent));
        }

        // The bounds check in checkStackIndex runs after this assignment, so an invalid default
        // index throws before it is ever used.
        currentStackIndex = defaultStackIndex;
    }

    /**
     * Creates a single stack with no menu item and defaultFrameId. It overwrites defaultStackIndex
     * with 0, so any value given to the Builder is ignored in this mode.
     */
    private void loadDefaultStack() {

        stackList = new ArrayList<>(1);
        int index = 0;
        UiControllerStack uiControllerStack =
                new UiControllerStack(index,this,null,defaultFrameId,intent);
        stackList.add(uiControllerStack);
        defaultStackIndex = index;
        currentStackIndex = index;
    }

    public List<UiControllerStack> getStackList() {
        return stackList;
    }

    public int getStackId() {
        return stackNodeId;
    }

    public int getType() {
        return type;
    }

    public List<UiControllerLifecycleListener> getOtherListenersList() {
        return otherListeners;
    }

    public ViewFactory getViewFactoryInstance() {
        return viewFactory;
    }

    /**
     * Reads type first because checkStackIndex depends on it. A missing holderActivity or
     * displayer throws IllegalArgumentException. checkStackIndex runs last because it reads
     * stackNodeId, defaultFrameId and intent, which are assigned above.
     */
    private HXUIManager2(HXUIManager2.Builder builder) {
        type = builder.type;
        if(builder.holderActivity == null){
            throw new IllegalArgumentException("HolderActivity cannot be null!");
        }
        holderActivity = builder.holderActivity;

        stackNodeId = builder.stackNodeId;

        if(builder.displayer == null) {
            throw new IllegalArgumentException("Displayer cannot be null!");
        }
        displayer = builder.displayer;

        defaultStackIndex = builder.defaultStackIndex;
        defaultFrameId = builder.defaultFrameId;
        intent = builder.intent;
        listeners = builder.listeners;
        otherListeners = builder.otherListeners;
        viewFactory = builder.viewFactory;

        activityDispatcher = new ActivityDispatcher(this);
        checkStackIndex();
    }

    /**
     * Every call replaces the static manager with a new EQNodeManager, so nodes loaded through an
     * earlier instance are no longer reached through this class.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context cannot be null!");
        }
        appContext = context;
        nodeManager = new EQNodeManager();
    }

    public static void setDebug(boolean v) {
        HXUIManager2.debug = v;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Passes no interceptor, so when back reaches the root stack the listeners are always closed.
     */
    public void onBackPressed() {
        goBack(null);
    }

    /**
     * Returns true when the intent must be dropped: when it is null, or when intent.f() is zero or
     * negative.
     */
    private boolean checkIntent(HxIntent intent) {
        if (intent == null) {
            Logger2.c(TAG,"intent is null!");
            return true;
        }
        if (intent.f() <= 0) {
            Logger2.c(TAG,"intent'targetFrameId is invalid!");
            return true;
        }
        return false;
    }

    public int getCurrentIndex() {
        return currentStackIndex;
    }


    /**
     * Returns null for a null list or an index at or past the end. Unlike isValidStackIndex, it
     * does not reject a negative index, which goes straight to List.get.
     */
    public UiControllerStack getStackEntry(int index) {
        if (stackList != null) {
            if (index < stackList.size()) {
                return stackList.get(index);
            }
        }
        return null;
    }

    public UiControllerStack getCurrentStackEntry() {
        return getStackEntry(currentStackIndex);
    }

    /**
     * Returns null when there is no stack at currentStackIndex; otherwise returns the entry's c().
     */
    public HXUIController getCurrentController() {
        UiControllerStack entry = getCurrentStackEntry();
        if (entry != null) {
            return entry.c();
        }
        return null;
    }

    public int getDefaultStackIndexValue() {
        return defaultStackIndex;
    }

    public int getDefaultFrameIdValue() {
        return defaultFrameId;
    }

    public PageDisplayer getDisplayerValue() {
        return displayer;
    }

    public Activity getHolderActivityValue() {
        return holderActivity;
    }

    public HxIntent getIntentValue() {
        return intent;
    }

    public List<HxViewHandlerCore> getListenersValue() {
        return listeners;
    }

    /**
     * Each id is parsed with Integer.parseInt, so a non-numeric string throws
     * NumberFormatException and the ids after it are not loaded. For example, preload("12", "40")
     * loads node 12 and then node 40.
     */
    public static void preload(String... str) {
        if (nodeManager == null) {
            throw new RuntimeException("Please call HXUIManager.init() first!");
        }
        for (String resId : str) {
            nodeManager.loadNodeRes(Integer.parseInt(resId));
        }
    }
    public boolean isValidStackIndex(int stackIndex) {
        if ((stackList == null) || (stackIndex < 0) || (stackIndex >= stackList.size())) {
            return false;
        }
        return true;
    }


    /**
     * 切换到目标栈中的目标页面
     */
    public void navigateToIndex(int targetIndex) {

        // Indexes outside the range are only logged, never thrown. executeTransaction turns
        // STACK_ADJUST_REPLACE into a POP-typed updateStackIndex call, so the stack being left is
        // stored in previousStackIndex. A later back on the target stack's root can then return to
        // it.
        if (targetIndex >= 0 && targetIndex < stackList.size()) {
            StackTransaction transaction = new StackTransaction();
            UiControllerStack currentStack = getCurrentStackEntry();

            HXUIController currentController = currentStack.c();

            //add target
            HXUIController targetController;
            targetController = getStackEntry(targetIndex).c();
            transaction.c(targetController);

            //add old
            transaction.b(currentController);
            transaction.b(targetIndex);
            if (currentController instanceof HXDialog) {
                //弹出当前栈顶的Dialog
                currentStack.d();

                transaction.a(currentController);
            }
            executeTransaction(STACK_ADJUST_REPLACE, transaction);
        } else {
            Logger2.c(TAG,"The targetIndex is out of bound!");
        }
    }

    /**
     * Returns the first stack whose b() equals stackId, or -1 if none does or the list is empty.
     */
    public int findStackIndexById(int stackId) {
        if (stackList != null && stackList.size() > 0) {
            int stackCount = stackList.size();

            for (int i=0; i< stackCount; i++) {
                UiControllerStack entry = stackList.get(i);
                if (entry.b() == stackId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the transaction from the stack at atIndex through b(targetIndex). STACK_ADJUST_CLEAR
     * falls to the default branch in executeTransaction, so currentStackIndex and
     * previousStackIndex stay as they are. An out-of-range atIndex is ignored without any log.
     */
    public void replaceAt(int atIndex,int targetIndex) {

        if (atIndex >= 0 && atIndex < stackList.size()) {
            UiControllerStack stack = stackList.get(atIndex);
            StackTransaction transaction = stack.b(targetIndex);
            if (atIndex == currentStackIndex) {
                HXUIController uiController = stack.c();
                // Only when atIndex is the current stack, and its controller reports state 1 or 3,
                // is that controller handed to transaction.c(...).
                if (uiController.getState() == 1 || uiController.getState() == 3) {
                    transaction.c(uiController);
                }
            }
            executeTransaction(STACK_ADJUST_CLEAR, transaction);
        }
    }

    /**
     * Sends lifecycle code 4 to the current controller only, the same code executeTransaction
     * sends to each controller in the transaction's b() list.
     */
    public void onFinish() {
        HXUIController currentController = getCurrentController();
        if (currentController != null) {
            currentController.dispatchLifecycleEvent(4);
        }
    }

    /**
     * Sends code 3 to the current controller only, the same code executeTransaction sends to the
     * controller about to be hidden.
     */
    public void onPause() {
        HXUIController currentController = getCurrentController();
        if (currentController != null) {
            currentController.dispatchLifecycleEvent(3);
        }
    }

    /**
     * In state 1 the controller is first shown again through showController and then gets code 2,
     * the same pair executeTransaction uses for an incoming controller. In state 3 it only gets
     * code 2; any other state is left alone.
     */
    public void onResume() {
        HXUIController currentController = getCurrentController();
        if (currentController != null) {
            int state = currentController.getState();
            if (state == 1) {
                showController(currentController,null);
                currentController.dispatchLifecycleEvent(2);
            } else if (state == 3){
                currentController.dispatchLifecycleEvent(2);
            }
        }
    }

    /**
     * Returns true for the back key even when goBack does nothing, so the activity never handles
     * back itself; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            handled =  true;
        }
        return handled;
    }

    /**
     * The Builder gets the same listener list objects, not copies, so a manager built from it
     * shares listener registrations with this one.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Activity starts, results and permission requests are all passed through the
     * ActivityDispatcher created in the constructor.
     */
    public void startController(HXUIController controller,Intent intent,int requestCode,Bundle options) {
        activityDispatcher.a(controller,intent,requestCode,options);
    }

    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        return activityDispatcher.a(requestCode,resultCode,data);
    }

    public void requestPermissions(HXUIController controller, String[] permissions, int requestCode) {
        activityDispatcher.a(controller,permissions,requestCode);
    }

    /**
     * With flag 0x04000000 set, the current stack is kept. Otherwise the stack at intent.g(), or
     * the current stack when g() is -1, is tried first, then every other item in order, and the
     * first whose isInList accepts targetFrameId wins. Example: 3 items, g() is -1, current index
     * 0, and only item 2 lists the frame. Item 0 fails, the loop skips 0, rejects 1 and returns 2.
     * If no item lists the frame, the current index is returned.
     */
    private int findStackIndexForIntent(HxIntent intent) {
        if (intent.b(0x04000000)) {
            return currentStackIndex;
        }

        int menuIndex = intent.g();
        int targetFrameId = intent.f();

        if (menuIndex == -1) {
            menuIndex = currentStackIndex;
        }

        //当前Stack就在目标Stack中
        if(menuIndex >= 0 && menuIndex < menuNode.getMenuItemCount()) {
            if (menuNode.getMenuItemNode(menuIndex).isInList(targetFrameId)) {
                return menuIndex;
            }
        }

        //遍历寻找目标Stack
        for (int i=0;i< menuNode.getMenuItemCount();i++) {
            if (i != menuIndex && menuNode.getMenuItemNode(i).isInList(targetFrameId)) {
                return i;
            }
        }

        //找不到，放弃切换
        return currentStackIndex;
    }

    public boolean onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        return activityDispatcher.a(requestCode,permissions,grantResults);
    }

    /**
     * Walks every stack's a() list in order and searches each controller depth-first, including
     * nested HXPageContainer children; the first match wins. A null or empty sign returns null at
     * once.
     */
    public HXUIController findControllerBySign(String sign) {
        if(TextUtils.isEmpty(sign)){
            return null;
        }

        if(stackList != null){
            for(UiControllerStack stack:stackList){
                List<HXUIController> controllerList = stack.a();
                if(controllerList != null){
                    for(HXUIController controller: controllerList){
                        HXUIController sub = searchController(controller, sign);
                        if(sub != null){
                            return sub;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null listener or a null list is ignored; removal goes through List.remove, so it matches
     * by equals.
     */
    public void removeStackListener(HxViewHandlerCore listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public void removeOtherListener(UiControllerLifecycleListener listener) {
        if (otherListeners != null && listener != null) {
            otherListeners.remove(listener);
        }
    }

    public HXUIController findController(int stackIndex) {
        return findUIController2(stackIndex,0);
    }

    /**
     * Compares the sign first and only then descends into HXPageContainer children, in SparseArray
     * index order, stopping at the first subtree that matches.
     */
    private HXUIController searchController(HXUIController root,String sign) {
        HXUIController r = null;
        if(root.getSign().equals(sign)){
            r = root;
        }else{
            if(root instanceof HXPageContainer){
                SparseArray<HXUIController> subList = ((HXPageContainer) root).getSubUIControllerList();
                if(subList != null){
                    for(int i = 0; i < subList.size(); i++){
                        HXUIController uiController = subList.valueAt(i);
                        r = searchController(uiController,sign);
                        if(r != null){
                            break;
                        }
                    }
                }
            }
        }
        return r;
    }

    /**
     * Writes caller data into the intent through e() and f(), routes it to a stack, asks that
     * stack for a transaction and executes it as a push. An intent rejected by checkIntent is
     * dropped silently.
     */
    public void handleIntent(HxIntent intent) {

        if (checkIntent(intent)) {
            return;
        }

        HXUIController callerController = null;
        int callerControllerId= -1;

        HXUIController currentPage = getCurrentPage();
        int callerStackIndex = -1;
        if(currentPage != null){
            //1 添加Intent信息 - caller信息
            if(intent.f() == currentPage.getId() &&
                    !intent.b(0x40000000) &&
                    currentPage.getIntent() != null){
                callerControllerId = currentPage.getIntent().c();
                callerStackIndex = currentPage.getIntent().d();
            }else{
                callerControllerId = currentPage.getId();
                callerStackIndex = currentStackIndex;
            }
        }else{
            // With no current page, caller data comes only from a current HXDialog's intent; for
            // any other controller both values stay -1.
            callerController = getCurrentController();
            if(callerController instanceof  HXDialog){
                callerControllerId = callerController.getIntent().c();
                callerStackIndex = callerController.getIntent().d();
            }
        }
        intent.e(callerControllerId);
        intent.f(callerStackIndex);

        int targetStackIndex;
        // Stack 0 is the only stack in TYPE_NORMAL mode, and menuNode is null there, so
        // findStackIndexForIntent must not run.
        if (type == TYPE_NORMAL) {
            targetStackIndex = 0;
        } else {
            targetStackIndex = findStackIndexForIntent(intent);
        }

        StackTransaction transaction = createTransaction(targetStackIndex, intent);
        if (transaction != null) {
            transaction.b(targetStackIndex);

            // The intent is set on the target before executeTransaction runs, because the push
            // branch reads topController.getIntent().
            HXUIController targetController = transaction.c();
            if (targetController != null) {
                targetController.setIntent(intent);
            }

            executeTransaction(STACK_ADJUST_PUSH, transaction);

        }
    }

    /**
     * The path depends on the current stack's e(): 1, other positive values, or zero and below,
     * which does nothing. A current HXDialog whose node is not back-able blocks every path.
     */
    public void goBack(HXUIManager2.BackInterceptor backInterceptor) {

        //Dialog中不允许部分Menu回退
        HXUIController currentController = getCurrentController();
        if (currentController instanceof HXDialog) {
            if(!currentController.getNode().isBackAble()) {
                return;
            }
        }

        UiControllerStack stack = getCurrentStackEntry();
        if (stack.e() == 1) {
            // Example: default 0, and navigateToIndex moved from 0 to 2, so previousStackIndex is
            // 0. Back at stack 2 targets 0; the POP sets previousStackIndex to -1 and
            // currentStackIndex to 0. Back again at stack 0 closes the listeners unless
            // intercept(1) returns true.
            int targetStackIndex = previousStackIndex == -1?defaultStackIndex:previousStackIndex;
            if (targetStackIndex == -1 || currentStackIndex == defaultStackIndex) {
                if (backInterceptor == null || !backInterceptor.intercept(1)) {
                    if(listeners!=null){
                        for (HxViewHandlerCore listener : listeners) {
                            listener.close();
                        }
                    }
                }
                return;
            } else if (backInterceptor != null && backInterceptor.intercept(2)) {
                return;
            }
            HXUIController target = getStackEntry(targetStackIndex).c();
            HXUIController old = stack.c();
            StackTransaction transaction = new StackTransaction();
            transaction.c(target);
            transaction.b(old);
            transaction.b(targetStackIndex);
            executeTransaction(STACK_ADJUST_POP, transaction);
        } else if (stack.e() > 0) {
            HxIntent oldIntent = getCurrentController().getIntent();
            // With flag 0x01000000 the target is the stack at oldIntent.d(), not the current one.
            // oldIntent.c(...) is called with that flag before the target is looked up.
            if (oldIntent.b(0x01000000)) {
                oldIntent.c(0x01000000);
                int targetStackIndex = oldIntent.d();
                HXUIController target = getStackEntry(targetStackIndex).c();
                HXUIController old = stack.c();
                StackTransaction transaction = new StackTransaction();
                transaction.c(target);
                transaction.b(old);
                // stack.d() is called and its result handed to transaction.a only when flag
                // 0x02000000 is also set and stack.e() is above 1.
                if (oldIntent.b(0x02000000) && stack.e() > 1) {
                    transaction.a(stack.d());
                }
                transaction.b(targetStackIndex);
                executeTransaction(STACK_ADJUST_POP, transaction);
            } else {
                // The index stays currentStackIndex, so updateStackIndex changes nothing and no
                // listener is told; the removed controller is passed both as old and to
                // transaction.a.
                HXUIController old = stack.d();
                HXUIController target = stack.c();
                StackTransaction transaction = new StackTransaction();
                transaction.c(target);
                transaction.b(old);
                transaction.a(old);
                transaction.b(currentStackIndex);
                executeTransaction(STACK_ADJUST_POP, transaction);
            }
        }
    }

    /**
     * Compares by reference, so only the dialog that is currently on top triggers a back step;
     * dismissing any other dialog does nothing here.
     */
    public void onDialogDismiss(HXDialog dialog) {
        HXUIController currentController = getCurrentController();
        if (currentController == dialog) {
            onBackPressed();
        }
    }

    /**
     * Returns null when the target stack's a(intent) gives null, and handleIntent then does
     * nothing. Within the same stack, the stack's own transaction is returned unchanged.
     */
    private StackTransaction createTransaction(int targetStackIndex, HxIntent intent) {
        StackTransaction transaction;
        UiControllerStack targetStack = getStackEntry(targetStackIndex);
        transaction = targetStack.a(intent);
        if (transaction == null) {
            return null;
        }
        if (targetStackIndex != currentStackIndex) {//不在同一个栈
            HXUIController currentUiController = getCurrentController();
            transaction.b(currentUiController);

            UiControllerStack currentStack = getCurrentStackEntry();
            // When switching stacks, the current stack's d() result is put at position 0 through
            // a(0, ...). This happens when the intent has flag Integer.MIN_VALUE and the current
            // stack's e() is above 1, or whenever the current controller is an HXDialog.
            if (((intent.b(Integer.MIN_VALUE)) && currentStack.e() > 1) || currentUiController instanceof HXDialog) {
                transaction.a(0,currentStack.d());
            }
        }
        return transaction;
    }

    /**
     * Does nothing when the index is unchanged: mEntryType keeps its value and no listener is
     * called. Example: current 1, target 2, PUSH sets previous to 1 and current to 2, stores PUSH
     * in stack 2's mEntryType and calls onStackChanged(1, 2, PUSH); REPLACE would set previous to
     * -1 instead.
     */
    private void updateStackIndex(int targetStackIndex,int adjustType) {
        int old = currentStackIndex;

        if (old != targetStackIndex) {
            if (adjustType == STACK_ADJUST_REPLACE) {
                previousStackIndex = -1;
                currentStackIndex = targetStackIndex;
            } else {
                previousStackIndex = old;
                currentStackIndex = targetStackIndex;
            }
            getStackEntry(currentStackIndex).mEntryType = adjustType;

            if(listeners !=null){
                for (HxViewHandlerCore listener : listeners) {
                    listener.onStackChanged(old,currentStackIndex,adjustType);
                }
            }

        }
    }

    /**
     * Dialogs go to showDialogPage without the next controller; every other controller goes to
     * showUIController together with next.
     */
    private void showController(HXUIController controller,HXUIController next) {
        if (displayer != null) {
            if (controller instanceof HXDialog) {
                displayer.showDialogPage((HXDialog)controller);
            } else {
                displayer.showUIController(controller,next);
            }
        }
    }

    /**
     * Runs in this order: code 3 to the controller being hidden, then code 4 to each controller in
     * the b() list, dismissing dialogs, then the index update, and last the show step. A null
     * transaction is ignored.
     */
    private void executeTransaction(@HXUIManager.StackAdjustType int adjustType, StackTransaction transaction) {
        if (transaction == null) {
            return;
        }
        HXUIController aboutToHide = transaction.a();
        if (aboutToHide != null) {
            aboutToHide.dispatchLifecycleEvent(3);
        }
        List<HXUIController> removedFromBack = transaction.b();
        if (removedFromBack != null) {
            for (HXUIController controller : removedFromBack) {
                controller.dispatchLifecycleEvent(4);
                if (controller instanceof HXDialog) {
                    (((HXDialog) controller)).dismiss();
                }
            }
        }

        //出栈时不保留前一个栈索引，切换栈时保留
        switch (adjustType) {
            // updateStackIndex clears previousStackIndex only when given STACK_ADJUST_REPLACE. So
            // a POP is passed as REPLACE and forgets the previous stack, while a REPLACE switch is
            // passed as POP and keeps it.
            case STACK_ADJUST_PUSH:
                updateStackIndex(transaction.d(),STACK_ADJUST_PUSH);
                break;
            case STACK_ADJUST_POP:
                updateStackIndex(transaction.d(),STACK_ADJUST_REPLACE);
                break;
            case STACK_ADJUST_REPLACE:
                updateStackIndex(transaction.d(),STACK_ADJUST_POP);
                break;
            default:
                break;
        }

        HXUIController topController = transaction.c();
        if (topController != null) {
            if (adjustType == STACK_ADJUST_PUSH) {
                // Only pushes reach this line, and handleIntent sets the intent just before, so
                // getIntent() is non-null here. When the intent's b() is non-null, code 6 is sent
                // with it before the controller is shown.
                RuntimeParam runtimeParam = topController.getIntent().b();
                if (runtimeParam != null) {
                    topController.dispatchLifecycleEvent(6, runtimeParam);
                }
            }
            // The hidden controller is passed as next so the displayer sees both sides of the
            // switch; code 2 follows only after the controller is shown.
            showController(topController,aboutToHide);
            topController.dispatchLifecycleEvent(2);
        }
    }

    /**
     * A container is followed down through getPageOf; a controller that is neither a page nor a
     * container gives null.
     */
    public HXPage getCurrentPage() {

        HXUIController controller = getCurrentController();
        if(controller instanceof HXPageContainer){
            return getPageOf((HXPageContainer)controller);
        }else if(controller instanceof HXPage){
            return (HXPage) controller;
        }
        return null;
    }

    /**
     * Recurses through nested containers' current sub-controllers until it finds an HXPage; a null
     * or other kind of controller ends the search with null.
     */
    public HXPage getPageOf(HXPageContainer pageContainer) {

        HXUIController controller = pageContainer.getCurrentSubUIController();
        if(controller instanceof HXPageContainer){
            return getPageOf((HXPageContainer)controller);
        }else if(controller instanceof HXPage){
            return (HXPage) controller;
        }
        return null;
    }

    /**
     * Creates the list on first use and skips listeners already present by equals.
     */
    public void addStackListener(HxViewHandlerCore listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(UiControllerLifecycleListener listener) {
        if (otherListeners == null) {
            otherListeners = new ArrayList<>();
        }
        if (!otherListeners.contains(listener)) {
            otherListeners.add(listener);
        }
    }

    /**
     * A null list or an out-of-range index is logged and returns null; otherwise the stack's
     * c(uiControllerId) is returned. findController always passes id 0.
     */
    public HXUIController findUIController2(int stackIndex,int uiControllerId) {
        if(stackList != null){
            if (stackIndex >= 0 && stackIndex < stackList.size()) {
                UiControllerStack controllerStack = stackList.get(stackIndex);
                return controllerStack.c(uiControllerId);
            }else{
                Logger2.b(TAG,"findUIController():stackIndex is out of mStackList");
            }
        }else{
            Logger2.e(TAG,"mStackList is null!");
        }
        return null;
    }

    public HXUIController findControllerInStack(int stackId) {
        // An unknown id gives -1, which the range check in findUIController2 logs and turns into
        // null.
        int index = findStackIndexById(stackId);
        return findUIController2(index,0);
    }

    /**
     * Lists TYPE_NORMAL and TYPE_MENU; TYPE_MENU has the value TYPE_PAGE is checked against.
     */
    @IntDef({TYPE_NORMAL, TYPE_MENU})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StackType {}

    /**
     * goBack passes 1 when back is pressed on the default or root stack and 2 when leaving a
     * non-default root stack.
     */
    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackType {}

    /**
     * Starts in TYPE_NORMAL mode with default stack index 0; build() runs the constructor checks,
     * so a missing activity or displayer fails there.
     */
    public static class Builder{

        private @HXUIManager2.StackType int type = TYPE_NORMAL;

        private Activity holderActivity;

        private int stackNodeId;

        private PageDisplayer displayer;

        private int defaultStackIndex = 0;

        private int defaultFrameId;

        private HxIntent intent;

        private List<HxViewHandlerCore> listeners;

        private List<UiControllerLifecycleListener> otherListeners;

        private ViewFactory viewFactory;

        /**
         * Copies every field from an existing manager, keeping the same listener list objects.
         */
        public Builder(HXUIManager2 manager) {
            type = manager.getType();
            holderActivity = manager.getHolderActivityValue();
            stackNodeId = manager.getStackId();
            displayer = manager.getDisplayerValue();
            defaultStackIndex = manager.getDefaultStackIndexValue();
            defaultFrameId = manager.getDefaultFrameIdValue();
            intent = manager.getIntentValue();
            listeners = manager.getListenersValue();
            otherListeners = manager.getOtherListenersList();
            viewFactory = manager.getViewFactoryInstance();
        }

        public Builder(){}

        public HXUIManager2.Builder setHolderActivity(Activity holderActivity) {
            this.holderActivity = holderActivity;
            return this;
        }

        public HXUIManager2.Builder setFrameId(int frameId) {
            this.defaultFrameId = frameId;
            return this;
        }

        public HXUIManager2.Builder setStackNodeId(int stackNodeId) {
            this.stackNodeId = stackNodeId;
            return this;
        }

        public HXUIManager2.Builder setType(@StackType int type) {
            this.type = type;
            return this;
        }

        public HXUIManager2.Builder setDisplayer(PageDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        /**
         * Ignored in TYPE_NORMAL mode, where loadDefaultStack forces the index to 0.
         */
        public HXUIManager2.Builder setDefaultStackIndex(int defaultPageIndex) {
            this.defaultStackIndex = defaultPageIndex;
            return this;
        }

        public HXUIManager2.Builder setIntent(HxIntent intent) {
            this.intent = intent;
            return this;
        }

        public HXUIManager2.Builder setListeners(List<HxViewHandlerCore> listeners) {
            this.listeners = listeners;
            return this;
        }

        /**
         * Creates the list if needed and adds the listener only if an equal one is not already
         * present.
         */
        public HXUIManager2.Builder addListener(HxViewHandlerCore listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            return this;
        }

        public HXUIManager2.Builder addOtherListener(UiControllerLifecycleListener listener) {
            if (otherListeners == null) {
                otherListeners = new ArrayList<>();
            }
            if (!otherListeners.contains(listener)) {
                otherListeners.add(listener);
            }
            return this;
        }

        public HXUIManager2.Builder setViewFactory(ViewFactory viewFactory) {
            this.viewFactory = viewFactory;
            return this;
        }

        public HXUIManager2.Builder setOtherListeners(List<UiControllerLifecycleListener> otherListeners) {
            this.otherListeners = otherListeners;
            return this;
        }

        public HXUIManager2 build() {
            return new HXUIManager2(this);
        }
    }

    /**
     * Returning true stops the action goBack is about to take: closing the listeners for type 1,
     * or switching stacks for type 2.
     */
    public interface BackInterceptor {
        boolean intercept(@BackType int backType);
    }

    /**
     * Stored from the Builder and returned by getViewFactoryInstance; this class itself never
     * calls createView.
     */
    public interface ViewFactory {
        View createView(EQPageNode node, HxIntent srcIntent,HXUIManager2 uiManager);
    }
}
