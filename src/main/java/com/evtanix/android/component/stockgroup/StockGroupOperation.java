/*
 * Gives the UI one entry point for editing stock groups: removing or replacing stocks, renaming,
 * creating, reordering and batch-updating groups, and moving a stock between groups. Most edits
 * work on a clone of the group or a snapshot of the list and upload it through StockGroupManager.
 * The same change is applied to the live group or list only in the upload callback, and only on
 * success, so a failed upload leaves local state as it was. Requests that cannot run, such as an
 * unknown sn or a self-stock-type group, report false to the caller's callback at once. Moving a
 * stock into or out of the self-stock group is not uploaded with the other groups; it is synced
 * through MiddlewareProxy's self-code calls instead.
 */
package com.evtanix.android.component.stockgroup;

import com.evtanix.android.framework.provider.ui.IHXPageInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.BlockInfo;
import unnamed.ModelCallBack;
import unnamed.OperationCallBack;
import unnamed.StockInfo;

/**
 * 对自选股操作层。主要服务ui，对外提供可用接口
 */
public class StockGroupOperation {
    public static final String TAG = "StockGroupOperation";
    public static StockGroupOperation sInstance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static StockGroupOperation getInstance() {
        if (sInstance == null) {
            sInstance = new StockGroupOperation();
        }
        return sInstance;
    }

    /**
     * 批量更新分组优先级
     *
     * @param models
     * @param callBack
     */
    public void updateSortAllBanKuaiModels(final List<BlockInfo> models, final OperationCallBack callBack) {

        // Null or empty input reports false without uploading anything.
        if (models == null || models.size() == 0) {
            AppLogger.log(TAG, " updateSortAllBanKuaiModel   return  ");
            if (callBack != null) {
                callBack.callBack(false);
            }
            return;
        }
        // This snapshot is taken before the upload, so the list stored on success does not change
        // if the caller edits its own list in the meantime.
        final List<BlockInfo> requestList = new ArrayList<>();
        requestList.addAll(models);
        StockGroupUploadClient.UploadCallback back = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(boolean isSuccess){
                if(isSuccess){
                    // The new order is kept locally only after the upload reports success.
                    StockGroupManager.getInstance().setModelList(requestList);
                }
                if (callBack != null) {
                    callBack.callBack(isSuccess);
                }
            }
        };
        AppLogger.log(TAG, " updateSortAllBanKuaiModel    size:   " +requestList.size());
        StockGroupManager.getInstance().uploadAllModels(models,back);
    }

    /**
     * 删除股票
     *
     * @param stock
     * @param sn
     * @param callBack
     */
    public void removeStock(final StockInfo stock, int sn, final OperationCallBack callBack) {
        // A null stock returns without calling callBack at all, unlike the refusals below.
        if (stock == null) {
            return;
        }
        final BlockInfo model = StockGroupManager.getInstance().getModelBySn(sn);
        AppLogger.log(TAG, "  removeStock  " + stock.mStockCode + "  market: " + stock.mMarket + "  sn: " + sn);
        // Groups of self-stock type cannot be edited here; they and unknown sns report false.
        if (model == null || model.isSelfStockType()) {
            if (model == null) {
                AppLogger.log(TAG, "  removeStock   removeStock  model == null ");
            } else {
                AppLogger.log(TAG, "  removeStock   removeStock  model.isZIXUAN  " + model.isSelfStockType());
            }
            if (callBack != null) {
                callBack.callBack(false);
            }
            return;
        }
        // The clone carries the removal to the server, and the live group changes only after a
        // successful upload, so a failed request leaves the shown list untouched.
        BlockInfo copy = model.clone();
        copy.removeStock(stock);
        StockGroupUploadClient.UploadCallback update = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(final boolean isSuccess) {
                if (isSuccess) {
                    if (model != null) {
                        model.removeStock(stock);
                    }
                }
                if (callBack != null) {
                    callBack.callBack(isSuccess);
                }
            }
        };
        StockGroupManager.getInstance().uploadModel(copy, update);
    }

    /**
     * 更新板块股票列表
     *
     * @param sn
     * @param stocks
     * @param callBack
     */
    public void updateStockList(int sn, final List<StockInfo> stocks, final OperationCallBack callBack) {
        // Follows the same clone, upload, apply-on-success pattern. The stocks list is held by
        // reference and applied to the live group only on success.
        final BlockInfo model = StockGroupManager.getInstance().getModelBySn(sn);
        if (model != null && !model.isSelfStockType()) {
            BlockInfo copy = model.clone();
            copy.replaceStocks(stocks);
            StockGroupUploadClient.UploadCallback update = new StockGroupUploadClient.UploadCallback() {
                @Override
                public void callBack(final boolean isSuccess) {
                    if (model != null && isSuccess) {
                        model.replaceStocks(stocks);
                    }
                    if (callBack != null) {
                        callBack.callBack(isSuccess);
                    }
                }
            };
            //更新列表
            StockGroupManager.getInstance().uploadModel(copy, update);
        } else {
            if (callBack != null) {
                callBack.callBack(false);
            }
        }
    }

    /**
     * 板块重命名
     *
     * @param sn
     * @param bkName
     * @param callBack
     */
    public void renameBanKuai(int sn, final String bkName, final OperationCallBack callBack) {
        final BlockInfo model = StockGroupManager.getInstance().getModelBySn(sn);
        // Renaming is refused for unknown sns, for self-stock groups, and for groups where
        // isType33() is true.
        if (model==null || model.isSelfStockType()||model.isType33()) {
            if (callBack != null) {
                callBack.callBack(false);
            }
            return;
        }
        BlockInfo copy = model.clone();
        copy.setDisplayName(bkName);
        StockGroupUploadClient.UploadCallback update = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(final boolean isSuccess) {
                if (isSuccess && model != null) {
                    model.setDisplayName(bkName);
                    // Listeners are notified only after a successful rename; the failure path just
                    // logs.
                    StockGroupManager.getInstance().notifyCallbacks();
                } else {
                    AppLogger.log("StockGroupOperation", " updateName  isFail   ");
                }
                if (callBack != null) {
                    callBack.callBack(isSuccess);
                }
            }
        };

        StockGroupManager.getInstance().uploadModel(copy, update);
    }

    /**
     * 新增新板块
     *
     * @param banKuaiName
     * @param callBack
     */
    public void addNewBanKuai(final String banKuaiName, final ModelCallBack callBack) {
        // Takes the next free group slot from StockGroupManager. A null slot means no group can be
        // created, and the callback gets false with a null model.
        final BlockInfo newBanKuaiModel = StockGroupManager.getInstance().getNextNewModel();
        if (newBanKuaiModel == null) {
            if (callBack != null) {
                callBack.callBack(false, newBanKuaiModel);
            }
            return;
        }
        // The slot is cleared before the upload, so it is emptied even when the upload later
        // fails.
        newBanKuaiModel.clear();
        StockGroupUploadClient.UploadCallback update = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(final boolean isSuccess) {
                if (isSuccess && newBanKuaiModel != null) {
                    newBanKuaiModel.setDisplayName(banKuaiName);
                    newBanKuaiModel.setVisible(true);
                    // Only a successful upload names the slot, makes it visible and adds it to the
                    // manager's source models. The callback receives the model in both the success
                    // and the failure case.
                    StockGroupManager.getInstance().addSourceModel(newBanKuaiModel);

                }

                if (callBack != null) {
                    callBack.callBack(isSuccess, newBanKuaiModel);
                }
            }
        };
        BlockInfo copy = newBanKuaiModel.clone();
        copy.setDisplayName(banKuaiName);
        AppLogger.log(TAG, " addNewBanKuai sn: " + copy.getType()+" bkName: "+banKuaiName);
        // The copy already carries the name, so the upload includes it; this path uses
        // uploadModelAndSort rather than uploadModel.
        StockGroupManager.getInstance().uploadModelAndSort(copy, update);
    }

    /**
     * 批量更新板块
     *
     * @param models
     * @param callBack
     */
    public void renameAllBanKuai(final List<BlockInfo> models, final OperationCallBack callBack) {
        // Null or empty input reports false without uploading. Otherwise this works like
        // updateSortAllBanKuaiModels, but it sends through uploadModelList.
        if (models == null || models.size() == 0) {
            if (callBack != null) {
                callBack.callBack(false);
            }
            return;
        }
        final List<BlockInfo> requestList = new ArrayList<>();
        requestList.addAll(models);

        StockGroupUploadClient.UploadCallback back = new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(boolean isSuccess){
                if(isSuccess){
                    StockGroupManager.getInstance().setModelList(requestList);
                }
                if (callBack != null) {
                    callBack.callBack(isSuccess);
                }
            }
        };
        AppLogger.log(TAG, " updateRenameAllBanKuaiModel  models : " + models.size());

        StockGroupManager.getInstance().uploadModelList(requestList, back);
    }

    /**
     * 增减股票板块
     *
     * @param addBanKuais
     * @param delBanKuais
     * @param callBack
     */
    public void updateStockGroups(final StockInfo stockInfo, final List<Integer> addBanKuais, final List<Integer> delBanKuais, final OperationCallBack callBack) {

        // The input lists are copied, with null lists treated as empty, so the success callback
        // replays exactly the sns given at call time.
        final List<Integer> finalRequestAddList = new ArrayList<>();
        if (addBanKuais != null) {
            finalRequestAddList.addAll(addBanKuais);
        }
        final List<Integer> finalRequestDelList = new ArrayList<>();
        if (delBanKuais != null) {
            finalRequestDelList.addAll(delBanKuais);
        }

        final List<BlockInfo> testList = new ArrayList<>();
        boolean isOperationZiXuan = false;

        /*
         * 测试add和delete每一步都可行
         */
        boolean isZiXuan = false;
        // This is a dry run on clones. Each add sn that resolves to an ordinary group gets the
        // stock inserted at the front of its copy. An unknown sn is skipped, and a self-stock
        // group only sets the sync flags.
        for (Integer integer : finalRequestAddList) {
            BlockInfo model = StockGroupManager.getInstance().getModelBySn(integer);
            BlockInfo copy = model != null ? model.clone() : null;
            if (copy != null) {
                if (!copy.isSelfStockType()) {
                    copy.addStockFirst(stockInfo);
                    testList.add(copy);
                } else {
                    isZiXuan = true;
                    isOperationZiXuan = true;
                }
            }
        }
        // A delete sn with no group is skipped.
        for (Integer integer : finalRequestDelList) {
            BlockInfo model = StockGroupManager.getInstance().getModelBySn(integer);
            if (model == null) {
                continue;
            }
            BlockInfo copy = model.clone();
            if (!copy.isSelfStockType()) {
                copy.removeStock(stockInfo);
                testList.add(copy);
            } else {
                // isZiXuan ends up holding the direction of the last self-stock group seen.
                // Deletes are scanned after adds, so a self group in both lists gives a delete
                // sync. For example, add [selfSn, 5] with no deletes uploads one copy of group 5
                // and syncs an add.
                isZiXuan = false;
                isOperationZiXuan = true;
            }
        }
        // All ordinary-group copies go up in one batch. On success, each sn is resolved again and
        // the change is applied to the live groups.
        StockGroupManager.getInstance().uploadModelList(testList, new StockGroupUploadClient.UploadCallback() {
            @Override
            public void callBack(final boolean isSuccess) {
                if (isSuccess) {
                    for (Integer aFinalRequestAddList : finalRequestAddList) {
                        BlockInfo model = StockGroupManager.getInstance().getModelBySn(aFinalRequestAddList);
                        if (model != null) {
                            model.addStockFirst(stockInfo);
                        }
                    }
                    for (Integer aFinalRequestDelList : finalRequestDelList) {
                        BlockInfo model = StockGroupManager.getInstance().getModelBySn(aFinalRequestDelList);
                        if (model != null) {
                            model.removeStock(stockInfo);
                        }
                    }
                }
                if (callBack != null) {
                    callBack.callBack(isSuccess);
                }
            }
        });
        // The self-code sync is sent right after the batch is queued, without waiting for its
        // result, so a failed batch upload does not affect it.
        if (isOperationZiXuan) {
            syncSelfCode(stockInfo, isZiXuan);
        }

    }

    /**
     * 同步自选股数据
     * @param stockInfo
     * @param isSelfcode
     */
    public void syncSelfCode(StockInfo stockInfo, boolean isSelfcode) {
        IHXPageInfo currentPage = MiddlewareProxy.getCurrentPage();
        // Falls back to the fixed page id 2201 when there is no current page.
        int pid = 2201;
        if (currentPage != null) {
            pid = currentPage.getId();
        }
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            // When the runtime data manager exists, its ZXG request show-toast flag is cleared
            // before the add or delete request is sent.
            MiddlewareProxy.getmRuntimeDataManager().setZXGRequestIsShowToast(false);
        }
        // true adds the stock to the self codes and false deletes it; both calls pass 0 and false
        // as the remaining arguments.
        if (isSelfcode) {
            MiddlewareProxy.addSelfcode(pid, 0, stockInfo, false);
        } else {
            MiddlewareProxy.deleteSelfcode(pid, 0, stockInfo, false);
        }
    }
}
