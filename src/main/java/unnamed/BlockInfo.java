package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockInfo implements Cloneable, Comparable<BlockInfo> {
    public String name = "";
    // 短名称，用来展示的名称
    public String shortName = "";
    public String queryData = "";

    public static List getStocks(BlockInfo blockInfo) {
        return blockInfo.stocks;
    }

    /**
     * 将板块内股票的代码转换为32进制形式
     */
    public static void normalizeStockCodes(BlockInfo blockInfo) {
        if (blockInfo == null) {
            return;
        }
        List<StockInfo> stocks = blockInfo.getEffectiveStocks();
        if (stocks != null) {
            Iterator iterator = stocks.iterator();
            while (iterator.hasNext()) {
                StockInfo stockInfo = (StockInfo) iterator.next();
                encodeStockCode(stockInfo);
            }
        }
    }

    public boolean selected = false;

    // 上次更新时间
    public String updateTime = "";

    // 板块类型，34为自选股
    public int type = 0;

    public boolean visible = true;

    public List<StockInfo> stocks = Collections.synchronizedList(new ArrayList<StockInfo>());

    public ArrayList<StockInfo> pendingStocks = new ArrayList<StockInfo>();

    public static final int MAX_STOCK_COUNT = 600;

    public static final String PIPE = "|";

    public static final String COMMA = ",";

    public static final String KEY_SN = "sn_data";

    public static final String KEY_NAME = "name_data";

    public static final String KEY_CODE = "code_data";

    public static final String KEY_MARKET = "market_data";

    public static final String KEY_QUERY = "query_data";

    public static final String KEY_UPDATE_TIME = "update_time_data";

    public static final String KEY_STOCKS = "stocks_data";

    public static final String KEY_STOCK_CODE = "stock_code_data";

    public static final String KEY_STOCK_MARKET = "stock_market_data";

    public static final String KEY_VISIBLE = "visible_data";

    // 短名称的最大长度（汉字计1，其他字符计0.5）
    public static final int MAX_NAME_CHARS = 6;

    public static final String MARKET_177 = "177";

    public static final String MARKET_73 = "73";

    public static final String BLOCK_PREFIX = "板块";

    public static final int MAX_HK_STOCKS = 20;

    public void setName(String name) {
        if (name == null) {
            return;
        }
        this.name = name;
        double origin = HexinUtils.getStringChineseLen(name);

        StringBuilder resultBuilder = new StringBuilder();
        if (MAX_NAME_CHARS < origin) {
            int i = 0;
            double stringLength = 0D;
            while (i < name.length()) {
                String str = name.substring(i, i + 1);
                stringLength += HexinUtils.isStringInChinese(str) ? 1 : 0.5;
                if (stringLength <= MAX_NAME_CHARS) {
                    resultBuilder.append(str);
                }
                i++;
            }
        } else {
            resultBuilder.append(name);
        }
        this.shortName = resultBuilder.toString();
    }

    public void setDisplayName(String displayName) {
        setName(displayName);
    }


    private void appendStock(StockInfo stock) {
        if (hasRoom()) {
            if (HexinUtils.isHKStockByMarket(stock.mMarket) || HexinUtils.isHKStock(stock.mStockCode)) {
                if (canAddHkStock()) {
                    StockInfo newStockInfo = new StockInfo(stock.mStockName, stock.mStockCode, stock.mMarket);
                    stocks.add(newStockInfo);
                }
            } else {
                StockInfo newStockInfo = new StockInfo(stock.mStockName, stock.mStockCode, stock.mMarket);
                stocks.add(newStockInfo);
            }
        }
    }

    public String getName() {
        return name;
    }

    /**
     * 返回短名称，用来在板块界面显示
     *
     * @return 短名称
     */
    public String getShortName() {
        return shortName;
    }

    public String getBlockLabel() {
        int blockNum = getType() - 34;
        return BLOCK_PREFIX + blockNum;
    }

    public String getQueryData() {
        return queryData;
    }

    public int getType() {
        return type;
    }

    public String getTypeDecimal() {
        return Integer.toString(type, 10);
    }

    public String getTypeHex() {
        String type16 = Integer.toString(type, 16);
        return type16.toUpperCase();
    }

    /**
     * 获取股票列表，自选股类型从自选股列表中读取
     */
    public List<StockInfo> getEffectiveStocks() {
        if (isSelfStockType()) {
            // 自选
            Vector<SelfStockInfo> selfStockInfoList = MiddlewareProxy.getSelfStockInfoList();
            ArrayList<StockInfo> effectiveStocks = new ArrayList<StockInfo>();
            synchronized (selfStockInfoList) {
                for (SelfStockInfo selfStockInfo : selfStockInfoList) {
                    StockInfo stockInfo = new StockInfo();
                    stockInfo.mMarket = selfStockInfo.getMarket();
                    stockInfo.mStockCode = selfStockInfo.getStockCode();
                    stockInfo.mStockName = selfStockInfo.getStockName();
                    effectiveStocks.add(stockInfo);
                }
                return effectiveStocks;
            }
        } else {
            return stocks;
        }
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isType33() {
        return type == 33;
    }

    public boolean hasQuery() {
        return !queryData.equals("");
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelfStockType() {
        return type == 34;
    }

    public JSONObject toSimpleJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_SN, type);
            result.put(KEY_NAME, name);
            result.put(KEY_QUERY, queryData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_SN, type);
            result.put(KEY_NAME, name);
            JSONArray stocksArray = new JSONArray();
            JSONArray marketArray = new JSONArray();
            String stockMarket;
            synchronized (stocks) {
                for (StockInfo stockInfo : stocks) {
                    if (stockInfo == null) {
                        continue;
                    }
                    stockMarket = stockInfo.mMarket;
                    stocksArray.put(stockInfo.mStockCode);
                    marketArray.put(stockMarket);
                }
            }
            result.put(KEY_CODE, stocksArray);
            result.put(KEY_MARKET, marketArray);
            result.put(KEY_VISIBLE, visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将纯数字的代码转换为32进制字符串，不足6位时左侧补0
     *
     * @param code 代码
     * @return 转换后的代码，不是纯数字时原样返回
     */
    public static String encodeBase32(@NonNull String code) {
        if (!TextUtils.isDigitsOnly(code)) {
            return code;
        }
        String result;
        final String base32Num = "0123456789ABCDEFGHIJKLMNOPQRSTUV";
        char[] hex32Text = new char[20];
        long number = Long.valueOf(code);
        int i = 0; // 已写入的位数
        do {
            i++;
            hex32Text[0] = base32Num.charAt((int) (number % 32));
            number = number / 32;
            if (number > 0) {
                // 整体右移一位，为下一位腾出位置
                System.arraycopy(hex32Text, 0, hex32Text, 1, i - 1 + 1);
            }

        } while (number > 0);


        for (int j = i; j < 6; j++) {
            // 不够6位向左填0
            System.arraycopy(hex32Text, 0, hex32Text, 1, j + 1);
            hex32Text[0] = '0';
        }

        int index = -1;
        for (int j = 0; j < hex32Text.length; j++) {
            if (hex32Text[j] == '\u0000') {
                index = j;
                break;
            }
        }
        if (index == 0) {
            result = code;
        } else if (index > 0) {
            result = String.valueOf(hex32Text).substring(0, index);
        } else {
            result = String.valueOf(hex32Text);
        }
        return result;
    }

    /**
     * 将32进制字符串转换回十进制字符串
     *
     * @param code 32进制代码
     * @return 十进制代码，含非法字符时原样返回
     */
    public static String decodeBase32(@NonNull String code) {
        int len = code.length();
        int value = 0;
        for (int i = 0; i < len; i++) {
            char c = code.charAt(i);
            if (47 < c && c < 58) {
                c -= (int) '0';
            } else if (64 < c && c < 87) {
                c -= (int) 'A';
                c += (int) '\n';
            } else {
                return code;
            }

            value += (int) (c * Math.pow(32, len - 1 - i));
        }
        return String.valueOf(value);
    }

    public static void encodeStockCode(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        String market = stockInfo.mMarket;
        if ((String.valueOf(233).equals(market)) && !TextUtils.isEmpty(stockInfo.mStockCode)) {
            String stockCode = stockInfo.mStockCode;
            stockInfo.mStockCode = encodeBase32(stockCode);
        }
    }

    public static void decodeStockCode(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        String market = stockInfo.mMarket;
        if ((String.valueOf(233).equals(market)) && !TextUtils.isEmpty(stockInfo.mStockCode)) {
            String stockCode = stockInfo.mStockCode;
            stockInfo.mStockCode = decodeBase32(stockCode);
        }
    }

    public void setStocks(List<StockInfo> stocks) {
        this.stocks = stocks;
    }

    /**
     * 清空数据，注意：清空操作无法回退
     */
    public void clear() {
        stocks.clear();
    }

    /**
     * 在界面线程上遍历板块内的股票，将符合条件且市场号为73的股票市场号切换为177
     */
    public void refreshMarkets() {
        Activity currentActivity = MiddlewareProxy.getCurrentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (getStocks(BlockInfo.this)) {
                        Iterator iterator = getStocks(BlockInfo.this).iterator();
                        while (iterator.hasNext()) {
                            StockInfo stockInfo = (StockInfo) iterator.next();
                            mapMarketTo177(stockInfo);
                        }
                    }

                }
            });
        }
    }

    /**
     * 将符合条件且市场号为73的股票市场号变为177
     */
    public void mapMarketTo177(StockInfo stockInfo) {
        if (StockCodeUtil.isDualMarketCode(stockInfo.mStockCode) && TextUtils.equals(MARKET_73, stockInfo.mMarket)) {
            stockInfo.mMarket = MARKET_177;
        }
    }

    /**
     * 将符合条件且市场号为177的股票市场号变为73
     */
    public void mapMarketTo73(StockInfo stockInfo) {
        if (StockCodeUtil.isDualMarketCode(stockInfo.mStockCode) && TextUtils.equals(MARKET_177, stockInfo.mMarket)) {
            stockInfo.mMarket = MARKET_73;
        }
    }

    public static BlockInfo fromJsonFull(JSONObject jsonObj) {
        BlockInfo info = new BlockInfo();
        if (jsonObj == null) {
            return info;
        }
        int sn = jsonObj.optInt(KEY_SN);
        String name = jsonObj.optString(KEY_NAME);
        JSONArray stockCodes = jsonObj.optJSONArray(KEY_CODE);
        JSONArray stockMarkets = jsonObj.optJSONArray(KEY_MARKET);
        boolean visible = jsonObj.optBoolean(KEY_VISIBLE);
        info.setType(sn);
        info.setVisible(visible);
        info.setDisplayName(name);
        info.loadStocks(stockCodes, stockMarkets);
        return info;
    }

    public static BlockInfo fromJsonQuery(JSONObject jsonObj) {
        BlockInfo info = new BlockInfo();
        if (jsonObj == null) {
            return info;
        }
        int sn = jsonObj.optInt(KEY_SN);
        String name = jsonObj.optString(KEY_NAME);
        String queryData = jsonObj.optString(KEY_QUERY);
        info.setType(sn);
        info.setDisplayName(name);
        info.setQueryData(queryData);
        return info;
    }


    public ArrayList<StockInfo> getPendingStocks() {
        return pendingStocks;
    }

    public int getPendingSize() {
        if (pendingStocks == null) {
            return 0;
        }
        return pendingStocks.size();
    }

    public void setPendingStocks(@NonNull ArrayList<StockInfo> pendingStocks) {
        this.pendingStocks = pendingStocks;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns whether stock is not null and in the stock container
     *
     * @param stock
     * @return true if stock is in stock container
     */
    private boolean containsStock(StockInfo stock) {
        if (stock == null) {
            return false;
        }
        synchronized (stocks) {
            for (StockInfo stockInfo : stocks) {
                if (sameStock(stock, stockInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return whether stock container has room for more stocks
     */
    public boolean hasRoom() {
        if (stocks == null) {
            return false;
        }
        return stocks.size() < MAX_STOCK_COUNT;
    }

    /**
     * Whether the stock container holds a stock equal to stockInfo
     *
     * @param stockInfo
     * @return true if an equal stock is found, false otherwise
     */
    public boolean containsStockInList(StockInfo stockInfo) {
        if (stockInfo == null) {
            return false;
        }
        synchronized (stocks) {
            for (StockInfo stock : stocks) {
                if (sameStock(stock, stockInfo)) {
                    return true;
                }
            }

        }
        return false;
    }


    /**
     * Whether current stockInfo is equal to anther stock
     *
     * @param stockInfo
     * @param otherStock
     * @return true if stock equals another stock, false otherwise
     */
    public boolean sameStock(StockInfo stockInfo, StockInfo otherStock) {
        if (stockInfo == null || otherStock == null) {
            return false;
        }
        // 这类代码只比较股票代码，不比较市场号
        if (StockCodeUtil.isDualMarketCode(stockInfo.mStockCode)
                || StockCodeUtil.isDualMarketCode(otherStock.mStockCode)) {
            return TextUtils.equals(stockInfo.mStockCode, otherStock.mStockCode);
        }
        if (TextUtils.equals(stockInfo.mStockCode, otherStock.mStockCode)
                && TextUtils.equals(stockInfo.mMarket, otherStock.mMarket)) {
            return true;
        }

        return false;
    }

    public void setUpdateTimeDate(Date time) {
        if (time == null) {
            updateTime = "unknown";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            updateTime = dateFormat.format(time);
        }
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Remove the exact stockInfo
     * <p>
     * if stockInfo is null or not found
     *
     * @param stockInfo Need to remove
     * @return true if stockInfo is removed, false if not found
     */
    public boolean removeStock(StockInfo stockInfo) {
        if (stockInfo == null) {
            return false;
        }
        synchronized (stocks) {
            Iterator<StockInfo> iterator = stocks.iterator();
            while (iterator.hasNext()) {
                if (sameStock(stockInfo, iterator.next())) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加一个新的股票：板块内没有相同的股票且仍有空间时放在第一个位置；否则不做任何操作
     *
     * @param stockInfo stock info to be added
     */
    public void addStockFirst(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        if (containsStock(stockInfo)) {
            return;
        }
        if (!hasRoom()) {
            return;
        }
        if (HexinUtils.isHKStock(stockInfo.mStockCode) || HexinUtils.isHKStockByMarket(stockInfo.mMarket)) {
            if (canAddHkStock()) {
                StockInfo newStockInfo = new StockInfo(stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket);
                stocks.add(0, newStockInfo);
            }
        } else {
            StockInfo newStockInfo = new StockInfo(stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket);
            stocks.add(0, newStockInfo);
        }
    }


    public boolean canAddHkStock() {
        if (HexinUtils.hasPermission(22)) {
            return true;
        }
        int hkCodeCount = 0;
        synchronized (stocks) {
            for (StockInfo stockInfo : stocks) {
                if (stockInfo != null &&
                        (HexinUtils.isHKStock(stockInfo.mStockCode) || HexinUtils.isHKStockByMarket(stockInfo.mMarket))) {
                    hkCodeCount++;
                }
            }
        }
        return hkCodeCount < MAX_HK_STOCKS;
    }

    public boolean canAddStocks(int addStockCount) {
        if (HexinUtils.hasPermission(22)) {
            return true;
        }
        int hkCodeCount = 0;
        synchronized (stocks) {
            for (StockInfo stockInfo : stocks) {
                if (stockInfo != null &&
                        (HexinUtils.isHKStock(stockInfo.mStockCode) || HexinUtils.isHKStockByMarket(stockInfo.mMarket))) {
                    hkCodeCount++;
                }
            }
        }
        return hkCodeCount + addStockCount < MAX_HK_STOCKS;
    }

    public void setQueryData(String queryData) {
        this.queryData = queryData;
    }

    private boolean sameQuery(BlockInfo blockInfo) {
        return queryData.equals(blockInfo.getQueryData()) &&
                (type == blockInfo.getType());
    }

    public boolean equalsContent(BlockInfo blockInfo) {
        if (blockInfo == null) {
            return false;
        }
        if (hasQuery()) {
            return sameQuery(blockInfo);
        } else if (getType() == blockInfo.getType()
                && TextUtils.equals(getName(), blockInfo.getName())
                && isVisible() == blockInfo.isVisible()) {
            // 类型、名字、是否可见，均相同
            return sameStocks(blockInfo);
        } else {
            return false;
        }
    }

    @Override
    public int compareTo(@NonNull BlockInfo another) {
        int result = type - another.getType();
        if (result == 0 && hasQuery() && another.hasQuery()) {
            if (getQueryData().compareTo(another.getQueryData()) != 0) {
                return getQueryData().compareTo(another.getQueryData());
            } else {
                return hashCode() - another.hashCode();
            }
        } else {
            return type - another.getType();
        }
    }

    private boolean sameStocks(BlockInfo blockInfo) {
        List<StockInfo> otherStocks = blockInfo.getEffectiveStocks();
        int otherCount = otherStocks.size();
        List stockList = new ArrayList();
        stockList.addAll(stocks);
        if (otherCount != stockList.size()) {
            return false;
        }
        for (int i = 0; i < otherCount; i++) {
            StockInfo otherStockInfo = otherStocks.get(i);
            StockInfo temp = (StockInfo) stockList.get(i);
            if (otherStockInfo == null || temp == null
                    || !TextUtils.equals(temp.mStockCode, otherStockInfo.mStockCode)
                    || !TextUtils.equals(temp.mMarket, otherStockInfo.mMarket)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replace the stocks with the given self select stocks
     *
     * @param selfStocks list of self select stocks needed to add
     */
    public void setSelfStocks(Vector<SelfStockInfo> selfStocks) {
        if (selfStocks == null) {
            return;
        }
        clear();
        if (selfStocks.size() > 0) {
            StockInfo stockInfo;
            for (SelfStockInfo selfStock : selfStocks) {
                stockInfo = new StockInfo(selfStock.getStockName(), selfStock.getStockCode(), selfStock.getMarket());
                stocks.add(stockInfo);
            }
        }
    }

    @Override
    public BlockInfo clone() {
        BlockInfo blockInfo = null;
        try {
            blockInfo = (BlockInfo) super.clone();
            List cloneList = Collections.synchronizedList(new ArrayList());
            cloneList.addAll(stocks);
            blockInfo.stocks = cloneList;
            blockInfo.pendingStocks = (ArrayList<StockInfo>) pendingStocks.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return blockInfo;
    }

    public void parseStocks(String stockToParse, int queryType) {
        if (TextUtils.isEmpty(stockToParse)) {
            return;
        }
        StringBuffer stockBuffer = new StringBuffer(stockToParse);
        fixSeparators(stockBuffer);
        String[] strs = stockBuffer.toString().split("\\|");
        if (strs == null || strs.length == 0) {
            return;
        }
        // 前一半为股票代码，后一半为对应的市场号
        int length = strs.length;
        int middle = length / 2;
        for (int i = 0; i < middle; i++) {
            if (i < length) {
                String stockCode = strs[i];
                if (middle + i < length) {
                    String stockMarket = strs[middle + i];
                    StockInfo stock = new StockInfo();
                    stock.mStockCode = stockCode;
                    stock.mMarket = stockMarket;
                    if (queryType != 34) {
                        decodeStockCode(stock);
                    }
                    mapMarketTo73(stock);
                    appendStock(stock);
                }
            }
        }
    }

    /**
     * 处理第一个逗号：其前一个字符不是"|"时替换为"|"，否则删除该逗号
     *
     * @param strBuffer
     */
    private void fixSeparators(StringBuffer strBuffer) {
        String delim = "|";
        String valueSep = ",";
        int commaPos = strBuffer.indexOf(valueSep);
        int endLen = strBuffer.length();
        boolean hasSep = false;
        if (commaPos > 0) {
            int sepPos = commaPos - 1;
            if (sepPos > 0) {
                String sep = strBuffer.substring(sepPos, commaPos);
                if (sep != null && !sep.equals(delim)) {
                    hasSep = true;
                }
            }
        }
        if (commaPos > 0 && commaPos < endLen) {
            if (hasSep) {
                strBuffer.replace(commaPos, commaPos + 1, delim);
            } else {
                strBuffer.deleteCharAt(commaPos);
            }
        }
    }


    // 用新的股票列表覆盖当前板块
    public void replaceStocks(List<StockInfo> blockStocks) {
        if (blockStocks == null) {
            return;
        }
        clear();
        if (blockStocks.size() > 0) {
            stocks.addAll(blockStocks);
        }
    }

    /**
     * Load stocks from two JSONArray
     *
     * @param stockCodes   JSONArray of stock codes, must not null with length equal to stockMarkets
     * @param stockMarkets JSONArray of stock markets, must not null with length equal to stockCodes
     */
    public void loadStocks(JSONArray stockCodes, JSONArray stockMarkets) {
        if (stockCodes == null || stockMarkets == null) {
            return;
        }
        if (stockCodes.length() != stockMarkets.length()) {
            return;
        }
        for (int i = 0; i < stockCodes.length(); i++) {
            StockInfo stockInfo = new StockInfo();
            stockInfo.mStockCode = stockCodes.optString(i);
            stockInfo.mMarket = stockMarkets.optString(i);
            appendStock(stockInfo);
        }
    }

    /**
     * Transform BlockInfo.stocks to string array
     *
     * @return Processed string array or null when stocks.size is 0
     */
    public String[][] toArray() {
        String[][] stocksArray = null;
        synchronized (stocks) {
            int count = stocks.size();
            if (count > 0) {
                stocksArray = (String[][]) Array.newInstance(String.class, new int[]{2, count});
                StockInfo stockInfo;
                for (int i = 0; i < count; i++) {
                    stockInfo = stocks.get(i);
                    if (stockInfo != null) {
                        stocksArray[0][i] = stockInfo.mStockCode == null ? "" : stockInfo.mStockCode;
                        stocksArray[1][i] = stockInfo.mMarket == null ? "" : stockInfo.mMarket;
                    }
                }
            }
        }
        return stocksArray;
    }
}
