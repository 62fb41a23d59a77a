/*
 * Finds stocks for a search box and resolves their markets, posting each result to the Handler
 * given at construction as a Message whose what is an MSG_ code or a caller-chosen type. Keyword
 * search runs on a shared executor. searchStockExtended tries an HTTP GET and falls back to
 * searchHexinDb, which runs an SQL query chosen by the keyword's shape. searchStockRemote sends a
 * middleware request raced against a Timer that queries the local database instead. For market
 * lookup, requestMarketForStock tries the local database, then HTTP, then MarketNetWorkClient,
 * while updateStockMarkets stops after HTTP. Shared state ties these together: requestPackageId
 * discards stale HTTP replies, serviceError switches HTTP off, and pendingRequests with
 * requeryTask decide whether a middleware reply or the Timer wins.
 */
package com.evtanix.android.component.stocksearch;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.common.net.BaseNetWorkClient;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.http.GetRequest;
import com.evtanix.plat.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AdapterTimerTask;
import unnamed.ConfigManager;
import unnamed.ExecutorHolder;
import unnamed.Logger;
import unnamed.MarketUtil;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.ReceiveDataCallback;
import unnamed.RequestManager;
import unnamed.StockInfo;
import unnamed.StockNameUtil;
import unnamed.StuffBaseStruct;

/**
 * 搜索框的数据请求
 */
public class StockSearchClient {

	public static final String TYPE = "type";

	public static final String CHARSET_GBK = "gbk";

	public static final String CHARSET_UTF8 = "utf-8";

	public static final String TAG = "StockSearchClient";

	/**
	 * Key in the message's data Bundle that holds the keyword behind an MSG_SHOW_DB or
	 * MSG_SHOW_SERVICE result, so the receiver can tell whether the result still matches the
	 * current input.
	 */
	public static final String BUNDLE_KEY = "bundle_key";

	public static final String TABLE_NAME = "hx_stocklist";

	public static final String COLUMN_CODE = "code";

	public static final String COLUMN_FREQUENCY = "frequency";

	public static final String COLUMN_MARKET_ORDER = "market_order";

	/**
	 * Used only for digit keys whose length is not 3 or 4 and that contain a 0: most frequent
	 * first, then ascending market_order, then code.
	 */
	public static final String SORT_ORDER = COLUMN_FREQUENCY + " DESC , "
			+ COLUMN_MARKET_ORDER + "  ASC , " + COLUMN_CODE + " ASC";
	/**
	 * 离股票包阻值的时间
	 */
	public static final int REQUEST_TIMEOUT_MS = 3000;
	/**
	 * 离数据库查询时间
	 */
	public static final int QUERY_TIMEOUT_MS = 3000;

	public static final int HTTP_OK = 200;

	/**
	 * Accepted alongside HTTP_OK by both HTTP paths, so it does not set serviceError; in
	 * requestMarketByCode it yields an empty market.
	 */
	public static final int RESPONSE_EMPTY = -2;

	public static final int MSG_SHOW_LOCAL_LIST = 1001;

	/**
	 * obj is an ArrayList<StockInfo> parsed from a server reply, with the keyword under
	 * BUNDLE_KEY.
	 */
	public static final int MSG_SHOW_SERVICE = 1002;

	/**
	 * Sent with no obj when the local query returns no rows or no query could be built for the
	 * keyword.
	 */
	public static final int MSG_DB_EMPTY = 1003;

	public static final int MSG_SHOW_DB = 1004;

	/**
	 * obj is the list passed to updateStockMarkets, with each item's mMarket filled in, possibly
	 * with "".
	 */
	public static final int MSG_MARKET_UPDATED = 1005;

	public static final int MSG_REFRESHDB_TRADESTATE_SUCESS = 1006;

	public static final int MSG_REFRESHDB_TRADESTATE_FAIL = 1007;

	/**
	 * Created on first need by requestMarketForStock's last fallback and reused after that.
	 */
	public MarketNetWorkClient marketClient;

	/**
	 * Last-resort market lookup: sends a middleware request built by buildMatchBody and reports
	 * the stock back with the caller's message type.
	 */
	public class MarketNetWorkClient extends BaseNetWorkClient {
		public StockInfo stockInfo;

		public int type;

		public MarketNetWorkClient() {

		}

		@Override
		public void receive(StuffBaseStruct stuffBaseStruct) {
			RequestManager.remove(this);
			if (stuffBaseStruct instanceof StuffTableStruct) {
				StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
				stockInfo.mMarket = findMarketInTable(stuffTableStruct, stockInfo);
			}
			Message message = Message.obtain();
			message.what = type;
			message.obj = stockInfo;
			handler.sendMessage(message);
		}

		/**
		 * Stores the stock and type on this client so that receive can report them.
		 */
		public void requestMarket(StockInfo stockInfo,int type) {
			if(stockInfo == null){
				return;
			}
			this.stockInfo = stockInfo;
			this.type = type;
			MiddlewareProxy.request(8001, 8002, getInstanceid(), buildMatchBody(stockInfo.mStockCode));
		}
	}

	/**
	 * Generation counter: each searchStockExtended call increments it, and an HTTP reply whose
	 * captured pid differs is dropped. The first call therefore uses pid 2.
	 */
	public int requestPackageId = 1;

	/**
	 * Set by a non-accepted HTTP response code and checked before every HTTP attempt. Both resets
	 * sit behind that same check, so once true it stays true for this instance.
	 */
	public boolean serviceError;

	public TimerTask requeryTask = null;

	/**
	 * One Timer thread per client. Requery tasks therefore run off the main thread and call
	 * searchHexinDb there.
	 */
	public final Timer requeryTimer = new Timer();

	/**
	 * Last key passed to searchStockRemote, read by the requery task when it fires.
	 */
	public String keyword;

	/**
	 * Used both as the Timer delay and as the age limit in isTaskTimedOut, 3000 ms.
	 */
	public Long requeryInterval = QUERY_TIMEOUT_MS * 1L;

	/**
	 * Maps each outstanding middleware request to its send time in milliseconds, and is emptied by
	 * cancelPendingRequests.
	 */
	public HashMap<NetWorkClientTask, Long> pendingRequests;

	public Handler handler;

	/**
	 * Fires requeryInterval after searchStockRemote if no reply arrived in time, and answers from
	 * the local database instead.
	 */
	public static class TimerTaskForRequeryStock extends
			AdapterTimerTask<StockSearchClient> {

		public TimerTaskForRequeryStock(StockSearchClient StockSearch) {
			super(StockSearch);
		}

		@Override
		public void run(StockSearchClient StockSearch) {
			// Clearing pending requests first means a reply arriving after this point fails
			// isTaskTimedOut and cannot post server data over the database result.
			StockSearch.cancelPendingRequests();
			StockSearch.searchHexinDb(StockSearch.keyword);
		}

	}

	/**
	 * A non-null handler is required because every result is delivered through it.
	 */
	public StockSearchClient(Handler handler) {
		super();
		pendingRequests = new HashMap<NetWorkClientTask, Long>();
		this.handler = handler;
		if (handler == null) {
			throw new IllegalArgumentException("handle is null...");
		}
	}

	/**
	 * Maps letters to telephone keypad digits and keeps any other character, so "Pa1" becomes
	 * "721". A null input gives "".
	 */
	private String toNumericKey(String stockCodeOrName) {
		StringBuffer numberBuffer = new StringBuffer();
		if (stockCodeOrName != null) {
			stockCodeOrName = stockCodeOrName.toLowerCase();
			int length = stockCodeOrName.length();
			for (int i = 0; i < length; i++) {
				char item = stockCodeOrName.charAt(i);
				switch (item) {
				case 'a':
				case 'b':
				case 'c':
					numberBuffer.append("2");
					break;
				case 'd':
				case 'e':
				case 'f':
					numberBuffer.append("3");
					break;
				case 'g':
				case 'h':
				case 'i':
					numberBuffer.append("4");
					break;
				case 'j':
				case 'k':
				case 'l':
					numberBuffer.append("5");
					break;
				case 'm':
				case 'n':
				case 'o':
					numberBuffer.append("6");
					break;
				case 'p':
				case 'q':
				case 'r':
				case 's':
					numberBuffer.append("7");
					break;
				case 't':
				case 'u':
				case 'v':
					numberBuffer.append("8");
					break;
				case 'w':
				case 'x':
				case 'y':
				case 'z':
					numberBuffer.append("9");
					break;
				default:
					numberBuffer.append(item);
					break;
				}
			}
		}
		String numberReturn = numberBuffer.toString();
		return numberReturn;
	}

	/**
	 * Converts a table market value to a market_order value: "17" gives "2", "33" gives "1", and
	 * anything else, including null, gives "0".
	 */
	private String mapMarketType(String tableMarket) {
		if ("17".equals(tableMarket)) {
			return "2";
		} else if ("33".equals(tableMarket)) {
			return "1";
		} else {
			return "0";
		}
	}

	private boolean isAlphabetic(String str) {
		boolean bool = false;
		if (str != null) {
			Pattern p = Pattern.compile("[a-zA-Z]+");
			Matcher m = p.matcher(str);
			bool = m.matches();
		}
		return bool;
	}

	private boolean isDigits(String str) {
		boolean bool = false;
		if (str != null) {
			Pattern p = Pattern.compile("[0-9]+");
			Matcher m = p.matcher(str);
			bool = m.matches();
		}
		return bool;
	}

	private boolean isAlphanumeric(String str) {
		boolean bool = false;
		if (str != null) {
			Pattern p = Pattern.compile("[a-zA-Z0-9]+");
			Matcher m = p.matcher(str);
			bool = m.matches();
		}
		return bool;
	}

	/**
	 * Expects one stock per line as code|name|pinyin|market. Lines with fewer than four fields are
	 * skipped and extra fields are ignored, so an input with no valid line returns an empty list
	 * rather than null.
	 */
	private ArrayList<StockInfo> parseStockSearchData(String stockData) {
		Logger.info("AM_SEARCHER", TAG + " parseStockSearchData");

		if (stockData == null || "".equals(stockData)) {
			return null;
		}
		String[] stocks = stockData.split("\n");
		if (stocks == null || !(stocks.length > 0)) {
			return null;
		}
		ArrayList<StockInfo> stockList = new ArrayList<StockInfo>();
		for (String stock : stocks) {
			String[] stockInfo = stock.split("\\|");
			if (stockInfo != null && stockInfo.length >= 4) {
				StockInfo stockItem = new StockInfo();
				stockItem.mStockCode = stockInfo[0];
				stockItem.mStockName = stockInfo[1];
				stockItem.mStockPingY = stockInfo[2];
				stockItem.mMarket = stockInfo[3];
				stockList.add(stockItem);
			}
		}
		return stockList;
	}

	/**
	 * Runs on whichever thread calls it (executor, Timer or middleware callback), and always
	 * answers with exactly one of MSG_SHOW_DB or MSG_DB_EMPTY.
	 */
	private void searchHexinDb(String keyword) {
		Logger.info("AM_SEARCHER", TAG + " searchHexinDB");
		Cursor cursor = searchLocalStocks(keyword);
		if (cursor != null && cursor.getCount() > 0) {
			sendDbCursorToHandle(cursor, keyword);
		} else {
			handler.sendEmptyMessage(MSG_DB_EMPTY);
		}
		// The rows have already been copied into a list, so the message never holds the closed
		// cursor.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Uses an empty serial, so the URL is the configured string alone.
	 */
	public void searchStockByKeyword(String keyword) {
		searchStockExtended(keyword, "");
	}

	private void sendDbCursorToHandle(Cursor cursor, String keyword) {
		Message msg = Message.obtain();
		msg.what = MSG_SHOW_DB;
		msg.obj = cursorToStockList(cursor);
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY, keyword);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}


	/**
	 * Turns a middleware table into StockInfo rows and posts them as MSG_SHOW_SERVICE. It returns
	 * false when no row could be built, which sends the caller to the local database.
	 */
	private boolean applyStuffTableResult(StuffTableStruct stuffTableStruct, String keyword) {
		Integer reqType = (Integer) stuffTableStruct.getExtData(34066);
		Integer marketType = (Integer) stuffTableStruct.getExtData(34067);
		Long newVersion = (Long) stuffTableStruct.getExtData(34068);
		int row = stuffTableStruct.getRow();
		int col = stuffTableStruct.getCol();
		Logger.debug("StockListSyncManager", "row=" + row + "|marketType="
				+ (marketType) + "|newVersion = " + reqType);
		// Each row has one slot per fetched field (indexes 0 to 4), plus three derived slots: col
		// for the mapped market order, col+1 for the numeric pinyin key and col+2 for the numeric
		// code key.
		String[][] items = new String[row][col + 3];
		String[] fields = new String[] { "", COLUMN_CODE, "name", "pinyin",
				"market", COLUMN_MARKET_ORDER, "pinyin_key", "code_key" };

		int[] iFields = new int[] { 34065, 4, 55, 34064, 2 };
		for (int j = 0; j < iFields.length; j++) {
			String[] thisField = stuffTableStruct.getData(iFields[j]);
			if (thisField != null) {
				for (int i = 0; i < row; i++) {
					// Single quotes are doubled as in SQL literals. Each fetched column must have
					// at least row entries, and a missing column leaves its slots null.
					items[i][j] = thisField[i].replace("'", "''");
					switch (iFields[j]) {
					case 2:// "market"
						items[i][col] = mapMarketType(thisField[i]);
						break;
					case 4:// code_key
						items[i][col + 2] = toNumericKey(thisField[i]);
						break;
					case 34064:// pinyin_key
						items[i][col + 1] = toNumericKey(thisField[i]);
						break;
					default:
						break;
					}
				}
			}
		}
		ArrayList<StockInfo> relatedStocks = new ArrayList<StockInfo>();
		HashSet<String> codeSet = new HashSet<String>();
		StockInfo stockItem = null;
		for (int i = 0; i < items.length; i++) {
			// Rows have col+3 slots, so this test passes only when col is at least 5. With col 5,
			// slot 5 is the mapped market, for example "17" becomes "2", and mMarketType becomes
			// 2.
			if (items[i] != null && items[i].length >= 8) {
				stockItem = new StockInfo();
				stockItem.mStockCode = items[i][1];
				stockItem.mStockName = items[i][2];
				stockItem.mStockPingY = items[i][3];
				stockItem.mMarket = items[i][4];
				stockItem.mMarketType = Integer.parseInt(items[i][5]);
				relatedStocks.add(stockItem);
			}
		}
		if (relatedStocks.size() <= 0) {
			return false;
		}
		dispatchShowServiceData(relatedStocks, keyword);
		return true;
	}

	private void dispatchShowServiceData(ArrayList<StockInfo> stockList, String keyword) {
		Logger.info("AM_SEARCHER", TAG + " dispatchShowServiceData");
		Message msg = Message.obtain();
		msg.what = MSG_SHOW_SERVICE;
		msg.obj = stockList;
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY, keyword);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * An empty or null keyword returns null without querying, which searchHexinDb reports as
	 * MSG_DB_EMPTY.
	 */
	public Cursor searchLocalStocks(CharSequence keyword) {
		Cursor mCursor = null;
		if (keyword != null && keyword.length() >= 1) {

			mCursor = queryLocalStocks(keyword);
		}
		return mCursor;
	}

	private Cursor queryLocalStocks(CharSequence keyword) {
		Cursor lcc = null;
		String columns = "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order";
		String sortOrder = null;
		String queryKey = keyword.toString();
		String limitCondition = " LIMIT 100";
		String suffix = null;
		String sql = null;
		// Upper-casing happens before classification, so letter tests see only capitals.
		queryKey = queryKey.toUpperCase();
		// The branch order matters: a pure-digit key never reaches the letter branches.
		if (isDigits(queryKey)) {
			sortOrder = SORT_ORDER;
			// Without a 0 in the key, for example "618", shorter key columns rank higher after
			// frequency.
			if (!queryKey.contains("0")) {
				sortOrder = "frequency DESC, length(pinyin_key) ASC, length(code_key) ASC";
			}
			StringBuffer codeKeyBuffer = new StringBuffer("");

			// Three digits also match the full code "600" plus the key, for example "519" matches
			// code '600519' exactly or any code or name containing 519.
			if (queryKey.length() == 3) {
				suffix = codeKeyBuffer.append("600").append(queryKey)
						.toString();
				sql = String
						.format("SELECT * FROM %s WHERE %s = '%s' or %s LIKE '%%%s%%' or %s LIKE '%%%s%%' order by frequency DESC, market_order DESC",
								TABLE_NAME, COLUMN_CODE, suffix, COLUMN_CODE,
								queryKey, "name", queryKey);
			} else if (queryKey.length() == 4) {
				// Four digits are padded with "00", for example "2415" matches code '002415', or
				// any code or name containing 2415.
				suffix = codeKeyBuffer.append("00").append(queryKey)
						.toString();
				sql = String
						.format("SELECT * FROM %s WHERE %s = '%s' or CODE like  '%%%s%%' or %s LIKE '%%%s%%' order by %s DESC,CODE ASC",
								TABLE_NAME, COLUMN_CODE, suffix, queryKey,
								"name", queryKey, COLUMN_FREQUENCY);
			} else {
				// Other digit lengths match the key anywhere in code or name, with one row per
				// code.
				sql = String
						.format("SELECT %s FROM %s WHERE %s LIKE '%%%s%%' or %s LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
								columns,
								TABLE_NAME, COLUMN_CODE,
								queryKey, "name", queryKey,
								COLUMN_CODE, sortOrder);
			}
		} else if (isAlphanumeric(queryKey)) {
			// Matches the key at the start of pinyin or anywhere in code, and ranks higher
			// market_order and shorter pinyin first.
			sortOrder = "market_order DESC,length(pinyin) ASC, frequency DESC, pinyin ASC";
			sql = String
					.format("SELECT %s FROM %s WHERE %s LIKE '%s%%' or %s LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
							columns,
							TABLE_NAME, "pinyin",
							queryKey, COLUMN_CODE, queryKey,
							COLUMN_CODE, sortOrder);
		} else if (isAlphabetic(queryKey)) {
			sortOrder = "length(name) ASC, frequency DESC, length(pinyin_key) ASC";
			sql = String
					.format("SELECT %s FROM %s WHERE %s LIKE '%s%%' or %s LIKE '%s%%' GROUP BY %s ORDER BY %s",
							columns,
							TABLE_NAME, "pinyin",
							queryKey, "name", queryKey, COLUMN_CODE,
							sortOrder);
		} else if (containsChinese(queryKey)) {

			// Reached for keys with at least one CJK character that are not purely alphanumeric.
			// They match by name prefix only.
			sortOrder = "length(name) ASC, frequency DESC, length(pinyin_key) ASC";
			// 单引号转义，防止关键字破坏SQL语句
			String escapedKey = queryKey.replace("'", "''");
			sql = String
					.format("SELECT %s FROM %s WHERE %s LIKE '%s%%' GROUP BY %s ORDER BY %s",
							columns,
							TABLE_NAME, "name", escapedKey,
							COLUMN_CODE, sortOrder);
		}		
		// A key in none of the branches, such as punctuation only, builds no SQL and yields a null
		// cursor. Every query built is capped at 100 rows.
		if (sql != null) {
			sql += limitCondition;
			lcc = MiddlewareProxy.queryWithSql(sql);
		}
		return lcc;
	}

	/**
	 * Uses find, so one character in U+4E00 to U+9FA5 anywhere is enough: "ab中" returns true.
	 */
	private boolean containsChinese(String stockCodeOrNamz) {
		boolean bool = false;
		if (stockCodeOrNamz != null) {
			Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
			Matcher m = p.matcher(stockCodeOrNamz);
			bool = m.find();
		}
		return bool;
	}

	/**
	 * Returns true only for a task still in pendingRequests that is younger than requeryInterval.
	 * For example, a reply 2500 ms after sending gives true, and one at 3000 ms or after a cancel
	 * gives false.
	 */
	private boolean isTaskTimedOut(NetWorkClientTask taskId) {
		boolean validTask = true;
		Long sendTime = pendingRequests.get(taskId);

		if (sendTime == null) {
			validTask = false;
		} else {
			long currentTime = Long.valueOf(System.currentTimeMillis());
			if (currentTime - sendTime < requeryInterval) {
				validTask = true;
			} else {
				validTask = false;
			}
		}
		return validTask;
	}

	/**
	 * 启动一个定时器，如果3秒以后请求服务器还未响应，则直接查询Hexin.db，如果收到服务器响应后，则忽略Hexin.db的查询结果。
	 */
	public void startRequeryTimer() {
		cancelRequeryTimer();
		requeryTask = new TimerTaskForRequeryStock(this);
		// A cancelled TimerTask cannot be scheduled again, so each call builds a new one.
		requeryTimer.schedule(requeryTask, requeryInterval);
	}

	private void cancelRequeryTimer() {
		if (requeryTask != null) {
			requeryTask.cancel();
			requeryTask = null;
		}
	}

	/**
	 * 都第一次使用url请求对应的股票及串数据
	 */
	public void searchStockExtended(final String keyword, final String serial) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// Captured before the background work starts, so a later call makes this reply stale.
		final int pid = ++requestPackageId;
		ExecutorHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if (!serviceError && HXNetworkManager.isNetworkAvailable()) {
					// The configured string plus serial goes through String.format with the
					// encoded keyword, so it needs a %s placeholder for it.
					String url = ConfigManager.getInstance().getString(R.string.stock_search_url_extended)
							+ serial;
					// Any failure, stale reply or empty result falls back to the local database
					// with this call's keyword.
					if (!fetchStockSearchResult(keyword, pid, url)) {
						searchHexinDb(keyword);
					}
				} else {
					searchHexinDb(keyword);
				}

			}
		});
	}


	/**
	 * Returns true only when a current, accepted reply parsed into at least one stock and
	 * MSG_SHOW_SERVICE was posted. The GET is blocking with a 3000 ms timeout.
	 */
	private boolean fetchStockSearchResult(String keyword, int pid, String url) {
		String requestString = keyword;
		try {
			// If the encoding fails, the raw keyword is substituted unencoded.
			requestString = URLEncoder.encode(requestString, "GBK");
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace(e);
		}
		url = String.format(url, requestString);
		Logger.info("AM_SEARCHER", TAG + " requestStockSearchString url=" + url);

		HttpResponse2<String> mResponse = ((GetRequest) HttpRequestBuilder.createGet(url.trim())
				.timeOut(REQUEST_TIMEOUT_MS)).executeResponse();
		// A reply for an older pid, or a failed request, leaves serviceError untouched and returns
		// false.
		if (mResponse.isSucceed() && pid == requestPackageId) {
			Logger.info("AM_SEARCHER", TAG + " requestStockSearchString msg.code="
					+ mResponse.responseCode());
			if (mResponse.responseCode() == HTTP_OK
					|| mResponse.responseCode() == RESPONSE_EMPTY) {
				serviceError = false;
				String data = (String) mResponse.get();
				if (!TextUtils.isEmpty(data)) {
					ArrayList<StockInfo> relatedStocks = parseStockSearchData(data);
					if (relatedStocks != null && relatedStocks.size() > 0) {
						dispatchShowServiceData(relatedStocks, keyword);
						return true;
					}
				}
			} else {
				serviceError = true;
			}
		}
		return false;
	}

	/**
	 * Looks up one stock over HTTP and returns its market, or "" when nothing matches. A matched
	 * stock is also written to the local database.
	 */
	private String requestMarketByCode(StockInfo processedStock, int pid, String url) {
		String marketType = "";
		if (processedStock == null || TextUtils.isEmpty(processedStock.mStockCode)) {
			return marketType;
		}
		String requestString = processedStock.mStockCode;
		try {
			requestString = URLEncoder
					.encode(requestString, "GBK");
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace(e);
		}
		url = String.format(url, requestString);
		Logger.info("AM_SEARCHER", TAG + " requestStockSearchString url=" + url);
		HttpResponse2<String> mResponse = ((GetRequest) HttpRequestBuilder.createGet(url.trim())
				.timeOut(REQUEST_TIMEOUT_MS)).executeResponse();
		if (mResponse.isSucceed() && pid == requestPackageId) {
			Logger.info("AM_SEARCHER", TAG + " requestStockSearchString response.code="
					+ mResponse.responseCode());
			if (mResponse.responseCode() == HTTP_OK || mResponse.responseCode() == RESPONSE_EMPTY) {
				// For RESPONSE_EMPTY this returns "" at once. Only HTTP_OK clears serviceError
				// here.
				if(mResponse.responseCode() == HTTP_OK || mResponse.responseCode() != RESPONSE_EMPTY){
					serviceError = false;	
				}else{
					return marketType;	
				}
				String data = (String) mResponse.get();
				if (!TextUtils.isEmpty(data)) {
					WeiTuoUtil.handleStockSearchData(data);
					ArrayList<StockInfo> relatedStocks = parseStockSearchData(data);
					
						if (relatedStocks != null && relatedStocks.size() > 0) {
							StockInfo matchedStock = null;
							// A single result must have the same code and either the same
							// normalized name or the same market by MarketUtil.isSameMarket
							// against mTradeMarket.
							if (relatedStocks.size() == 1
									&& relatedStocks.get(0) != null) {
								String tiName = normalizeStockName(processedStock.mStockName);
								String rsName = normalizeStockName(relatedStocks.get(0).mStockName);
								if (TextUtils.equals(processedStock.mStockCode,
										relatedStocks.get(0).mStockCode)
										&& (TextUtils.equals(rsName, tiName) || MarketUtil
												.isSameMarket(processedStock.mTradeMarket,
														relatedStocks.get(0).mMarket))) {
									marketType = relatedStocks.get(0).mMarket;
									matchedStock = relatedStocks.get(0);
								}
							} else {
								String tiName = normalizeStockName(processedStock.mStockName);
								// With several results, the first one with the same code and a
								// matching name or market wins.
								for (StockInfo rStock : relatedStocks) {//当服务器搜索股票后返回结果大于1,则必须判断和服务器对比判断当前问题。
									if (TextUtils.equals(processedStock.mStockCode, rStock.mStockCode)) {
										String rsName = normalizeStockName(rStock.mStockName);
										if((TextUtils.equals(rsName, tiName)) || (MarketUtil.isSameMarket(processedStock.mTradeMarket, rStock.mMarket))){
											marketType = rStock.mMarket;
											matchedStock = rStock;
											break;
										}
									}
								}
							}
							// The saved name is normalized, so later local lookups compare like
							// with like.
							if (matchedStock != null) {
								matchedStock.mStockName = normalizeStockName(matchedStock.mStockName);
								MiddlewareProxy.updateStockInfoToDb(matchedStock);
							}
						}
					// Any non-empty reply returns here, matched or not.
					return marketType;
					}
			} else {
				serviceError = true;
			}
		}
		// Reached for failed or stale replies, non-accepted codes and empty bodies.
		Logger.info("AM_SEARCHER", "StockSearchClient 包丢弃或者异常"
				+ "mReqPackageId=" + requestPackageId + ",reqPackageId" + pid);
		return marketType;
	}

	/** 更新股票的市场类型
	 */
	public void updateStockMarkets(final ArrayList<StockInfo> stocks, final String keyword) {
		// Runs on the executor and posts a single MSG_MARKET_UPDATED once every stock has been
		// tried.
		if (stocks == null || stocks.size() <= 0) {
			return;
		}
		ExecutorHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<StockInfo> ProcessedBack = new ArrayList<StockInfo>();
				for (StockInfo item : stocks) {
					// Mutates the caller's StockInfo objects in place. The posted list holds these
					// same objects.
					item.mStockName = normalizeStockName(item.mStockName);
					String marketType = MiddlewareProxy
							.getStockMarketByCodeAndName(item);
					if (TextUtils.isEmpty(marketType) && !serviceError
							&& HXNetworkManager.isNetworkAvailable()) {
						// The configured URL plus keyword is formatted with each stock's encoded
						// code.
						String url = ConfigManager.getInstance().getString(
								R.string.stock_search_url_extended)
								+ keyword;
						// Passes the current counter, so only a searchStockExtended call made
						// during this lookup turns the reply stale.
						marketType = requestMarketByCode(item, requestPackageId,
								url);
					}
					// Assigned even when empty.
					item.mMarket = marketType;
					ProcessedBack.add(item);
				}
				Message message = Message.obtain();
				message.what = MSG_MARKET_UPDATED;
				message.obj = ProcessedBack;
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		});
	}
	/** Same as requestMarketForStock. */
	public void searchStock(StockInfo stockInfo, String keyword, int type) {
		requestMarketForStock(stockInfo, keyword, type);
	}

	/**
	 * The result is posted with what set to the caller's type. The middleware fallback is used
	 * only when both the local and HTTP lookups return empty.
	 */
	public void requestMarketForStock(final StockInfo stockInfo,final String keyword, final int type) {
		if(stockInfo == null){
			return;
		}
		ExecutorHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				String marketType = MiddlewareProxy
						.getStockMarketByCodeAndName(stockInfo);
				if (TextUtils.isEmpty(marketType) && !serviceError
						&& HXNetworkManager.isNetworkAvailable()) {
					String url = ConfigManager.getInstance().getString(
							R.string.stock_search_url_extended)
							+ keyword;
					marketType = requestMarketByCode(stockInfo, requestPackageId,
							url);
				}
				if(TextUtils.isEmpty(marketType)){
					if(marketClient == null){
						marketClient = new MarketNetWorkClient();
					}
					marketClient.requestMarket(stockInfo,type);
				}else{
					stockInfo.mMarket =marketType;  
					Message msg = Message.obtain();
					msg.what =type;
					msg.obj = stockInfo;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	
	
	
	/**
	 * For key "600" this gives "match_stock=600\nstartlimit=0\nendlimit=20".
	 */
	private String buildMatchBody(String key) {
		StringBuffer sb = new StringBuffer();
		sb.append("match_stock").append("=").append(key).append("\n");
		sb.append("startlimit").append("=").append(0).append("\n");
		sb.append("endlimit").append("=").append(20);
		return sb.toString();
	}
	
	/**
	 * Null or empty input gives "", so two missing names compare equal in requestMarketByCode and
	 * the match rests on code and market.
	 */
	private String normalizeStockName(String stockName) {
	    // 去掉空格后再统一格式化股票名字
		String lowerStockName = "";
		if (!TextUtils.isEmpty(stockName)) {
			lowerStockName = stockName.trim().replaceAll(" ", "");
			lowerStockName = StockNameUtil.format(lowerStockName);
		}
		return lowerStockName;
	}
	/**
	 * Compares raw name and code exactly, without normalizing, and returns "" when no row matches.
	 * Columns 55, 4 and 2 must each hold at least row entries.
	 */
	private String findMarketInTable(StuffTableStruct table, StockInfo marketItem) {
		int row = table.getRow();
		String[] stockName = table.getData(55);
		String[] stockCode = table.getData(4);
		String[] stockMarket = table.getData(2);
		String market = "";

		for (int i = 0; i < row; i++) {
			if (stockName[i].equals(marketItem.mStockName)
					&& stockCode[i].equals(marketItem.mStockCode)) {
				market = stockMarket[i];
				break;
			}
		}
		return market;
	}
	
	
	// 取消请求隔离
	private void cancelPendingRequests() {
		// Unregisters every outstanding request and forgets its send time, so a reply that still
		// arrives is treated as expired.
		Set<NetWorkClientTask> stockClients = pendingRequests.keySet();
		if (stockClients != null) {
			for (NetWorkClientTask ids : stockClients) {
				RequestManager.remove(ids);
			}
		}
		pendingRequests.clear();
	}

	// 用作调用服务器接口搜过股票，并解析添加信息对象比到列表上
	public void searchStockRemote(final String key) {
		keyword = key;
		// The timer is armed before the new request, and older requests are dropped, so only this
		// key's reply can pre-empt the database fallback.
		startRequeryTimer();
		cancelPendingRequests();
		NetWorkClientTask taskId = MiddlewareProxy.request(8001, 8002, -1,
				buildMatchBody(key), new ReceiveDataCallback() {

					@Override
					public void receiveData(StuffBaseStruct struct, NetWorkClientTask paramString) {
						// A fresh reply cancels the pending requery and shows server data, or
						// falls back to the database if the table yields nothing. An expired one
						// goes straight to the database.
						if (isTaskTimedOut(paramString)) {
							TimerTask task = requeryTask;
							if (task != null) {
								task.cancel();
							}
							if (struct instanceof StuffTableStruct) {
								if (!applyStuffTableResult(
										(StuffTableStruct) struct, key)) {
									searchHexinDb(key);
								}
							} else {
								searchHexinDb(key);
								Logger.error("StockSearchClient",
										"StockSearchClient the strust type is not right");
							}
						} else {
							searchHexinDb(key);
						}

					}
				}, true, true, false, false);
		// The send time is stored after the request is issued, and it is what isTaskTimedOut
		// measures against.
		pendingRequests.put(taskId, System.currentTimeMillis());
	}


	/**
	 * Returns null for an empty cursor. Rows with 4 or fewer columns are skipped.
	 */
	private ArrayList<StockInfo> cursorToStockList(Cursor cursor) {
		ArrayList<StockInfo> processedStockList = null;
		if (cursor != null) {
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				processedStockList = new ArrayList<StockInfo>(cursorCount);

				for (int i = 0; i < cursorCount; i++) {
					if (cursor.moveToPosition(i)) {
						int columns = cursor.getColumnCount();
						if (columns <= 4)
							continue;
						// Reads columns 1 to 4 by position, relying on code, name, pinyin and
						// market following _id in each query's result. The market is read as an
						// int and turned back into text.
						StockInfo stockItem = new StockInfo(cursor.getString(2), cursor.getString(1), String
								.valueOf(cursor.getInt(4)),
								cursor.getString(3));
						processedStockList.add(stockItem);
					}
				}
			}
		}
		return processedStockList;
	}

}
