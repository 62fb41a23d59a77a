/*
 * Keeps the user's stock groups (BlockInfo, told apart by their type, called sn) in three views
 * and keeps them in step with a per-user JSON cache file and a cloud store. modelList holds every
 * group by type, sortedModels maps display position to visible group, and sourceModels is the
 * display-ordered list handed out and written as the cache's sort order. On auth success,
 * initModels either seeds fixed groups for a temporary user or loads the cache on a background
 * thread and then requests a download. handleDownloadResponse parses the protobuf reply, merges
 * groups, applies the server's delete/sort/ccg-location file, and notifyCallbacks tells listeners
 * and rewrites the cache. The upload methods build JSON of encodeSn ids for adds, deletes and the
 * ccg position and hand it to StockGroupUploadClient.
 */
package com.evtanix.android.component.stockgroup;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evtanix.android.component.stockgroup.dynamicgroup.throwable.NoDynamicGroupCacheThrowable;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BlockInfo;
import unnamed.DefaultStockGroups;
import unnamed.ExecutorHolder;
import unnamed.AssetStreams;
import unnamed.AuthProcessListener;
import unnamed.JsonUtils;
import unnamed.Logger3;
import unnamed.OperationCallBack;
import unnamed.RuntimeDataManager;
import unnamed.SelfStockInfo;
import unnamed.StockCodeUtil;
import unnamed.StockGroupCache;
import unnamed.StockGroupListener;
import unnamed.StockInfo;
import unnamed.ThreadHelper;

/**
 * A process-wide singleton reached through getInstance; type 34 is the group createZixuanGroup
 * builds, type 33 the one createCcgGroup builds, and user groups use 35 and up.
 */
public class StockGroupManager implements AuthProcessListener {
    public static final String TAG = "StockGroupManager";

    /**
     * Set once by getInstance and then reused for every later call.
     */
    public static StockGroupManager instance;
    /**
     * Created up front; requestSync and retryDownload recreate it if the field has been set to
     * null.
     */
    public StockGroupDownLoadClient downloadClient = new StockGroupDownLoadClient();
    /**
     * Created lazily by whichever upload method runs first.
     */
    public StockGroupUploadClient uploadClient;
    /**
     * Iteration works on a snapshot, so background tasks can walk it while others add. After
     * mergeWithSourceModels it holds a new CopyOnWriteArrayList.
     */
    public List<BlockInfo> modelList = new CopyOnWriteArrayList<BlockInfo>();
    /**
     * Cloud data version; 0 means none is known, which makes isVersionNewer answer false. Set from
     * the cache's version_key or a 200 download reply, and reset to 0 by initModels and
     * clearCache.
     */
    public int version = 0;
    /**
     * Guarded by synchronizing on the list itself in addListener, removeListener and
     * notifyCallbacks.
     */
    public List<StockGroupListener> listeners = new ArrayList<>();
    /**
     * The user the stored menu index belongs to; empty until setCurrentMenuIndex first runs, and
     * compared in getCurrentMenuIndex to detect a user switch.
     */
    public String lastUserId = "";
    /**
     * Lets checkModelListValid upload a padded list at most once; setCurrentMenuIndex sets it back
     * to true on the first recorded user and on each user change.
     */
    public boolean pendingUpload = true;

    /**
     * Held only while handleDownloadResponse parses the reply; the background merge it schedules
     * runs after the unlock.
     */
    public Lock lock = new ReentrantLock();

    /**
     * Only stored by markLastSn and read by getLastSn here; -1 until set.
     */
    public int lastSn = -1;
    /**
     * Keys are display positions from 0. Readers loop i from 0 to size()-1 and call get(i), so the
     * keys are expected to stay dense.
     */
    public SparseArray<BlockInfo> sortedModels = new SparseArray<>();
    /**
     * Visible groups in display order, with a 34 group and, when supported, a 33 group ensured;
     * buildSortJson writes this order into the cache.
     */
    public List<BlockInfo> sourceModels = new CopyOnWriteArrayList<>();

    /**
     * Each call builds a fresh instance, so the copies put into modelList, sortedModels and
     * sourceModels by different paths are separate objects unless the same variable is added to
     * each.
     */
    private BlockInfo createZixuanGroup() {
        BlockInfo zixuanGroup = new BlockInfo();
        zixuanGroup.setDisplayName(HexinApplication.getHxApplication().getResources().getString(R.string.zixuangu_car));
        zixuanGroup.setType(34);
        return zixuanGroup;
    }

    /**
     * Same as createZixuanGroup but for type 33 with its own localized name.
     */
    private BlockInfo createCcgGroup() {
        BlockInfo ccgModel = new BlockInfo();
        ccgModel.setDisplayName(HexinApplication.getHxApplication().getResources().getString(R.string.stock_group_ccg));
        ccgModel.setType(33);
        return ccgModel;
    }

    /**
     * Static, so it counts dynamic-group cache failures across every loadCacheAsync run rather
     * than per load.
     */
    public static int retryCount = 0;

    /**
     * Returns the JSON that notifyCallbacks last wrote through buildCacheJson for the current
     * user.
     */
    public static String readCacheFile() {
        return AssetStreams.readFile(getCacheFileName(), HexinApplication.getHxApplication());
    }

    /**
     * Keyed by the current user id, so each user has a separate cache; user id "1001" gives
     * "1001_stockgroup_cache_v2.txt".
     */
    public static String getCacheFileName() {
        return MiddlewareProxy.getUserId() + "_stockgroup_cache_v2.txt";
    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
     * the inner one stops two threads from both creating it.
     */
    public static StockGroupManager getInstance() {
        if (instance == null) {
            synchronized (StockGroupManager.class) {
                if (instance == null) {
                    instance = new StockGroupManager();
                }
            }
        }

        return instance;
    }

    /**
     * The stored index is an sn. It is trusted only while the runtime manager exists and the
     * current user equals lastUserId; otherwise setCurrentMenuIndex(34) records the current user
     * and 34 is returned.
     */
    public int getCurrentMenuIndex() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        String currentUserId = MiddlewareProxy.getUserId();

        boolean isSameUser = runtimeDataManager != null && TextUtils.equals(currentUserId, lastUserId);
        if (!isSameUser) {
            setCurrentMenuIndex(34);
            return 34;
        }

        return runtimeDataManager.getSlidingMenuClickIndex();
    }

    /**
     * Version 0 means the following download is not treated as an update of the deleted data;
     * requestDownload does nothing for a temporary user.
     */
    public void clearCache() {
        AssetStreams.deleteFile(getCacheFileName());
        setVersion(0);
        requestDownload();
    }

    /**
     * True when the current menu index is 34, the sn of the group built by createZixuanGroup.
     */
    public boolean isZixuanSelected() {
        return getCurrentMenuIndex() == 34;
    }

    /**
     * False when there is no runtime data manager.
     */
    public boolean isSlidingMenuShown() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            return runtimeDataManager.isSlidingMenuShow();
        }

        return false;
    }

    /**
     * Each of these three switches is on only when the function value equals 10000; an absent
     * value reads as 0 and a missing function manager gives false.
     */
    public boolean isStockGroupSupported() {
        return MiddlewareProxy.getFunctionManager() != null && MiddlewareProxy.getFunctionManager().getFunctionInt("is_support_stockgroup", 0) == 10000;
    }

    public boolean isCcgSupported() {
        return MiddlewareProxy.getFunctionManager() != null && MiddlewareProxy.getFunctionManager().getFunctionInt("is_support_stockgroup_ccg", 0) == 10000;
    }

    public boolean isDynamicSupported() {
        return MiddlewareProxy.getFunctionManager() != null && MiddlewareProxy.getFunctionManager().getFunctionInt("is_support_stockgroup_dynamic", 0) == 10000;
    }

    /**
     * The version is reset before either path, so a stale value from a previous user is not kept.
     */
    public void initModels() {
        setVersion(0);
        // A real user loads the cache and then downloads; a temporary user gets only the built-in
        // groups and no download.
        if (!MiddlewareProxy.isUserInfoTemp()) {
            loadCacheAsync();
        } else {
            // Runs on the calling thread before the background task below clears StockGroupCache's
            // groups.
            StockGroupCache.loadFromCache();
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    modelList.clear();
                    sortedModels.clear();
                    sourceModels.clear();
                    StockGroupCache.getInstance().clearGroups();

                    // The temporary layout is fixed: the 34 group at position 0 and, if supported,
                    // the 33 group at position 1, the same instance shared by all three views.
                    BlockInfo zixuanGroup = createZixuanGroup();
                    modelList.add(zixuanGroup);
                    sortedModels.put(0, zixuanGroup);
                    sourceModels.add(zixuanGroup);
                    if (isCcgSupported()) {
                        BlockInfo ccgGroup = createCcgGroup();
                        modelList.add(ccgGroup);
                        sortedModels.put(1, ccgGroup);
                        sourceModels.add(ccgGroup);
                    }
                    // Also writes the cache file for the current user through the executor.
                    notifyCallbacks();
                }
            });
        }
    }

    /**
     * The quote session is authenticated (at the start, and for the user of a login): the groups
     * of its user are loaded (cache, then the cloud store's download).
     */
    @Override
    public void onAuthSuccess(boolean isChangePassport) {
        // Nothing is loaded when the stock-group feature switch is off.
        if (isStockGroupSupported()) {
            initModels();
        }
    }

    /**
     * The file is read on the calling thread; clearing and parsing run in the background, then the
     * lists are rebuilt, padded by checkModelListValid and a download is requested.
     */
    private void loadCacheAsync() {
        String cacheContent = hasCacheFile() ? readCacheFile() : null;
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // All views are emptied first, so nothing from a previous user survives even if
                // the cache is empty or broken.
                sourceModels.clear();
                sortedModels.clear();
                modelList.clear();
                StockGroupCache.getInstance().clearGroups();
                // With no cache there is nothing to rebuild; the download reply fills the lists
                // later.
                if (TextUtils.isEmpty(cacheContent)) {
                    requestSync();
                    return;
                }
                try {
                    JSONObject cacheJson = new JSONObject(cacheContent);
                    int cachedVersion = cacheJson.optInt("version_key");
                    JSONArray modelJson = cacheJson.optJSONArray("model_key");
                    // Runs before setVersion and the model merge, so when it throws
                    // NoDynamicGroupCacheThrowable the version stays 0 and no cached groups or
                    // order are loaded.
                    StockGroupCache.getInstance().parseDynamicGroupInfo(cacheJson);
                    setVersion(cachedVersion);
                    mergeModelsFromJson(modelJson);
                    JSONObject sortJson = cacheJson.optJSONObject("sort_key");
                    applySortJson(sortJson);
                } catch (JSONException e) {
                    // a broken cache is ignored
                } catch (NoDynamicGroupCacheThrowable e2) {
                    // On every failure retryDownload calls request(0); from the fifth counted
                    // failure on, requestSync is called as well, and the flow then continues to
                    // the common steps below.
                    Logger3.error(TAG, "Dynamic group parse retry count: " + incrementRetryCount());
                    if (getRetryCount() >= 5) {
                        Logger3.warn(TAG, "Dynamic group parse retry count has reached 5. Stop retrying");
                        requestSync();
                    }
                    retryDownload();
                }
                // Rebuilds sourceModels from the order applySortJson placed, or from modelList
                // when nothing was placed.
                rebuildSourceFromVisible();
                checkModelListValid(false);
                requestSync();
            }
        });
    }

    /**
     * Gives sortedModels dense keys in sourceModels order, e.g. source [34, 33, 35] becomes {0:34,
     * 1:33, 2:35}.
     */
    private void rebuildSortedFromSource() {
        sortedModels.clear();
        int count = sourceModels.size();
        for (int i = 0; i < count; i++) {
            sortedModels.put(i, sourceModels.get(i));
        }
    }

    public static boolean hasCacheFile() {
        return AssetStreams.fileExists(HexinApplication.getHxApplication(), getCacheFileName());
    }

    /**
     * Unlike requestSync, skips the request for a temporary user.
     */
    public void requestDownload() {
        if (!MiddlewareProxy.isUserInfoTemp()) {
            downloadClient.request();
        }
    }

    /**
     * Does not check for a temporary user; the download client is recreated if it was set to null.
     */
    public void requestSync() {
        if (downloadClient == null) {
            downloadClient = new StockGroupDownLoadClient();
        }
        downloadClient.request();
    }

    /**
     * Uses the request overload taking 0, unlike requestSync.
     */
    public void retryDownload() {
        if (downloadClient == null) {
            downloadClient = new StockGroupDownLoadClient();
        }
        downloadClient.request(0);
    }

    /**
     * Keys are dense positions in modelList order, counting only visible groups.
     */
    public void rebuildVisibleModels() {
        sortedModels.clear();
        sourceModels.clear();
        int len = modelList.size();
        int pos = 0;
        // Example: modelList [34 visible, 35 hidden, 36 visible] gives sortedModels {0:34, 1:36}
        // and sourceModels [34, 36].
        for (int i = 0; i < len; i++) {
            BlockInfo model = modelList.get(i);
            if (model != null && model.isVisible()) {
                sortedModels.put(pos++, model);
                addSourceIfAbsent(model);
            }
        }
        // Added after the loop so a missing 34 group lands at the end of sourceModels, and a
        // missing 33 group is then inserted at index 1.
        ensureZixuanGroup();
        addCcgGroupIfNeeded();
    }

    /**
     * Keeps sortedModels' order and rebuilds only sourceModels; when sortedModels is empty it
     * falls back to rebuildVisibleModels, which rebuilds both from modelList.
     */
    public void rebuildSourceFromVisible() {
        sourceModels.clear();
        final int size = sortedModels.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Reads keys 0..size-1; a null slot or hidden group is skipped, and
                // addSourceIfAbsent drops a second group of the same type.
                BlockInfo model = sortedModels.get(i);
                if (model != null && model.isVisible()) {
                    Logger3.info(TAG, " resetBanKuaiModelList  model " + model.getName() + "  sn: " + model.getType());
                    addSourceIfAbsent(model);
                }
            }

            ensureZixuanGroup();
            addCcgGroupIfNeeded();
        } else {
            rebuildVisibleModels();
        }

    }

    /**
     * Merges each downloaded group into modelList by type; a null list leaves everything
     * unchanged.
     */
    private void applyModelList(List<BlockInfo> dataList) {
        if (dataList == null) {
            return;
        }
        for (BlockInfo model : dataList) {
            updateModelInList(model);
        }
    }

    /**
     * Only types not yet in modelList are added, so when the cache repeats a type, only the first
     * entry is kept.
     */
    private void mergeModelsFromJson(JSONArray modelsArray) {
        if (modelsArray == null || modelsArray.length() == 0) {
            return;
        }
        for (int i = 0; i < modelsArray.length(); i++) {
            JSONObject modelsObj = modelsArray.optJSONObject(i);
            // A null entry from optJSONObject is passed straight to fromJsonFull.
            BlockInfo info = BlockInfo.fromJsonFull(modelsObj);
            boolean isFound = false;
            for (BlockInfo model : modelList) {
                if (model.getType() == info.getType()) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                modelList.add(info);
            }
        }
    }

    /**
     * Reads the cache's sort_key, the {"0":sn, "1":sn, ...} object written by buildSortJson; an sn
     * of 0 is skipped and only visible groups found in modelList are placed, at consecutive keys.
     */
    private void applySortJson(JSONObject sortJson) {
        if (sortJson == null) {
            return;
        }
        int len = sortJson.length();
        int destKey = 0;
        for (int i = 0; i < len; i++) {
            int sortSn = sortJson.optInt("" + destKey);
            if (sortSn == 0) {
                continue;
            }
            BlockInfo model = getModelBySn(sortSn);
            if (model != null && model.isVisible()) {
                sortedModels.put(destKey, model);
                destKey++;
            }
        }
        rebuildSourceFromVisible();
    }

    /**
     * Updates the existing instance in place, so the same object held in sortedModels or
     * sourceModels sees the new name, visibility and stocks; an unknown type is appended.
     */
    private void updateModelInList(BlockInfo model) {
        boolean isFound = false;
        for (int i = 0, len = modelList.size(); i < len; i++) {
            BlockInfo targetModel = modelList.get(i);
            if (targetModel.getType() == model.getType()) {
                targetModel.setType(model.getType());
                targetModel.setDisplayName(model.getName());
                targetModel.setVisible(model.isVisible());
                targetModel.replaceStocks(model.getEffectiveStocks());
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            modelList.add(model);
        }
    }

    /**
     * Stores a clone, so later changes to the argument do not reach modelList; every entry of that
     * type is replaced, and an unknown type changes nothing.
     */
    public void replaceModel(BlockInfo model) {
        int len = modelList.size();
        for (int i = 0; i < len; i++) {
            BlockInfo tmpModel = modelList.get(i);
            if (tmpModel != null && tmpModel.getType() == model.getType()) {
                BlockInfo newModel = model.clone();
                modelList.set(i, newModel);
            }
        }
    }

    /**
     * Takes a new display order from the caller; an empty or null list is ignored.
     */
    public void setModelList(List<BlockInfo> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        boolean isExist = false;
        for (int i = 0; i < dataList.size(); i++) {
            BlockInfo checkCcg = dataList.get(i);
            if (checkCcg != null && checkCcg.isType33()) {
                isExist = true;
                break;
            }
        }
        // If the new order lacks a 33 group, the one found in sortedModels is inserted into the
        // caller's list at its old position, but only if the list is longer than that position.
        // Example: sortedModels {0:34, 1:33, 2:35} and dataList [34, 35] give [34, 33, 35];
        // dataList [34] alone would get no 33 group.
        if (!isExist) {
            for (int i = 0; i < sortedModels.size(); i++) {
                BlockInfo checkCcg = sortedModels.get(i);
                if (checkCcg != null && checkCcg.isType33()) {
                    if (dataList.size() > i) {
                        dataList.add(i, checkCcg);
                    }
                    break;
                }
            }
        }

        // Only visible groups are renumbered from 0; hidden ones fall out of sourceModels and are
        // then hidden and cleared by mergeWithSourceModels.
        sortedModels.clear();
        int count = 0;
        for (BlockInfo model : dataList) {
            if (model.isVisible()) {
                sortedModels.put(count, model);
                count++;
            }
        }
        rebuildSourceFromVisible();
        mergeWithSourceModels();
    }

    /**
     * Order follows modelList. Each type present in sourceModels takes the source instance. Any
     * other type is hidden, cleared and named with getBlockLabel().
     */
    private void mergeWithSourceModels() {
        // After this, the instances from sourceModels replace the modelList ones of the same type,
        // so both lists share objects.
        List<BlockInfo> result = new ArrayList<>();
        for (BlockInfo model : modelList) {
            boolean isFound = false;
            for (BlockInfo sourceModel : sourceModels) {
                if (sourceModel != null && model != null && sourceModel.getType() == model.getType()) {
                    result.add(sourceModel);
                    isFound = true;
                    break;
                }
            }

            if (!isFound && model != null) {
                // A group left out of the new order loses its stocks and gets getBlockLabel() as
                // its display name, so it reads as an empty slot.
                model.setVisible(false);
                model.clear();
                model.setDisplayName(model.getBlockLabel());
                result.add(model);
            }
        }

        // The field is replaced by a copy-on-write copy of result. Code still holding the old list
        // keeps seeing its previous contents.
        reportModelChange(new ArrayList<BlockInfo>(), result);
        modelList = new CopyOnWriteArrayList<>(result);
    }

    /**
     * Flags a change when some type in newList also occurs in oldList; for that case, with a user
     * id ending in 5 or 4, a stack trace is printed.
     */
    private void reportModelChange(List<BlockInfo> oldList, List<BlockInfo> newList) {
        boolean isChanged = false;

        for (BlockInfo targetModel : newList) {
            if (isChanged) {
                break;
            }
            for (BlockInfo srcModel : oldList) {
                if (targetModel.getType() == srcModel.getType()) {
                    isChanged = true;
                    break;
                }
            }
        }

        if (isChanged) {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                String userid = userInfo.getUserIdString();
                if (!TextUtils.isEmpty(userid) && (userid.endsWith("5") || userid.endsWith("4"))) {
                    printException(new com.evtanix.exception.Exception(TAG));
                }
            }
        }
    }

    /**
     * The stack trace goes into a StringWriter local to this method.
     */
    private void printException(com.evtanix.exception.Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
    }

    /**
     * Checks modelList and sourceModels separately and appends a separate fresh 34 group to each
     * list that lacks one.
     */
    private void ensureZixuanGroup() {
        boolean hasZixuan = false;
        for (BlockInfo model : sourceModels) {
            if (model != null && model.isSelfStockType()) {
                hasZixuan = true;
                break;
            }
        }

        if (!hasZixuan) {
            sourceModels.add(createZixuanGroup());
        }

        boolean hasZixuanModel = false;
        for (BlockInfo model : modelList) {
            if (model != null && model.isSelfStockType()) {
                hasZixuanModel = true;
                break;
            }
        }
        if (!hasZixuanModel) {
            modelList.add(createZixuanGroup());
        }
    }

    /**
     * A temporary user or a disabled feature gets no 33 group.
     */
    private void addCcgGroupIfNeeded() {
        if (MiddlewareProxy.isUserInfoTemp()) {
            return;
        }
        if (!isCcgSupported()) {
            return;
        }

        boolean hasCcg = false;
        for (BlockInfo model : sourceModels) {
            if (model != null && model.isType33()) {
                hasCcg = true;
                break;
            }
        }
        if (!hasCcg) {
            // At every call site ensureZixuanGroup ran just before, so sourceModels is not empty
            // and the 33 group is put at index 1, right after the first entry.
            if (sourceModels.size() > 0) {
                sourceModels.add(1, createCcgGroup());
            }
        }

        boolean hasCcgModel = false;
        for (BlockInfo model : modelList) {
            if (model != null && model.isType33()) {
                hasCcgModel = true;
                break;
            }
        }
        if (!hasCcgModel) {
            modelList.add(createCcgGroup());
        }
    }

    /**
     * Skipped when the list equals sourceModels entry by entry; otherwise stock codes are
     * normalized in place on the caller's objects before the update is sent.
     */
    public void uploadModelList(List<BlockInfo> blockInfoList, StockGroupUploadClient.UploadCallback callback) {
        if (uploadClient == null) {
            uploadClient = new StockGroupUploadClient();
        }
        if (!isModelListUnchanged(blockInfoList)) {
            for (BlockInfo info : blockInfoList) {
                BlockInfo.normalizeStockCodes(info);
            }
            uploadClient.update(blockInfoList, callback);
        }
    }

    public void notifyCallbacks() {
        // Built before the listeners run, so the cache written below reflects the state at the
        // time of the call, not any change a listener makes.
        final String cacheStr = buildCacheJson();
        Logger3.info(TAG, " callback cacheStr   " + cacheStr);
        Logger3.info(TAG, " callback size  " + listeners.size());
        // Listeners run under the list's lock; a listener that adds or removes listeners from
        // inside callBack modifies the ArrayList being iterated and gets a
        // ConcurrentModificationException.
        if (listeners.size() > 0) {
            synchronized (listeners) {
                for (StockGroupListener listener : listeners) {
                    listener.callBack();
                }
            }
        }

        StockGroupCache.getInstance().notifyDownloadSyncComplete();

        ExecutorHolder.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // Written off the calling thread; buildCacheJson returns "" when there is no user
                // id, and that string is what gets written.
                AssetStreams.writeFile(HexinApplication.getHxApplication(), getCacheFileName(), cacheStr);
            }
        });
    }

    /**
     * Adding a listener twice has no effect.
     */
    public void addListener(StockGroupListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(StockGroupListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }


    /**
     * Example with version 12: 13 is newer, 12 and 11 are not; while the version is 0 nothing
     * counts as newer.
     */
    public boolean isVersionNewer(int newVersion) {
        if (getVersion() == 0) {
            return false;
        }
        return newVersion > getVersion();
    }

    public void setVersion(int newVersion) {
        version = newVersion;
    }

    public int getVersion() {
        return version;
    }

    public void markLastSn(int lastSn) {
        this.lastSn = lastSn;
    }

    public int getLastSn() {
        return lastSn;
    }


    /**
     * Parses the reply under the lock. Only code 200 with a file list yields groups: the version
     * is set, the StockGroupCommon file is split off and the rest become groups. Codes 304 and
     * others still schedule the background pass, which validates, rebuilds and rewrites the cache;
     * a parse failure schedules nothing.
     */
    public void handleDownloadResponse(byte[] resContent) {
        lock.lock();
        try {
            HXEntityFileFactory.DownloadResponse response = HXEntityFileFactory.DownloadResponse.parseFrom(resContent);
            final List<BlockInfo> dataList;
            final HXEntityFileFactory.EntityFile commonFile;
            if (response != null) {
                Logger3.info(TAG, " StockGroupManager   code  " + response.getCode() + "  version: " + response.getVersion() + "  time: " + System.currentTimeMillis());
                if (response.getCode() == 200) {
                    List<HXEntityFileFactory.EntityFile> fileList = response.getFileList();
                    if (fileList != null) {
                        // The version is set here on the calling thread, before the background
                        // merge of the groups it describes; the long is narrowed to int.
                        setVersion((int) response.getVersion());
                        commonFile = extractSortFile(fileList);
                        dataList = parseModelFiles(fileList, commonFile);
                    } else {
                        commonFile = null;
                        dataList = null;
                    }
                } else if (response.getCode() == 304) {
                    Logger3.info(TAG, " StockGroupManager code  " + response.getCode());
                    commonFile = null;
                    dataList = null;
                } else {
                    commonFile = null;
                    dataList = null;
                }
            } else {
                commonFile = null;
                dataList = null;
            }
            // The steps run in this order: merge groups, pad so padding counts downloaded groups,
            // apply delete/sort/ccg only when groups came, append named groups with stocks that
            // the sort left out, rebuild sourceModels, then notify and write the cache.
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (dataList != null) {
                        applyModelList(dataList);
                    }
                    checkModelListValid(false);
                    if (dataList != null) {
                        applySortAndRemoveFile(commonFile);
                    }
                    handlePcAdapter();
                    rebuildSourceFromVisible();
                    notifyCallbacks();
                }
            });

        } catch (InvalidProtocolBufferException e) {
            Logger3.info(TAG, " handleDownloadStruct  exception  e: " + e.getMessage());
        } finally {
            lock.unlock();
        }

    }

    // Pads the model list with hidden placeholder groups up to the supported group count.
    private void checkModelListValid(boolean isUpload) {
        // A 34 group is always ensured; a 33 group is added only for a real user with the feature
        // on.
        boolean hasCcg = false;
        boolean hasZixuan = false;
        for (BlockInfo model : modelList) {
            if (model.isSelfStockType()) {
                hasZixuan = true;
            } else if (model.isType33()) {
                hasCcg = true;
            }
        }

        if (!hasZixuan) {
            modelList.add(createZixuanGroup());
        }

        if (!hasCcg && !MiddlewareProxy.isUserInfoTemp() && isCcgSupported()) {
            modelList.add(createCcgGroup());
            hasCcg = true;
        }

        // Counted after the ccg group is added, so taking it off leaves zixuan and the user groups
        // and the padding starts after their sns.
        int originCount = modelList.size();
        if (hasCcg) {
            originCount -= 1;
        }

        Logger3.info(TAG, " checkModelListVaild   originmodelsize: " + originCount);
        // Example: modelList [34, 33, 35, 36] gives originCount 3 and totalCount 10, so 7 hidden
        // groups with sns 37 to 43 are added; [34, 35] without the 33 group gives 2 and 9, so sns
        // 36 to 42. The new sns follow the existing ones only when user group sns run from 35
        // without gaps.
        int totalCount = hasCcg ? 10 : 9;

        if (originCount < totalCount) {
            int needAddCount = (totalCount - originCount);
            List<BlockInfo> needUpdateModelList = new ArrayList<>();
            needUpdateModelList.addAll(modelList);
            int maxSn = originCount + 34;
            for (int i = 0; i < needAddCount; i++) {
                BlockInfo addModel = new BlockInfo();
                addModel.setVisible(false);
                addModel.setType(maxSn);
                maxSn++;

                needUpdateModelList.add(addModel);
                Logger3.info(TAG, " checkModelListVaild   true  addNewModel   " + addModel.getType() + "  " + addModel.getName() + "  visible: " + addModel.isVisible());
            }

            // The padded list is uploaded only when the caller asks for it and pendingUpload is
            // still set, which then clears it.
            if (pendingUpload && isUpload) {
                pendingUpload = false;
                Logger3.info(TAG, "StockGroup  adapter  yuanhangPC uploadSomeBanKuai  size: " + needUpdateModelList.size());
                StockGroupOperation.getInstance().updateSortAllBanKuaiModels(needUpdateModelList, null);
            }

            // Cleared and refilled rather than replaced, so the field keeps the same
            // CopyOnWriteArrayList instance.
            modelList.clear();
            reportModelChange(modelList, needUpdateModelList);
            modelList.addAll(needUpdateModelList);
        }
    }


    /**
     * Pre-increment, so the first failure returns 1.
     */
    private static int incrementRetryCount() {
        return ++StockGroupManager.retryCount;
    }

    private static int getRetryCount() {
        return StockGroupManager.retryCount;
    }

    /**
     * The local modelList shadows the field. Each file other than the sort file is decoded as id
     * plus value: sns 35 to 42 become new groups, other sns go to StockGroupCache, which removes
     * them or updates them, or they are only logged. A file that fails to parse is skipped alone.
     */
    private List<BlockInfo> parseModelFiles(List<HXEntityFileFactory.EntityFile> fileList,
            HXEntityFileFactory.EntityFile sortFile) {
        List<BlockInfo> modelList = null;
        if (fileList != null) {
            modelList = new CopyOnWriteArrayList<>();
            Logger3.info(TAG, " StockGroupManager  handleDownloadFile size: " + fileList.size());
            for (int i = 0, size = fileList.size(); i < size; i++) {
                HXEntityFileFactory.EntityFile file = fileList.get(i);
                if (file != null && file != sortFile) {
                    try {
                        HXEntityFileId.EntityFileId id = HXEntityFileId.EntityFileId.parseFrom(file.getId());
                        if (id != null) {
                            int inSn = id.getSn();
                            HXEntityFileValue.EntityFileValue value = HXEntityFileValue.EntityFileValue.parseFrom(file.getValue());
                            if (isNewModelSn(inSn)) {
                                Logger3.info(TAG, " StockGroupManager  handleDownloadFile bankuaiSn  inSn " + inSn);
                                BlockInfo inModel = buildModelFromValue(value, inSn);
                                inModel.setType(inSn);
                                modelList.add(inModel);
                                Logger3.info(TAG, " handleDownload   sn:  " + inModel.getType() + "  bkName: " + inModel.getName() + "  size: " + inModel.getEffectiveStocks().size() + "  visible: " + inModel.isVisible());
                            } else if (StockGroupCache.getInstance().isRemovedInCloud(value, inSn)) {
                                StockGroupCache.getInstance().removeGroupBySn(inSn);
                            } else if (StockGroupCache.getInstance().isCloudXnPresent(value)) {
                                BlockInfo block = buildModelFromValue(value, inSn);
                                block.setType(inSn);
                                StockGroupCache.getInstance().updateGroup(block);
                            } else {
                                Logger3.info(TAG, " StockGroupManager  handleDownloadFile bankuaiSn  notinSn " + inSn);
                            }
                        }

                    } catch (InvalidProtocolBufferException e) {
                        Logger3.error(e);
                    } catch (UnsupportedEncodingException e) {
                        Logger3.error(e);
                    }
                }
            }
        }
        return modelList;
    }

    /**
     * The three JSON strings are parsed independently; one that fails to parse becomes null and
     * only its step is skipped.
     */
    private void applySortAndRemoveFile(HXEntityFileFactory.EntityFile file) {
        if (file == null) {
            return;
        }
        HXStockGroupCommon.StockGroupFile file2;
        try {
            file2 = HXStockGroupCommon.StockGroupFile.parseFrom(file.getValue());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            file2 = null;
        }
        if (file2 == null) {
            return;
        }

        String delKey = file2.getDeleteGroupIDList();
        String sortKey = file2.getSortGroupIDList();
        String ccgLocationKey = file2.getCcgGroupLocation();

        JSONObject sortJson = null;
        JSONArray delJson = null;
        JSONObject ccgLocation = null;
        try {
            sortJson = new JSONObject(sortKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            delJson = new JSONArray(delKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ccgLocation = new JSONObject(ccgLocationKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger3.info(TAG, "handleSortAndRemoveFile del : " + delKey);
        Logger3.info(TAG, "handleSortAndRemoveFile sort : " + sortKey);

        // Order matters: deletes only hide groups, the sort then makes its groups visible again
        // and places them, and the ccg location is inserted last, shifting later positions.
        removeModelsFromJson(delJson);
        applySortKeys(sortJson);
        applyCcgLocation(ccgLocation);
    }

    /**
     * The zero-sn file only feeds StockGroupCache's PC sort sns. The scan stops at the first
     * StockGroupCommon file, so a zero-sn file after it is not read.
     */
    private HXEntityFileFactory.EntityFile extractSortFile(List<HXEntityFileFactory.EntityFile> fileList) {
        HXEntityFileFactory.EntityFile sortFile = null;
        for (int i = 0, size = fileList.size(); i < size; i++) {
            HXEntityFileFactory.EntityFile file = fileList.get(i);
            if (file != null) {
                if (StockGroupCache.getInstance().isZeroSnFile(file.getId())) {
                    try {
                        HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu fileValue = HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu.parseFrom(file.getValue());
                        String sortStr = fileValue.getSortstr();
                        StockGroupCache.getInstance().setPcSortSns(JsonUtils.parseSortSns(sortStr));
                    } catch (InvalidProtocolBufferException e) {
                        Logger3.info(TAG, " handleDownloadStruct  exception  e: " + e.getMessage());
                    }
                } else if (isCommonFile(file.getId())) {
                    sortFile = file;
                    break;
                }
            }
        }
        return sortFile;
    }

    /**
     * Iterates a snapshot of modelList. A group not in sortedModels that has stocks and a name is
     * made visible and appended at the next key; any group with neither a name nor stocks is
     * hidden. Example: sortedModels {0:34, 1:35} and a named group 36 with two stocks gives {0:34,
     * 1:35, 2:36}.
     */
    private void handlePcAdapter() {
        for (Iterator<BlockInfo> it = modelList.iterator(); it.hasNext(); ) {
            BlockInfo model = it.next();
            boolean isInMap = isInSortedModels(model);
            Logger3.info(TAG, " handlePCAdapter  sn: " + model.getType() + "  isInMap: " + isInMap);
            if (!isInMap) {
                if (model.getEffectiveStocks().size() > 0) {
                    int pos = sortedModels.size();
                    if (!TextUtils.isEmpty(model.getName())) {
                        model.setVisible(true);
                        sortedModels.put(pos, model);
                        Logger3.info(TAG, " receive handleSortFile PC bankuai sync  name: " + model.getName());
                    }
                }
            }
            if (TextUtils.isEmpty(model.getName()) && model.getEffectiveStocks().size() == 0) {
                Logger3.info(TAG, " receive handlePCAdapter setModel INVISIBLE ==  sn: " + model.getType() + "   bkName: " + model.getName());
                model.setVisible(false);
            }
        }
    }

    /**
     * Linear scan over keys 0..size-1, matching by type.
     */
    public boolean isInSortedModels(BlockInfo model) {
        int size = sortedModels.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                BlockInfo targetModel = sortedModels.get(i);
                if (targetModel != null && targetModel.getType() == model.getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    // A group id on the server is a backspace followed by the sn as a single char.
    private String encodeSn(int sn) {
        StringBuilder sb = new StringBuilder();
        sb.append('\b');
        // The sn becomes one UTF-16 char with that code value, so sn 35 gives a two-char string
        // whose second char has code 35.
        sb.append((char) sn);

        return sb.toString();
    }

    /**
     * Position of the first visible 33 group in sortedModels, or 0 when there is none. Example:
     * {0:34, 1:33} gives {"1":"33"}; the value is the string "33", not a number.
     */
    private JSONObject buildCcgLocationJson() {
        final JSONObject json = new JSONObject();
        int ccgLocation = 0;
        int len = sortedModels.size();
        for (int i = 0; i < len; i++) {
            BlockInfo targetModel = sortedModels.get(i);
            if (targetModel != null && targetModel.isVisible() && targetModel.getType() == 33) {
                ccgLocation = i;
                break;
            }
        }

        try {
            json.put("" + ccgLocation, "33");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * sourceModels order as integers, e.g. [34, 33, 35] gives {"0":34, "1":33, "2":35};
     * applySortJson reads this back from the cache.
     */
    private JSONObject buildSortJson() {
        final JSONObject json = new JSONObject();
        int key = 0;
        int sortSn;
        for (BlockInfo model : sourceModels) {
            if (model != null) {
                sortSn = model.getType();
                try {
                    json.put("" + key, sortSn);
                    key++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Lists visible groups in sortedModels order as encodeSn ids, leaving out 33 so keys stay
     * dense, and appends the added group if it is not already there. Example: {0:34, 1:33, 2:35}
     * plus new group 36 gives keys 0, 1, 2 for 34, 35, 36.
     */
    private JSONObject buildAddModelJson(BlockInfo addModel) {

        final JSONObject jsonAdd = new JSONObject();

        int sortSn;
        if (addModel == null) {
            return jsonAdd;
        }

        final int len = sortedModels.size();
        int key = 0;
        boolean isHasNew = false;

        for (int i = 0; i < len; i++) {
            BlockInfo model = sortedModels.get(i);
            if (model != null && model.isVisible()) {
                sortSn = model.getType();
                if (sortSn == addModel.getType()) {
                    isHasNew = true;
                }

                try {
                    Logger3.info(TAG, " buildAddModelStringData addModelBanKuai  sn: " + sortSn);
                    if (sortSn != 33) {
                        jsonAdd.put("" + key, encodeSn(sortSn));
                        key++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!isHasNew) {
            try {
                Logger3.info(TAG, " buildAddModelStringData addModelBanKuai  sn: " + addModel.getType());
                jsonAdd.put("" + key, encodeSn(addModel.getType()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonAdd;
    }

    /**
     * Every hidden group in modelList is listed except the one being uploaded; with a null
     * argument the sn stays -1 and matches no group.
     */
    private JSONArray buildDeleteJson(BlockInfo delModel) {
        final JSONArray jsonDelArr = new JSONArray();
        int delSn = -1;
        if (delModel != null) {
            delSn = delModel.getType();
        }

        String snStr;
        for (BlockInfo model : modelList) {
            if (model != null && !model.isVisible()) {
                if (delSn == model.getType()) {
                    continue;
                }
                snStr = encodeSn(model.getType());
                Logger3.info(TAG, "buildDeleteStringData  delete   " + model.getType());
                jsonDelArr.put(snStr);
            }
        }

        return jsonDelArr;
    }

    /**
     * Each entry is the string form of an EntityFileId, parsed from its bytes; a parse failure or
     * sn 0 skips the entry. Matching groups are only hidden, not removed from modelList.
     */
    private void removeModelsFromJson(JSONArray delJson) {
        if (delJson == null) {
            return;
        }

        for (int i = 0, size = delJson.length(); i < size; i++) {
            String key = delJson.optString(i);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            int sn = 0;
            try {
                HXEntityFileId.EntityFileId entityFileId = HXEntityFileId.EntityFileId.parseFrom(key.getBytes());
                sn = entityFileId.getSn();
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

            if (sn == 0) {
                continue;
            }
            BlockInfo model = getModelBySn(sn);
            if (model != null) {
                Logger3.info(TAG, " receive handleDelete sort  " + sn + "  name: " + model.getName() + "  size: " + model.getEffectiveStocks().size());
                model.setVisible(false);
            }
        }
    }

    /**
     * Uses the first entry whose value parses to 33: the key is the target position. The loop
     * stops after that entry even when no 33 group exists in modelList.
     */
    private void applyCcgLocation(JSONObject ccgJson) {
        if (ccgJson == null) {
            return;
        }

        int ccgDestKey = 0;
        for (Iterator<String> iterator = ccgJson.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            String keyStr = ccgJson.optString("" + key);
            int ccgSn = 0;
            if (HexinUtils.isInteger(keyStr)) {
                ccgSn = Integer.valueOf(keyStr);
            }

            if (ccgSn != 33) {
                continue;
            }

            BlockInfo model = getModelBySn(ccgSn);
            if (model != null) {
                model.setVisible(true);
                if (HexinUtils.isInteger(key)) {
                    ccgDestKey = Integer.valueOf(key);
                    placeModelAt(ccgDestKey, model);
                }
            }
            break;

        }
    }

    /**
     * Each key is a position and each value an encoded id. A found group is made visible and put
     * at that key, overwriting what was there; if the key is not an integer, the group is made
     * visible but not placed.
     */
    private void applySortKeys(JSONObject sortJson) {
        if (sortJson == null) {
            return;
        }
        int key = 0;
        List<Integer> sortSnList = new ArrayList<>();
        for (Iterator<String> iterator = sortJson.keys(); iterator.hasNext(); ) {
            key = 0;
            String ccgKey = iterator.next();

            int sortSn = 0;
            try {
                HXEntityFileId.EntityFileId entityFileId = HXEntityFileId.EntityFileId.parseFrom(sortJson.optString("" + ccgKey).getBytes());
                sortSn = entityFileId.getSn();
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

            if (sortSn == 0) {
                continue;
            }
            Logger3.info(TAG, " receive handleSort sort  " + sortSn + "  key: " + ccgKey);
            sortSnList.add(sortSn);
            BlockInfo model = getModelBySn(sortSn);
            if (model != null) {
                model.setVisible(true);
                if (HexinUtils.isInteger(ccgKey)) {
                    key = Integer.valueOf(ccgKey);
                    sortedModels.put(key, model);
                }
            }
        }
    }

    /**
     * Inserts and shifts later entries up by one. Example: {0:34, 1:35, 2:36} with 33 at 1 becomes
     * {0:34, 1:33, 2:35, 3:36}; the shift copies from the top down so nothing is overwritten
     * before it is moved.
     */
    private void placeModelAt(int ccgDestKey, BlockInfo model) {
        BlockInfo oldModel = sortedModels.get(ccgDestKey);
        if (oldModel != null) {
            sortedModels.put(ccgDestKey, model);
            int i = sortedModels.size();
            while (i - 1 > ccgDestKey) {
                BlockInfo tmpModel = sortedModels.get(i - 1);
                sortedModels.put(i, tmpModel);
                i--;
            }
            sortedModels.put(ccgDestKey + 1, oldModel);
        } else {
            sortedModels.put(ccgDestKey, model);
        }
    }

    /**
     * Eight user-group sns, 35 to 42 inclusive.
     */
    public boolean isNewModelSn(int inSn) {
        return inSn >= 35 && inSn <= 42;
    }

    /**
     * The ln and xn strings are base64-decoded; an IllegalArgumentException from the decoding
     * leaves any not-yet-decoded string empty. A group with an empty name is created hidden.
     */
    private BlockInfo buildModelFromValue(HXEntityFileValue.EntityFileValue value, int destSn) throws UnsupportedEncodingException {
        String nameStr = "";
        String queryStr = "";
        try {
            String name = value.getLn();
            if (!TextUtils.isEmpty(name)) {
                nameStr = StockGroupCache.getInstance().decodeBase64(name);
            }
            String xn = value.getXn();
            if (!TextUtils.isEmpty(xn)) {
                queryStr = StockGroupCache.getInstance().decodeBase64(xn);
            }
        } catch (IllegalArgumentException e) {
        }

        BlockInfo inModel = new BlockInfo();
        inModel.setName(nameStr);
        inModel.setQueryData(queryStr);
        inModel.parseStocks(value.getContext(), destSn);

        if (TextUtils.isEmpty(inModel.getName())) {
            inModel.setVisible(false);
        }
        return inModel;
    }

    /**
     * Compares the id bytes, decoded with the platform default charset, to the literal
     * "StockGroupCommon".
     */
    private boolean isCommonFile(ByteString inId) {
        if (inId == null) {
            return false;
        }
        byte[] origBytes = inId.toByteArray();
        if (origBytes == null) {
            return false;
        }
        String idStr = new String(origBytes);
        return TextUtils.equals(idStr, "StockGroupCommon");
    }


    /**
     * Returns "" when there is no user id. A JSONException stops filling and returns whatever was
     * put so far; StockGroupCache adds its own keys to the same object.
     */
    public String buildCacheJson() {
        if (TextUtils.isEmpty(MiddlewareProxy.getUserId())) {
            return "";
        }
        int currentVersion = getVersion();
        JSONObject cacheJson = new JSONObject();
        try {
            cacheJson.put("version_key", currentVersion);
            JSONArray models = new JSONArray();
            for (BlockInfo model : modelList) {
                models.put(model.toJson());
            }
            cacheJson.put("model_key", models);
            cacheJson.put("sort_key", buildSortJson());
            StockGroupCache.getInstance().toJson(cacheJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheJson.toString();
    }

    /**
     * The menu index doubles as an sn; if modelList has no group of that type, StockGroupCache and
     * then the defaults are searched.
     */
    public BlockInfo getCurrentModel() {
        int currentMenuIndex = getCurrentMenuIndex();
        Logger3.info(TAG, "  StockGroupManager   getCurrentBanKuaiMode  " + currentMenuIndex);
        for (BlockInfo searchModel : modelList) {
            if (searchModel != null && searchModel.getType() == currentMenuIndex) {
                return searchModel;
            }
        }
        return findCachedOrDefaultModel(currentMenuIndex);
    }

    /**
     * StockGroupCache's groups are searched first; the default groups are used only for a
     * temporary user, and otherwise the result may be null.
     */
    @Nullable
    private BlockInfo findCachedOrDefaultModel(int menuIndex) {
        BlockInfo targetModel = null;

        for (BlockInfo model : StockGroupCache.getInstance().getGroups()) {
            if (model != null && model.getType() == menuIndex) {
                targetModel = model;
                break;
            }
        }

        if (targetModel == null && MiddlewareProxy.isUserInfoTemp()) {
            for (BlockInfo model : DefaultStockGroups.defaultGroups) {
                if (model != null && model.getType() == menuIndex) {
                    targetModel = model;
                    break;
                }
            }
        }
        return targetModel;
    }

    /**
     * The first call records the user and stores sn. For the same user, sn is stored. For a
     * different user, 34 is stored instead of sn and the new user recorded. Example: lastUserId
     * "A", current "B", sn 36 stores 34 and sets lastUserId to "B".
     */
    public void setCurrentMenuIndex(int sn) {
        String currUserId = MiddlewareProxy.getUserId();
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (TextUtils.isEmpty(lastUserId)) {
            if (runtimeDataManager != null) {
                runtimeDataManager.setSlidingMenuClickIndex(sn);
            }
            lastUserId = MiddlewareProxy.getUserId();
            pendingUpload = true;
        } else {
            if (TextUtils.equals(lastUserId, currUserId)) {
                if (runtimeDataManager != null) {
                    runtimeDataManager.setSlidingMenuClickIndex(sn);
                }
            } else {
                if (runtimeDataManager != null) {
                    runtimeDataManager.setSlidingMenuClickIndex(34);
                }
                pendingUpload = true;
                lastUserId = MiddlewareProxy.getUserId();
            }
        }
    }

    public void setSlidingMenuShown(boolean isShow) {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setSlidingMenuShow(isShow);
        }
    }

    /**
     * First group of that type in modelList, or null.
     */
    public BlockInfo getModelBySn(int sn) {
        for (BlockInfo model : modelList) {
            if (model != null && model.getType() == sn) {
                return model;
            }
        }
        return null;
    }

    /**
     * Finds the lowest free user sn among visible groups. Example: visible sns [34, 35, 36, 38]
     * lose 34 and 33, leaving [35, 36, 38]; index 2 expects 37 but finds 38, so 37 is chosen. With
     * no gap it is 35 plus the count. Returns the modelList group of that sn, usually a hidden
     * padding group, or null.
     */
    public BlockInfo getNextNewModel() {
        List<Integer> snList = getSortedSnList();
        // Integer.valueOf makes these List.remove(Object) calls, removing the values 34 and 33
        // rather than the entries at those indexes.
        snList.remove(Integer.valueOf(34));
        snList.remove(Integer.valueOf(33));
        int res = 0;
        for (int i = 0, size = snList.size(); i < size; i++) {
            int targetIndexSn = 35 + i;
            int currentSn = snList.get(i);
            Logger3.info(TAG, " getNewBanKuaiModel  shouldSn  " + targetIndexSn + "  currentSn:  " + currentSn + " name: "
                    + getModelBySn(currentSn).getName());
            if (currentSn != targetIndexSn) {
                res = targetIndexSn;
                break;
            }
        }

        if (res == 0) {
            res = (35 + snList.size());
        }
        return getModelBySn(res);
    }

    /**
     * For the 34 group, the stocks are refreshed from the middleware's self-stock list before
     * conversion; null when no current group is found.
     */
    public String[][] getCurrentStocks() {
        BlockInfo model = getCurrentModel();
        String[][] stocks = null;
        if (model != null) {
            if (model.isSelfStockType()) {
                model.setSelfStocks(copySelfStockList());
            }
            stocks = model.toArray();
        }
        return stocks;
    }

    public List<BlockInfo> getSourceModels() {
        // Returns the field itself, so callers see and can change the live list.
        return sourceModels;
    }

    private Vector<SelfStockInfo> copySelfStockList() {
        Vector<SelfStockInfo> stock = MiddlewareProxy.getSelfStockInfoList();
        if (stock != null) {
            // Vector.clone is shallow: the list is new but the SelfStockInfo objects are shared.
            return (Vector<SelfStockInfo>) stock.clone();
        }
        return null;
    }

    /**
     * Visible, distinct sns in ascending order, not in display order.
     */
    private List<Integer> getSortedSnList() {
        int len = sortedModels.size();
        List<Integer> snList = new ArrayList<Integer>();
        for (int i = 0; i < len; i++) {
            BlockInfo model = sortedModels.get(i);

            if (model != null && model.isVisible()) {
                if (!snList.contains(model.getType())) {
                    snList.add(model.getType());
                }
            }
        }

        Collections.sort(snList);
        return snList;
    }

    /**
     * Appends without checking for a duplicate type, then renumbers sortedModels to match
     * sourceModels.
     */
    public void addSourceModel(BlockInfo model) {
        if (model == null) {
            return;
        }
        sourceModels.add(model);
        rebuildSortedFromSource();
    }

    /**
     * Matches by type; a second group of an existing type is not added.
     */
    public void addSourceIfAbsent(BlockInfo model) {
        if (model == null) {
            return;
        }
        boolean isFound = false;
        for (BlockInfo mode : sourceModels) {
            if (mode != null && mode.getType() == model.getType()) {
                isFound = true;
            }
        }
        if (!isFound) {
            sourceModels.add(model);
        }
    }

    /**
     * A null list counts as changed. Lists are compared position by position with equalsContent,
     * and a null entry in sourceModels is not compared.
     */
    public boolean isModelListUnchanged(List<BlockInfo> modelList) {
        if (modelList == null) {
            return false;
        }
        int oldSize = sourceModels.size();
        if (oldSize != modelList.size()) {
            return false;
        }

        for (int i = 0; i < oldSize; i++) {
            BlockInfo oldModel = sourceModels.get(i);
            BlockInfo newModel = modelList.get(i);
            if (oldModel != null && !oldModel.equalsContent(newModel)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The clone carries the new stocks to the upload; the stored group is changed only after a
     * successful upload, so a failure leaves local state as it was. The 34 group or an unknown sn
     * reports false at once.
     */
    public void updateModelStocks(int sn, List<StockInfo> allList, OperationCallBack callBack) {
        BlockInfo storageModel = StockGroupManager.getInstance().getModelBySn(sn);
        if (storageModel != null && !storageModel.isSelfStockType()) {
            final BlockInfo model = storageModel.clone();
            model.replaceStocks(allList);
            StockGroupUploadClient.UploadCallback uploadCallback = new StockGroupUploadClient.UploadCallback() {
                @Override
                public void callBack(boolean isSuccess) {
                    if (storageModel != null && isSuccess) {
                        storageModel.replaceStocks(allList);
                    }

                    if (callBack != null) {
                        callBack.callBack(isSuccess);
                    }
                }
            };

            StockGroupManager.getInstance().uploadModel(model, uploadCallback);
        } else if (callBack != null) {
            callBack.callBack(false);
        }
    }

    /**
     * Same pattern as updateModelStocks: the clone carries the new name, and on success the stored
     * group is renamed and the visible views rebuilt.
     */
    public void updateModelName(int sn, final String bkName, OperationCallBack callBack) {
        final BlockInfo modifyModel = StockGroupManager.getInstance().getModelBySn(sn);
        if (modifyModel != null && !modifyModel.isSelfStockType()) {
            final BlockInfo model = modifyModel.clone();
            model.setDisplayName(bkName);
            StockGroupUploadClient.UploadCallback uploadCallback = new StockGroupUploadClient.UploadCallback() {

                @Override
                public void callBack(boolean isSuccess) {
                    if (isSuccess && modifyModel != null) {
                        modifyModel.setDisplayName(bkName);
                        getInstance().rebuildVisibleModels();
                    } else {
                        Logger3.info(TAG, " updateName  isFail   ");
                    }

                    if (callBack != null) {
                        callBack.callBack(isSuccess);
                    }
                }
            };

            StockGroupManager.getInstance().uploadModel(model, uploadCallback);
        } else if (callBack != null) {
            callBack.callBack(false);
        }
    }

    /**
     * Stock codes are normalized in place on the passed group before it is sent.
     */
    public void uploadModel(BlockInfo model, StockGroupUploadClient.UploadCallback callback) {
        if (uploadClient == null) {
            uploadClient = new StockGroupUploadClient();
        }
        BlockInfo.normalizeStockCodes(model);
        uploadClient.uploadModel(model, callback);
    }

    /**
     * The add, delete and ccg JSON are built from the current sortedModels and modelList before
     * the upload; the uploaded group is in the add list and left out of the delete list.
     */
    public void uploadModelAndSort(BlockInfo model, StockGroupUploadClient.UploadCallback callback) {
        if (uploadClient == null) {
            uploadClient = new StockGroupUploadClient();
        }
        JSONObject jsonAdd = buildAddModelJson(model);
        JSONArray jsonDelArr = buildDeleteJson(model);
        JSONObject ccgLocation = buildCcgLocationJson();
        BlockInfo.normalizeStockCodes(model);
        uploadClient.uploadBanKuaiAndSort(model, callback, jsonAdd, jsonDelArr, ccgLocation);
    }

    /**
     * Skipped when the list equals sourceModels; the JSON is filled before stock codes are
     * normalized in place.
     */
    public void uploadAllModels(List<BlockInfo> needUploadList, StockGroupUploadClient.UploadCallback callback) {
        if (uploadClient == null) {
            uploadClient = new StockGroupUploadClient();
        }

        if (isModelListUnchanged(needUploadList)) {
            return;
        }
        JSONObject jsonAdd = new JSONObject();
        JSONArray jsonDel = new JSONArray();
        JSONObject jsonCcgLocation = new JSONObject();
        fillUploadJson(needUploadList, jsonAdd, jsonDel, jsonCcgLocation);
        for (BlockInfo info : needUploadList) {
            BlockInfo.normalizeStockCodes(info);
        }
        uploadClient.uploadAllBanKuaiAndSort(needUploadList, jsonAdd, jsonDel, jsonCcgLocation, callback);
    }

    // Every slot that is not sent as a visible group is reported as deleted.
    private void fillUploadJson(List<BlockInfo> snList, JSONObject jsonAdd, JSONArray jsonDel, JSONObject jsonCcgLocation) {
        ArrayList<String> deleteList = new ArrayList<String>();
        // Starts with every slot sn from 34 on (9 slots, or 10 when the 33 feature is on) as a
        // delete, and each visible non-33 group removes its own. Example: 10 slots and visible
        // [34, 33, 35] give adds {"0":34, "1":35}, deletes for 36 to 43, and ccg {"1":"33"}, since
        // one group was added before 33. Without a visible 33 group the ccg position stays 0.
        int totalCount = 9;
        if (getInstance().isCcgSupported()) {
            totalCount = 10;
        }
        for (int i = 0; i < totalCount; i++) {
            deleteList.add(encodeSn(34 + i));
        }

        int jsonAddIndex = 0;
        int ccgIndex = 0;

        for (BlockInfo model : snList) {
            if (model.isVisible()) {
                String str = encodeSn(model.getType());
                try {
                    if (model.getType() == 33) {
                        ccgIndex = jsonAddIndex;
                    } else {
                        jsonAdd.put("" + jsonAddIndex, str);
                        jsonAddIndex++;
                        deleteList.remove(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (deleteList.size() > 0) {
            for (String sn : deleteList) {
                jsonDel.put(sn);
            }
        }

        try {
            jsonCcgLocation.put("" + ccgIndex, "33");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A code-only stock matches on code alone, otherwise code and market must both match. The
     * group's stocks are copied first, so the loop runs over a snapshot; a null group gives false.
     */
    public static boolean containsStock(StockInfo stock, BlockInfo model) {
        if (model != null) {
            boolean isCodeOnly = StockCodeUtil.isCodeOnly(stock.mStockCode);
            List<StockInfo> list = new ArrayList<StockInfo>();
            list.addAll(model.getEffectiveStocks());
            boolean result = false;
            for (StockInfo info : list) {
                if (info != null) {
                    if (isCodeOnly) {
                        if (TextUtils.equals(info.mStockCode, stock.mStockCode)) {
                            result = true;
                            break;
                        }
                    } else {
                        if (TextUtils.equals(info.mStockCode, stock.mStockCode)
                                && TextUtils.equals(info.mMarket, stock.mMarket)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
            return result;
        }

        return false;
    }
}
