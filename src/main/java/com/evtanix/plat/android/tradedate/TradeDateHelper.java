/*
 * Keeps the current year's trading days, matched as MMdd strings, and answers date questions
 * against them. The single instance is created and loaded in the static block. initAndSync runs
 * doInitAndSync under LOCK on an executor, choosing among a cache file, a server download and a
 * bundled asset. When all of them fail, it falls back to every weekday of the year. The instance
 * listens for server time through NotifierHub and reloads when the year changes. The date helpers
 * build dates in GMT+8 from either the device clock or the server clock and search up to 30 days
 * on either side of today. Several methods set the JVM default time zone to GMT+8 as a side
 * effect.
 */
package com.evtanix.plat.android.tradedate;

import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.ExecutorHolder;
import unnamed.NotifierHub;
import unnamed.ServerClock;

public class TradeDateHelper implements NotifierHub.DateChangeListener {


    /**
     * 86,400,000 ms. A cache older than this, measured on the chosen clock, is loaded again from
     * the server.
     */
    public static final long VALIDATE_ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Replaced as a whole and never edited in place. getTradeDates copies it under LOCK, while the
     * other readers read the field directly.
     */
    public List<String> mTradeDateList = null;
    /**
     * Year the list was loaded for. volatile makes the write in initAndSync visible to onReceive
     * on other threads.
     */
    private volatile int mLoadedYear;

    public static final String KEY_FLAG = "flag";
    public static final String KEY_DATA = "data";
    public static final String KEY_CHINA_TIME_ZONE = "GMT+8";

    public static final String COMM_CACHE = "comm_cache";
    public static final String FILE_NAME_TRADE_DATE = "hx_trade_date.dat";

    public static final String TAG = "TradeDateHelper";

    public static final String PATTERN_yyyyMMdd = "yyyyMMdd";
    public static final String FLAG_ZERO = "0";

    public static final int FLAG_ONE_MONTH_DAYS = 30;
    public static final int NOT_LEAP_YEAR_DAYS = 365;
    public static final int LEAP_YEAR_DAYS = 366;
    /**
     * Empty array used only as the monitor for loads and for the copy made in getTradeDates.
     */
    public static final byte[] LOCK = {};
    /**
     * Declared before the static block, so the instance exists when that block starts the first
     * load.
     */
    public static TradeDateHelper mInstance = new TradeDateHelper();

    public TradeDateHelper() {
        // Every instance, including one made through this public constructor, registers itself as
        // a date listener.
        NotifierHub.Registry.register(this);
    }

    static {
        // With true, the load always runs on the executor and uses server time, so class loading
        // does not wait on disk or network.
        mInstance.initAndSync(true);
    }

    public static TradeDateHelper instance() {
        return mInstance;
    }


    private void initAndSync(final boolean useServerTime) {
        doInSubThread(new Runnable() {
            @Override
            public void run() {
                // 加锁，防止多次重复加载。
                synchronized (LOCK) {
                    // Loading uses the server clock when the flag is true. The flag also decides
                    // whether the work is dispatched to the executor.
                    List<String> result = doInitAndSync(useServerTime);
                    // Recorded even when loading fails, so onReceive does not reload again for the
                    // same year.
                    mLoadedYear = getCurrentYear(useServerTime);
                    if (result == null) {
                        // Every source failed, so each weekday of the current year is treated as a
                        // trading day.
                        mTradeDateList = obtainTmpTradeData();
                    } else {
                        mTradeDateList = result;
                    }
                }
            }
        }, useServerTime);
    }

    private void doInSubThread(Runnable runnable, boolean useServerTime) {
        // 已在子线程且不要求异步时直接执行
        if (!useServerTime && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // Example: a call with false from a worker thread runs inline, while a call from the
            // main thread, or any call with true, is handed to the executor.
            runnable.run();
        } else {
            ExecutorHolder.executor().execute(runnable);
        }
    }

    private String cacheFileName() {
        return HexinApplication.getHxApplication().getCacheDir() + File.separator
                + COMM_CACHE + File.separator + FILE_NAME_TRADE_DATE;
    }

    /**
     * 同步本地以及服务端数据
     */
    private List<String> doInitAndSync(boolean useServerTime) {
        // Sources are tried in this order. First, a fresh cache: under a day old and from the
        // current year. Next, the server. If that fails, the asset or the cache, whichever is
        // newer and from the current year. Last, a second server attempt. Returns null only when
        // all of these fail.
        CachedTradeDates result = null;
        List<String> datesList = null;
        try {
            // A read or parse error is logged and handled as if there were no cache.
            result = loadCached();
        } catch (Exception e) {
            AppLogger.error(e);
        }

        // 验证本地的交易日数据有效性
        if (validateLocalTradeDate(result, useServerTime)) {
            // validateLocalTradeDate has already checked that result is non-null.
            datesList = result.dates;
        } else {
            // 本地交易日数据无效
            CachedTradeDates resultFromNet = requestFromServer(useServerTime);
            if (resultFromNet != null) {
                datesList = resultFromNet.dates;
                // 同步到本地
                sync2Local(resultFromNet);
            } else {
                // 服务端无法访问,取两者的最新数据使用
                CachedTradeDates resultFromAsset = null;
                try {
                    resultFromAsset = loadAsset();
                } catch (JSONException e) {
                    AppLogger.error(e);
                }
                if (validateAssetTradeData(resultFromAsset, useServerTime)) {
                    // The asset wins when there is no cache, when the asset is at least as new, or
                    // when the cache is from another year. Example: cache timestamp 10 and asset
                    // timestamp 12 pick the asset, and the cache file is then deleted so later
                    // loads do not read it.
                    if (result == null || result.timestamp <= resultFromAsset.timestamp || !result.isValidForYear(useServerTime)) {
                        datesList = resultFromAsset.dates;
                        // 使用资源文件数据，删除本地缓存。
                        File target = new File(cacheFileName());
                        HexinUtils.deleteFile(target);
                    } else {
                        // The cache is newer than the asset and from the current year, even though
                        // it is more than a day old.
                        datesList = result.dates;
                    }
                } else if (result != null && result.isValidForYear(useServerTime)) {
                    datesList = result.dates;
                } else {
                    // Reached only when neither the asset nor the cache is usable for the current
                    // year.
                    resultFromNet = requestFromServer(useServerTime);
                    if (resultFromNet != null) {
                        datesList = resultFromNet.dates;
                        // 同步到本地
                        sync2Local(resultFromNet);
                    }
                }
            }
        }

        return datesList;
    }


    /*交易日缓存数据结构*/
    public class CachedTradeDates {

        /**
         * Fetch time in ms on the clock chosen at that moment. It is stored under the flag key and
         * checked against the current year and the one-day window.
         */
        public long timestamp;

        public List<String> dates;

        /**
         * Set only for server results. Objects parsed from a file leave it null, so toJsonString
         * returns null for them.
         */
        public String rawJson;

        public boolean isValidForYear(boolean useServerTime) {
            return judgeCurrentYear(timestamp, useServerTime) && dates != null && dates.size() > 0;
        }

        public String toJsonString() {
            if (TextUtils.isEmpty(rawJson) || timestamp <= 0) {
                return null;
            }

            try {
                JSONObject json = new JSONObject();
                json.put(KEY_FLAG, timestamp);
                // The data value is the array text stored as a JSON string; parseClientJson reads
                // it back with optString and parses it a second time.
                json.put(KEY_DATA, rawJson);
                return json.toString();
            } catch (JSONException e) {
                AppLogger.error(e);
            }
            return null;
        }
    }

    private void sync2Local(CachedTradeDates result) {
        String content = result != null ? result.toJsonString() : null;
        if (!TextUtils.isEmpty(content)) {
            File dest = new File(cacheFileName());
            // rawJson is dropped right after this write, so a second sync2Local call on the same
            // object writes nothing.
            HexinUtils.writeStringCache(dest, content);
            // 释放内存
            result.rawJson = null;
        }
    }

    /**
     * Keeps only string elements, trimmed. Example: ["0102", 5, " 0103 "] gives [0102, 0103].
     * Empty input gives null and malformed JSON gives an empty list; callers treat both as no
     * data.
     */
    private List<String> parseJson2List(String json) {
        if (json == null || "".equals(json)) {
            return null;
        }
        List<String> moreList = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                Object o = array.opt(i);
                if (o instanceof String) {
                    String tmp = (String) o;
                    moreList.add(tmp.trim());
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
            // A partly filled list is discarded when parsing fails.
            moreList.clear();
        }
        return moreList;
    }

    private CachedTradeDates requestFromServer(boolean useServerTime) {
        CachedTradeDates result = null;
        int year = getCurrentYear(useServerTime);
        String purl = HexinApplication.getHxApplication().getString(R.string.trade_date_url);
        // The URL template takes the year as its only format argument.
        String url = String.format(purl, year);
        String content = HexinUtils.requestJsonString(url);
        if (!TextUtils.isEmpty(content)) {
            List<String> ldata = parseJson2List(content);
            if (ldata != null && ldata.size() > 0) {
                result = new CachedTradeDates();
                // The fetch time becomes the cache timestamp, so the result counts as fresh for
                // one day.
                result.timestamp = getCurrentTime(useServerTime);
                result.dates = ldata;
                result.rawJson = content;
            }
        }
        return result;
    }

    /**
     * 解析本地数据提取时间戳与交易日期
     *
     * @param json 从本地缓存文件或资源文件中读取的数据
     * @return 交易日缓存的结构
     */
    private CachedTradeDates parseClientJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        CachedTradeDates result = new CachedTradeDates();
        // 验证旧文件格式
        if (!json.contains(KEY_FLAG)) {
            return null;
        }
        // 格式 {"flag":时间戳,"data":"[...]"}
        JSONObject jdata = new JSONObject(json);
        // A missing or non-positive flag rejects the whole file.
        long flag = jdata.optLong(KEY_FLAG, -1L);
        if (flag <= 0) {
            return null;
        }
        result.timestamp = flag;
        List<String> ldata = parseJson2List(jdata.optString(KEY_DATA));
        if (ldata == null || ldata.size() <= 0) {
            return null;
        }
        result.dates = ldata;
        return result;
    }

    private boolean validateAssetTradeData(CachedTradeDates resultFromAsset, boolean useServerTime) {
        // Unlike the cache, the asset is checked only for its year and has no one-day limit.
        return resultFromAsset != null
                && judgeCurrentYear(resultFromAsset.timestamp, useServerTime)
                && resultFromAsset.dates != null
                && resultFromAsset.dates.size() > 0;
    }

    private boolean validateLocalTradeDate(CachedTradeDates result, boolean useServerTime) {
        return result != null
                && !isOverTime(result.timestamp, useServerTime)
                && result.dates != null && result.dates.size() > 0;
    }

    /**
     * 从Asset中加载交易日数据
     *
     * @return 资源文件中的交易日数据
     */
    private CachedTradeDates loadAsset() throws JSONException {
        String json = HexinUtils.readStringFromAssets(HexinApplication.getHxApplication().getAssets(), FILE_NAME_TRADE_DATE);
        if (!TextUtils.isEmpty(json)) {
            return parseClientJson(json);
        }
        return null;
    }

    /**
     * 加载本地缓存的交易日期
     *
     * @return 本地缓存的交易日数据
     */
    private CachedTradeDates loadCached() throws JSONException {
        CachedTradeDates result = null;
        String destPath = cacheFileName();
        File dest = new File(destPath);
        if (dest.exists()) {
            String content = HexinUtils.readStringCache(dest);
            if (!TextUtils.isEmpty(content)) {
                result = parseClientJson(content);
            }
        }
        return result;
    }


    private long getCurrentTime(boolean useServerTime) {
        return useServerTime ? ServerClock.clock.now() : System.currentTimeMillis();
    }

    /**
     * 判断缓存数据是否已过期
     */
    private boolean isOverTime(long timestamp, boolean useServerTime) {
        // Data is fresh when its timestamp is positive, at most one day old and from the current
        // year. Example: data written 23 hours ago, before a new year began, is over time. A
        // timestamp later than now also passes the one-day check.
        return !((timestamp > 0 && getCurrentTime(useServerTime) - timestamp <= VALIDATE_ONE_DAY) && judgeCurrentYear(timestamp, useServerTime));
    }

    /**
     * 判断是否是当前年
     */
    private boolean judgeCurrentYear(long timestamp, boolean useServerTime) {
        if (timestamp <= 0) {
            return false;
        }
        // Uses the default time zone, which the other date methods set to GMT+8.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(getCurrentTime(useServerTime));
        int curYear = current.get(Calendar.YEAR);
        current.setTimeInMillis(timestamp);
        return curYear == current.get(Calendar.YEAR);
    }

    @Override
    public void onReceive(long serverTime) {
        // The server time is compared with the device clock's year and the loaded year. The
        // reload runs on the executor.
        Calendar received = Calendar.getInstance();
        received.setTimeInMillis(serverTime);
        // Reloads only when the server's year differs from both the device clock's year and the
        // loaded year. Example: loaded year Y, device in Y, server in Y+1 triggers a reload.
        // mLoadedYear then becomes Y+1, so the same situation does not repeat the reload.
        if (!judgeCurrentYear(serverTime, false) && received.get(Calendar.YEAR) != mLoadedYear) {
            initAndSync(true);
        }
    }

    public int getCurrentYear(boolean useServerTime) {
        // Changes the process-wide default zone, which every later Calendar.getInstance call in
        // the app also uses.
        TimeZone timeZone = TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE);
        TimeZone.setDefault(timeZone);
        Calendar calendar = Calendar.getInstance();
        long timestamp = getCurrentTime(useServerTime);
        calendar.setTimeInMillis(timestamp);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * 不足两位的数字前补0
     */
    private String formatLessThanTenNumber(int num) {
        // A negative number gives "0"; 7 gives "07" and 12 gives "12".
        if (num < 0) {
            return FLAG_ZERO;
        }
        if (num < 10) {
            return FLAG_ZERO + num;
        }
        return String.valueOf(num);
    }

    /**
     * @param isNeedYear     是否需要年,
     * @param isServiceClock 是否时间需要serverClock.时间
     * @return today
     */
    public String getTodayDate(final boolean isNeedYear, boolean isServiceClock) {
        TimeZone timeZone = TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE);
        TimeZone.setDefault(timeZone);
        Calendar calendar = Calendar.getInstance();
        // 获取当前时间
        long timestamp = getCurrentTime(isServiceClock);
        calendar.setTimeInMillis(timestamp);

        // Calendar.MONTH is zero-based, so one is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String date = formatLessThanTenNumber(month) + formatLessThanTenNumber(day);
        if (isNeedYear) {
            // Prepending the year gives the yyyyMMdd form; without it the result is MMdd.
            date = calendar.get(Calendar.YEAR) + date;
        }
        return date;
    }

    /**
     * @param step           步进
     * @param isNeedYear     是否需要年
     * @param isServiceClock 是否使用服务器时间
     * @return 获取几天前的日期string
     */
    private String getTheOtherDay(int step, final boolean isNeedYear, boolean isServiceClock) {
        if (step < 0) {
            return getTodayDate(isNeedYear, isServiceClock);
        }
        TimeZone timeZone = TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE);
        TimeZone.setDefault(timeZone);
        Calendar calendar = Calendar.getInstance();
        // 获取当前时间
        long timestamp = getCurrentTime(isServiceClock);
        calendar.setTimeInMillis(timestamp);

        // Calendar.add carries across month and year boundaries, so the day before the first of
        // the year falls in the previous year.
        calendar.add(Calendar.DATE, -step);

        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String date = formatLessThanTenNumber(month) + formatLessThanTenNumber(day);
        if (isNeedYear) {
            date = calendar.get(Calendar.YEAR) + date;
        }
        return date;
    }

    /**
     * @param step           步进
     * @param isNeedYear     是否需要年
     * @param isServiceClock 是否使用服务器时间
     * @return 获取几天后的日期string
     */
    private String getNextDay(int step, final boolean isNeedYear, boolean isServiceClock) {
        if (step < 0) {
            return getTodayDate(isNeedYear, isServiceClock);
        }
        TimeZone timeZone = TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE);
        TimeZone.setDefault(timeZone);
        Calendar calendar = Calendar.getInstance();
        // 获取当前时间
        long timestamp = getCurrentTime(isServiceClock);
        calendar.setTimeInMillis(timestamp);

        calendar.add(Calendar.DATE, step);

        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String date = formatLessThanTenNumber(month) + formatLessThanTenNumber(day);
        if (isNeedYear) {
            date = calendar.get(Calendar.YEAR) + date;
        }
        return date;
    }

    public List<String> getTradeDates() {
        List<String> result = null;
        synchronized (LOCK) {
            if (mTradeDateList != null) {
                // Callers get a copy, so changing it does not affect the shared list.
                result = new ArrayList<>(mTradeDateList);
            }
        }
        return result;
    }

    /**
     * 判断服务器返回的时间是今天，是否交易日.
     *
     * @param isServiceClock 是否使用服务器时间
     */
    public boolean isTradeDay(boolean isServiceClock) {
        // Before the first load finishes, the list is null and the weekend check below is used
        // instead.
        if (mTradeDateList != null && mTradeDateList.size() > 0) {
            String today = getTodayDate(false, isServiceClock);
            return mTradeDateList.contains(today);
        }
        // This fallback always uses server time, whatever isServiceClock says.
        return !isWeekend();
    }

    private boolean isWeekend() {
        TimeZone timeZone = TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE);
        TimeZone.setDefault(timeZone);
        Calendar calendar = Calendar.getInstance();
        // 按照服务端的时间获取当天日期
        long timestamp = getCurrentTime(true);
        calendar.setTimeInMillis(timestamp);
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
        return (weekIndex == Calendar.SATURDAY || weekIndex == Calendar.SUNDAY);
    }

    public String getLastTradeDay(boolean isNeedYear) {
        if (mTradeDateList != null && mTradeDateList.size() > 0) {
            String tradeDay = null;
            String tradeDate = null;
            boolean isFind = false;
            // The search covers at most 30 days back, starting from yesterday. If no match is
            // found, today is returned. The year is the found day's own (early in January the
            // day can be in the last year).
            for (int i = 1; i <= FLAG_ONE_MONTH_DAYS; i++) {
                tradeDate = getTheOtherDay(i, true, true);
                // substring(4) removes the year so the date can be matched against the MMdd
                // entries in the list.
                tradeDay = tradeDate.substring(4);
                if (mTradeDateList.contains(tradeDay)) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                if (isNeedYear) {
                    return tradeDate;
                }
                return tradeDay;
            }
        }
        // The list is empty or held no match, so today on the server clock is returned.
        return getTodayDate(isNeedYear, true);
    }

    public String getNextTradeDay(boolean isNeedYear) {
        if (mTradeDateList != null && mTradeDateList.size() > 0) {
            String tradeDay = null;
            String tradeDate = null;
            boolean isFind = false;
            // The search covers at most 30 days ahead, starting from tomorrow. If no match is
            // found, today is returned. The year is the found day's own (late in December the
            // day can be in the next year).
            for (int i = 1; i <= FLAG_ONE_MONTH_DAYS; i++) {
                tradeDate = getNextDay(i, true, true);
                // Each step is counted from today's time, not from the previous step.
                tradeDay = tradeDate.substring(4);
                if (mTradeDateList.contains(tradeDay)) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                if (isNeedYear) {
                    return tradeDate;
                }
                return tradeDay;
            }
        }
        return getTodayDate(isNeedYear, true);
    }


    private boolean isLeapYear(int year) {
        // Gregorian rule: a year like 1900 is not a leap year, while 2000 is.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * 获取本地临时交易日
     * <p>
     * 生成当年除周末外的全部日期作为交易日数据
     */
    private List<String> obtainTmpTradeData() {
        TimeZone timeZone = TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE);
        TimeZone.setDefault(timeZone);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCurrentTime(true));

        int maxDayCountInYear = NOT_LEAP_YEAR_DAYS;
        int year = calendar.get(Calendar.YEAR);
        if (isLeapYear(year)) {
            maxDayCountInYear = LEAP_YEAR_DAYS;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MMdd", Locale.CHINA);
        List<String> llist = new ArrayList<>();
        for (int i = 0; i < maxDayCountInYear; i++) {

            // Walks days 1 through 365, or 366 in a leap year, of the current year on the same
            // Calendar and keeps only weekdays. Each entry is formatted as MMdd.
            calendar.set(Calendar.DAY_OF_YEAR, 1 + i);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
                continue;
            }
            Date date = calendar.getTime();
            llist.add(sdf.format(date));
        }
        return llist;
    }


    /**
     * 是不是在最近交易时间里面
     *
     * @param timeMillis 毫秒数
     */
    public boolean inLastTrade(long timeMillis) {
        // Negative input is rejected before the list is used.
        if (timeMillis < 0) return false;
        boolean result = false;
        try {
            String lastTradeDay = getLastTradeDay(true);
            TimeZone timeZone = TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE);
            TimeZone.setDefault(timeZone);

            // getLastTradeDay(true) always returns yyyyMMdd, including when it falls back to
            // today, so the parse matches this pattern.
            SimpleDateFormat format = new SimpleDateFormat(PATTERN_yyyyMMdd);
            Date date = format.parse(lastTradeDay);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            calendar.set(year, month, day, 0, 0);
            long start = calendar.getTimeInMillis();

            // Hour 24 rolls over to 00:00 of the next day, so the range covers that whole day and
            // excludes its end. Seconds and milliseconds are already zero, because the date came
            // from a day-only pattern.
            calendar.set(year, month, day, 24, 0);
            long end = calendar.getTimeInMillis();
            if (timeMillis >= start && timeMillis < end) {
                result = true;
            }
        } catch (ParseException e) {
            AppLogger.error(e);
        }
        return result;
    }

    /**
     * Fetches the given year on the calling thread and replaces mTradeDateList. It does not write
     * the cache file or change mLoadedYear. Returns null for a non-positive year or when no dates
     * come back.
     */
    public List<String> requestTradeDate(int year) {
        if (year <= 0) {
            return null;
        }
        List<String> ldata = null;
        String purl = HexinApplication.getHxApplication().getString(R.string.trade_date_url);
        String url = String.format(purl, year);
        String content = HexinUtils.requestJsonString(url);
        if (!TextUtils.isEmpty(content)) {
            ldata = parseJson2List(content);
            if (ldata != null && ldata.size() > 0) {
                mTradeDateList = ldata;
                return ldata;
            }
        }
        return null;
    }
}
