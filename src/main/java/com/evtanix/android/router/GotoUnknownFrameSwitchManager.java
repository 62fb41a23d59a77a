/*
 * Works out which frame id to open for a stock whose market may be unknown, sometimes answering
 * later. getRealFrameId saves the param and the default frame. With a valid market it maps the
 * frame at once through switchFrame; otherwise, or when a quote frame lacks the stock name, it
 * starts a StockInfoHttpClient lookup with this object as callback and returns -1.
 * dispathStockInfo, the callback method, copies the fetched data into the saved param, computes
 * the frame and reports it through IGotoUnknownSwitch. For market "73" with stale state it first
 * requests fresh state and defers that report to dispatchStockRunnable.
 */
package com.evtanix.android.router;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.middleware.HGTJiaoYiRiZTClient;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.StockInfoHttpClient;
import com.evtanix.util.HexinUtils;

import unnamed.AppContext;
import unnamed.CbasStatistics;
import unnamed.FrameSwitchManager;
import unnamed.IGotoUnknownSwitch;
import unnamed.Logger3;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockBoardChecker;
import unnamed.StockInfo;

/**
 * 该类的作用:
 * 通过股票代码联网获取market,
 * market == 73沪港通,
 * 根据market算出对应的市场,然后分发StockInfo到对应表格
 */
public final class GotoUnknownFrameSwitchManager implements StockInfoHttpClient.StockInfoCallback {
    public HGTJiaoYiRiZTClient hgtJiaoYiRiZTClient;
    public IGotoUnknownSwitch mIGotoUnknownSwitch;
    public StockInfoHttpClient stockMarketIdNetWorkClient;
    public static GotoUnknownFrameSwitchManager sGotoUnknownFrameSwitchManager = null;

    public static GotoUnknownFrameSwitchManager getInstance() {
        if (sGotoUnknownFrameSwitchManager == null) {
            sGotoUnknownFrameSwitchManager = new GotoUnknownFrameSwitchManager();
        }
        return sGotoUnknownFrameSwitchManager;
    }

    /**
     * Holds the stock between handleHGTState and the delayed dispatchStockRunnable.
     */
    public StockInfo tempStockInfo = null;
    /**
     * Bound to the main looper, so the runnable and the report it triggers run on the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public Runnable dispatchStockRunnable = new Runnable(){

        @Override
        public void run() {
            if(hgtJiaoYiRiZTClient != null){
                hgtJiaoYiRiZTClient.setOnReceiveJiaoYiZT(null);
            }
            // Re-entering dispathStockInfo recomputes the frame; with market "73" it checks the
            // update time again.
            dispathStockInfo(tempStockInfo);
        }
    };

    private boolean handleHGTState(StockInfo stockInfo) {
        long time = 0;
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null) {
            time = dataManager.getHGTJiaoYiZTUpdateTime();
        }
        // Refreshes when the last update is older than 1000*60*30 = 1,800,000 ms (30 minutes);
        // with no RuntimeDataManager, time stays 0, so the gap always exceeds the limit.
        if (System.currentTimeMillis() - time > 1000 * 60 * 30) {
            hgtJiaoYiRiZTClient = new HGTJiaoYiRiZTClient();
            hgtJiaoYiRiZTClient.setOnReceiveJiaoYiZT(new HGTJiaoYiRiZTClient.OnReceiveJiaoYiZTListener() {

                @Override
                public void onReceiveZT(String htmlJiaoYiZTStr) {
                }

                @Override
                public void onReceiveZTUpdateTime(long time) {
                    // Removing before posting keeps a single pending dispatch: an update that
                    // arrives cancels the one-second fallback and runs dispatch on the next loop.
                    mHandler.removeCallbacks(dispatchStockRunnable);
                    mHandler.post(dispatchStockRunnable);
                }
            });
            hgtJiaoYiRiZTClient.requestNow(stockInfo.mMarket);
            tempStockInfo = stockInfo;
            //onReceiveZTUpdateTime强制没接受到则调转表格
            mHandler.removeCallbacks(dispatchStockRunnable);
            mHandler.postDelayed(dispatchStockRunnable, 1000);
            // True makes dispathStockInfo return without reporting; the runnable reports later.
            return true;
        }
        return false;
    }

    private void requestStockMarketID(StockInfo stockInfo) {
        Logger3.info("EQGotoUnknownFrameAction", "requestStockMarketID");
        // A new client is made for each lookup; the previous one is released when dispathStockInfo
        // runs, not here.
        stockMarketIdNetWorkClient = new StockInfoHttpClient();
        stockMarketIdNetWorkClient.setCallback(this);
        stockMarketIdNetWorkClient.getStockInfo2(stockInfo);
    }

    public RuntimeParam mEQParam;

    public int mFrameId;

    /**
     * A blank market keeps mFrameId. Only value types 1 and 21 change it: the market is written
     * into the param's StockInfo, the frame is mapped by the three-argument switchFrame, and a
     * nonzero new-three-board result overrides it. mFrameId is updated in place, so a later call
     * starts from this result.
     */
    private int switchFrame(String market){
        if (market == null || "".equals(market.trim())) {
            return  mFrameId;
        }
        if (mEQParam != null) {
            int type = mEQParam.getValueType();
            if (type == 1 || type == 21) {
                // 拼接EQParams
                StockInfo stmp = (StockInfo) mEQParam.getValue();
                stmp.mMarket = market;
                mFrameId = switchFrame(mFrameId, stmp.mMarket, stmp.mStockCode);
                // 只为新三板做判断
                int temp = MiddlewareProxy.judgeXinSanBanJumpFrameId(stmp, mFrameId);
                if (temp != 0) {
                    mFrameId = temp;
                }
            }
        }
        return  mFrameId;
    }

    @Override
    public void dispathStockInfo(StockInfo stockInfo) {
        Logger3.info("EQGotoUnknownFrameAction", "dispathStockInfo stockInfo=" + stockInfo);
        // 请求winid之前已经存在的话，需要先停止掉旧的请求
        if (stockMarketIdNetWorkClient != null) {
            stockMarketIdNetWorkClient.release();
        }
        // This is the frame saved by getRealFrameId, and a null stock reports it unchanged.
        int realFrameId = mFrameId;
        if (stockInfo != null) {
            realFrameId = switchFrame(stockInfo.mMarket);
            // Copies mMarket, mStockName and mStockPingY onto the param's stock while keeping its
            // code, so the opened frame receives them.
            if (mEQParam != null && mEQParam.getValue() instanceof StockInfo) {
                StockInfo stockInfo1 = (StockInfo) mEQParam.getValue();
                stockInfo1.mMarket = stockInfo.mMarket;
                stockInfo1.mStockName = stockInfo.mStockName;
                stockInfo1.mStockPingY = stockInfo.mStockPingY;
                mEQParam.setValue(stockInfo1);
                Logger3.info("AM_HQ_TABLE", "dispathStockInfo():market=" + stockInfo.mMarket + ", code="
                        + stockInfo1.mStockCode);
            }
            // 跳转沪港通市场分时表格
            if(TextUtils.equals(stockInfo.mMarket, "73")
                    && handleHGTState(stockInfo)){
                // The frame computed above is dropped; the runnable recomputes it when it
                // re-enters this method.
                return;
            }
        }
        // With no listener set, the result is dropped.
        if (mIGotoUnknownSwitch != null) {
            mIGotoUnknownSwitch.onSwitchCallBack(realFrameId);
        }
    }

    /**
     * 获取真正的frameid
     */
    public int getRealFrameId(RuntimeParam paramEQ, int frameId, String market) {
        // Saved for dispathStockInfo, which may run later from the network callback.
        mEQParam = paramEQ;
        mFrameId = frameId;
        StockInfo stmp = null;
        if (paramEQ != null) {
            int type = paramEQ.getValueType();
            if (type == 1 || type == 21) {
                // 拼接EQParams
                stmp = (StockInfo) paramEQ.getValue();
            }
        }
        boolean isValid = HexinUtils.isMarketIdAvailable(market);
        if (isValid) {
            // A missing name is looked up in the local database first; only if it is still empty
            // on a quote frame does the network lookup start.
            if (stmp != null && !stmp.isStockNameValiable()) {
                String stockName = MiddlewareProxy.getStockNameFromDB(stmp.mStockCode, stmp.mMarket);
                if (!TextUtils.isEmpty(stockName)) {
                    stmp.mStockName = stockName;
                }
                if (TextUtils.isEmpty(stmp.mStockName) && CbasStatistics.isQuoteFrame(frameId)) {
                    requestStockMarketID(stmp);
                    // -1 tells the caller that the frame will come later through
                    // IGotoUnknownSwitch.
                    return -1;
                }
            }
            frameId = switchFrame(market);
        }else {
            // An invalid market without a StockInfo param returns the given frameId unmapped.
            if (stmp != null) {
                requestStockMarketID(stmp);
                return -1;
            }
        }
        return frameId;
    }

    public void setGotoUnknownSwitch(IGotoUnknownSwitch gotoUnknownSwitch) {
        mIGotoUnknownSwitch = gotoUnknownSwitch;
    }

    /**
     * An unavailable market returns id as is. Otherwise FrameSwitchManager maps it, and for an L2
     * market whose code requires the L2 frame, five ids are remapped: for example, id 2210 left
     * unchanged by the manager becomes 2340, while an id outside the five stays as the manager
     * returned it.
     */
    public int switchFrame(int id, String market, String stockCode) {
        int realId = id;
        if (!HexinUtils.isMarketIdAvailable(market)) {
            return realId;// 无需切表
        }
        if (!TextUtils.isEmpty(market)) {
            FrameSwitchManager fsManager = AppContext.getInstance().getFrameSwitchManager();
            if (fsManager != null) {
                realId = fsManager.switchFrameId(id, market);
            }
            if (StockBoardChecker.isL2Market(market)) {
                if(FrameSwitchManager.requiresL2Frame(stockCode)){
                    switch (realId) {
                        case 2210:
                            realId = 2340;
                            break;
                        case 2223:
                            realId = 2348;
                            break;
                        case 2224:
                            realId = 2341;
                            break;
                        case 2225:
                            realId = 2344;
                            break;
                        case 2226:
                            realId = 2345;
                            break;
                        default:
                            break;
                    }
                }
                
            }
        }
        return realId;
    }
}
