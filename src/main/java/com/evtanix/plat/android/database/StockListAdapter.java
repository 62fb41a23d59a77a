/*
 * Drives a stock search list: each piece of input text is sent either to a server search request
 * or to a SQL query on the local stock table, and every result comes back as a Cursor in a
 * HANDLER_SHOW_SERVICE_DATA message that the handler applies on its own thread. A server reply
 * counts only if it arrives within period ms of its request. A one-shot timer task, scheduled when
 * the request is sent, falls back to the local table when no reply is accepted in time. Rows are
 * drawn in getView with the matched text highlighted and an add or delete self-stock button; the
 * resulting selfStockChange callback may open the stock group dialogs. A few exact input strings
 * open a diagnostic menu or toggle logging instead of searching.
 */
package com.evtanix.plat.android.database;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.stockgroup.EditItsGroupDialog;
import com.evtanix.android.component.stockgroup.StockGroupManager;
import com.evtanix.android.component.stockgroup.StockGroupToastDialog;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.app.QsConfigManager;
import com.evtanix.app.event.struct.SearchStockInfo;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AdapterTimerTask;
import unnamed.BlockInfo;
import unnamed.ForegroundListener;
import unnamed.HexinToast;
import unnamed.InputMethodHelper;
import unnamed.LogUploader;
import unnamed.RequestManager;
import unnamed.RuntimeDataManager;
import unnamed.SelfStockChangeListener;
import unnamed.SharedPrefsUtil;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.StockSearchItemView;
import unnamed.ToastUtil;
import unnamed.DataReceiver2;
import unnamed.ServiceLocator2;
import unnamed.AppLogger;

public class StockListAdapter extends CursorAdapter implements SelfStockChangeListener
{
    /**
     * Receives a result code from the HANDLER_SHOW_SERVICE_DATA case: 0 or -1 for a one-shot
     * six-character search, or the chosen row index when stockInfo names a market.
     */
    public interface StockSearchCallback
    {
        // 数据加载完成后的返回值
        void notifyStockSearchBack(int result);
    }

    /**
     * 判断是不是表添加的所有数据监听类.
     * 
     */
    public interface DataSetListener
    {
        /**
         * 所有数据加载完成.
         */
        public void onDataSet();
    }

    /**
     * Both callbacks are forwarded from the EditItsGroupDialog opened in showEditSelfCodeDialog,
     * and only while editItsDialogListener is non-null.
     */
    public interface EditItsDialogListener
    {
        //监听编辑系统板块dialog显示
        public void onEditItsDialogShow();
        //监听编辑系统板块dialog消失
        public void onEditItsDialogDismiss();
    }

    /**
     * Used for inflating rows, theme colors, resources, dialogs and toasts.
     */
    public Context context;

    /**
     * Separate from the cursor CursorAdapter holds: getStockCode, getMarketId and the other
     * position getters read this field, while getCursorData reads getCursor(). setCursorData and
     * closeCursor touch only this field.
     */
    public Cursor cursor;

    /**
     * Created in the constructor, so it runs on the constructing thread's looper; results from the
     * filter thread, network callbacks and the timer thread reach the list through it.
     */
    public Handler handler;

    /**
     * Gates the toasts for HANDLE_SHOW_TOAST and HANDLE_SHOW_ADDSELFCODE_ERROR; set through
     * setShowTost.
     */
    public boolean isShowTost = false;

    /**
     * Typing exactly this string, case-sensitive, opens the function items menu instead of
     * searching.
     */
    public static String SHOW_APP_INFO_KEY2 = "HEXIN";

    // setting key;
    public static String SET_LOG = "setlog";

    /**
     * Lower-cased input equal to this toggles the speed log instead of searching.
     */
    public static String SET_SPEED_LOG = "speed";

    /**
     * Queried by every local search, and used as the zero-row head of the cursor built by
     * mokeCursorByList so that cursor gets the table's column names.
     */
    public static final String TABLE_NAME = "hx_stocklist";

    /**
     * GROUP BY key that folds rows sharing a code and market into one result.
     */
    public static final String CODE_AND_MARKET = "code, market";

    public static final String CODE = "code";

    public static final String FREQUENCY = "frequency";

    public static final String MARKET_ORDER = "market_order";

    /**
     * Used for digit searches containing a '0' and as the initial order for every digit search.
     */
    public static final String DEFAULT_SORT_ORDER = "frequency DESC , market_order  ASC , code ASC";

    public static final String BUNDLE_EDIT_KEY = "bundle_key";

    public static final String TAG = "StockListAdapter";

    /**
     * The handler handles the codes 1, 2, 4, 5 and 6.
     */
    public static final int HANDLE_SHOW_APPINFO = 1;

    public static final int HANDLE_SHOW_TOAST = 2;

    public static final int HANDLE_SHOW_FUNCTION_ITEM = 3;

    public static final int HANDLE_SHOW_ADDSELFCODE_ERROR = 4;

    public static final int HANDLE_NOTIFYDATASETCHANGED = 5;

    public static final int HANDLER_SHOW_SERVICE_DATA = 6;

    public boolean displayToast = false;

    /**
     * When true, a digit search matches code or name by prefix instead of the padded or contains
     * forms.
     */
    public boolean isXinSB = false;

    // 港股
    /**
     * 这个变量如果== true,会做5位输入限制，form搜索无5位代码返回结果的时候就会调用mOnDataSetListener.onDataSet()
     */
    public boolean isHkStock = false;

    // 杠杆融资
    public boolean isRzrq = false;

    /**
     * One-shot flag: when set and a six-character search comes back with no stockInfo, the handler
     * reports 0 to nrssil for exactly one row and -1 otherwise, then clears it.
     */
    public boolean isEnlager = false;

    /**
     * When true, getView hides the self-stock button, though its click listener is still attached.
     */
    public boolean isFromCondition = false;
    

	// 普通-类型
    public static final int ITEM_TYPE_DEFAULT = 0;

    /**
     * Forwarded unchanged to each StockSearchItemView through itemType.
     */
    public static final int ITEM_TYPE_ZQHG = 1;

    public int itemType = ITEM_TYPE_DEFAULT;

    public LayoutInflater inflater = null;

    /**
     * Latest query text. Written on the filter thread and by queryStockFromServer and
     * setCursorData; read by the handler for its length checks, by getCursorData for highlighting
     * and by the timeout task for its fallback search.
     */
    public String constraint;

    /**
     * 数据加载接口.
     */
    public DataSetListener mOnDataSetListener = null;

    public EditItsDialogListener editItsDialogListener = null;//编辑系统板块dialog监听

    public boolean isSearchNumber = false;

    /**
     * 通知数据加载完成.
     */
    public StockSearchCallback nrssil;

    /**
     * One Timer thread per adapter runs the fallback tasks one after another.
     */
    public final Timer timerForQueryStock = new Timer();

    /**
     * Pending fallback task; cancelled when a reply is accepted or a new request is sent.
     */
    public TimerTask timerTaskForRequeryStock = null;

    /**
     * Serves both as the delay of the fallback task and as the window in isReceiveInValidPeriod. A
     * request sent at 0 ms whose reply lands at 2500 ms is used; one landing at 3200 ms takes the
     * late path.
     */
    public Long period = 3000L;// 默认为3秒

    // 标识是否有未处理完成的Request发送出去
    public HashMap<NetWorkClientTask, Long> netWorkClientTaskMap = new HashMap<NetWorkClientTask, Long>();

    /**
     * Set to true by the timeout task when no reply was accepted in time.
     */
    public boolean mIsConnectFalse = false;

    /**
     * Hides the keyboard when set; otherwise hideCurrentKeyboard uses InputMethodHelper.
     */
    public ForegroundListener keyboardListener;

    /**
     * Holds the last group edit dialog so isEditSelfCodeDialogShowing can check it.
     */
    public EditItsGroupDialog mEditItsGroupDialog;

    /**
     * 指定市场时，用于定位对应市场的股票
     */
    public StockInfo stockInfo = null;

    /**
     * In normal (non-HK) mode, picks the row layout with or without the self-stock icon.
     */
    public boolean mItemShowSelfCodeIcon = true;

    /**
     * getView sets the button tag to the row's data; a null tag means nothing is bound, so the
     * click is ignored.
     */
    public View.OnClickListener addListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getTag() == null)
            {
                return;
            }
            requestAddSelfStock((StockInfo) view.getTag());
        }
    };

    /**
     * Set in getView on rows whose stock is already a self stock; a null tag is ignored the same
     * way.
     */
    public View.OnClickListener deleteListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getTag() == null)
            {
                return;
            }
            requestDeleteSelfStock((StockInfo) view.getTag());
        }
    };

    /**
     * The third argument is CursorAdapter's autoRequery flag.
     */
    public StockListAdapter(Context context, Cursor c, boolean displayToast)
    {
        super(context, c, true);
        this.context = context;
        this.cursor = c;
        this.displayToast = displayToast;
        // Every case below runs on the handler's thread, whatever thread posted the message.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case HANDLE_SHOW_APPINFO:
                        showFunctionItems();
                        break;

                    // A message object that is not a String shows a toast with null text.
                    case HANDLE_SHOW_TOAST:
                        if (isShowTost)
                        {
                            showToast(msg.obj instanceof String ? (String) msg.obj : null);
                        }
                        break;
                    case HANDLE_NOTIFYDATASETCHANGED:
                        notifyDataSetChanged();
                        break;
                    case HANDLE_SHOW_ADDSELFCODE_ERROR:
                        if (isShowTost)
                        {
                            showToast(msg.obj instanceof String ? (String) msg.obj : null);
                        }
                        break;
                    // Both server results (dispatchShowServiceData) and local results
                    // (searchHexinDB) arrive here.
                    case HANDLER_SHOW_SERVICE_DATA:
                        AppLogger.info("StockListAdapter", "StockListAdapter HANDLER_SHOW_SERVICE_DATA");
                        final Cursor value = (Cursor) msg.obj;
                        // A null result leaves the old cursor in the field, but without stockInfo
                        // the changeCursor call below still receives null, which empties the list.
                        if (value != null)
                        {
                            cursor = value;
                        }
                        // changeCursor closes the cursor it replaces; this is CursorAdapter
                        // behaviour.
                        if (stockInfo == null)
                        {
                            changeCursor(value);
                        }
                        // In HK mode a five-character query signals its listener on every result,
                        // even an empty one.
                        if (constraint != null && constraint.length() == 5
                                && isHkStock && mOnDataSetListener != null)
                        {
                            mOnDataSetListener.onDataSet();
                        }
                        
						// Example: constraint "600519" with isEnlager set and a cursor of one row
						// reports 0; two rows report -1.
						if (stockInfo == null && constraint != null && constraint.length() == 6
                                && value != null && nrssil != null && isEnlager)
                        {
                            isEnlager = false;
                            nrssil.notifyStockSearchBack(value.getCount() == 1 ? 0 : -1);
                        }
                        // 当传入的有对应的marketName时,就只显示对应市场的股票
                        if (stockInfo != null && value != null)
                        {
                            int index = value.getCount() - 1;
                            for (; index > 0; --index)
                            {
                                if (HexinUtils.isMatchingByHexinMarketAndMarketName(getMarketId(index),
                                        stockInfo.mMarketName))
                                {
                                    break;
                                }
                            }
                            isEnlager = false;
                            if (nrssil != null)
                            {
                                nrssil.notifyStockSearchBack(index);
                            }
                        }
                        // Cleared so the market lookup applies to one result only.
                        stockInfo = null;
                        break;

                    default:
                        break;
                }
            }
        };

        // Replaces the static default with the resource value; see SET_LOG.
        SET_LOG = this.context.getString(R.string.set_log_key);

        if (inflater == null)
            inflater = LayoutInflater.from(context);
    }

    /**
     * Order matters: the timer restarts first so the fallback fires period ms after this request,
     * and older tasks are cleared so their late replies miss the map and count as late. It returns
     * false on every path.
     */
    private boolean requestStockSearchString(final String editStr)
    {
        stopAndRestartTask();
        clearReferenceForNetWorkClientTask();
        String requestText = buildRequestText(editStr);
        // The callback runs on the network side's thread and decides, through
        // isReceiveInValidPeriod, whether this reply is current.
        NetWorkClientTask ntt = MiddlewareProxy.request(8001,
                8002, -1, requestText,
                new DataReceiver2()
                {
                    @Override
                    public void receiveData(StuffBaseStruct result, NetWorkClientTask the_ntt)
                    {
                        // An accepted reply cancels the timeout so the local fallback does not
                        // also run.
                        if (isReceiveInValidPeriod(the_ntt))
                        {
                            if (timerTaskForRequeryStock != null)
                            {
                                timerTaskForRequeryStock.cancel();
                            }
                            if (result instanceof StuffTableStruct)
                            {
                                StuffTableStruct stuff = (StuffTableStruct) result;
                                if(!parseStockSearchData(stuff, editStr)){//服务器没有可用数据，就检查数据库
                                	searchHexinDB(editStr);
                                }
                            }
                            else
                            {
                                if (constraint != null && constraint.length() == 5 && isHkStock && mOnDataSetListener != null)
                                {
                                    mOnDataSetListener.onDataSet();
                                }
                                else
                                {
                                    searchHexinDB(editStr);
                                }
                                AppLogger.error("StockListAdapter", "StockListAdapter the strust type is not right");
                            }
                        }
                        else
                        {
                            if (constraint != null && constraint.length() == 5 && isHkStock && mOnDataSetListener != null && result instanceof StuffTableStruct)
                            {
                                parseStockSearchData((StuffTableStruct) result, editStr);
                            }
                            else
                            {
                                searchHexinDB(editStr);
                            }
                        }

                    }
                }, true, true, false, false);
        // The time recorded here is the start of the period window.
        synchronized (netWorkClientTaskMap)
        {
            netWorkClientTaskMap.put(ntt, System.currentTimeMillis());
        }
        return false;

    }

    /**
     * A task missing from the map (cleared, or never registered) is always late. Otherwise the
     * reply is current only if less than period ms have passed since its send time.
     */
    private boolean isReceiveInValidPeriod(NetWorkClientTask the_ntt)
    {
        Long value;
        synchronized (netWorkClientTaskMap)
        {
            value = netWorkClientTaskMap.get(the_ntt);
        }
        if (value == null)
        {
            return false;
        }
        if (System.currentTimeMillis() - value < period)
        {
            return true;
        }
        return false;
    }

    /**
     * Removes every pending task from RequestManager and empties the map, so any reply still
     * arriving for them fails isReceiveInValidPeriod.
     */
    private void clearReferenceForNetWorkClientTask()
    {
      synchronized (netWorkClientTaskMap)
      {
       Set<NetWorkClientTask> keySet = netWorkClientTaskMap.keySet();
        if (keySet != null)
        {
           Iterator<NetWorkClientTask> it =   keySet.iterator();
            while (it.hasNext())
            {
                RequestManager.removeTask(it.next());                
            }
        }
        netWorkClientTaskMap.clear();
      }
    }

    /**
     * Copies the reply into a rows by (col+3) grid whose column i is ids[i]. Slot col holds the
     * market priority, col+1 the digit key of the pinyin, col+2 the digit key of the code. Rows
     * become StockInfo entries, deduplicated in HK mode. An empty non-HK list returns false so the
     * caller searches the local table; otherwise the list becomes a cursor posted to the handler
     * and the method returns true.
     */
    private boolean parseStockSearchData(StuffTableStruct stuff, String editStr)
    {
        // These three values are only read for the debug log line.
        Integer newVersion = (Integer)stuff.getExtData(34066);
        Integer marketType = (Integer)stuff.getExtData(34067);

        Long curtime = (Long)stuff.getExtData(34068);
        int row = stuff.getRow();
        int col = stuff.getCol();
        AppLogger.debug("StockListSyncManager", "row=" + row + "|marketType=" + marketType + "|newVersion = " + newVersion);
        String[][] sArray = new String[row][col + 3];
        String[] fields = new String[] { "", CODE, "name", "pinyin", "market", MARKET_ORDER, "pinyin_key", "code_key" };
        // Columns 1 to 4 of the grid are read below as code, name, pinyin and market.
        int[] ids = new int[] { // result数据对应的表头id
        34065, 4, 55, 34064, 2 };
        for (int i = 0; i < ids.length; i++) // 取数据
        {
            String[] fdata = stuff.getData(ids[i]);
            // An absent column is skipped and its grid cells stay null.
            if (fdata == null)
                continue;
            for (int k = 0; k < row; k++)// 一列一列的填充
            {
                // SQL语句包含的'符号要转义
                sArray[k][i] = fdata[k].replace("'", "''");
                switch (ids[i])
                {
                    case 2: // 市场
                        sArray[k][col] = getMarketPriority(fdata[k]);
                        break;
                    case 34064: // 拼音
                        // Example: pinyin "pfyh" becomes "7394" through getEncodeNumber.
                        sArray[k][col + 1] = getEncodeNumber(fdata[k]);
                        break;
                    case 4: // 代码
                        sArray[k][col + 2] = getEncodeNumber(fdata[k]);
                        break;
                    default:
                        break;
                }
            }
        }
        // 去重复 + 取各字段值
        ArrayList<StockInfo> parseListAfterReconstructResultList = new ArrayList<StockInfo>();
        Set<String> tempSet = new HashSet<String>();
        for (int i = 0; i < sArray.length; ++i)
        {
            // ids.length + 3 is 8 and each grid row has col + 3 cells, so rows are kept only when
            // the reply has at least five columns.
            if (sArray[i] == null || sArray[i].length < ids.length + 3)
            {
                continue;
            }

            StockInfo temp = new StockInfo();
            temp.mStockCode = sArray[i][1];
            temp.mStockName = sArray[i][2];
            temp.mStockPingY = sArray[i][3];
            temp.mMarket = sArray[i][4];
            // Slot col holds the market priority computed above, whatever the table's column
            // count.
            temp.mMarketType = Integer.parseInt(sArray[i][col]);

            // In HK mode codes longer than five characters are dropped, and each code is kept once
            // per market.
            if (isHkStock)
            {
                if (temp.mStockCode.length() > 5)
                {
                    continue;
                }

                // 开启过滤时，遇到非73、153市场的股票就停止解析
                if (10000 == MiddlewareProxy.getFunctionManager().getValue("stock_query_filter_not_ggt", 0)
                        && !temp.mMarket.equals("73") && !temp.mMarket.equals("153"))
                {
                    break;
                }

                // Example: the same code in two markets gives two entries; the same code and
                // market twice gives one.
                if (tempSet.contains(temp.mStockCode))
                {
                    boolean isContains = false;
                    for (StockInfo check : parseListAfterReconstructResultList)
                    {
                        // 若存在相同code跟市场的值，下一个
                        if (check.mStockCode.equals(temp.mStockCode) && check.mMarket.equals(temp.mMarket))
                        {
                            isContains = true;
                            break;
                        }
                    }
                    if (!isContains)
                    {
                        parseListAfterReconstructResultList.add(temp);
                    }
                }
                else
                {
                    tempSet.add(temp.mStockCode);
                    parseListAfterReconstructResultList.add(temp);
                }
            }
            // 非港股的情况
            else
            {
                parseListAfterReconstructResultList.add(temp);
            }
        }
        // In HK mode even an empty list goes on to build a cursor and post it.
        if (parseListAfterReconstructResultList.size() <= 0 && isHkStock == false)
        {
            if (constraint != null && constraint.length() == 5 && isHkStock)
            {
                if (mOnDataSetListener != null)
                {
                    mOnDataSetListener.onDataSet();
                }
            }
            return false;
        }
        else
        {

            Cursor temp = mokeCursorByList(parseListAfterReconstructResultList);
            dispatchShowServiceData(temp, editStr);
            return true;
        }
    }

    /**
     * Builds one SQL statement: a SELECT on the table that returns no rows but supplies the nine
     * column names, then UNION ALL one literal SELECT per stock. The trailing UNION ALL is cut at
     * its last occurrence, so an empty list leaves only the first SELECT and yields an empty
     * cursor with the table's columns.
     */
    public Cursor mokeCursorByList(ArrayList<StockInfo> parseListAfterReconstructResultList)
    {
        if (parseListAfterReconstructResultList != null && parseListAfterReconstructResultList.size() >= 0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(" SELECT _id, "+CODE+", name, pinyin, market, pinyin_key, code_key, "+FREQUENCY+", "+MARKET_ORDER+" from "+TABLE_NAME+" where 1=0 ");
            sb.append(" UNION ALL ");
            for (int i = 0; i < parseListAfterReconstructResultList.size(); ++i)
            {
                StockInfo tempStockInfo = parseListAfterReconstructResultList.get(i);
                // Only code, name, pinyin and market carry data; _id, the key columns, frequency
                // and market order are empty strings.
                sb.append(String.format(" SELECT '%s','%s','%s','%s','%s','%s','%s','%s','%s'", "",
                        tempStockInfo.mStockCode, tempStockInfo.mStockName, tempStockInfo.mStockPingY,
                        tempStockInfo.mMarket, "",
                        "","",""));
                sb.append(" UNION ALL ");
            }
            int index = sb.lastIndexOf("UNION ALL");
            return MiddlewareProxy.queryWithSql(sb.substring(0, index));
        }
        return null;
    }

    /**
     * 发送更新市场数据消息
     * 
     * @param value
     */
    public void dispatchShowServiceData(Cursor value, String bundleKey)
    {
        AppLogger.info("StockListAdapter", "StockListAdapter dispatchShowServiceData");
        Message msg = Message.obtain();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = value;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key", bundleKey);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /*
     * @param editStr 查询的字符串
     */
    private String buildRequestText(String editStr)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("match_stock=" + editStr + "\nstartlimit=0\nendlimit=20");
        if (isHkStock)
            sb.append("\ncodelen=" + 5);
        return sb.toString();
    }

    /**
     * 设置当前显示的数据及查询字符串
     * 
     * @param notLastSearchResult
     */
    public void setCursorData(Cursor notLastSearchResult, String currentConstraint)
    {
        if (notLastSearchResult == null)
            return;
        cursor = notLastSearchResult;
        constraint = currentConstraint;
        notifyDataSetChanged();
    }

    private void stopTask()
    {
        if (timerTaskForRequeryStock != null)
        {
            timerTaskForRequeryStock.cancel();
            timerTaskForRequeryStock = null;
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so each restart builds a new one-shot task
     * that runs once after period ms.
     */
    public void stopAndRestartTask()
    {
        stopTask();
        timerTaskForRequeryStock = new TimerTaskForRequeryStock(this);
        timerForQueryStock.schedule(timerTaskForRequeryStock, period);
    }

    /**
     * AdapterTimerTask hands its adapter to run(adapter).
     */
    public static class TimerTaskForRequeryStock extends AdapterTimerTask<StockListAdapter>
    {
        public TimerTaskForRequeryStock(StockListAdapter context)
        {
            super(context);
        }

        /**
         * Runs on the timer thread. It marks the failure and drops pending tasks so a reply
         * arriving later takes the late path; outside HK mode it searches the local table with the
         * current constraint.
         */
        @Override
        public void run(StockListAdapter adapter)
        {
            adapter.mIsConnectFalse = true;
            adapter.clearReferenceForNetWorkClientTask();
            if (adapter.isHkStock == false)
            {
                adapter.searchHexinDB(adapter.constraint);
            }
        }
    }

    /**
     * The query runs on the caller's thread (network callback or timer) and only the result is
     * posted. A null cursor makes the handler empty the list.
     */
    private Cursor searchHexinDB(String editStr)
    {
        Cursor result = queryStock(editStr);
        Message msg = Message.obtain();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = result;
        handler.sendMessage(msg);
        return result;
    }

    /**
     * 取出指定位置的数据，并高亮显示与输入匹配的部分
     */
    private SearchStockInfo getCursorData(int position)
    {
        SearchStockInfo info = new SearchStockInfo();
        Cursor dataCursor = getCursor();
        if (dataCursor.isClosed())
        {
            return null;
        }
        if (dataCursor.getPosition() != position)
        {
            dataCursor.moveToPosition(position);
        }
        if (dataCursor.getColumnCount() >= 6)
        {
            String name = dataCursor.getString(2);
            String pinyin = dataCursor.getString(3);
            String code = dataCursor.getString(1);
            int color = ThemeManager.getColor(context, R.color.search_text_high_light_color);
            CharSequence codeValue;
            // The contains test is case-sensitive, while the start index comes from upper-cased
            // strings. Example: constraint "600" in code "600519" highlights characters 0 to 3;
            // otherwise the overload taking the constraint chooses the span.
            if (code != null && !TextUtils.isEmpty(constraint) && code.contains(constraint))
            {
                int start = code.toUpperCase().indexOf(constraint.toUpperCase());
                codeValue = HexinUtils.getHighLightValue(dataCursor.getString(1), start,
                        constraint.length() + start, color);
            }
            else
            {
                codeValue = HexinUtils.getHighLightValue(dataCursor.getString(1), constraint, color);
            }
            info.setStockCode(codeValue);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(constraint) && name.contains(constraint))
            {
                int start = name.toUpperCase().indexOf(constraint.toUpperCase());
                info.setStockName(HexinUtils.getHighLightValue(dataCursor.getString(2), start,
                        constraint.length() + start, color));
            }
            else
            {
                info.setStockName(HexinUtils.getHighLightValue(dataCursor.getString(2), constraint, color));
            }
            if (!TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(constraint) && pinyin.contains(constraint))
            {
                int start = pinyin.toUpperCase().indexOf(constraint.toUpperCase());
                info.setStockPingY(HexinUtils.getHighLightValue(dataCursor.getString(3), start,
                        constraint.length() + start, color));
            }
            else
            {
                info.setStockPingY(HexinUtils.getHighLightValue(dataCursor.getString(3), constraint, color));
            }
            // The market column is read as an int and stored as text.
            info.mMarket = String.valueOf(dataCursor.getInt(4));
        }
        return info;
    }

    /**
     * Replaces CursorAdapter's getView, so the empty bindView and the null-returning newView are
     * never reached from here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            if (isHkStock)
            {
                view = inflater.inflate(R.layout.view_stock_list_item_hk, null);
            }
            else
            {
                int layoutId = !mItemShowSelfCodeIcon ? R.layout.view_stock_list_item_no_icon
                        : R.layout.view_stock_search_item;
                view = inflater.inflate(layoutId, null);
            }
        }
        // Only StockSearchItemView rows are bound; any other view is returned with only its
        // background and touch handling.
        if (view instanceof StockSearchItemView)
        {
            SearchStockInfo stockData = getCursorData(position);
            if (stockData == null)
            {
                return view;
            }
            StockSearchItemView itemView = (StockSearchItemView) view;
            itemView.setStockInfo(stockData, position, itemType);
            ImageView selfStockButton = itemView.getSelfStockButton();
            if (selfStockButton != null)
            {
                selfStockButton.setTag(stockData);
                // 已是自选股时点击删除，否则点击添加
                if (MiddlewareProxy.isSelfStock(stockData.mStockCode, stockData.mMarket))
                {
                    selfStockButton.setOnClickListener(deleteListener);
                }
                else
                {
                    selfStockButton.setOnClickListener(addListener);
                }
                if (isFromCondition)
                {
                    selfStockButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        view.setBackgroundColor(ThemeManager.getColor(context, R.color.hxui_common_color_bg));
        // Returning false lets the touch continue, so row clicks still work after the keyboard
        // hides.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideCurrentKeyboard();
                return false;
            }
        });
        return view;
    }

    private void hideCurrentKeyboard()
    {
        if (keyboardListener != null)
        {
            keyboardListener.hideSoftKeyboard();
        }
        else
        {
            ServiceLocator2.get(InputMethodHelper.class).hideSoftInput();
        }

    }

    /**
     * True unless the current page id is one of the two search page ids.
     */
    private boolean isNotSearchView()
    {
        return MiddlewareProxy.getCurrentPageId() != 2289
                && MiddlewareProxy.getCurrentPageId() != 2299;
    }

    /**
     * A lastSn of 0 lets handleSelfStockChange recognise the response as coming from this page.
     */
    private void setRequestId()
    {
        StockGroupManager sgm = StockGroupManager.getInstance();
        if (sgm.isStockGroupSupported())
        {
            sgm.markLastSn(0);// 设置lastSn，标记请求来自搜索页
        }
    }

    /**
     * On search pages the last argument is the negation of group support, and lastSn is marked
     * only when addSelfcode returns true. On other pages it passes true and marks nothing. A null
     * stock returns false.
     */
    private boolean requestAddSelfStock(StockInfo stockInfo)
    {
        if (stockInfo == null)
        {
            return false;
        }
        if (!isNotSearchView())
        {
            StockGroupManager sgm = StockGroupManager.getInstance();
            if (MiddlewareProxy.addSelfcode(2299, -1, stockInfo.mStockCode,
                    stockInfo.mStockName, stockInfo.mMarket, !sgm.isStockGroupSupported()))
            {
                setRequestId();
                return true;
            }
        }
        else
        {
            return MiddlewareProxy.addSelfcode(2299, -1, stockInfo.mStockCode,
                    stockInfo.mStockName, stockInfo.mMarket, true);
        }
        return false;
    }

    /**
     * Mirrors requestAddSelfStock, calling deleteSelfcode with the same page rules.
     */
    private boolean requestDeleteSelfStock(StockInfo stockInfo)
    {
        if (stockInfo == null)
        {
            return false;
        }
        if (!isNotSearchView())
        {
            StockGroupManager sgm = StockGroupManager.getInstance();
            if (MiddlewareProxy.deleteSelfcode(2299, -1, stockInfo.mStockCode,
                    stockInfo.mMarket, !sgm.isStockGroupSupported()))
            {
                setRequestId();
                return true;
            }
        }
        else
        {
            return MiddlewareProxy.deleteSelfcode(2299, -1, stockInfo.mStockCode,
                    stockInfo.mMarket, true);
        }
        return false;
    }

    /**
     * The refresh goes through the handler so the add or delete icons are redrawn on the handler's
     * thread.
     */
    @Override
    public void selfStockChange(boolean isOperateSuccess, String message)
    {
        handler.sendEmptyMessage(HANDLE_NOTIFYDATASETCHANGED);
        handleSelfStockChange(isOperateSuccess);
    }

    /**
     * Acts only when groups are supported, lastSn is 0 and a search page is showing. Resetting
     * lastSn to -1 makes one change open at most one dialog. Success shows the group dialog for
     * the synced stock; failure shows toast dialog type 2.
     */
    private void handleSelfStockChange(boolean isOperateSuccess)
    {
        StockGroupManager sgm = StockGroupManager.getInstance();
        boolean isResponseFromSearchPage = sgm.getLastSn() == 0 ? true : false;
        if (!sgm.isStockGroupSupported() || !isResponseFromSearchPage || isNotSearchView())
        {
            return;
        }
        sgm.markLastSn(-1);// 将lastSn 重置
        if (isOperateSuccess)
        {
            RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
            if (rdm != null)
            {
                String stockName = rdm.getSyncSelfStockName();
                String stockCode = rdm.getSyncSelfStockCode();
                String marketId = rdm.getSyncSelfMarketCode();
                StockInfo stock = new StockInfo(stockName, stockCode, marketId);
                showEditSelfCodeDialog(stock);
            }
        }
        else
        {
            StockGroupToastDialog toastDialog = new StockGroupToastDialog(MiddlewareProxy.getActivity(), 2);
            toastDialog.show();
        }
    }

    /**
     * Type 1 shows no edit entry. Type 0 carries the stock and opens EditItsGroupDialog when its
     * edit entry is clicked.
     */
    private void showEditSelfCodeDialog(final StockInfo stockInfo)
    {
        List<BlockInfo> mBlockInfos = StockGroupManager.getInstance().getSourceModels();
        if (mBlockInfos == null || mBlockInfos.size() <= 1 || MiddlewareProxy.isUserInfoTemp())
        {// 板块数据为空时，隐藏编辑入口
            StockGroupToastDialog toastDialog = new StockGroupToastDialog(context, 1);
            toastDialog.show();
        }
        else
        {
            StockGroupToastDialog toastDialog = new StockGroupToastDialog(context, 0, stockInfo, new StockGroupToastDialog.OnEditItsGroupClickListener() {

                @Override
                public void onEditItsGroupClick(StockInfo stock) {
                    hideCurrentKeyboard();
                    mEditItsGroupDialog = new EditItsGroupDialog(context, stock, null,
                            new EditItsGroupDialog.UpdateStockListener() {
                        @Override
                        public void onUpdateStock() {
                            // Posted so the list refresh runs on the handler's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }

                    });
                    mEditItsGroupDialog.setDialogListener(new EditItsGroupDialog.DialogListener() {
                        @Override
                        public void onEditItsGroupDialogDismiss() {
                            if (editItsDialogListener != null) {
                                editItsDialogListener.onEditItsDialogDismiss();
                            }
                        }

                        @Override
                        public void onEditItsGroupDialogShow() {
                            if (editItsDialogListener != null) {
                                editItsDialogListener.onEditItsDialogShow();
                            }
                        }
                    });
                    mEditItsGroupDialog.show();
                }
            });
            toastDialog.show();
        }
    }

    /**
     * Centred toast with a duration argument of 4000.
     */
    private void showToast(String info)
    {
        HexinToast toast = ToastUtil.makeText(context, info, 4000, 0);
        toast.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Menu entries come from a string array resource, and the clicked index picks the action.
     * Indices 5 and 11, and any index not listed, do nothing.
     */
    private void showFunctionItems()
    {
        new AlertDialog.Builder(context).setTitle("Function Items")
                .setItems(context.getResources().getStringArray(R.array.function_items), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            // Cases 1 and 2 build the same query string from the upload log URL
                            // resource, the user name and the user id (empty when missing); case 1
                            // calls uploadLog and case 2 uploadAllLog.
                            case 1:
                                String userStr = "";
                                String pwd = "";
                                StringBuffer urlStringBuffer = null;
                                urlStringBuffer = new StringBuffer();

                                if (null != MiddlewareProxy.getUserInfo() && null != MiddlewareProxy.getUserInfo().getUserName())
                                {
                                    userStr = MiddlewareProxy.getUserInfo().getUserName();
                                }
                                if (null != MiddlewareProxy.getUserInfo()
                                        && null != MiddlewareProxy.getUserInfo().getUserId())
                                {
                                    pwd = MiddlewareProxy.getUserInfo().getUserId();
                                }
                                urlStringBuffer.append(context.getResources().getString(R.string.upload_log_url)).append(
                                        "platform=gphone").append("&appver=").append(
                                        "G037.08.55.1.32").append("&username=").append(userStr)
                                        .append("&userid=").append(pwd);
                                LogUploader.getInstance().uploadLog(context, urlStringBuffer.toString(), userStr);
                                break;

                            case 2:
                                userStr = "";
                                pwd = "";
                                urlStringBuffer = null;
                                urlStringBuffer = new StringBuffer();
                                if (null != MiddlewareProxy.getUserInfo() && null != MiddlewareProxy.getUserInfo().getUserName())
                                {
                                    userStr = MiddlewareProxy.getUserInfo().getUserName();
                                }
                                if (null != MiddlewareProxy.getUserInfo()
                                        && null != MiddlewareProxy.getUserInfo().getUserId())
                                {
                                    pwd = MiddlewareProxy.getUserInfo().getUserId();
                                }
                                urlStringBuffer.append(context.getResources().getString(R.string.upload_log_url)).append(
                                        "platform=gphone").append("&appver=").append(
                                        "G037.08.55.1.32").append("&username=").append(userStr)
                                        .append("&userid=").append(pwd);
                                LogUploader.getInstance().uploadAllLog(context, urlStringBuffer.toString(), userStr);
                                break;

                            case 3:
                                // Reads the cached config file as GBK text; an empty result makes
                                // showMsgDialog show nothing.
                                File qsConfigCache = new File(HexinApplication.getHxApplication().getFilesDir()
                                        .getPath()
                                        + File.separator + "qsconfig.dat");
                                final String configInfo = HexinUtils.readStringCache(qsConfigCache, "GBK");
                                showMsgDialog("配置信息", configInfo);
                                break;

                            case 0:
                                showAppInfo();
                                break;

                            case 10:
                                getHDInfo();
                                break;

                            case 12:
                                showBusinessVersionDialog();
                                break;

                            case 4:
                                final String handShakeInfo = MiddlewareProxy.getSessionHandleInfo();
                                showMsgDialog("主站握手信息", handShakeInfo);
                                break;

                            case 6:
                                LogUploader.getInstance().showLogDialog(context);
                                break;

                            case 8:
                                QsConfigManager.getInstance().request();
                                break;

                            case 7:
                                showMastServerInfo();
                                break;

                            case 9:
                                showConfigAddress();
                                break;
                            default:
                                break;
                        }
                    }

                }).show();
    }

    /**
     * Empty or null text shows no dialog; the OK button dismisses it.
     */
    private void showMsgDialog(String title, String msg)
    {
        if (TextUtils.isEmpty(msg))
        {
            return;
        }
        final HexinDialog msgDialog = DialogFactory.createMessageDialog(context, title, msg, "确定");
        msgDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                msgDialog.dismiss();
            }
        });
        msgDialog.show();
    }

    /**
     * A missing preference shows the fixed notice; otherwise the list follows a heading line.
     */
    public void showMastServerInfo()
    {
        String mastServerInfo = SharedPrefsUtil.getString(context, "mast_server_list",
                "mast_server_list_key");
        if (mastServerInfo == null)
        {
            mastServerInfo = "无最优服务器信息,请确认后台是否支持";
        }
        else
        {
            mastServerInfo = "最优服务器列表：\n" + mastServerInfo;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_info_title);
        builder.setMessage(mastServerInfo);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.create().show();
    }

    /**
     * Each array entry has the form label:resourceName. Only entries that split into exactly two
     * parts are shown, each with the named string resource or a placeholder when it is empty.
     * Example: "Main:main_url" gives "Main：" then the resource text.
     */
    private void showConfigAddress()
    {
        String[] allUrl = context.getResources().getStringArray(R.array.config_url_array);
        StringBuilder sb = new StringBuilder();
        for (String url : allUrl)
        {
            String[] keyValue = HexinUtils.split(url, ":");
            if (null != keyValue && keyValue.length == 2)
            {
                int id = context.getResources().getIdentifier(keyValue[1], "string", context.getPackageName());
                sb.append(keyValue[0]).append("：\n").append(
                        TextUtils.isEmpty(context.getString(id)) ? "===无===" : context.getString(id)).append("\n");
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.app_info_title);
        builder.setMessage(sb.toString());
        builder.setPositiveButton(R.string.button_ok, null);
        builder.create().show();
    }

    private void getHDInfo()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.app_info_title);
        String hdInfo = MiddlewareProxy.getHdInfo(true);
        builder.setMessage(hdInfo);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.create().show();
    }

    private void showAppInfo()
    {
        String appInfo = MiddlewareProxy.getQAInfo();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_info_title);
        builder.setMessage(appInfo);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.create().show();
    }

    /**
     * Shows every entry of the version array, one per line.
     */
    private void showBusinessVersionDialog()
    {
        if (context == null)
        {
            return;
        }
        String[] version = context.getResources().getStringArray(R.array.business_version_array);
        StringBuilder sb = new StringBuilder();
        for (String string : version)
        {
            sb.append(string).append("\n");
        }
        DialogHelper.showMessageDialog(context, sb.toString());

    }

    /**
     * Reads and moves the field cursor, not the adapter's. A position at or past the count gives
     * null, and an index exception is printed and gives null.
     */
    public String getStockCode(int position)
    {
        String result = null;
        try
        {
            if (cursor != null && cursor.getCount() > position && cursor.moveToPosition(position)
                    && cursor.getColumnCount() > 1)
            {
                result = cursor.getString(1);// 获取代码
            }
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same bounds checks as getStockCode, but without catching cursor exceptions.
     */
    public String getStockName(int position)
    {
        String result = null;
        if (cursor != null && cursor.getCount() > position && cursor.moveToPosition(position)
                && cursor.getColumnCount() > 2)
        {
            result = cursor.getString(2);// 股票名字
        }
        return result;
    }

    public String getStockPingY(int position)
    {
        String result = null;
        if (cursor != null && cursor.getCount() > position && cursor.moveToPosition(position)
                && cursor.getColumnCount() > 3)
        {
            result = cursor.getString(3);// 获取拼音
        }
        return result;
    }

    /**
     * Returns -1 when the position or column is unavailable; the handler's market scan relies on
     * this.
     */
    public int getMarketId(int position)
    {
        int result = -1;
        try
        {
            if (cursor != null && cursor.getCount() > position && cursor.moveToPosition(position)
                    && cursor.getColumnCount() > 4)
            {
                result = cursor.getInt(4);// 获取市场id
            }
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Needs at least six columns; any exception is logged and null is returned.
     */
    public StockInfo getEQBasicStockInfo(int position)
    {
        StockInfo basicStockInfo = null;
        try
        {
            if (cursor != null && cursor.getCount() > position && cursor.moveToPosition(position)
                    && cursor.getColumnCount() >= 6)
            {
                basicStockInfo = new StockInfo();
                basicStockInfo.mStockCode = cursor.getString(1);// 股票代码
                basicStockInfo.mStockName = cursor.getString(2);// 股票名称
                basicStockInfo.mStockPingY = cursor.getString(3);// 股票拼音
                basicStockInfo.mMarket = cursor.getString(4);// 市场id
            }
        }
        catch (Exception e)
        {
            AppLogger.logException("StockListAdapter", "StockListAdapter getEQBasicStockInfo() error", e);
        }
        return basicStockInfo;
    }

    /**
     * CursorAdapter's filter uses this text for the chosen row, so choosing a row puts its code
     * (column 1) into the input.
     */
    @Override
    public String convertToString(Cursor cursor)
    {
        if (cursor != null && cursor.getColumnCount() > 1)
        {
            return cursor.getString(1);
        }
        return "";
    }

    /**
     * Left empty because getView does all binding.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
    }

    /**
     * Never called by this class's getView, which inflates its own rows.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return null;
    }

    /**
     * True when any character in U+4E00 to U+9FA5 appears anywhere in the input; find, not
     * matches, is used.
     */
    private boolean containsChineseCode(String comingCode)
    {
        if (comingCode != null)
        {
            String reg = "[\u4e00-\u9fa5]+";// 正则
            Pattern pat = Pattern.compile(reg);// 生成正则对象
            Matcher mat = pat.matcher(comingCode);// 进行正则匹配
            return mat.find();// 判断是否包含汉字
        }
        return false;
    }

    /**
     * 下面的代码是本地的搜索逻辑
     * 
     * @param cs
     *            the user input string
     * @return the cursor corresponding to user input
     */
    public Cursor queryStock(CharSequence cs)
    {
        Cursor cursor = null;
        if (cs != null && cs.length() != 0)
        {
            String upperCase = cs.toString().toUpperCase();
            String sqlCret = null;
            // 按数字搜索
            if (isDigital(upperCase))
            {
                StringBuffer sbTemp = null;
                String orderBy = DEFAULT_SORT_ORDER;
                // Example: "123" has no '0', so it sorts by frequency, then the pinyin key and
                // code key lengths; "600" keeps the default order.
                if (upperCase.contains("0"))
                {
                    orderBy = DEFAULT_SORT_ORDER;
                }
                else
                {
                    orderBy = "frequency DESC, length(pinyin_key) ASC, length(code_key) ASC";
                }
                if (isXinSB)
                {
                    sqlCret = String.format("SELECT %s FROM %s WHERE code LIKE '%s%%' or name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                            "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order", TABLE_NAME, upperCase,
                            upperCase, CODE_AND_MARKET, orderBy);
                }
                else
                {
                    sbTemp = new StringBuffer();
                    // Non-XinSB digit searches of length 3 and 4 are padded to six digits for an
                    // exact match. Example: "519" gives "600519" and "0001" gives "000001", each
                    // also matched by contains on code or name.
                    if (upperCase.length() == 3)
                    {
                        sbTemp.append("600").append(upperCase);// 填充6位
                        sqlCret = String.format("SELECT * FROM %s WHERE code = '%s' or code LIKE '%%%s%%' or name LIKE '%%%s%%' order by frequency DESC, market_order DESC",
                                TABLE_NAME,
                                sbTemp.toString(), upperCase, upperCase);
                    }
                    else if (upperCase.length() == 4)
                    {
                        sbTemp.append("00").append(upperCase);// 填充6位
                        sqlCret = String.format("SELECT * FROM %s WHERE code = '%s' or CODE like  '%%%s%%' or name LIKE '%%%s%%' order by frequency DESC,CODE ASC",
                                TABLE_NAME,
                                sbTemp.toString(), upperCase, upperCase);
                    }
                    else
                    {
                        // Other lengths use a contains match on code or name with the order chosen
                        // above.
                        sqlCret = String.format("SELECT %s FROM %s WHERE code LIKE '%%%s%%' or name LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                                "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                                TABLE_NAME, upperCase, upperCase, CODE_AND_MARKET, orderBy);
                    }

                }
            }
            // 字母 + 数模糊查询
            else if (isLetterOrDigit(upperCase))
            {
                // Pinyin must start with the input while the code only has to contain it.
                sqlCret = String.format("SELECT %s FROM %s WHERE pinyin LIKE '%s%%' or code LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                        "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                        TABLE_NAME, upperCase, upperCase, CODE_AND_MARKET,
                        "market_order DESC,length(pinyin) ASC, frequency DESC, pinyin ASC");
            }
            // 纯字母搜索
            else if (isAllLetter(upperCase))
            {
                sqlCret = String.format("SELECT %s FROM %s WHERE pinyin LIKE '%s%%' "
                        + "or name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                        "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                        TABLE_NAME, upperCase, upperCase, CODE_AND_MARKET,
                        "length(name) ASC, frequency DESC, length(pinyin_key) ASC");
            }

            // Only the exact input "45" gets a row limit.
            if (sqlCret != null)
            {
                if (cs.equals("45"))
                {
                    sqlCret = sqlCret + " LIMIT 200";
                }
                cursor = MiddlewareProxy.queryWithSql(sqlCret);
            }
        }
        return cursor;

    }

    /**
     * matches() requires the whole string to be digits; null gives false.
     */
    private boolean isDigital(String editStr)
    {
        if (editStr != null)
        {
            String reg = "[0-9]+";// 正则
            Pattern pat = Pattern.compile(reg);// 生成正则对象
            Matcher mat = pat.matcher(editStr);// 进行正则匹配
            return mat.matches();// 判断是否匹配项
        }
        return false;
    }

    /**
     * Letters-only and digits-only strings also pass.
     */
    private boolean isLetterOrDigit(String editStr)
    {
        if (editStr != null)
        {
            String reg = "[a-zA-Z0-9]+";// 正则
            Pattern pat = Pattern.compile(reg);// 生成正则对象
            Matcher mat = pat.matcher(editStr);// 进行正则匹配
            return mat.matches();// 判断是否匹配项
        }
        return false;
    }

    private boolean isAllLetter(String editStr)
    {
        if (editStr != null)
        {
            String reg = "[a-zA-Z]+";// 正则
            Pattern pat = Pattern.compile(reg);// 生成正则对象
            Matcher mat = pat.matcher(editStr);// 进行正则匹配
            return mat.matches();// 判断是否匹配项
        }
        return false;
    }

    /**
     * 根据市场获取优先级
     * 
     * @param market
     * @return
     */
    private String getMarketPriority(String market)
    {
        if ("17".equals(market))
            return "2";
        if ("33".equals(market))
            return "1";
        return "0";
    }

    /**
     * Maps each letter to its phone keypad digit after lower-casing; other characters are copied
     * unchanged, so a numeric code stays as it is. Null gives "". Example: "pfyh" gives "7394".
     */
    private String getEncodeNumber(String string)
    {
        StringBuffer sb = new StringBuffer();
        if (string != null)
        {
            String str = string.toLowerCase();
            int len = str.length();
            for (int i = 0; i < len; i++)
            {
                switch (str.charAt(i))
                {
                    case 'a':
                    case 'b':
                    case 'c':
                        sb.append("2");
                        break;
                    case 'd':
                    case 'e':
                    case 'f':
                        sb.append("3");
                        break;
                    case 'g':
                    case 'h':
                    case 'i':
                        sb.append("4");
                        break;
                    case 'j':
                    case 'k':
                    case 'l':
                        sb.append("5");
                        break;
                    case 'm':
                    case 'n':
                    case 'o':
                        sb.append("6");
                        break;
                    case 'p':
                    case 'q':
                    case 'r':
                    case 's':
                        sb.append("7");
                        break;
                    case 't':
                    case 'u':
                    case 'v':
                        sb.append("8");
                        break;
                    case 'w':
                    case 'x':
                    case 'y':
                    case 'z':
                        sb.append("9");
                        break;
                    default:
                        sb.append(str.charAt(i));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void syncSelfStockSuccess()
    {
    }

    public boolean isFromCondition()
    {
        return isFromCondition;
    }

    public void setFromCondition(boolean isFromCondition)
    {
        this.isFromCondition = isFromCondition;
    }

    @Deprecated
    /**
     * 已过时的方法，不要使用
     */
    public void setKeyboardListener(ForegroundListener listener)
    {
        keyboardListener = listener;
    }

    @Deprecated
    /**
     * 已过时的方法，不要使用
     */
    public ForegroundListener getKeyboardListener()
    {
        return keyboardListener;
    }

    /**
     * 设置数据加载监听类.
     * 
     * @param dataSetListener
     *            - 数据添加监听类.
     */
    public void setOnDataSetListener(DataSetListener dataSetListener){
        if (mOnDataSetListener == null)
        {
            mOnDataSetListener = dataSetListener;            
        }
    }

    public void setEditItsDialogListener(EditItsDialogListener editItsDialogListener)
    {
        this.editItsDialogListener = editItsDialogListener;
    }

    public boolean isEditSelfCodeDialogShowing(){
        if (mEditItsGroupDialog != null && mEditItsGroupDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Closes only the field cursor; the adapter's own cursor is left alone.
     */
    public void closeCursor(){
        if (cursor != null)
        {
            cursor.close();
            cursor = null;
        }
    }

    public void setSearchNumber(boolean isSearchNumber)
    {
        this.isSearchNumber = isSearchNumber;
    }

    // 设置是否是杠杆融资搜索接口.
    public void setIsRzrq(boolean isRzrq)
    {
        this.isRzrq = isRzrq;
    }

    // 设置恒生或者沪港通.
    public void setHkStock(boolean isHkStock)
    {
        this.isHkStock = isHkStock;
    }

    public void setIsXinSB(boolean isXinSB)
    {
        this.isXinSB = isXinSB;
    }

    public void setIsEnlager(boolean isEnlager)
    {
        this.isEnlager = isEnlager;
    }

    public void setDisplayToast(boolean displayToast)
    {
        this.displayToast = displayToast;
    }

    public void setShowTost(boolean isShowTost)
    {
        this.isShowTost = isShowTost;
    }

    /**
     * 设置查询服务器数据
     */
    public void queryStockFromServer(String editStr)
    {
        constraint = editStr;
        if (!TextUtils.isEmpty(constraint))
        {
            requestStockSearchString(constraint);
        }
    }


    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    /**
     * Runs on the filter's worker thread. A null return leaves the display to the handler message
     * that arrives later.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence comingCode)
    {
        // An AutoCompleteTextView filters its Editable: read it as text.
        constraint = comingCode == null ? null : comingCode.toString();
        // 查询字符串合法性验证
        if (constraint == null || constraint.length() < 1)
        {
            return null;
        }
        if (constraint.equals(SHOW_APP_INFO_KEY2))
        {
            handler.sendEmptyMessage(HANDLE_SHOW_APPINFO);
            return null;
        }
        else if (constraint.toLowerCase().equals(SET_LOG))
        {
            AppLogger.switchLogEnabled();
            return null;
        }
        else if (constraint.toLowerCase().equals(SET_SPEED_LOG))
        {
            AppLogger.switchSpeedLogEnabled();
            return null;
        }
        // The server is used when this feature value equals 10000, which is also the default.
        int needServer = 0;
        if (10000 == MiddlewareProxy.getFunctionManager().getValue("stock_query_need_request_from_server",
                10000))
        {
            needServer = 1;
        }
        // 只从服务器请求且网络可用时，不查询数据库
        if ((10000 == MiddlewareProxy.getFunctionManager().getValue("stock_query_just_from_server", 0) || isHkStock)
                && needServer != 0)
        {
            if (HXNetworkManager.isNetworkAvailable() && constraint.length() >= 1)
            {
                requestStockSearchString(constraint);
                return null;
            }

        }
        else if (needServer != 0 && HXNetworkManager.isNetworkAvailable() && constraint.length() >= 2)
        {
            requestStockSearchString(constraint);
            return null;
        }

        final Cursor cursor;
        // A FilterQueryProvider, when set, replaces the local query and gets the original
        // CharSequence; only the local query updates the field cursor.
        if (getFilterQueryProvider() != null)
        {
            cursor = getFilterQueryProvider().runQuery(comingCode);
        }
        else
        {
            cursor = queryStock(constraint);
            this.cursor = cursor;
        }
        return cursor;
    }

}
