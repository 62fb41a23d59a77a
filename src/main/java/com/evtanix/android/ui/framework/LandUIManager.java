/*
 * A UI manager for landscape pages that hands page display, back, pause and focus queries to a
 * PageStackController created with the landscape index. It records the most recent target frame id
 * and parameter in parseParamModel. Callers can read these back through getFrameId and getParam.
 * gotoFrame either passes the jump to a LandscapeActivity to switch to portrait, or pushes it on
 * the stack and saves the viewed stock. gotoFrameForNet maps frame ids before delegating to the
 * base class.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.os.Handler;

import com.evtanix.android.ui.Page;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LandscapeActivity;

import unnamed.BaseUIManager;
import unnamed.PageController;
import unnamed.PageDisplayer;
import unnamed.PageParam;
import unnamed.RuntimeDataManager;
import unnamed.StockInfo;

/**
 * 横屏页面管理器
 *
 */
public class LandUIManager extends BaseUIManager {

    /**
     * This flag is only stored and returned by the accessors.
     */
    public boolean isJumpFromPIP = false;
    public PageStackController mPageStackController;

    /**
     * Holds the last frame id and parameter passed to init, setParam or gotoFrame. It is created
     * in the constructor, so it is non-null afterwards.
     */
    public ParseParamModel parseParamModel ;

    public class ParseParamModel{
        public int frameId;
        public EQParam param;
    }

    //从pip界面退出并切换到全屏页面
    public boolean isJumpFromPIP() {
        return isJumpFromPIP;
    }

    public void setIsJumpFromPIP(boolean isJumpFromPIP) {
        this.isJumpFromPIP = isJumpFromPIP;
    }

    public LandUIManager(Activity activity, Handler handler) {
        super(activity,handler);
        // Created before anything else can call setPageDisplayer or back, which both use it
        // without a null check.
        mPageStackController = new PageStackController(UIMANAGER_INDEX_LAND);
        parseParamModel = new ParseParamModel();
    }

    @Override
    public void setPageDisplayer(PageDisplayer pageDisplayer) {
        mPageStackController.setUIDisplayer(pageDisplayer);
    }

    /**
     * 初始化要跳转的界面
     * @param param 参数
     * @param frameId frameId
     */
    public void init(EQParam param, int frameId) {
        parseParamModel.frameId=frameId;
        parseParamModel.param=param;
        PageController page = null;
        // A frameId of -1 means no page. Nothing is created, but the -1 and the param are still
        // recorded.
        if (frameId != -1) {
            page = MiddlewareProxy.createController(frameId, -1);
        }

        if (page != null) {
            // The parameter is dispatched before the page is placed on the stack, so the page
            // already holds it when it is shown.
            if (param != null) {
                page.dispatchParam(param);
            }
            mPageStackController.initSubTabController(page);

        }
    }
    public void setParam(int frameId,EQParam param){
        if(parseParamModel!=null){
            parseParamModel.frameId=frameId;
            parseParamModel.param=param;
        }
    }
    public int getFrameId(){
        if(parseParamModel!=null){
            return parseParamModel.frameId;
        }
        return -1;
    }

    public EQParam getParam(int frameID){
        // The stored param is returned only for the frame it was recorded with. For example, after
        // setParam(100, p), getParam(100) returns p and getParam(101) returns null.
        if(parseParamModel!=null&&parseParamModel.frameId==frameID){
            return parseParamModel.param;
        }
        return null;
    }
    public PageStackController getPageStackController(){
        return mPageStackController;
    }

    @Override
    public void init() {
        // Resets the recorded frame to -1 with a null param and creates no page.
        init(null, -1);
    }

    @Override
    public void onResume(PageParam param) {
    	// The top page is re-shown only when the stack has one.
    	if(mPageStackController != null && mPageStackController.getTopUIController() != null) {
            mPageStackController.showTopUIController(true ,-1);
        }
    }

    @Override
    public void onPause() {
    	 PageStackController pageStack = getPageStackController();
         if(pageStack != null) {
         	pageStack.onPause();
         }
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void back() {
        mPageStackController.backOnLandscape();
    }

    @Override
    public void changePageStockCode(int delta, StockInfo stockInfo) {

    }



    @Override
    public void gotoFrame(EQGotoFrameAction action) {
        int curFrameId = action.getGotoFrameId();
        //切屏时需向竖屏跳转的特殊处理
        boolean mIsOnlyPortraitPage = EQScreenManager.isOnlyPortraitPage(curFrameId);
        //切屏时需在横屏下编辑的页面
        boolean mIsDoubleClickLandPage = EQScreenManager.isDoubleClickLandscapePage(curFrameId);
        //单击横屏要跳转竖屏界面进行编辑（半屏横屏模式下 切屏时有些界面需编辑处理半屏模式）
        boolean mIsDoubleClickPortraitPage = EQScreenManager.isDoubleClickPortraitPage(curFrameId);
        // The portrait route is taken only for an only-portrait page that is neither kind of
        // double-click page, and only when the host is a LandscapeActivity.
        if (mIsOnlyPortraitPage&&!mIsDoubleClickLandPage&&!mIsDoubleClickPortraitPage&&mActivity instanceof LandscapeActivity) {
            LandscapeActivity landscapeActivity = (LandscapeActivity) mActivity;
            //处理从特殊界面切屏到竖屏时的特殊处理
            PageController cur = getCurFocusPage();
            int curId = -1;
            if (cur != null) {
                curId = cur.getId();
            }
            // The target is recorded before handing off to the activity.
            parseParamModel.frameId=action.getGotoFrameId();
            parseParamModel.param=action.getParam();
            landscapeActivity.gotoPortrait(curFrameId, curFrameId,0,-1);
            // The early return skips the stack navigation and the stock-info save below.
            return;//跳转到竖屏编辑切屏页面不处理之后跳转到别的页面逻辑
        }
        // Stack navigation happens first. The target is recorded and the looked-at stock is saved
        // afterwards, and the save is skipped if no RuntimeDataManager is available.
        mPageStackController.gotoFrame(action);
        if(action!=null){
            parseParamModel.frameId=action.getGotoFrameId();
            parseParamModel.param=action.getParam();
            final RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if(runtimeDataManager!=null)
                runtimeDataManager.saveLookedStockInfo(action,-1);
        }
    }

    @Override
    public void gotoFrameForNet(EQGotoFrameAction action) {
        int curFrameId = action.getGotoFrameId();
        // A result of 0 is treated as no mapping, so the original frame id is kept.
        int screenMappingPage = EQScreenManager.getScreenMappingPage(curFrameId, 0);
        if(screenMappingPage!=0){
            action.setGotoFrameId(screenMappingPage);
        }
        super.gotoFrameForNet(action);
    }

    @Override
    public void changeControllerStockCode(int delta, StockInfo stockInfo) {

    }

    @Override
    public void close() {

    }

    @Override
    public boolean isFrameBelongManager(int frameId) {
        // This manager claims every frame id.
        return true;
    }

    @Override
    public Page getCurFocusPage() {
        return mPageStackController.getCurFocusPage();
    }

    @Override
    public PageController getCurFocusUIController() {
        return mPageStackController.getTopUIController();
    }

    @Override
    public void onRestart() {
    }

    public void removePageStackController() {
        if (mPageStackController != null) {
            mPageStackController.removeAllUIControllers();
        }
    }
}
