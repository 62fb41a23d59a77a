/*
 * Holds one shared, in-memory set of dynamic stock groups (BlockInfo) together with three integer
 * sn lists that set their display order. It restores the groups from cached JSON, writes them back
 * to JSON and hands uploads to StockGroupUploadClient. On restore, parseDynamicGroupInfo runs
 * parseGroups, which uses fillGroupData to attach pending stocks whose query matches. It then
 * stores the sort list and runs reinsertLocalGroups. The groups, pcSortSns, cloudOnlySns and
 * localOnlySns fields are shared by every method, and several methods rebuild pcSortSns as
 * cloudOnlySns followed by localOnlySns.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evtanix.android.component.stockgroup.HXEntityFileId;
import com.evtanix.android.component.stockgroup.HXEntityFileValue;
import com.evtanix.android.component.stockgroup.StockGroupManager;
import com.evtanix.android.component.stockgroup.StockGroupUploadClient;
import com.evtanix.android.component.stockgroup.dynamicgroup.throwable.NoDynamicGroupCacheThrowable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGroupCache
{

    /**
     * Log tag passed to every AppLogger call in this class.
     */
    public static final String TAG = "kd";

    // Singleton
    public static volatile StockGroupCache instance;
    /**
     * A CopyOnWriteArrayList, so the many for-each loops here iterate over a snapshot and don't
     * throw while other calls add or remove groups. setGroups can replace it with a list of any
     * type.
     */
    public List<BlockInfo> groups = new CopyOnWriteArrayList<>();

    /**
     * Ordered sn list, stored under "pc_sort_key" by toJson. createGroup also reads it to find a
     * free sn. Several methods rebuild it as cloudOnlySns followed by localOnlySns.
     */
    public List<Integer> pcSortSns = new ArrayList<>();


    // 差集
    public List<Integer> cloudOnlySns = new ArrayList<>();
    /**
     * The sns that reinsertLocalGroups moves to the head of groups, in this list's order.
     */
    public List<Integer> localOnlySns = new ArrayList<>();

    public List<DynamicItem> groupSnapshots;

    /**
     * 单例
     */
    public static StockGroupCache getInstance()
    {
        // Double-checked locking: the unsynchronized check avoids taking the lock once the
        // instance exists. The volatile field makes the fully built object visible to other
        // threads.
        if (null == instance)
        {
            synchronized (StockGroupCache.class)
            {
                if (null == instance)
                {
                    instance = new StockGroupCache();
                }
            }
        }
        return instance;
    }

    // 用户资料下载完成的监听
    public List<DownloadSyncListener> listeners = new ArrayList<>();

    /**
     * Static method that only restores the pending stocks and update times of
     * DefaultStockGroups.defaultGroups; it never touches the singleton's groups. It returns true
     * only when the file exists, is not empty, parses, and has "query_stocks_map_key". A
     * JSONException is printed and gives false.
     */
    public static boolean loadFromCache()
    {

        if (StockGroupManager.hasCacheFile())
        {
            String jsonStr = StockGroupManager.readCacheFile();

            if (TextUtils.isEmpty(jsonStr))
            {
                return false;
            }

            try
            {
                JSONObject cacheData = new JSONObject(jsonStr);

                JSONArray query_stocks_map_key = cacheData.optJSONArray("query_stocks_map_key");

                if (query_stocks_map_key != null)
                {
                    applyQueryCache(query_stocks_map_key);
                    AppLogger.info(TAG, " parseCacheData  " + cacheData.toString());

                    return true;
                }
                else
                {
                    AppLogger.error(TAG, "no query cache");
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 注册监听
     */
    public void addListener(DownloadSyncListener l)
    {
        // Listeners are compared with equals, so one listener registered twice is still notified
        // once per notifyDownloadSyncComplete.
        if (!listeners.contains(l))
        {
            listeners.add(l);
        }
    }

    public void removeListener(DownloadSyncListener l)
    {
        if (listeners.contains(l))
        {
            listeners.remove(l);
        }
    }


    /**
     * Skips null entries and returns the first group whose type equals sn, or null; it behaves the
     * same as getGroupBySn.
     */
    public BlockInfo findGroupBySn(int sn)
    {
        for (BlockInfo g : groups)
        {
            if (g == null)
            {
                continue;
            }
            if (sn == g.getType())
            {
                return g;
            }
        }
        return null;
    }

    /**
     * Only the first nine groups in list order are checked. For example, with twelve groups and
     * the key held only by the tenth, the result is false.
     */
    public boolean hasQueryKey(String queryKey)
    {
        // 没有分组
        if (groups.isEmpty())
        {
            return false;
        }
        // 没有key
        if (queryKey == null)
        {
            return false;
        }
        // 最多检查前9个分组key
        int size = Math.min(groups.size(), 9);
        for (int i = 0; i < size; i++)
        {
            if (queryKey.equals(groups.get(i).getQueryData()))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Only the first group with this sn is removed, so any later duplicate with the same sn stays
     * in groups.
     */
    public void removeGroupBySn(int sn)
    {
        BlockInfo rg = null;
        for (BlockInfo g : groups)
        {
            if (sn == g.getType())
            {
                rg = g;
                break;
            }
        }

        if (rg != null)
        {
            AppLogger.debug(TAG, "group sn: " + sn + " removed from local");
            groups.remove(rg);
        }
    }

    // 创建群组自动将sn加1
    public BlockInfo createGroup()
    {
        // 默认从233 开始
        int group_sn = 233;
        // Picks the lowest sn from 233 upward that is not in pcSortSns; groups itself is not
        // consulted. For example, pcSortSns [233, 234, 236] gives 235.
        while (pcSortSns.contains(group_sn))
        {
            group_sn++;
        }

        // If every value 233..333 is taken, the loop ends at 334 and null is returned. A created
        // group is added neither to groups nor to any sn list, so the caller must do that.
        if (group_sn > 333)
        {
            return null;
        }
        BlockInfo blockInfo = new BlockInfo();
        blockInfo.setType(group_sn);
        return blockInfo;
    }

    public List<Integer> getCloudOnlySns()
    {
        // Returns the live list, so a caller's edits change this cache's state.
        return cloudOnlySns;
    }

    public String getCloudOnlySnsStr()
    {
        // The text format comes from JsonUtils.snsToString, the same call toJson uses for
        // "pc_sort_key".
        return JsonUtils.snsToString(cloudOnlySns);
    }


    public List<Integer> getPcSortSns()
    {
        return pcSortSns;
    }


    public String getPcSortSnsStr()
    {
        return JsonUtils.snsToString(pcSortSns);
    }


    public List<BlockInfo> getGroups()
    {
        return groups;
    }

    public List<BlockInfo> getAllGroups()
    {
        // Returns the same list as getGroups.
        return groups;
    }


    public void removeUnsortedGroups()
    {
        // Groups are collected first and removed in one removeAll call after the loop ends.
        List<BlockInfo> groupsToRemove = new ArrayList<>();
        for (BlockInfo group : groups)
        {
            String sn = group.getTypeHex();
            // 注意此处嵌套了一个 for
            if (!JsonUtils.snsToString(pcSortSns).contains(sn))
            {
                groupsToRemove.add(group);
            }
        }
        removeGroups(groupsToRemove);
    }

    /**
     * Moves every group whose sn is in localOnlySns to the front and keeps localOnlySns order.
     * Example: groups [A(240), B(233), C(250)] with localOnlySns [250, 233] become [C, B, A].
     */
    public void reinsertLocalGroups()
    {

        int localInsertIndex = 0;

        for (int i = 0; i < localOnlySns.size(); i++)
        {
            int sn = localOnlySns.get(i);
            BlockInfo localGroup = getGroupBySn(sn);
            // An sn with no group gives null from getGroupBySn, remove(null) returns false, and
            // that sn is skipped without moving localInsertIndex.
            boolean removed = removeGroup(localGroup);
            if (removed)
            {
                insertGroup(localInsertIndex, localGroup);
                localInsertIndex++;
            }
        }
    }

    /**
     * Splits pcSortSns by whether a group exists. Example: pcSortSns [233, 240, 250] with only
     * group 240 gives cloudOnlySns [233, 250] and localOnlySns [240], and pcSortSns becomes [233,
     * 250, 240].
     */
    public void rebuildSortLists()
    {

        localOnlySns.clear();
        cloudOnlySns.clear();

       localOnlySns.addAll(pcSortSns);
       cloudOnlySns.addAll(pcSortSns);

        for (BlockInfo group : groups)
        {
            int type = group.getType();
            // Integer.valueOf selects remove(Object) rather than remove(int index). It removes
            // only the first occurrence of that sn.
            cloudOnlySns.remove(Integer.valueOf(type));
        }

        // removeAll drops every occurrence of the sns that have no group, so localOnlySns keeps
        // the sorted sns that do have one.
        localOnlySns.removeAll(cloudOnlySns);

        // A fresh list is assigned, so any caller still holding the old pcSortSns (for example
        // from getPcSortSns) keeps the old contents.
        pcSortSns = new ArrayList<>();
        pcSortSns.addAll(cloudOnlySns);
        pcSortSns.addAll(localOnlySns);

    }

    public static void applyQueryCache(JSONArray queryArr)
    {
        List<BlockInfo> cloudGroups = DefaultStockGroups.defaultGroups;
        // A null or empty default list is skipped. Each default group otherwise gets its stocks
        // from queryArr.
        if (cloudGroups != null && cloudGroups.size() != 0)
        {
            for (BlockInfo group : DefaultStockGroups.defaultGroups)
            {
                fillGroupData(group, queryArr);
            }
        }
    }

    /**
     * Writes the three keys that parseDynamicGroupInfo reads back: "dynamic_group_key",
     * "query_stocks_map_key" and "pc_sort_key".
     */
    public void toJson(JSONObject root) throws JSONException
    {
        JSONArray groupArr = new JSONArray();
        for (BlockInfo group : groups)
        {
            JSONObject so = group.toSimpleJson();
            groupArr.put(so);

        }

        root.put("dynamic_group_key", groupArr);


        JSONArray query_stocks_map = new JSONArray();
        // When MiddlewareProxy.isUserInfoTemp() is true, the query-to-stocks entries come from the
        // default groups instead of this cache's groups.
        List<BlockInfo> source = MiddlewareProxy.isUserInfoTemp() ? DefaultStockGroups.defaultGroups : groups;

        // One entry is written per distinct query, and the first group with that query supplies
        // the stocks. A HashSet accepts null, so at most one null-query entry is written.
        Set<String> query_key_map = new HashSet<>();

        for (BlockInfo group : source)
        {

            if (group == null)
            {
                continue;
            }

            // 已存在query的分组不重复存入
            if (query_key_map.contains(group.getQueryData()))
            {
                continue;
            }

            query_key_map.add(group.getQueryData());
            JSONObject query_data = new JSONObject();
            query_data.put("query_data", group.getQueryData());
            query_data.put("update_time_data", group.getUpdateTime());
            JSONArray stocks_data = new JSONArray();

            for (StockInfo pStock : group.getPendingStocks())
            {
                JSONObject stock_data = new JSONObject();
                stock_data.put("stock_code_data", pStock.mStockCode);
                stock_data.put("stock_market_data", pStock.mMarket);
                stocks_data.put(stock_data);
            }

            query_data.put("stocks_data", stocks_data);

            query_stocks_map.put(query_data);
        }
        root.put("query_stocks_map_key", query_stocks_map);
        root.put("pc_sort_key", JsonUtils.snsToString(pcSortSns));
    }


    public void uploadQSGroup(BlockInfo group, StockGroupUploadClient.UploadCallback cb)
    {
        String query = group.getQueryData();
        String name = group.getName();
        // Empty name or query is only logged; the upload still goes ahead.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(name))
        {
            AppLogger.debug(TAG, "Group Name:  " + group.getName());
            AppLogger.debug(TAG, "Group Query: " + group.getQueryData());
            AppLogger.debug(TAG, "Group SN:    " + group.getType());
        }

        // The client is created lazily on first use and reused by all three upload methods.
        if (uploadClient == null)
        {
            uploadClient = new StockGroupUploadClient();
        }
        uploadClient.uploadQSDynamicGroup(group, cb);
    }

    public StockGroupUploadClient uploadClient;

    public void uploadGroups(List<BlockInfo> groups, StockGroupUploadClient.UploadCallback cb)
    {
        if (uploadClient == null)
        {
            uploadClient = new StockGroupUploadClient();
        }
        uploadClient.uploadDynamicGroups(groups, cb);
    }

    public void uploadAllAndSort(List<BlockInfo> modifiedGroups, List<BlockInfo> deletedGroups, StockGroupUploadClient.UploadCallback cb)
    {
        // List.equals compares element by element in order. If the modified list matches the
        // current groups, nothing is uploaded and cb is never called.
        if (modifiedGroups.equals(this.groups))
        {
            return;
        }
        if (uploadClient == null)
        {
            uploadClient = new StockGroupUploadClient();
        }
        uploadClient.uploadAllQSDynamicGroupsAndSort(modifiedGroups, deletedGroups, cb);
    }

    public boolean removeGroup(BlockInfo g)
    {
        return groups.remove(g);
    }

    public boolean removeGroups(List<BlockInfo> groupsToRemove)
    {
        return groups.removeAll(groupsToRemove);
    }

    private void addGroupChecked(BlockInfo group)
    {
        // A duplicate query is only logged; the group is still inserted.
        if (containsQuery(group.getQueryData()))
        {
            AppLogger.error(TAG, "duplicate group query: " + group.getQueryData());
            AppLogger.error(TAG, "duplicate group sn:    " + group.getType());
        }

        // Inserts at the head, which is why parseGroups walks its array backwards.
        groups.add(0, group);
    }

    public void insertGroup(int index, BlockInfo group)
    {
        groups.add(index, group);
    }

    public void parseDynamicGroupInfo(JSONObject cacheData) throws NoDynamicGroupCacheThrowable
    {

        AppLogger.debug(TAG, "parseDynamicGroupInfo() Current Thread: "
                + Thread.currentThread().getId()
                + " name: "
                + Thread.currentThread().toString());

        // optJSONArray returns null for a missing key, and either key missing leads to the throw
        // below.
        JSONArray group_arr = cacheData.optJSONArray("dynamic_group_key");
        JSONArray query_stocks_map_key = cacheData.optJSONArray("query_stocks_map_key");

        if (group_arr == null || query_stocks_map_key == null)
        {

            if (group_arr == null)
            {
                AppLogger.error(TAG, "no group cache");
            }

            if (query_stocks_map_key == null)
            {

                AppLogger.error(TAG, "no query cache");
            }
            // 此处抛出异常, 不应该出现;
            throw new NoDynamicGroupCacheThrowable();
        }
        else
        {
            // 解析自建分组
            parseGroups(group_arr, query_stocks_map_key);
            // optString gives an empty string when "pc_sort_key" is absent, and parseSortSns
            // receives that. Groups are parsed before the sort list is set.
            List<Integer> sorts = JsonUtils.parseSortSns(cacheData.optString("pc_sort_key"));
            setPcSortSns(sorts);

            // Uses whatever localOnlySns already holds, because rebuildSortLists is not called
            // here.
            reinsertLocalGroups();
        }
    }

    private void parseGroups(JSONArray arr, JSONArray query_arr)
    {

        if (arr == null || arr.length() == 0)
        {
            return;
        }

        int len = arr.length();
        // 倒序遍历，每个分组插到表头，保持原有顺序
        for (int i = len - 1; i >= 0; i--)
        {
            JSONObject obj = arr.optJSONObject(i);
            // toJson writes the groups with toSimpleJson (sn, name, query), read back here.
            BlockInfo group = BlockInfo.fromJsonQuery(obj);
            fillGroupData(group, query_arr);
            // A group whose sn is already present is dropped, and the existing group keeps its
            // data and position.
            if (!containsSn(group.getType()))
            {
                addGroupChecked(group);
            }
        }
    }

    /**
     * Returns true at the first group with the given type, after logging that group's sn, name and
     * query.
     */
    private boolean containsSn(int type)
    {
        for (BlockInfo group : groups)
        {
            if (group.getType() == type)
            {
                AppLogger.error(TAG, "Duplicate dynamic group detected: ");
                AppLogger.error(TAG, "Group SN: " + group.getType());
                AppLogger.error(TAG, "Group Name  (new): " + group.getName());
                AppLogger.error(TAG, "Group Name  (old): " + getGroupBySn(group.getType()).getName());
                AppLogger.error(TAG, "Group Query (new): " + group.getQueryData());
                AppLogger.error(TAG, "Group Query (old): " + getGroupBySn(group.getType()).getQueryData());
                return true;
            }
        }
        return false;
    }

    public String decodeBase64(String codeTilte) throws UnsupportedEncodingException
    {
        // Spaces are turned back into '+', a Base64 character that becomes a space after URL-style
        // decoding. The decoded bytes are read as UTF-8.
        byte[] decode = Base64.decode(codeTilte.replaceAll(" ", "+"), 0);
        return new String(decode, "UTF-8");
    }

    /**
     * Every entry whose "query_data" equals the group's query overwrites the update time and
     * pending stocks, so if several match, the last one wins. A group with a null query matches
     * nothing.
     */
    public static void fillGroupData(BlockInfo group, JSONArray query_arr)
    {
        if (query_arr == null)
        {
            return;
        }
        for (int i = 0; i < query_arr.length(); i++)
        {

            JSONObject object = query_arr.optJSONObject(i);


            // optString returns "" for a missing key, so such an entry only matches a group whose
            // query is "".
            String expr_query = object.optString("query_data");
            String query = group.getQueryData();
            if (expr_query.equals(query))
            {

                String update_time_data = object.optString("update_time_data");
                group.setUpdateTime(update_time_data);

                JSONArray stocks_data = object.optJSONArray("stocks_data");


                // The old pending stocks are cleared first so that repeated fills don't duplicate
                // them. A matched entry without "stocks_data" leaves the list empty.
                group.getPendingStocks().clear();
                if (stocks_data != null)
                {
                    int len = stocks_data.length();
                    for (int j = 0; j < len; j++)
                    {
                        JSONObject stock_info = stocks_data.optJSONObject(j);
                        if (stock_info == null)
                        {
                            continue;
                        }
                        StockInfo stock = new StockInfo();

                        String stock_code = stock_info.optString("stock_code_data");
                        String stock_market = stock_info.optString("stock_market_data");
                        stock.mStockCode = stock_code;
                        stock.mMarket = stock_market;
                        group.getPendingStocks().add(stock);
                    }
                }
            }
        }
    }


    public void notifyDownloadSyncComplete()
    {
        for (DownloadSyncListener listener : listeners)
        {
            // Listeners are called in registration order on the calling thread.
            listener.onDownloadSyncComplete();
        }
    }


    public void onDynamicGroupStockUpdateComplete()
    {
        // The cache JSON is built on the calling thread, and only the file write is moved to the
        // executor.
        String cacheStr = StockGroupManager.getInstance().buildCacheJson();
        AppLogger.info(TAG, "dynamicGroupStockUpdateComplete() cacheStr   " + cacheStr);
        ExecutorHolder.getExecutor().execute(new Runnable()
        {

            @Override
            public void run()
            {
                HexinApplication context = HexinApplication.getHxApplication();
                StockGroupManager.getInstance();
                String fn = StockGroupManager.getCacheFileName();
                // The string captured before scheduling is written. Group changes made after the
                // call are not included.
                AssetStreams.writeCacheFile(context, fn, cacheStr);
            }
        });
    }


    public void addLocalSn(BlockInfo group)
    {
        // A new sn goes to the front of localOnlySns. An sn already present keeps its position.
        if (!localOnlySns.contains(group.getType()))
        {
            localOnlySns.add(0, group.getType());
        }
        // pcSortSns is rebuilt in place (clear and addAll), so a list passed earlier to
        // setPcSortSns is edited too. Example: cloudOnlySns [233] and localOnlySns [250, 240] give
        // [233, 250, 240].
        pcSortSns.clear();
        pcSortSns.addAll(cloudOnlySns);
        pcSortSns.addAll(localOnlySns);

    }

    public List<Integer> getLocalOnlySns()
    {
        return localOnlySns;
    }


    public void updateGroup(BlockInfo group)
    {
        // Matches only by sn, and every matching group is updated. The selected flag ends true
        // only when both queries are non-null and differ.
        boolean isUpdate = false;
        for (BlockInfo g : groups)
        {

            int type = g.getType();
            if (type == group.getType())
            {
                //设置未点击状态
                g.setSelected(false);
                if (g.getQueryData() != null
                        && group.getQueryData() != null
                        && !g.getQueryData().equals(group.getQueryData()))
                {
                    //设置数据更新状态
                    g.setSelected(true);
                }

                g.setName(group.getName());

                g.setQueryData(group.getQueryData());

                isUpdate = true;
            }
        }
        if (!isUpdate)
        {
            // An unmatched group is appended at the end, unlike addGroupChecked, which inserts at
            // the head.
            groups.add(group);
        }
    }

    public void updateOrAddGroup(BlockInfo group)
    {
        boolean isUpdated = false;
        for (BlockInfo g : groups)
        {
            // A group also matches when group.hasQuery() is true and its query equals the stored
            // one, so one call can update several groups.
            if (g.getType() == group.getType() || (group.hasQuery() && group.getQueryData().equals(g.getQueryData())))
            {
                //设置未点击状态
                g.setSelected(false);
                if (g.getQueryData() != null
                        && group.getQueryData() != null
                        && !g.getQueryData().equals(group.getQueryData()))
                {
                    //设置数据更新状态
                    g.setSelected(true);
                }

                // 自选股使用 客户端名字
                if (TextUtils.isEmpty(g.getName()))
                {
                    // 昵称为空使用服务器昵称
                    g.setName(group.getName());
                }

                g.setQueryData(group.getQueryData());

                isUpdated = true;
            }
        }
        if (!isUpdated)
        {
            groups.add(group);
        }
    }

    public void setPcSortSns(List<Integer> pc_sort_key)
    {
        // Stores the caller's list by reference. Later in-place edits such as addLocalSn change
        // that list too.
        pcSortSns = pc_sort_key;
    }

    public void setGroups(List<BlockInfo> groups)
    {
        // The replacement list loses the snapshot-iteration property unless it is itself a
        // CopyOnWriteArrayList.
        this.groups = groups;
    }

    private boolean containsQuery(@NonNull String query)
    {
        // Returns true on the first stored group whose query equals the argument.
        for (BlockInfo g : groups)
        {
            if (g.getQueryData().equals(query))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * 根据sn值在云端返回的动态分组中查找
     */
    public BlockInfo findCloudGroupBySn(int sn)
    {
        // Searches DefaultStockGroups.defaultGroups, not this cache's groups, and returns the
        // first match.
        for (BlockInfo group : DefaultStockGroups.defaultGroups)
        {
            if (sn == group.getType())
            {
                return group;
            }
        }

        return null;
    }

    public String getLocalOnlySnsStr()
    {
        return JsonUtils.snsToString(localOnlySns);
    }

    public BlockInfo findCloudGroupByQuery(@NonNull String queryData)
    {
        // Compares each default group's query with queryData and returns the first equal one, or
        // null.
        for (BlockInfo group : DefaultStockGroups.defaultGroups)
        {
            if (group.getQueryData().equals(queryData))
            {
                return group;
            }
        }

        return null;
    }


    public boolean isSnInRange(int sn)
    {
        // Inclusive bounds, the same range createGroup allocates from.
        return sn >= 233 && sn <= 333;
    }


    public void clearGroups()
    {
        groups.clear();
    }

    public void replaceGroups(List<BlockInfo> groups)
    {
        // The contents are copied into the existing list, so references to groups stay valid.
        this.groups.clear();
        this.groups.addAll(groups);
        localOnlySns = new ArrayList<>();
        for (BlockInfo g : groups)
        {
            localOnlySns.add(g.getType());
            // Each incoming sn is taken out of cloudOnlySns, so cloud-only entries that now have a
            // group move to the local part of the order.
            if (cloudOnlySns.contains(g.getType()))
            {
                cloudOnlySns.remove(Integer.valueOf(g.getType()));
            }
        }
        // localOnlySns is finally taken from JsonUtils.extractSns(groups), which replaces the list
        // built in the loop above.
        localOnlySns = JsonUtils.extractSns(groups);

        pcSortSns = new ArrayList<>();
        pcSortSns.addAll(cloudOnlySns);
        pcSortSns.addAll(localOnlySns);
    }


    public void addOrUpdateGroup(BlockInfo newGroup)
    {
        // Null input and an sn already present both return without any change, so an existing
        // group is never modified here.
        if (newGroup == null)
        {
            return;
        }
        // 防止重复添加相同sn的分组
        if (containsSn(newGroup.getType()))
        {
            return;
        }
        // A new group goes to the head of groups, and its sn goes to the head of localOnlySns,
        // which also rebuilds pcSortSns.
        addGroupChecked(newGroup);

        addLocalSn(newGroup);

    }

    public boolean isCloudXnPresent(HXEntityFileValue.EntityFileValue entityFileValue)
    {
        // True only when the protobuf field is set and holds a non-empty value.
        return entityFileValue.hasXn() && !entityFileValue.getXn().isEmpty();
    }

    public boolean isRemovedInCloud(HXEntityFileValue.EntityFileValue entityFileValue, int sn)
    {
        // True only when sn belongs to a group in this cache and the entity file value's Ln is
        // empty. Otherwise, including for an unknown sn, the result is false.
        for (BlockInfo g : groups)
        {
            if (sn == g.getType())
            {
                if (TextUtils.isEmpty(entityFileValue.getLn()))
                {
                    AppLogger.debug(TAG,
                            "Group sn: " + sn + ", ln: " + g.getName() + " has been removed in cloud storage");
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isZeroSnFile(ByteString bs)
    {
        try
        {
            // Parses the bytes as an EntityFileId and checks its sn. A parse failure is printed
            // and gives false.
            return HXEntityFileId.EntityFileId.parseFrom(bs).getSn() == 0;
        }
        catch (InvalidProtocolBufferException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public BlockInfo getGroupBySn(int sn)
    {
        // Returns the first non-null group with this sn, or null.
        for (BlockInfo g : groups)
        {
            if (g == null)
            {
                continue;
            }
            if (sn == g.getType())
            {
                return g;
            }
        }
        return null;
    }

    public BlockInfo getGroupByQuery(@NonNull String query)
    {
        // Returns the first group whose query equals the argument, or null.
        for (BlockInfo g : groups)
        {
            if (g.getQueryData().equals(query))
            {
                return g;
            }
        }
        return null;
    }
}
