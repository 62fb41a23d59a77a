/*
 * Decides on each page jump whether the screen should change orientation. The constructor
 * registers this object with the PageJumpManager, which then calls onPageJump. onPageJump runs
 * changeDeviceOritation, which reads the current orientation and looks the page up in three static
 * tables: the double-click lists, the mapping table and the portrait first-page list.
 * setDeviceOrientation posts message 11 with a screenOrientation int to the UI manager's handler,
 * replacing any pending message. mCurPageId holds the last page handled; clearCurrentPage and
 * notifyScreenOnResume reset it to 0 so the next jump counts as new.
 */
package com.evtanix.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.BaseUIManager;
import unnamed.PageJumpManager;
import unnamed.StockUtils;
import unnamed.AppInstance;

public class EQScreenManager implements PageJumpManager.OnPageJumpListener {
    public static final byte SCREEN_RECORD_INDEX_PORTRAIT = 0;//页面横竖屏reocrd中竖屏index
    public static final byte SCREEN_RECORD_INDEX_LANDSCAPE = 1;//页面横竖屏reocrd中横屏Index
    
    /**
     * 横竖屏切换映射表：数组的第一项是竖屏界面，第二项是横屏界面
     */
    public static int[][] turnScreenRecord = {{2205, 2215}, {2216, 2217}, {2210, 2224}, {2225, 2226},
        {2338, 2339}, {2342, 2343}, {2340, 2341}, {2344, 2345},
        {2357, 2358},
        {2246, 2248}, {2247, 2244}, {2245, 2249}, {2266, 2267}, {2201, 2238},
        {2202, 2239}, {2203, 2240}, {2368, 2241}, {2366, 2331}, {2367, 2332},
        {2469, 2330},
        {2255, 2258},
        {2780, 2780},
        {2369, 2369},
        {1719, 1719}, {1720, 1720},
        {2350, 2356}, {2360, 2363}, {2361, 2364},
        {4003, 4007}, {4004, 4008}, {2384, 2385}, {2386, 2387},
        {2995, 2996},
        {2269, 2270}, {2829, 2828}, {2829, 2828}, {2233, 2234},


        {2205, 2410}, {2351, 2411},
        {2210, 2412}, {2338, 2413},
        {2360, 2414}, {2340, 2415},
        {2384, 2416}, {4003, 2417},
        {2233, 2418}, {2205, 2421},
        {2555, 2556},
    };
    
    /**
     * 双击切换横屏的页面,分横屏和竖屏两类记录
     */
    public static int[][] DOUBLE_CLICK_PAGES = {{2205, 2216, 2210, 2225, 2338, 2342, 2340, 2344, 2351, 2352, 2360, 2361, 4003, 4004, 2384, 2386, 2233},
                                                   {2215, 2217, 2224, 2226, 2339, 2343, 2341, 2345, 2354, 2355, 2363, 2364, 4007, 4008, 2385, 2387, 2234}};
    
    /**
     * Pages treated as not portrait-only even though they have no row in turnScreenRecord; see
     * isOnlyPortraitPage.
     */
    public static int[] portraitScreenFirstPage = {2055, 2781, 2056, 2301, 2054, 2003, 2711, 2101, 2787, 2788, 2791, 2789, 1721};
    public int mCurPageId = 0;//保存当前页面的id
    public boolean mIsClickToChange = false;
    
    /**
     * AppInstance must be an AndroidAppFrame, or the cast throws ClassCastException.
     */
    public EQScreenManager(){
        ((AndroidAppFrame) AppInstance.getInstance()).getPageJumpManager().addPageJumpListener(this);
    }
    
    /**
     * In portrait, the double-click lists are checked before the mapping table, so with new land
     * style on, 2205 requests 1 rather than the delayed 2. An unmapped page falls back to 1 only
     * under TabUIManager. In landscape, an only-portrait page never has a mapping, so at most one
     * request is posted.
     */
    private void changeDeviceOritation(int pageId){
        if(getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT){
            if(isDoubleClickLandscapePage(pageId)){
                setDeviceOrientation(6, false);
            }else if(isDoubleClickPortraitPage(pageId)){
                setDeviceOrientation(1, false);
            }else if(getScreenMappingPage(pageId, SCREEN_RECORD_INDEX_PORTRAIT)!=0){
                setDeviceOrientation(2,true);
            }else{
            	if (MiddlewareProxy.getUiManager() instanceof TabUIManager) {
            		setDeviceOrientation(1,false);
				}
            }
        }else if(getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE){
            if(isDoubleClickPortraitPage(pageId)){
                setDeviceOrientation(1,false);
            }else if(isDoubleClickLandscapePage(pageId)){
                setDeviceOrientation(6,false);
            }else{
                if(isOnlyPortraitPage(pageId)){
                    setDeviceOrientation(1,false);
                }
                if(getScreenMappingPage(pageId, SCREEN_RECORD_INDEX_LANDSCAPE)!=0) {
                    setDeviceOrientation(2,true);
                }
            }
        }
    }
    
    /**
     * 根据页面id和横竖屏的index，返回对应的横竖屏切换页面，
     * @param pageId
     * @param screenRecordIndex 横竖屏 Index
     * @return 如果有对应关系，返回对应页面id，没有则返回0
     */
    public static int getScreenMappingPage(int pageId, int screenRecordIndex){
        // Rows are scanned from the top and the first match wins. Looking up 2205 in portrait
        // yields 2215, never 2410 or 2421, while looking up 2410 in landscape yields 2205.
        int turnedPageId = 0;
        int length = turnScreenRecord.length;
        
        int curIndex, turnIndex;
        if(screenRecordIndex == SCREEN_RECORD_INDEX_PORTRAIT){
            curIndex = SCREEN_RECORD_INDEX_PORTRAIT;
            turnIndex = SCREEN_RECORD_INDEX_LANDSCAPE;
        }else if(screenRecordIndex == SCREEN_RECORD_INDEX_LANDSCAPE){
            curIndex = SCREEN_RECORD_INDEX_LANDSCAPE;
            turnIndex = SCREEN_RECORD_INDEX_PORTRAIT;
        }else{
            // Any other index reads and returns the portrait column, so a page found there maps to
            // itself; 2205 returns 2205.
            curIndex = SCREEN_RECORD_INDEX_PORTRAIT;
            turnIndex = SCREEN_RECORD_INDEX_PORTRAIT;
        }
        
        for(int i=0; i<length; i++){
            if(turnScreenRecord[i][curIndex] == pageId){
                turnedPageId = turnScreenRecord[i][turnIndex];
                break;
            }
        }
        
        // The result, not the input, is remapped. Landscape 2248 finds row {2246, 2248}, gets 2246
        // and returns 2309; landscape 2330 gets 2469 and returns 2334. A lookup with no match
        // stays 0.
        if(turnedPageId ==2246 || turnedPageId ==2245 ||
                turnedPageId ==2247 || turnedPageId ==2357 || turnedPageId ==2266){
            turnedPageId =2309;
        }else if(turnedPageId ==2368 || turnedPageId ==2366 || turnedPageId ==2367 || turnedPageId ==2469){
            turnedPageId =2334;
        }
        return turnedPageId;
    }
    
    /**
     * When new land style is off, both double-click checks return false for every page.
     */
    public static boolean isDoubleClickLandscapePage(int pageId){
        if(!MiddlewareProxy.isNewLandStyle()){
            return false;
        }
        
        boolean isLandscapePage = false;
        for(int i=0; i<DOUBLE_CLICK_PAGES[SCREEN_RECORD_INDEX_LANDSCAPE].length; i++){
            if(DOUBLE_CLICK_PAGES[SCREEN_RECORD_INDEX_LANDSCAPE][i] == pageId){
                isLandscapePage = true;
                break;
            }
        }
        return isLandscapePage;
    }

    public static boolean isDoubleClickPortraitPage(int pageId){
        if(!MiddlewareProxy.isNewLandStyle()){
            return false;
        }
        boolean isPortraitPage = false;
        for(int i=0; i<DOUBLE_CLICK_PAGES[SCREEN_RECORD_INDEX_PORTRAIT].length; i++){
            if(DOUBLE_CLICK_PAGES[SCREEN_RECORD_INDEX_PORTRAIT][i] == pageId){
                isPortraitPage = true;
                break;
            }
        }
        return isPortraitPage;
    }
    
    /**
     * True only for page 2210 when isSupportXSBStaticZhishu holds and the focus page's stock is
     * special. A missing UI manager or focus page gives false.
     */
    private boolean isForcePortrait(int pageId){
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null){
            return false;
        }
        Page page = uiManager.getCurFocusPage();
        if (page == null){
            return false;
        }
        if (pageId == 2210 && MiddlewareProxy.isSupportXSBStaticZhishu()
                && StockUtils.isSpecialStock(page.getStockCode(), page.getStockMarket())){
            return true;
        }
        return false;
    }
    
    /**
     * 2055 is in portraitScreenFirstPage and 2215 is in the table, so both give false; a page in
     * neither gives true.
     */
    public static boolean isOnlyPortraitPage(int pageId){
        int length = turnScreenRecord.length;

        //不在横竖屏映射表中且不在portraitScreenFirstPage中的页面返回true
        boolean result = true;
        for(int i=0; i<length; i++){
            if(turnScreenRecord[i][0] == pageId || turnScreenRecord[i][1] == pageId){
                result = false;
                break;
            }
        }
        
        if(result){
            result = !isPortraitFristPage(pageId);
        }
        return result;
    }
    
    public static boolean isPortraitFristPage(int pageId){
        boolean isPortraitFristPage = false;
        int length = portraitScreenFirstPage.length;
        for(int i=0; i<length; i++){
            if(portraitScreenFirstPage[i] == pageId){
                isPortraitFristPage = true;
                break;
            }
        }
        return isPortraitFristPage;
    }
    
    /**
     * instanceof is false on null, so a null manager passes the first two checks and returns at
     * the third. removeMessages(11) leaves only the newest request pending, so a later immediate
     * request cancels an undelivered delayed one.
     */
    private void setDeviceOrientation(int direction,boolean withDelay){
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if(uiManager instanceof TabUIManager && direction == 0){
            return;
        }
        if(uiManager instanceof LandUIManager && direction == 1){
            return;
        }
        if(uiManager == null){
            return;
        }
        uiManager.getActivity();
        Handler handler = uiManager.getHandler();
        if( handler != null){
            handler.removeMessages(11);
            Message msg =  new Message();
            msg.what = 11;
            Bundle bundle = new Bundle();
            bundle.putInt("screenOrientation", direction);
            msg.setData(bundle);
            if(withDelay){
                handler.sendMessageDelayed(msg, 1000);
            }else{
                handler.sendMessage(msg);
            }
        }
    }

    public void clearCurrentPage(){
        mCurPageId = 0;
    }

    /**
     * Falls back to ORIENTATION_PORTRAIT when there is no UI manager or activity, so
     * changeDeviceOritation takes its portrait branch.
     */
    public int getDeviceOrientation(){
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if(uiManager!=null&&uiManager.getActivity()!=null){
            return uiManager.getActivity().getResources().getConfiguration().orientation;
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    public void notifyScreenOnResume() {
        mCurPageId = 0;
    }

    @Override
    public void onPageJump(int pageId) {
        // Page id 0 only resets mCurPageId and posts no orientation request.
        if(pageId == 0){
            clearCurrentPage();
            return;
        }
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        Page page = null;
        if(uiManager != null){
            page = uiManager.getCurFocusPage();
        }
        if(isForcePortrait(pageId)){
            setDeviceOrientation(1, false);
            mCurPageId = pageId;
            return;
        }
        // For a focus page whose stock is not special, this check also runs when the page is
        // unchanged, so re-entering a page re-checks orientation. For a new page it runs again
        // below, and the second request replaces the first if that one is still pending.
        if(page != null && !StockUtils.isSpecialStock(page.getStockCode(), page.getStockMarket())){
            changeDeviceOritation(pageId);
        }     
        
        // A null or special-stock focus page gets its orientation check only when the page differs
        // from mCurPageId.
        if (mCurPageId == pageId){
            return;
        } 
        changeDeviceOritation(pageId);
        mCurPageId = pageId;
    }
    
    public void setIsClickToChange(boolean isClick){
        mIsClickToChange = isClick;
    }
}
