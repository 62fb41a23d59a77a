/*
 * Static operations on the dynamic groups held in StockGroupCache: adding several groups from a
 * query-to-name map, adding one group with selected stocks, and reordering or deleting groups.
 * Each one builds BlockInfo objects and uploads them through the cache singleton. The add paths
 * set groupSnapshots to null before uploading. In the callback they match snapshot entries to
 * groups by query string to set each group's sn, and only then store the groups in the cache.
 * Results go to callers through weakly held callbacks, so a callback held by nothing else may be
 * collected and miss the result.
 */
package com.evtanix.android.component.stockgroup.dynamicgroup;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evtanix.android.component.stockgroup.StockGroupManager;
import com.evtanix.android.component.stockgroup.StockGroupUploadClient;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.BlockInfo;
import unnamed.DynamicItem;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.OperationCallBack;
import unnamed.ResultCallback;
import unnamed.StockGroupCache;
import unnamed.StockInfo;

/**
 * 动态分组模块对外的操作模块接口在这里实现, 不包含动态分组用户界面的操作.
 * 如需要显示"已达动态分组数量上限, 无法继续添加."Toast
 */
public class DynamicGroupOperation {

    public static final String logTag = DynamicGroupOperation.class.getSimpleName();

    /**
     * 保存查询数据.
     *
     * @param nameQueryMap eg.{"2;800;506", "非银行金融"; "200*15", "2号分组"}
     */
    public static void addNewDynamicGroups(Map<String, String> nameQueryMap, OperationCallBack cb) {
        // A null or empty map returns here without invoking cb, so the caller never gets a result.
        if (nameQueryMap == null || nameQueryMap.isEmpty()) {
            return;
        }
        // Held weakly, so the upload does not keep the caller alive; if nothing else references
        // cb, the result is dropped.
        final WeakReference<OperationCallBack> callbackRef = new WeakReference<>(cb);
        final List<BlockInfo> groups = new ArrayList<>();
        for (int i = 0; i < nameQueryMap.size(); i++) {
            BlockInfo blockInfo = new BlockInfo();
            //表示还未同步的分组
            blockInfo.setType(333 - i);
            groups.add(blockInfo);
        }
        int index = 0;
        // Queries are matched to placeholders in the map's key iteration order, so which
        // placeholder type a query gets depends on the map implementation.
        for (String query : nameQueryMap.keySet()) {
            if (index < groups.size()) {
                groups.get(index).setQueryData(query);
                groups.get(index).setDisplayName(nameQueryMap.get(query));
                index++;
            }
        }
        // Cleared so the callback does not read snapshots left from an earlier operation; a null
        // or empty list there is treated as failure.
        StockGroupCache.getInstance().groupSnapshots = null;
        StockGroupUploadClient.UploadCallback uploadCallback = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(boolean success) {
                if (success) {
                    List<DynamicItem> sns = StockGroupCache.getInstance().groupSnapshots;
                    if (sns != null && sns.size() > 0) {
                        // Each snapshot's sn goes to the first group with the same query; a group
                        // with no match keeps its placeholder type but is still added to the cache
                        // below.
                        for (DynamicItem dn : sns) {
                            for (BlockInfo bk : groups) {
                                if (dn.query.equals(bk.getQueryData())) {
                                    bk.setType(dn.sn);
                                    break;
                                }
                            }
                        }
                        for (BlockInfo bk : groups) {
                            StockGroupCache.getInstance().addOrUpdateGroup(bk);
                        }
                    } else {
                        // With no snapshots the upload is reported as failed and a full sync is
                        // requested.
                        success = false;
                        StockGroupManager.getInstance().requestSync();
                    }
                }
                // The caller is notified on every outcome of the upload, including failure.
                OperationCallBack cal = callbackRef.get();
                if (cal != null) {
                    cal.callBack(success);
                }
            }
        };
        AppLogger.info(logTag, " addNewDynamicGroups size: " + groups.size());
        StockGroupCache.getInstance().uploadGroups(groups, uploadCallback);
    }

    /**
     * 保存查询数据.
     *
     * @param allSelectedStockInfos 选中的股票
     */
    public static void addNewDynamicGroup2(String bkName, String query, ArrayList<StockInfo> allSelectedStockInfos, ResultCallback cb) {

        //准备上传信息
        final BlockInfo newDgModel = StockGroupCache.getInstance().createGroup();//找到一个可用的sn
        // A null result means there is no free sn; a toast is posted on the UI thread, and cb
        // receives false together with the null group.
        if (newDgModel == null) {
            AppLogger.error(logTag, "addNewDynamicGroup(), no available sn for new dynamic groups");
            final Activity activity = MiddlewareProxy.getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "已达动态分组数量上限, 无法继续添加", Toast.LENGTH_LONG).show();
                    }
                });
            }
            if (cb != null) {
                cb.onResult(false, newDgModel);//返回false
            }
            return;
        }
        StockGroupCache.getInstance().groupSnapshots = null;
        final WeakReference<ResultCallback> dgUploadCallbackRef = new WeakReference<>(cb);
        // newDgModel stays cleared until the upload succeeds; the request itself sends the clone
        // built below, which carries the name, query and stocks.
        newDgModel.clear();

        StockGroupUploadClient.UploadCallback dgUploadCallback = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(boolean success) {
                if (success) {
                    newDgModel.setDisplayName(bkName);
                    newDgModel.setQueryData(query);
                    newDgModel.setPendingStocks(allSelectedStockInfos);
                    Date date = new Date(WeituoDateTimeManager.getInstance().getCurrentTimeMillis());
                    newDgModel.setUpdateTimeDate(date);

                    // The sn comes from the first snapshot whose query equals query; if none
                    // matches, the group keeps the type that createGroup gave it.
                    List<DynamicItem> sns = StockGroupCache.getInstance().groupSnapshots;
                    if (sns != null && sns.size() > 0) {
                        for (DynamicItem item : sns) {
                            if (query.equals(item.query)) {
                                newDgModel.setType(item.sn);
                                break;
                            }
                        }
                    } else {
                        // An empty snapshot list turns success into failure and requests a sync,
                        // so the group is not stored in the cache.
                        success = false;
                        StockGroupManager.getInstance().requestSync();
                    }
                    if (success) {
                        StockGroupCache.getInstance().addOrUpdateGroup(newDgModel);
                    }
                }
                ResultCallback cb = dgUploadCallbackRef.get();
                if (cb != null) {
                    // cb gets newDgModel in every case; on failure it may hold only the cleared
                    // state or partial data.
                    cb.onResult(success, newDgModel);
                }
            }
        };
        // The clone sends the new data while newDgModel stays untouched until the callback
        // confirms success.
        final BlockInfo newGroup = newDgModel.clone();

        newGroup.setDisplayName(bkName);

        newGroup.setQueryData(query);

        newGroup.setPendingStocks(allSelectedStockInfos);

        AppLogger.info(logTag, " addNewDynamicGroup sn: " + newGroup.getType() + " bkName: " + bkName + " query: " + query);

        StockGroupCache.getInstance().uploadQSGroup(newGroup, dgUploadCallback);
    }


    /**
     * 这里更新部分或全部分组的顺序
     *
     * @param remained 保留的分组, 按新的顺序传入, 会将这些分组顺序更新到StockGroupCache中.
     * @param toDelete 需要删除的分组
     */
    public static void updateSortAllDynamicGroups(@Nullable List<BlockInfo> remained, @Nullable List<BlockInfo> toDelete, @Nullable OperationCallBack cb) {
        //准备上传信息
        if (MiddlewareProxy.isUserInfoTemp()) {
            // A temporary user is sent to login, and cb is never invoked.
            MiddlewareProxy.gotoLoginActivity();
            return;
        }
        final WeakReference<OperationCallBack> callbackRef = new WeakReference<>(cb);
        // Null lists count as empty, so passing null for both checks an empty list against the
        // current cache.
        if (remained == null) remained = new ArrayList<>();
        if (toDelete == null) toDelete = new ArrayList<>();
        //检查 origin=remained+toDelete
        final List<BlockInfo> newData = new ArrayList<>();
        newData.addAll(remained);
        newData.addAll(toDelete);
        // remained and toDelete together must match the cache's current groups, as judged by
        // JsonUtils.isSameList; otherwise nothing is uploaded and cb receives false.
        if (JsonUtils.isSameList(newData, StockGroupCache.getInstance().getGroups()) == false) {
            Logger.warn(logTag, "remained+toDelete!=origin，stop uploading!");
            if (cb != null) cb.callBack(false);
            return;
        }
        // Copies are taken so that later changes to the caller's lists do not affect the upload or
        // the cache replacement.
        final List<BlockInfo> requestRemainedGroups = new ArrayList<>();
        final List<BlockInfo> requestDeletedGroups = new ArrayList<>();

        requestRemainedGroups.addAll(remained);
        requestDeletedGroups.addAll(toDelete);

        StockGroupUploadClient.UploadCallback uploadCallback = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(boolean success) {
                if (success) {
                    // On success the cache is replaced by the remained groups in their given
                    // order, so the deleted groups drop out because they are not in the new list.
                    StockGroupCache.getInstance().replaceGroups(requestRemainedGroups);
                }
                OperationCallBack cal = callbackRef.get();
                if (cal != null) {
                    cal.callBack(success);
                }
            }
        };
        AppLogger.info(logTag, " updateSortAllDynamicGroups remained size: " + requestRemainedGroups.size() + " | delete size: " + requestDeletedGroups.size());
        StockGroupCache.getInstance().uploadAllAndSort(requestRemainedGroups, requestDeletedGroups, uploadCallback);
    }
}
