/*
 * Wraps two SQLite databases behind SQL built as strings: databaseAdapter holds the stock list
 * (hx_stocklist) and the version table (hx_version), while recordDatabaseAdapter holds the search
 * log (hx_searchlog) and per-message read flags (hx_newslog). Search-log readers first pull
 * code/market pairs from the record database and turn them into an OR condition. They then look
 * those stocks up in the stock-list database and bring them back in log order. Writers cap the log
 * and each news part by deleting the oldest rows before inserting. Stock-list changes run row by
 * row and only then bump hx_version; code lookups share the single-entry stockCache.
 */
package unnamed;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.evtanix.android.db.DatabaseAdapter;
import com.evtanix.android.db.RecordDatabaseAdapter;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.database.SortCursor;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class StockDatabaseService {
  public static final int DEFAULT_SEARCH_LOG_LIMIT = 50;
  /**
   * Cap on hx_searchlog rows; isSearchLogFull reports full at 50 or more, so recordSearchLog drops
   * the oldest entry before a new insert.
   */
  public static final int MAX_SEARCH_LOG = 50;
  /**
   * Cap on hx_newslog rows per part; isNewsPartFull compares the count for one part against it, so
   * each part is trimmed on its own.
   */
  public static final int MAX_NEWS_PARTS = 160;
  public static final String TAG = "DatabaseService";

  /**
   * Markers expected in the first cell of each applyStockListChanges row: "+" builds an INSERT and
   * "-" builds a DELETE.
   */
  public static final String OP_INSERT = "+";
  public static final String OP_DELETE = "-";

  public static final int[] SUPPORTED_MARKET_IDS = {0x11, 0x12, 0x13, 0x14, 0x21, 0x22, 0x23, 0x24, 0x90, 0x92};

  public static final int TYPE_STOCK_SEARCH = 3;
  public static final int TYPE_NEWS_SEARCH = 4;
  /**
   * Value getNewsFlag returns when there is no row, the flag can't be parsed or the query fails.
   */
  public static final int DEFAULT_FLAG = 0;

  public DatabaseAdapter databaseAdapter;
  public RecordDatabaseAdapter recordDatabaseAdapter;

  /**
   * Single-entry cache of the last stock found by queryStockInfo or queryStockInfoByName; each
   * successful lookup replaces it, and a miss leaves it as it was.
   */
  public SelfStockInfo stockCache;

  public StockDatabaseService(DatabaseAdapter hexinDatabaseAdapter, RecordDatabaseAdapter recordDatabaseAdapter) {
    this.databaseAdapter = hexinDatabaseAdapter;
    this.recordDatabaseAdapter = recordDatabaseAdapter;
  }

  /**
   * Every write to the record database goes through here, so the SQL is logged before it runs.
   */
  private void executeRecordSql(String sql) {
    Logger3.d(TAG, "DatabaseService:executeSqlInRecord()_sql=" + sql);
    if(recordDatabaseAdapter==null){
      return;//理论上应该不能为null的,这里只是提供以下处理,尽量不报出null异常
    }
    recordDatabaseAdapter.execSql(sql);
  }

  private Cursor queryRecordSql(String sql) {
    Logger3.d(TAG, "DatabaseService:querySqlInRecord()_sql=" + sql);
    if (recordDatabaseAdapter == null) {
      return null;//理论上应该不能为null的,这里只是提供以下处理,尽量不报出null异常
    }
    return recordDatabaseAdapter.query3(sql);
  }

  /**
   * Filters on the quoted code, and on the market only when mMarket is non-empty; a null stock or
   * empty code returns null without querying.
   */
  private Cursor queryStockListCursor(StockInfo stock) {
    if (stock == null || TextUtils.isEmpty(stock.mStockCode)) {
      return null;
    }
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT code FROM hx_stocklist WHERE code = ");
    buf.append(quote(stock.mStockCode));
    if(!TextUtils.isEmpty(stock.mMarket)){
      buf.append(" and market=");
      buf.append(marketValue(stock.mMarket));
    }

    return queryHexinSql(buf.toString());
  }

  public Cursor querySearchStocks(int limit) {
    // Takes the newest limit log entries with no code filter, e.g. limit 10 gives up to 10
    // code/market pairs; an empty log returns null, not an empty cursor, so callers must test for
    // null.
    List<PositionItem> query = loadSearchLogEntries(limit, "");
    if (query.size() == 0) {
      return null;
    }
    String where = buildCodeMarketCondition(query);
    // GROUP BY code,market collapses duplicate stock-list rows for one pair; rows come back in _id
    // order, and the log entries are handed to SortCursor together with the cursor.
    String sql = "SELECT _id, code, name, pinyin, market FROM hx_stocklist WHERE " + where + " group by code,market ORDER BY _id DESC";
    Logger3.d(TAG, "DatabaseServicequerySearchLog():SQL=" + sql);
    Cursor cursor = queryHexinSql(sql.toString());
    return new SortCursor(cursor, query);
  }

  public Cursor querySearchStocksByType(int stockType) {
    // Same steps as querySearchStocks, but only log rows whose code starts with "43" are read, and
    // stockType is used as the row limit.
    List<PositionItem> query = loadSearchLogEntries(stockType, "43");
    if (query.size() == 0) {
      return null;
    }
    String where = buildCodeMarketCondition(query);

    String sql = "SELECT _id, code, name, pinyin, market FROM hx_stocklist WHERE " + where + " group by code,market ORDER BY _id DESC";

    Logger3.d(TAG, "DatabaseServicequerySearchLog():SQL=" + sql);
    Cursor cursor = queryHexinSql(sql.toString());
    return new SortCursor(cursor, query);
  }

  public void deleteSearchLogEntries() {
    // Passing -1 drops the GROUP BY/ORDER BY/LIMIT clause, so every log row whose code starts with
    // "43" is loaded and their pairs form the DELETE condition.
    List<PositionItem> query = loadSearchLogEntries(-1, "43");
    if (query.size() == 0) {
      return;
    }

    String where = buildCodeMarketCondition(query);
    String sql = "DELETE FROM hx_searchlog WHERE " + where;
    executeRecordSql(sql);
  }

  /**
   * Produces e.g. (code='600000' and market=1) or (code='000001' and market=2): codes go through
   * quote, markets are appended as the int. The empty-string result for null or empty input is
   * never reached by the callers shown, since each returns first on an empty list.
   */
  private String buildCodeMarketCondition(List<PositionItem> query) {
    if (query == null || query.size() == 0) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < query.size(); i++) {
      PositionItem item = query.get(i);
      if (item != null) {
        builder.append("(code=" + quote(item.code) + " and market=" + item.marketCode + ")");
      }
      if (i != query.size() - 1) {
        builder.append(" or ");
      }
    }
    return builder.toString();
  }

  // 按查询顺序返回匹配到的股票的副本
  private List<PositionItem> matchSearchEntries(List<PositionItem> stocks, List<PositionItem> querys) {
    // Each query entry takes the first stock with the same code and marketCode; entries with no
    // match are dropped and repeated entries repeat, so the result can be shorter than querys.
    // Returns null if either list is null.
    if (stocks == null || querys == null) {
      return null;
    }
    final int count = querys.size();
    List<PositionItem> result = new ArrayList<PositionItem>(count);
    for (int i = 0; i < count; i++) {
      PositionItem item = querys.get(i);
      for (int k = 0; k < stocks.size(); k++) {
        PositionItem stock = stocks.get(k);
        if (TextUtils.equals(item.code, stock.code) && item.marketCode == stock.marketCode) {
          result.add(new PositionItem(stock.code, stock.name, stock.pinYin, stock.marketCode));
          break;
        }
      }
    }
    return result;
  }

  /**
   * Same matching as matchSearchEntries, but the result holds the stock objects themselves rather
   * than copies, so a change to one shows in both lists.
   */
  private List<PositionItem> filterSearchEntries(List<PositionItem> stocks, List<PositionItem> querys) {
    if (stocks == null || querys == null) {
      return null;
    }
    final int count = querys.size();
    List<PositionItem> result = new ArrayList<PositionItem>(count);
    for (int i = 0; i < count; i++) {
      PositionItem item = querys.get(i);
      for (int k = 0; k < stocks.size(); k++) {
        PositionItem stock = stocks.get(k);
        if (TextUtils.equals(item.code, stock.code) && item.marketCode == stock.marketCode) {
          result.add(stock);
          break;
        }
      }
    }
    return result;
  }

  /**
   * Returns null when the log is empty. Otherwise it loads the stocks named by the newest
   * stockType log entries, then reorders them to log order through matchSearchEntries, which
   * leaves out any log entry missing from hx_stocklist.
   */
  public List<PositionItem> getSearchLogEntries(int stockType) {
    List<PositionItem> query = loadSearchLogEntries(stockType, "");
    if (query.size() == 0) {
      return null;
    }
    List<PositionItem> stocks = new ArrayList<PositionItem>();
    try {
      String where = buildCodeMarketCondition(query);
      // GROUP BY _id returns each stock-list row once; the _id order is replaced by log order
      // below.
      String sql = "SELECT _id, code, name, pinyin, market FROM hx_stocklist WHERE " + where + " group by _id ORDER BY _id DESC";
      Logger3.d(TAG, "DatabaseServicequerySearchLog():SQL=" + sql);
      Cursor cursor = queryHexinSql(sql.toString());
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          int count = cursor.getCount();
          if (count > 0) {
            PositionItem stock = null;
            for (int i = 0; i < count; i++) {
              // Columns 1 to 4 are code, name, pinyin and market; _id at column 0 is not kept.
              stock = new PositionItem(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
              stocks.add(stock);
              cursor.moveToNext();
            }
          }
        }
        closeCursor(cursor);
      }
      stocks = matchSearchEntries(stocks, query);
    } catch (Exception e) {
      // On an exception the list returned is whatever stocks held at that moment, which may be
      // partly filled and still in _id order.
      Logger3.exception(e);
    }
    return stocks;
  }

  /**
   * A non-empty code adds a prefix LIKE filter; a stockType other than -1 keeps one row per
   * last_time, newest first, up to stockType rows. The result is never null: a missing adapter, no
   * match or a failed query all give an empty list, which is why callers test size().
   */
  private List<PositionItem> loadSearchLogEntries(int stockType, String code) {
    StringBuilder builder = new StringBuilder();
    builder.append("SELECT code, market  FROM hx_searchlog ");
    if (!TextUtils.isEmpty(code)) {
      builder.append("WHERE code like '" + code + "%'");
    }
    if (stockType != -1) {
      builder.append("group by last_time ORDER BY last_time DESC LIMIT " + stockType + "");
    }
    List<PositionItem> stocks = new ArrayList<PositionItem>();
    try {
      Logger3.d(TAG, "DatabaseServicegetSearchLogList():SQL=" + builder.toString());
      Cursor cursor = queryRecordSql(builder.toString());
      if (cursor != null) {
        int count = cursor.getCount();
        if (cursor.moveToFirst() && count > 0) {
          PositionItem stock = null;
          for (int i = 0; i < count; i++) {
            // Name and pinyin stay null; only code and market are needed to build the lookup
            // condition.
            stock = new PositionItem(cursor.getString(0), null, null, cursor.getInt(1));
            stocks.add(stock);
            cursor.moveToNext();
          }
        }
        closeCursor(cursor);
      }
    } catch (Exception ee) {
      ee.printStackTrace();
    }
    return stocks;
  }

  /**
   * Joins the two tables on code alone and runs on the stock-list connection; rows are grouped by
   * last_time and code, and the newest limit rows are returned.
   */
  @Deprecated
  public Cursor querySearchLogJoined(int limit) {
    StringBuffer buf = new StringBuffer();
    buf.append(
    "SELECT a._id as _id, a.code as code, a.name as name, a.pinyin as pinyin,a.market as market,a.pinyin_key as pinyin_key,a.code_key as code_key,a.frequency as frequency,a.market_order as market_order, b.last_time as last_time ");
    buf.append("FROM hx_stocklist a, hx_searchlog b ");
    buf.append("WHERE a.code = b.code");
    buf.append(" group by last_time, a.code");
    buf.append(" order by last_time DESC LIMIT ");
    buf.append(limit);

    return queryHexinSql(buf.toString());
  }

  /**
   * Keeps one log row per stock: an existing row (matched by code, plus market when the id is
   * valid) only gets a new last_time. A new stock first frees space when the log is full, e.g. 50
   * rows, oldest deleted, 49, insert, 50 again. Any exception is logged and ends the call.
   */
  public void recordSearchLog(StockInfo stock) {
    if (stock == null) {
      return;
    }
    try {
      Cursor cursor = querySearchLogByStock(stock);
      // 如果记录存在，更新时间戳
      if (cursor != null && cursor.moveToFirst()) {
        updateSearchLogTime(stock);
      } else {
        // 如果记录不存在，先判断记录数量是否已达上限，如果是，删除最早的历史记录
        boolean isSearchLogFull = isSearchLogFull();
        if (isSearchLogFull) {
          deleteOldestSearchLog();
        }
        // 插入历史记录
        insertSearchLog(stock);
      }
      // Also reached with a null cursor, which closeCursor skips.
      closeCursor(cursor);
    } catch (Exception e) {
      Logger3.error("AM_DATAARCHIVING", "DatabaseService_recordSearchLog:info=" + e.getMessage());
    }
  }

  /**
   * A null result sends recordSearchLog down the insert path, where insertSearchLog then returns
   * at once for an empty code.
   */
  private Cursor querySearchLogByStock(StockInfo stockInfo) {
    if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
      return null;
    }
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT code FROM hx_searchlog WHERE code = ");
    buf.append(quote(stockInfo.mStockCode));
    if (stockInfo.isMarketIdValiable()) {
      buf.append(" and market=");
      buf.append(marketValue(stockInfo.mMarket));
    }
    return queryRecordSql(buf.toString());
  }

  private void insertSearchLog(StockInfo stockInfo) {
    if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
      return;
    }
    StringBuffer buf = new StringBuffer();
    // Without a valid market ID the market is the one hx_stocklist holds for the code (0 when it
    // has none): hx_searchlog's market is NOT NULL without a default.
    if (stockInfo.isMarketIdValiable()) {
      buf.append("INSERT INTO hx_searchlog(code,market,last_time) values (");
      buf.append(quote(stockInfo.mStockCode));
      buf.append(",");
      buf.append(marketValue(stockInfo.mMarket));
      buf.append(",");
      // last_time is the wall-clock time in milliseconds; deleteOldestSearchLog and the readers
      // order by it.
      buf.append(System.currentTimeMillis());
      buf.append(")");
    } else {
      String market = getStockMarket(stockInfo);
      buf.append("INSERT INTO hx_searchlog(code,market,last_time) values (");
      buf.append(quote(stockInfo.mStockCode));
      buf.append(",");
      buf.append(market == null ? "0" : marketValue(market));
      buf.append(",");
      buf.append(System.currentTimeMillis());
      buf.append(")");
    }
    executeRecordSql(buf.toString());
  }

  private void updateSearchLogTime(StockInfo stockInfo) {
    // Returns without writing when the utility check rejects the stock; without a valid market id
    // every log row with this code gets the new time.
    if (!HexinUtils.isStockInfoValidate(stockInfo)) {
      return;
    }
    StringBuffer buf = new StringBuffer();
    buf.append("UPDATE hx_searchlog SET last_time = ");
    buf.append(System.currentTimeMillis());
    buf.append(" WHERE code = ");
    buf.append(quote(stockInfo.mStockCode));
    if (stockInfo.isMarketIdValiable()) {
      buf.append(" and market=");
      buf.append(marketValue(stockInfo.mMarket));
    }
    executeRecordSql(buf.toString());
  }

  /**
   * Counts all log rows and returns false when the count can't be read or the query fails, so a
   * failure never leads to a delete. The cursor is closed in the try and again in finally, which
   * closeCursor allows because it skips closed cursors.
   */
  private boolean isSearchLogFull() {
    String sql = "select count(*) from hx_searchlog";
    Cursor cursor = null;
    try {
      cursor = queryRecordSql(sql);
      if (cursor != null && cursor.moveToNext()) {
        int recordCount = Integer.parseInt(cursor.getString(0));
        StockDatabaseService.closeCursor(cursor);
        return recordCount >= MAX_SEARCH_LOG;
      }
    } catch (Exception e) {
      Logger3.error("AM_DATAARCHIVING", "reachSearchLogMax:info=" + e.getMessage());
    } finally {
      StockDatabaseService.closeCursor(cursor);
    }
    return false;
  }

  /**
   * Deletes every row sharing the smallest last_time, so two entries written in the same
   * millisecond both go.
   */
  private void deleteOldestSearchLog() {
    String sql = "DELETE FROM hx_searchlog WHERE last_time = (SELECT MIN(last_time) FROM hx_searchlog)";
    executeRecordSql(sql);
  }

  /**
   * 新增或更新一条消息的已读未读属性
   * 
   * @param seq
   *          消息标识
   * @param partName
   *          消息类型
   * @param date
   *          消息对应时间
   * @param flag
   *          已读未读属性
   */
  public void insertNews(long seq, String partName, long date, int flag, boolean isNeedReplace) {
    // 判断part是否已满
    boolean isPartFull = isNewsPartFull(partName);

    // Trimming runs before the seq check, so a full part loses its oldest rows even when the call
    // ends up only updating a flag; e.g. 160 rows in the part, rows with the oldest time deleted,
    // room for the insert.
    if (isPartFull) {
      deleteOldestNews(partName);
    }

    // When a row already exists for seq, its flag is updated if it differs from the new one and no
    // new row is inserted. Otherwise a new row is inserted.
    if (isNeedReplace && hasNews(seq)) {
      // getNewsFlag matches on seq alone, and a flag that fails to parse reads as DEFAULT_FLAG, so
      // a new flag of 0 is then not written.
      int oldIsRead = getNewsFlag(seq, partName);
      if (oldIsRead != flag) {
        updateNewsFlag(seq, partName, flag);
      }
      return;
    }

    // Without isNeedReplace no existence check is made, so a second row with the same seq can be
    // inserted unless the table rejects it.
    String sql = "INSERT INTO hx_newslog (seq, part, time, flag) " + "VALUES(" + seq + ", " + quote(partName) + ", " + "\"" + date + "\"" + ", " + flag + ")";
    executeRecordSql(sql);
  }

  /**
   * True when at least one row carries this seq, in any part; a failed query counts as no row.
   */
  private boolean hasNews(long seq) {
    Cursor cursor = null;
    try {
      cursor = queryRecordSql("SELECT flag FROM hx_newslog WHERE seq = " + seq);
      return cursor != null && cursor.moveToFirst();
    } catch (Exception e) {
      Logger3.error("AM_DATAARCHIVING", "DatabaseService_hasNews:info=" + e.getMessage());
      return false;
    } finally {
      closeCursor(cursor);
    }
  }

  /**
   * Counts the rows of one part; a count that can't be read or a failed query gives false, i.e.
   * not full.
   */
  private boolean isNewsPartFull(String partName) {
    String sql = "SELECT count(_id) FROM hx_newslog WHERE part = " + quote(partName);
    boolean isFull = false;
    Cursor cursor = null;
    try {
      cursor = queryRecordSql(sql);
      if (cursor != null && cursor.moveToNext()) {
        int newsCount = Integer.parseInt(cursor.getString(0));

        closeCursor(cursor);
        return newsCount >= MAX_NEWS_PARTS;
      }
    } catch (Exception e) {
      Logger3.error("AM_DATAARCHIVING", "DatabaseService_checkNewsPartMax:info=" + e.getMessage());
    } finally {
      closeCursor(cursor);

    }
    return isFull;
  }

  /**
   * Deletes every row of this part sharing the part's smallest time; other parts are untouched.
   */
  private void deleteOldestNews(String partName) {
    String sql = "DELETE FROM hx_newslog WHERE part = " + quote(partName) + " AND time = (SELECT MIN(time) as time FROM hx_newslog WHERE part = " + quote(partName) + ")";
    executeRecordSql(sql);
  }

  /**
   * Sets the flag on every row with this seq; part is not used in the WHERE clause.
   */
  public void updateNewsFlag(long seq, String part, int flag) {
    String sql = "UPDATE hx_newslog SET flag = " + flag + " WHERE seq = " + seq;
    executeRecordSql(sql);
  }

  /**
   * Reads the first row's flag as text and parses it; no row, a null flag (parseInt throws), a
   * parse error or a query failure all give DEFAULT_FLAG.
   */
  public int getNewsFlag(long seq, String partName) {
    String sql = "SELECT flag FROM hx_newslog WHERE seq = " + seq;
    Cursor cursor = null;
    try {
      int flag = DEFAULT_FLAG;
      cursor = queryRecordSql(sql);
      if (cursor != null && cursor.moveToFirst()) {
        flag = Integer.parseInt(cursor.getString(0));
      }

      return flag;
    } catch (Exception e) {
      Logger3.error("AM_DATAARCHIVING", "DatabaseService_queryNewsState:info=" + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return DEFAULT_FLAG;
  }

  /**
   * Keeps only the listed parts: ["a", "b"] gives DELETE FROM hx_newslog WHERE part NOT IN('a',
   * 'b'). A null or empty array returns early, so the table is never emptied this way; a null
   * element becomes 'null'.
   */
  public void removeNewsParts(String[] parts) {
    if (parts == null || parts.length <= 0) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    boolean isFirst = true;
    for (String part : parts) {
      if (isFirst) {
        isFirst = false;
      } else {
        builder.append(", ");
      }
      builder.append(quote(part));
    }
    String where = builder.toString();
    builder.setLength(0);
    builder.append("DELETE FROM hx_newslog WHERE part NOT IN(");
    builder.append(where);
    builder.append(")");
    executeRecordSql(builder.toString());
  }

  /**
   * Closes the stock-list adapter, then the record adapter; a null adapter here throws
   * NullPointerException.
   */
  public void resetDatabases() {
    this.databaseAdapter.close();
    this.recordDatabaseAdapter.close();
  }

  /**
   * Adds one to frequency for the code, narrowed to the market only when its id is valid, so
   * without one every market's row with that code is raised. A null stock returns early.
   */
  private void increaseStockFrequency(StockInfo stockInfo) {
    if (stockInfo == null) {
      return;
    }
    StringBuffer buf = new StringBuffer();
    buf.append("UPDATE hx_stocklist SET frequency = frequency + 1 WHERE code = ");
    buf.append(quote(stockInfo.mStockCode));

    if (stockInfo.isMarketIdValiable()) {
      buf.append(" and market=");
      buf.append(marketValue(stockInfo.mMarket));
    }

    executeHexinSql(buf.toString());
  }

  /**
   * Name from queryStockInfo, possibly served from stockCache; null when the stock is null, has no
   * code or isn't found.
   */
  public String getStockName(StockInfo stock) {
    SelfStockInfo stockInfo = queryStockInfo(stock);
    if (stockInfo != null) {
      return stockInfo.getName();
    } else {
      return null;
    }
  }
  
  /**
   * insertSearchLog relies on this when a stock has no valid market id; null means no matching
   * stock-list row.
   */
  public String getStockMarket(StockInfo stock){
    SelfStockInfo stockInfo = queryStockInfo(stock);
    if (stockInfo != null) {
      return stockInfo.getMarket();
    } else {
      return null;
    }
  }
  
  
  /**
   * Finds the market by code and name together rather than by market, through queryStockInfoByName
   * and its shared cache.
   */
  public String getMarketByNameAndCode(StockInfo stock) {
    SelfStockInfo stockInfo = queryStockInfoByName(stock);
    if (stockInfo != null) {
      return stockInfo.getMarket();
    } else {
      return null;
    }
  }

  /**
   * A cache hit needs the same code and the same mMarket text as the cached entry, so " 17" and
   * "17" differ. On a miss the query narrows by market only for a valid id and takes the first row
   * by pinyin_key, which becomes the cache. No row gives null; an exception is logged and the
   * cache as it stands is returned.
   */
  private SelfStockInfo queryStockInfo(StockInfo stock) {
    if (stock == null || TextUtils.isEmpty(stock.mStockCode)) {
      return null;
    }
    if (stockCache != null && stock.mStockCode.equals(stockCache.getCode())
        && TextUtils.equals(stock.mMarket, stockCache.getMarket())) {
      return stockCache;
    }
    Cursor stocks = null;
    StringBuffer buf = new StringBuffer();
    buf.append("select _id, code, name, pinyin, market, star from hx_stocklist where code = ");
    buf.append(quote(stock.mStockCode));
    if (stock.isMarketIdValiable()) {
      buf.append(" and market=");
      buf.append(marketValue(stock.mMarket));
    }
    buf.append(" order by pinyin_key asc limit 1");
    try {
      stocks = queryHexinSql(buf.toString());
      if (stocks != null && stocks.moveToFirst()) {
        String code = stocks.getString(1);
        String name = stocks.getString(2);
        String pinyin = stocks.getString(3);
        String market = stocks.getString(4);
        String star = stocks.getString(5);
        stockCache = new SelfStockInfo(code, name, pinyin, market, star);
      } else {
        return null;
      }
     } catch (Exception e) {
      e.printStackTrace();
      Logger3.error("AM_DATAARCHIVING", "DatabaseService_queryStockInfo:info=" + e.getMessage());
    } finally {
      closeCursor(stocks);
    }
    return stockCache;
  }
  
  /**
   * Needs both code and name; the cache is reused when both match, whatever the market. The query
   * has no LIMIT, but only the first row by pinyin_key is read.
   */
  private SelfStockInfo queryStockInfoByName(StockInfo stock) {
    if (stock == null || TextUtils.isEmpty(stock.mStockCode) || TextUtils.isEmpty(stock.mStockName)) {
      return null;
    }
    if (stockCache != null && TextUtils.equals(stock.mStockCode,stockCache.getCode())
        && TextUtils.equals(stock.mStockName,stockCache.getName())) {
      return stockCache;
    }
    Cursor stocks = null;
    StringBuffer buf = new StringBuffer();
    buf.append("select _id, code, name, pinyin, market, star from hx_stocklist where code = ");
    buf.append(quote(stock.mStockCode));
    buf.append(" and name = ");
    buf.append(quote(stock.mStockName));
    buf.append(" order by pinyin_key asc");   
    try {
      stocks = queryHexinSql(buf.toString());
      if (stocks != null && stocks.moveToFirst()) {
        String code = stocks.getString(1);
        String name = stocks.getString(2);
        String pinyin = stocks.getString(3);
        String market = stocks.getString(4);
        String star = stocks.getString(5);
        stockCache = new SelfStockInfo(code, name, pinyin, market, star);
      } else {
        return null;
      }
     } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeCursor(stocks);
    }
    return stockCache;
  }

  /**
   * Version stored for one hx_version name, or -1 when there is no row, the value is null, it
   * isn't an integer or the query fails.
   */
  public int getVersion(String versionItem) {
    int version = -1;
    StringBuffer buf = new StringBuffer();

    buf.append("select version from hx_version where name = " + quote(versionItem));
    Cursor cursor = null;
    try {
      cursor = queryHexinSql(buf.toString());
      if (cursor != null && cursor.moveToFirst()) {
        String tempString = cursor.getString(0);
        if (tempString != null) {
          version = Integer.parseInt(tempString);
        }
      }
    } catch (Exception e) {
      Logger3.error("AM_DATAARCHIVING", "DatabaseService_getVersion:info=" + e.getMessage());
    } finally {
      try {
        closeCursor(cursor);
      } catch (Exception e) {
      }
    }
    return version;
  }

  /**
   * Highest version across all rows; an empty table yields a NULL max and so -1, as does a
   * failure. The cursor is closed only when no exception occurs.
   */
  public int getMaxVersion() {
    int version = -1;
    StringBuffer buf = new StringBuffer();
    buf.append("select max(version) from hx_version;");
    try {
      Cursor cursor = queryHexinSql(buf.toString());
      if (cursor != null && cursor.moveToFirst()) {
        String tempString = cursor.getString(0);
        if (tempString != null) {
          version = Integer.parseInt(tempString);
        }
      }
      closeCursor(cursor);
    } catch (Exception e) {
      Logger3.error("AM_DATAARCHIVING", "DatabaseService_getMaxVersion:info=" + e.getMessage());
    }
    return version;
  }

  /**
   * Calls openDatabase on the record adapter and then the stock-list adapter; no SQL runs here, so
   * anything beyond opening is up to the adapters.
   */
  public void clearAllTables() {
    recordDatabaseAdapter.openDatabase();
    databaseAdapter.openDatabase();
  }

  /**
   * Empties hx_searchlog entirely, unlike deleteSearchLogEntries, which removes only entries whose
   * code starts with "43".
   */
  public void clearSearchLog() {
    String sql = "DELETE FROM hx_searchlog";
    executeRecordSql(sql);
  }

  /**
   * Sets names[j] to perfectRecords[j] where column itemName equals code, e.g. {"name","pinyin"},
   * {"A","B"}, "code", "1" give UPDATE hx_stocklist SET name='A',pinyin='B'  WHERE code = '1'.
   * Arrays must be non-empty and equal in length; column names go in as given. hx_version changes
   * only after the UPDATE ran without an exception.
   */
  public void updateStockFields(String kindTableName, String[] names, String[] perfectRecords, int versionValue, boolean upgradeAll, String itemName, String code) {
    try {
      if ((names == null) || (perfectRecords == null) || (perfectRecords.length == 0) || (perfectRecords.length != names.length)) {
        return;
      }

      StringBuffer buf = new StringBuffer();

      buf.append("UPDATE ");
      buf.append("hx_stocklist SET ");

      int batchSize = perfectRecords.length;

      for (int j = 0; j < batchSize; j++) {
        buf.append(names[j]);
        buf.append("=");

        buf.append(quote(perfectRecords[j]));

        if (j < names.length - 1) {
          buf.append(",");
        }

      }

      buf.append("  WHERE ");
      buf.append(itemName);
      buf.append(" = ");
      buf.append(quote(code));

      databaseAdapter.execSql(buf.toString());
    } catch (Exception e) {
      return;
    }

    if (upgradeAll) {
      updateVersion("ALL", versionValue);
    } else {
      updateVersion(kindTableName, versionValue);
    }
  }

  /**
   * Each dataMap row holds an op marker at index 0 and values at 1..n matching namesList[1..n];
   * namesList[0] is skipped. E.g. namesList {"op","code","name"} with {"+","1","A"} gives INSERT
   * INTO hx_stocklist(code,name) VALUES ('1','A'), and {"-","1","A"} gives DELETE FROM
   * hx_stocklist WHERE code = '1' and name = 'A'.
   */
  public void applyStockListChanges(String kindTableName, String[] namesList, String[][] dataMap, int versionValue, boolean upgradeAll) {
    if (namesList == null || dataMap == null || dataMap.length == 0) {
      return;
    }

    String[][] newMap = dataMap;
    StringBuffer strBuild = new StringBuffer();
    try {
      int j, k;
      for (j = 0; j < newMap.length; j++) {
        // Cleared per row so each statement starts from an empty buffer.
        strBuild.setLength(0);
        if (OP_INSERT.equals(newMap[j][0])) {
          strBuild.append("INSERT INTO ");          
          strBuild.append("hx_stocklist");
          strBuild.append("(");
          for (k = 1; k < namesList.length; k++) {
            strBuild.append(namesList[k]);
            if (k < namesList.length - 1) {
              strBuild.append(",");
            }
          }
          strBuild.append(") VALUES (");
          for (k = 1; k < namesList.length; k++) {
            strBuild.append(quote(newMap[j][k]));
            if (k < namesList.length - 1) {
              strBuild.append(",");
            }
          }
          strBuild.append(")");
        } else if (OP_DELETE.equals(newMap[j][0])) {
          strBuild.append("DELETE FROM ");
          strBuild.append("hx_stocklist");
          strBuild.append(" WHERE ");
          for (k = 1; k < namesList.length; k++) {
            strBuild.append(namesList[k]);
            strBuild.append(" = ");
            strBuild.append(quote(newMap[j][k]));
            if (k < namesList.length - 1) {
              strBuild.append(" and ");
            }
          }
          
          strBuild.append("");
          
          String code = newMap[j][1];//原始数据中，code字段是在第2个位置上。所以取下标1处的为股票代码.
          // The stock leaves the middleware stock-list cache before its DELETE is executed below.
          MiddlewareProxy.deleteStockByCodeFromStockListCache(code);
        }

        String sql = strBuild.toString();
        databaseAdapter.execSql(sql);
      }
    } catch (Exception e) {
      // Any exception ends the loop: rows already passed to execSql stay applied, the remaining
      // rows are skipped and hx_version is not raised.
      return;
    }

    // Reached only after every row ran; upgradeAll raises all version rows, otherwise only the row
    // named kindTableName.
    if (upgradeAll) {
      updateVersion("ALL", versionValue);
    } else {
      updateVersion(kindTableName, versionValue);
    }
  }

  private void updateVersion(String kindTableName, int version) {
    /**
     * 生成类似"UPDATE hx_version SET version = "30" WHERE name = 'guding'的sql 数据
     */
    StringBuffer options = new StringBuffer();
    // "ALL" builds an UPDATE with no WHERE, so every hx_version row gets the same version.
    if ("ALL".equals(kindTableName)) {
      options.append("UPDATE hx_version SET version = " + "\"" + version + "\"");
    } else {
      options.append("UPDATE hx_version SET version = " + "\"" + version + "\"" + " WHERE name = " + quote(kindTableName));
    }
    String sql = options.toString();
    databaseAdapter.execSql(sql);
  }

  /**
   * Write path for the stock-list database; a null adapter skips the statement without notice.
   */
  public void executeHexinSql(String sql) {
    Logger3.d(TAG, "DatabaseService:executeSqlInHexin()_sql=" + sql);
    if(databaseAdapter!=null){
      databaseAdapter.execSql(sql);
    }
  }

  /**
   * Returns null when the adapter is null, so every caller tests the cursor before use.
   */
  public Cursor queryHexinSql(String sql) {
    Logger3.d(TAG, "DatabaseService:querySqlInHexin()_sql=" + sql);
    if (databaseAdapter != null) {
      return databaseAdapter.rawQuery(sql);
    }
    return null;
  }

  /**
   * Null and already-closed cursors are skipped, so closing the same cursor twice is allowed.
   */
  public static void closeCursor(Cursor cursor) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
  }

  /**
   * Wraps the value in single quotes and doubles inner quotes, e.g. O'Neil becomes 'O''Neil'; null
   * becomes the text 'null' through String.valueOf.
   */
  private static String quote(String value) {
    return DatabaseUtils.sqlEscapeString(String.valueOf(value));
  }

  /**
   * Numeric text goes in bare, e.g. " 17 " gives 17; anything else, including null (trim throws),
   * goes in through quote, e.g. "x1" gives 'x1'.
   */
  private static String marketValue(String market) {
    try {
      return String.valueOf(Integer.parseInt(market.trim()));
    } catch (Exception e) {
      return quote(market);
    }
  }

  /**
   * Matches code and market, with market bound as quoted text rather than through marketValue; any
   * row counts. A null adapter gives false.
   */
  private boolean hasStockInList(StockInfo stockinfo) {
    String sql = "select code from hx_stocklist where code=" + quote(stockinfo.mStockCode) + " and market=" + quote(stockinfo.mMarket);
    Cursor cursor = queryHexinSql(sql);
    boolean flag = false;
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        flag = true;
      }
      cursor.close();
    }
    return flag;
  }

  /**
   * Skips stocks with no name, the name "--", or no market. An existing code/market row gets a new
   * name, and pinyin only when one is given; otherwise a row is inserted with pinyin as a column
   * only when non-empty, leaving other columns to the table defaults.
   */
  public void upsertStock(StockInfo stockinfo) {
    if (stockinfo == null || stockinfo.mStockName == null || "".equals(stockinfo.mStockName) || "--".equals(stockinfo.mStockName) || stockinfo.mMarket==null ||"".equals(stockinfo.mMarket)) {
      return;
    } else {
      StringBuffer strBuild = new StringBuffer();
      if (hasStockInList(stockinfo)) {
        strBuild.append("update hx_stocklist set name=");
        strBuild.append(quote(stockinfo.mStockName));
        if (!TextUtils.isEmpty(stockinfo.mStockPingY)) {
          strBuild.append(", pinyin=");
          strBuild.append(quote(stockinfo.mStockPingY));
        }
        strBuild.append(" where code=");
        strBuild.append(quote(stockinfo.mStockCode));
        strBuild.append(" and market=");
        strBuild.append(quote(stockinfo.mMarket));
      } else {
        if (!TextUtils.isEmpty(stockinfo.mStockPingY)) {
          strBuild.append("insert into hx_stocklist(code,name,market,pinyin) values(");
          strBuild.append(quote(stockinfo.mStockCode));
          strBuild.append(",");
          strBuild.append(quote(stockinfo.mStockName));
          strBuild.append(",");
          strBuild.append(quote(stockinfo.mMarket));
          strBuild.append(",");
          strBuild.append(quote(stockinfo.mStockPingY));
          strBuild.append(")");
        } else {
          strBuild.append("insert into hx_stocklist(code,name,market) values(");
          strBuild.append(quote(stockinfo.mStockCode));
          strBuild.append(",");
          strBuild.append(quote(stockinfo.mStockName));
          strBuild.append(",");
          strBuild.append(quote(stockinfo.mMarket));
          strBuild.append(")");
        }
      }

      executeHexinSql(strBuild.toString());
    }
  }
}
