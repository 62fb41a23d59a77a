/*
 * Query table that sends its page requests through MiddlewareProxy and, with paged loading on,
 * asks only for rows around the visible part of the list. request checks the login state before
 * sending to DRWT_FRAME_ID and DRWT_PAGE_ID. request0 lets callers give the frame, page and
 * parameters, and its parameter form restarts the window at its first rows and points
 * mBaseDataCollect at that frame and page. Once the list stops, refreshTableItems sends a new
 * window from getRequestText unless the visible rows are already loaded. Row clicks reach
 * OnComponentListItemClickListener with a page-relative index.
 */
package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.AppContext;
import unnamed.ComponentLifecycle;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.RequestPresenter;
import unnamed.StockInfo;
import unnamed.TableModel;

public class WeiTuoQueryComponentBase extends WeiTuoColumnDragableTable implements Component, ComponentLifecycle, RequestPresenter{

    /**
     * request sends nothing while DRWT_PAGE_ID is 0, and onRemove sets it back to 0.
     */
    public int DRWT_FRAME_ID = 3189;

    public int DRWT_PAGE_ID = 0;

    /**
     * 判断快速点击的间隔时间
     */
    public static final int INTERVAL = 700;
    /**
     * 上次点击的时间
     */
    public static long lastTime;

    /**
     * Hides the parent's HANDLER_LOGIN_FIRST inside this class; gotoWeituoLoginFirst and
     * handleMessageSelf, compiled in the parent, still use the parent's value 4.
     */
    public static final int HANDLER_LOGIN_FIRST = 1;
    /**
     * 请求前是否需要判断登录状态
     */
    public boolean needCheckLoginState = true;
    /**
     * <pre>
     *  表明接口是否支持分页加载，true：支持，false：不支持
     * </pre>
     */
    public boolean openSupportLoadMore = false;

    /**
     * <pre>
     *  初始请求，或者分页加载时的请求参数
     * </pre>
     */
    public RequestParams2 param;

    /**
     * <pre>
     *  表格行点击接口{@link OnComponentListItemClickListener}
     * </pre>
     */
    public OnComponentListItemClickListener mOnComponentListItemClickListener;

    public interface OnComponentListItemClickListener{
        /**
         * <pre>
         *  当点击表格行的时候，触发此方法的回调
         * </pre>
         * @param model 当前时刻的表格数据源
         * @param selectedItemPosition 表格中当前点击行在当前数据页的位置，从0开始
         */
        void onItemClick(@NonNull TableModel model, int selectedItemPosition);
    }

    public WeiTuoQueryComponentBase(Context context) {
        this(context, null);
    }

    public WeiTuoQueryComponentBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String createRequestStr(int curPage, int ctrlValue, String sortBy, boolean fullReq) {
        // param must be set before this runs; with paged loading the page and control values are
        // written into it first.
        if (openSupportLoadMore) {
            // 如果是支持分页请求
            param.put(36694, curPage);
            param.put(36695, ctrlValue);
        }
        return param.parseString();
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // Header sorting is turned off each time the descriptor is built.
        setHeaderSortAble(false);
        return new ColumnDragableTable.TableDataRequest(-1,DRWT_PAGE_ID,DRWT_FRAME_ID,mPageType,null,null, null);
    }

    /**
     * <pre>
     * full : 获取监听
     * <p/>
     * return : 返回监听 {@link OnComponentListItemClickListener}
     * </pre>
     */
    public OnComponentListItemClickListener getOnComponentListItemClickListener() {
        return mOnComponentListItemClickListener;
    }

    @Override
    public String getExtrRequestStr(boolean fullReq) {
        return null;
    }

    public String getRequestText() {
        int startPosition = 0;
        int endPosition = 20;
        // Without paged loading the request carries no parameters.
        if (!openSupportLoadMore) {
            return "";
        }
        // 还没有请求到数据时，使用默认的请求数量
        if (model != null && model.rows > 0) {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            endPosition = listview.getLastVisiblePosition();
            // The window starts two rows before the first visible one, and its second value is the
            // visible span plus 28, at least 20; e.g. visible rows 30 to 40 give 28 and 38. Before
            // any rows arrive, 0 and 20 are sent.
            startPosition = Math.max(firstVisiblePosition - 2, 0);
            endPosition = Math.max(endPosition - firstVisiblePosition + 28, 20);
        }
        if (param == null) {
            // Created on first use, so this works before request0 has set param.
            param = RequestParamsFactory.create();
        }
        param.put(36694, startPosition);
        param.put(36695, endPosition);
        String requestText = param.parseString();
        return requestText;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        inflater.inflate(R.layout.merge_current_day_weituo_query, this);
        initTopView();
    }

    /**
     * <pre>
     *     初始化顶部视图，子类可重写
     * </pre>
     */
    public void initTopView(){

    }

    /**
     * <pre>
     * full : 判断是否是快速点击
     * <p/>
     * return : 返回结果，true：是 false:否
     * </pre>
     */
    public Boolean isfastClick() {
        long currentTime = System.currentTimeMillis();
        // lastTime is static, so the 700 ms window is shared by every instance. It moves only on a
        // click that was not fast, so taps every 500 ms alternate between fast and not fast, and
        // equal or backward times count as not fast.
        if (0 < (currentTime - lastTime) && (currentTime - lastTime) < INTERVAL) {
            return true;
        }
        lastTime = currentTime;
        return false;
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // A removed page sends no request until DRWT_PAGE_ID is set again.
        DRWT_PAGE_ID = 0;
        mOnComponentListItemClickListener = null;
    }

    @Override
    public void performOnItemClickUserDefined(AdapterView<?> parent, View view, int position, long id, StockInfo stockInfo) {
        // Rows outside the loaded window are ignored; e.g. scrollPos 40 with 20 rows accepts list
        // positions 40 to 59 and reports them as 0 to 19.
        if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
            int scrollPos = model.scrollPos;
            if (mOnComponentListItemClickListener != null) {
                mOnComponentListItemClickListener.onItemClick(model, position - scrollPos);
            }
        }
    }

    @Override
    public void refreshTableItems() {
        if (model == null) {
            return;
        }
        int firstVisibleItem = listview.getFirstVisiblePosition();
        int lastVisibleItem = listview.getLastVisiblePosition();
        // 可见区域仍在已加载的数据范围内时不需要请求
        if (firstVisibleItem >= model.scrollPos && (lastVisibleItem < model.scrollPos + model.rows || model.rows <= 0)) {
            return;
        }
        // mBaseDataCollect must be set; request0 may have pointed its frame and page elsewhere.
        ColumnDragableTable.TableDataRequest currentDataPage = mBaseDataCollect;
        MiddlewareProxy.request(currentDataPage.frameId,
                currentDataPage.pageId, getInstanceId(),
                getRequestText()
        );
    }

    @Override
    public void request() {
        // With checking on and no login, the user is sent to the login page instead of a request
        // going out.
        if(!AppContext.getInstance().getRuntimeDataManager().isLoginState() && needCheckLoginState){
            gotoWeituoLoginFirst();
        }else{
            if(DRWT_PAGE_ID != 0){
                MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), getRequestText());
            }
        }
    }

    /**
     * 提供给外部接口调用，支持分页加载时使用传入的参数并从第一页开始请求
     */
    @Override
    public void request0(int frameId,int pageId,RequestParams2 newParam){
        if (openSupportLoadMore) {
            // A null newParam starts empty; the window always restarts at 0 with 20, and later
            // refreshTableItems calls go to this frame and page.
            param = newParam == null ? RequestParamsFactory.create() : newParam;
            param.put(36694, 0);
            param.put(36695, 20);
            mBaseDataCollect.frameId = frameId;
            mBaseDataCollect.pageId = pageId;
        }
        // Without paged loading newParam is not used: the earlier param, or an empty string, is
        // sent.
        MiddlewareProxy.request(frameId, pageId, getInstanceId(),param != null ? param.parseString() : "");
    }

    public void setOnComponentListItemClickListener(OnComponentListItemClickListener listener){
        mOnComponentListItemClickListener = listener;
    }

    /**
     * 提供给外部接口调用
     */
    public void request0(int frameId,int pageId,String requestParam){
        // Sent as given, with no login check and no change to param.
        MiddlewareProxy.request(frameId, pageId, getInstanceId(),requestParam);
    }

    @Override
    public void setOpenSupportLoadMore(boolean openSupportLoadMore) {
        this.openSupportLoadMore = openSupportLoadMore;
    }

}
