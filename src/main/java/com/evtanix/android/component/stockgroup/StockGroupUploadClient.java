/*
 * Builds upload requests that push a user's stock groups, their order and deletions, and
 * query-based dynamic groups to a cloud store through MiddlewareProxy, then reports the server's
 * answer to one pending UploadCallback. Entity-file uploads turn BlockInfo entries into protobuf
 * EntityFile messages, collect them into an UploadRequest, and Base64 it into the key=value text
 * built by buildReqeustText; the outer class parses the protobuf reply. The dynamic-group methods
 * build form parameters with buildDynamicRequest and pass the inner
 * DynamicStockGroupUploadClient's instance id; that client parses a JSON reply instead. Both
 * receivers end in dispathCallback, which runs on ThreadHelper and calls, then clears, mCallBack.
 * Each upload overwrites mCallBack, so a second upload sent before the first reply replaces the
 * earlier callback.
 */
package com.evtanix.android.component.stockgroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Base64;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.gson.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BlockInfo;
import unnamed.StuffBaseStruct;
import unnamed.StockGroupCache;
import unnamed.ThreadHelper;
import unnamed.DynamicGroupResponse;
import unnamed.ComponentLifecycle;
import unnamed.StockInfo;
import unnamed.RequestManager;
import unnamed.Logger3;
import unnamed.JsonUtils;

/**
 * StockGroup modify category upload client
 *
 */
public class StockGroupUploadClient implements ComponentLifecycle {

    /**
     * Parameter key for the query text in the type=6 dynamic uploads, giving "queryStr=<value>".
     */
    private static final String QUERY_STR = "queryStr";
    public static final String TAG = "StockGroupUpClient";
    /**
     * Callback for the upload now in flight. The upload methods set it, and callBack clears it
     * after the first call, so each stored callback fires at most once.
     */
    public UploadCallback mCallBack;
    /**
     * Passed as the instance id for the form-style dynamic uploads, so their replies go through
     * its JSON parsing and not the protobuf parsing in receive below.
     */
    public DynamicStockGroupUploadClient dynamicStockGroupUploadClient = new DynamicStockGroupUploadClient();

    /**
     * Single result hook: true only when the server confirmed the upload.
     */
    public interface UploadCallback {
        void callBack(boolean success);
    }

    /**
     * Does nothing; requests start in the upload methods, not here.
     */
    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Unregistering comes before any parsing, so a parse failure below still leaves this
        // instance unregistered.
        RequestManager.unregister(this);
        if (stuffBaseStruct instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStruct = (StuffResourceStruct) stuffBaseStruct;
            byte[] data = resourceStruct.getBuffer();
            HXUploadResponse.UploadResponse response = null;
            // Set only when the bytes fail to parse as an UploadResponse; dispathCallback uses it
            // to tell a garbled reply from a parsed error reply.
            boolean handleException = false;
            try {
                response = HXUploadResponse.UploadResponse.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                handleException = true;
                Logger3.printStackTrace(e);
            }
            // Only code 200 counts as success. The returned version is stored in
            // StockGroupManager, whose getVersion is read into the version= field of every later
            // request.
            if (response != null && response.getCode() == 200) {
                Logger3.info(TAG, " version: " + response.getVersion() + "   code:  " + response.getCode());
                StockGroupManager manager = StockGroupManager.getInstance();
                manager.setVersion((int) response.getVersion());
                dispathCallback(true, false);
            } else {
                // Reached for an unparsable reply (handleException true) and for a parsed reply
                // with any code other than 200 (handleException false).
                dispathCallback(false, handleException);
            }
        }
    }

    /**
     * Posts the outcome through ThreadHelper. Success: callback(true), cache kept, then
     * StockGroupManager listeners notified. Parsed non-200 reply: callBack(false, true) clears the
     * cache, with no notify. Unparsable reply: callBack(false, false) keeps the cache and then
     * notifies. The inner dynamic client uses this same method, so both reply paths share these
     * rules.
     */
    private void dispathCallback(final boolean success, final boolean hasHandledException) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack(true, false);
                    StockGroupManager.getInstance().notifyCallbacks();
                } else {
                    callBack(false, !hasHandledException);
                    if (hasHandledException) {
                        StockGroupManager.getInstance().notifyCallbacks();
                    }
                }
            }
        });
    }

    /**
     * Clears the manager cache before calling back, so the callback already sees the cleared
     * state. mCallBack is nulled after the call, so a second dispatch for the same upload finds
     * nothing to call.
     */
    public void callBack(boolean success, boolean clearCache) {
        if (clearCache) {
            StockGroupManager.getInstance().clearCache();
        }
        if (mCallBack != null) {
            mCallBack.callBack(success);
            mCallBack = null;
        }
    }

    /**
     * A null list is ignored, and null entries are skipped. Each remaining block gets
     * refreshMarkets before its stocks are read for upload.
     */
    public void handleGGTSpecial(List<BlockInfo> modelList) {
        if (modelList == null) {
            return;
        }
        for (BlockInfo model : modelList) {
            if (model != null) {
                model.refreshMarkets();
            }
        }
    }

    /**
     * Null entries, self-stock blocks and type-33 blocks are skipped. If modelList is null or
     * yields no file, nothing is sent and callBack is neither stored nor called.
     */
    public void update(List<BlockInfo> modelList, UploadCallback callBack) {
        handleGGTSpecial(modelList);
        HXEntityFileFactory.UploadRequest.Builder builder = HXEntityFileFactory.UploadRequest.newBuilder();
        if (modelList != null) {
            for (BlockInfo model : modelList) {
                if (model == null || model.isSelfStockType() || model.isType33()) {
                    continue;
                }
                HXEntityFileFactory.EntityFile entityFile = buildUpdateEntityFileValue(model);
                if (entityFile != null) {
                    builder.addFile(entityFile);
                }
            }
            // Returning here, before mCallBack is set, keeps an earlier pending callback in place
            // when there is nothing to send.
            if (builder.getFileCount() == 0) {
                return;//Whether there is any content uploaded
            }
            mCallBack = callBack;
            HXEntityFileFactory.UploadRequest request = builder.build();
            String file = buildReqeustText(request);
            Logger3.info(TAG, " update modelList " + file);
            // Sends with this object's instance id, unlike the form-style dynamic uploads, which
            // pass the inner client's id.
            MiddlewareProxy.requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this),
                    file, true);
        }
    }

    /**
     * 上传模块分组信息
     * @param allModels 所有的模块
     * @param jsonArraySortLocation 模块排序信息
     * @param jsonArrayDeleteList 要删除哪些模块的信息
     * @param ccgGroupLocationArray ccg分组信息
     * @param callBack 结果
     */
    public void uploadAllBanKuaiAndSort(List<BlockInfo> allModels, JSONObject jsonArraySortLocation,
                                        JSONArray jsonArrayDeleteList, JSONObject ccgGroupLocationArray, UploadCallback callBack) {
        // An empty list sends nothing and never calls callBack; a null list is not allowed,
        // because size() is called on it.
        if (allModels.size() == 0) {
            return;
        }

        HXEntityFileFactory.UploadRequest.Builder builder = HXEntityFileFactory.UploadRequest.newBuilder();
        mCallBack = callBack;
        for (BlockInfo model : allModels) {
            // Unlike update, there is no null check here, so every entry must be non-null.
            // Self-stock and type-33 blocks still drop out because buildUpdateEntityFileValue
            // returns null for them.
            model.refreshMarkets();
            HXEntityFileFactory.EntityFile entityFile = buildUpdateEntityFileValue(model);
            if (entityFile != null) {
                builder.addFile(entityFile);
            }
        }
        // The StockGroupCommon file carries the order, the deleted ids and the optional ccg
        // layout. It is added after all block files.
        HXEntityFileFactory.EntityFile entityFile = buildStockGroupFile(jsonArraySortLocation, jsonArrayDeleteList, ccgGroupLocationArray);
        if (entityFile == null) {
            return;
        }

        builder.addFile(entityFile);

        HXEntityFileFactory.UploadRequest request = builder.build();
        String file = buildReqeustText(request);
        Logger3.info(TAG, " uploadAllBanKuaiAndSort   sort: " + jsonArraySortLocation
                + " delete: " + jsonArrayDeleteList + " ccg: " + ccgGroupLocationArray);
        MiddlewareProxy.requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), file, true);
    }

    /**
     *  * @param allModels 所有的动态分组
     * @param sortIds 用户所有分组的排序信息
     * @param callBack 结果
     */
    public void uploadAllDynamicGroupsAndSort(@NonNull List<BlockInfo> sortIds, @NonNull List<BlockInfo> allModels,
                                              UploadCallback callBack) {
        // Block files are built with isSelfSelect true, so for query groups the name, query and
        // stock fields go out empty and only the id is meaningful. The order file with id sn 0 is
        // built from sortIds.
        mCallBack = callBack;
        HXEntityFileFactory.UploadRequest.Builder builder =
            HXEntityFileFactory.UploadRequest.newBuilder();
        if (allModels.size() != 0) {
            for (BlockInfo model : allModels) {
                HXEntityFileFactory.EntityFile entityFile = buildUpdateEntityFileValue(model, true);
                if (entityFile != null) {
                    builder.addFile(entityFile);
                }
            }
        }

        // Order string is the cache's cloud-only sns followed by the sns of sortIds, via the
        // single-list overload.
        HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu entityValue = buildPcSortYuanShuJu(sortIds);
        HXEntityFileId.EntityFileId entityFileId = buildSortStrEntityFileId();
        HXEntityFileFactory.EntityFile sortFile =
            HXEntityFileFactory.EntityFile.newBuilder().setId(entityFileId.toByteString())
                .setValue(entityValue.toByteString()).build();
        builder.addFile(sortFile);

        HXEntityFileFactory.UploadRequest request = builder.build();
        String file = buildReqeustText(request);
        MiddlewareProxy
            .requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), file, true);
    }



    /**
     *  Upload Module Grouping Information
     * @param modifiedModel the changed group
     * @param callBack Result返回
     */
    public void uploadModel(BlockInfo modifiedModel, UploadCallback callBack) {
        // A null model returns without storing or calling callBack.
        if (modifiedModel == null) {
            return;
        }
        modifiedModel.refreshMarkets();
        HXEntityFileFactory.UploadRequest.Builder builder =
            HXEntityFileFactory.UploadRequest.newBuilder();
        // Null here means a self-stock or type-33 block, or a name that could not be encoded; the
        // method then returns before storing the callback.
        HXEntityFileFactory.EntityFile entityFile = buildUpdateEntityFileValue(modifiedModel);
        if (entityFile == null) {
            return;
        }
        mCallBack = callBack;

        builder.addFile(entityFile);

        HXEntityFileFactory.UploadRequest request = builder.build();
        String file = buildReqeustText(request);
        Logger3.info(TAG, " update  sn: " + modifiedModel.getType() + "  name: " + modifiedModel.getName() + " model " + file);
        MiddlewareProxy
            .requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), file, true);
    }

    /**
     *  Upload模块分组信息
     * @param modifiedModel 变化的模块
     * @param callBack 结果
     */
    public void uploadBanKuaiAndSort(BlockInfo modifiedModel, UploadCallback callBack,
        JSONObject jsonArraySortLocation,
        JSONArray jsonArrayDeleteList, JSONObject ccgGroupLocationArray) {
        // Same as uploadModel, plus the StockGroupCommon order/delete file in the same request, so
        // both changes go up in one request.
        if (modifiedModel == null) {
            return;
        }
        modifiedModel.refreshMarkets();
        HXEntityFileFactory.UploadRequest.Builder builder =
            HXEntityFileFactory.UploadRequest.newBuilder();
        HXEntityFileFactory.EntityFile entityFile = buildUpdateEntityFileValue(modifiedModel);
        if (entityFile == null) {
            return;
        }
        mCallBack = callBack;
        builder.addFile(entityFile);

        HXEntityFileFactory.EntityFile entityFile2 =
            buildStockGroupFile(jsonArraySortLocation, jsonArrayDeleteList, ccgGroupLocationArray);
        if (entityFile2 == null) {
            return;
        }
        builder.addFile(entityFile2);

        HXEntityFileFactory.UploadRequest request = builder.build();
        String file = buildReqeustText(request);
        Logger3.info(TAG, " uploadBanKuaiAndSort  sn: " + modifiedModel.getType() + "  name: " + modifiedModel.getName() + "  sort: " + jsonArraySortLocation
                + " delete: " + jsonArrayDeleteList);
        MiddlewareProxy
            .requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), file, true);
    }


    /**
     *  * @param allModels 所有的动态分组
     * @param callBack
     * 结果
     */
    public void uploadAllQSDynamicGroupsAndSort(@NonNull List<BlockInfo> allModels, @NonNull List<BlockInfo> sortIds,
                                                UploadCallback callBack) {
        // Writes three parallel comma-separated lists. allModels entries get status 0 and falling
        // sort numbers; sortIds entries get status -1 and sort 0. Example: allModels [A(type 5),
        // B(type 7)], sortIds [C(type 9)] gives idStr=5,7,9&statusStr=0,0,-1&sortStr=2,1,0&type=5.
        mCallBack = callBack;

        // Becomes true after the first entry is written in either loop, so the second loop goes on
        // the same comma-separated lists without a leading comma on the first entry.
        boolean isChange = false;

        StringBuilder idStr = new StringBuilder("idStr=");
        StringBuilder statusStr = new StringBuilder("statusStr=");
        StringBuilder sortStr = new StringBuilder("sortStr=");

        // sortNum starts at the list size and drops on every index, null entries included. So [A,
        // null, B] gives sorts 3 and 1.
        for (int i = 0, sortNum = allModels.size(); i < allModels.size(); i++, sortNum--) {
            if (allModels.get(i) == null) {
                continue;
            }
            BlockInfo model = allModels.get(i);
            if (isChange) {
                idStr.append(",");
                statusStr.append(",");
                sortStr.append(",");
            }

            idStr.append(model.getType());
            statusStr.append("0");
            sortStr.append(sortNum);

            isChange = true;
        }


        for (int i = 0; i < sortIds.size(); i++) {
            if (sortIds.get(i) == null) {
                continue;
            }
            BlockInfo model = sortIds.get(i);
            // Every entry after the first one written gets a leading comma.
            if (isChange) {
                idStr.append(",");
                statusStr.append(",");
                sortStr.append(",");
            }

            idStr.append(model.getType());
            // Marks sortIds entries with status -1 and sort 0, set apart from the status-0 entries
            // ranked above.
            statusStr.append("-1");
            sortStr.append(0);
            isChange = true;
        }


        StringBuilder builder = new StringBuilder();

        builder.append(idStr.toString());
        builder.append("&");
        builder.append(statusStr.toString());
        builder.append("&");
        builder.append(sortStr.toString());

        builder.append("&");
        // type=5 marks this full list upload; the single-group and query-list uploads send type=6.
        builder.append("type=5");

        // Passed as buildDynamicRequest's host argument, so it becomes the Host= line; the
        // storepath field there stays "/".
        String storePath = "cloud_store_iwencai";
        String file = buildDynamicRequest(storePath, builder.toString());
        MiddlewareProxy
                .requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(dynamicStockGroupUploadClient), file, true);
    }

    /**
     *  * @param modifiedModel 变化的动态分组
     * @param callBack
     * 结果
     */
    public void uploadQSDynamicGroup(BlockInfo modifiedModel, UploadCallback callBack) {
        // A null model calls the given callback with false at once, on the caller's thread, and
        // leaves mCallBack as it was.
        if (modifiedModel == null) {
            callBack.callBack(false);
            return;
        }
        mCallBack = callBack;

        StringBuilder builder = new StringBuilder();

        builder.append("type=6");

        //query
        builder.append("&");
        builder.append(QUERY_STR);
        builder.append("=");
        try {
            // The query text is Base64-encoded, trimmed of surrounding whitespace, then
            // URL-encoded as UTF-8. If any step throws, the exception is logged, the value stays
            // empty and the request is still sent.
            byte[] dataDest = Base64.encode(modifiedModel.getQueryData().getBytes(), 0);
            //url encode
            String utf8String = URLEncoder.encode(new String(dataDest).trim(), "utf-8");
            builder.append(utf8String);
        } catch (Exception e) {
            Logger3.printStackTrace(e);
        }

        //name
        builder.append("&");
        builder.append("queryName");
        builder.append("=");
        try {
            // Same encoding as the query: Base64, trim, then UTF-8 URL encoding. On failure
            // "queryName=" goes out with an empty value.
            byte[] dataDest = Base64.encode(modifiedModel.getName().getBytes(), 0);
            //url encode
            String utf8String = URLEncoder.encode(new String(dataDest).trim(), "utf-8");
            builder.append(utf8String);
        } catch (Exception e) {
            Logger3.printStackTrace(e);
        }

        String storePath = "cloud_store_iwencai";
        String file = buildDynamicRequest(storePath, builder.toString());
        MiddlewareProxy
                .requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(dynamicStockGroupUploadClient), file, true);
    }


    /**
     *  * @param statusGroups groups to upload
     * @param callBack 结果
     */
    public void uploadDynamicGroups(@NonNull List<BlockInfo> statusGroups,
                                    UploadCallback callBack) {
        // Joins the queries and names of all groups with "|" into one encoded value each. Groups
        // with an empty query are skipped for both lists, so the lists stay aligned. Example:
        // (q1,"A"), (empty,"B"), (q2,"C") gives "q1|q2" and "A|C"; an empty list encodes two empty
        // strings.
        mCallBack = callBack;

        StringBuilder builder = new StringBuilder();
        builder.append("type=6");
        builder.append("&");
        builder.append(QUERY_STR);
        builder.append("=");
        StringBuilder querys = new StringBuilder();
        StringBuilder names = new StringBuilder();
        int index = 0;
        for (BlockInfo item :statusGroups) {
            if (TextUtils.isEmpty(item.getQueryData())) {
                continue;
            }
            // index counts entries already written, so the separator goes only between kept
            // entries, never before the first.
            if (index != 0){
                querys.append("|");
                names.append("|");
            }
            querys.append(item.getQueryData());
            names.append(item.getName());
            index++;
        }
        try {
            byte[] dataDest = Base64.encode(querys.toString().getBytes(), 0);
            //url encode
            String utf8String = URLEncoder.encode(new String(dataDest).trim(), "utf-8");
            builder.append(utf8String);
        } catch (Exception e) {
            Logger3.printStackTrace(e);
        }

        builder.append("&");
        builder.append("queryName");
        builder.append("=");
        try {
            byte[] dataDest = Base64.encode(names.toString().getBytes(), 0);
            //url encode
            String utf8String = URLEncoder.encode(new String(dataDest).trim(), "utf-8");
            builder.append(utf8String);
        } catch (Exception e) {
            Logger3.printStackTrace(e);
        }


        String storePath = "cloud_store_iwencai";
        String file = buildDynamicRequest(storePath, builder.toString());
        MiddlewareProxy
                .requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(dynamicStockGroupUploadClient), file, true);
    }

    /**
     * @param callBack Updated to the cloud
     */
    public void uploadDynamicGroup(BlockInfo modifiedModel, UploadCallback callBack) {
        // The callback is called directly with false when the model is null or gives no entity
        // file; otherwise the reply goes to this outer receive.
        if (modifiedModel == null) {
            callBack.callBack(false);
            return;
        }
        mCallBack = callBack;

        HXEntityFileFactory.UploadRequest.Builder builder =
            HXEntityFileFactory.UploadRequest.newBuilder();
        HXEntityFileFactory.EntityFile entityFile = buildUpdateEntityFileValue(modifiedModel);
        if (entityFile == null) {
            callBack.callBack(false);
            return;
        }
        builder.addFile(entityFile);

        // The order string comes from the cache's cloud-only and local-only sn strings. The
        // model's hex type is added between them when neither string has it yet.
        HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu entityValue =
            buildPcSortYuanShuJu(modifiedModel, StockGroupCache.getInstance().getCloudOnlySnsStr(),
                StockGroupCache.getInstance().getLocalOnlySnsStr());
        HXEntityFileId.EntityFileId entityFileId = buildSortStrEntityFileId();
        HXEntityFileFactory.EntityFile sortFile =
            HXEntityFileFactory.EntityFile.newBuilder().setId(entityFileId.toByteString())
                .setValue(entityValue.toByteString()).build();
        builder.addFile(sortFile);


        HXEntityFileFactory.UploadRequest request = builder.build();
        String file = buildReqeustText(request);
        MiddlewareProxy
            .requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), file, true);
    }

    /**
     * id = 0
     */
    private HXEntityFileId.EntityFileId buildSortStrEntityFileId() {
        // The order file always uses sn 0 in its EntityFileId, while block files use the block's
        // type as sn.
        HXEntityFileId.EntityFileId idBuilt = HXEntityFileId.EntityFileId.newBuilder()
            .setSn(0).build();
        return idBuilt;
    }

    /**
     * Build entityFile in upload request
     * @param model
     * @return
     */
    private HXEntityFileFactory.EntityFile buildUpdateEntityFileValue(BlockInfo model) {
        // Regular uploads keep the name, query and stock fields; only
        // uploadAllDynamicGroupsAndSort passes true.
        return buildUpdateEntityFileValue(model, false);
    }

    /**
     * Returns null for null, self-stock and type-33 blocks, and when the name bytes could not be
     * made. UTF-8 is a charset every Java platform must support, so the catch branch is not
     * expected to run.
     */
    private HXEntityFileFactory.EntityFile buildUpdateEntityFileValue(BlockInfo model, boolean isSelfSelect) {
        if (model == null || model.isSelfStockType() || model.isType33()) {
            return null;
        }
        int sn = model.getType();//block code
        String name = model.getName();


        List<StockInfo> stockInfos = model.getEffectiveStocks();
        String query = null;
        String stockStr = "";
        if (model.hasQuery()) {
            query = model.getQueryData();
        }
        // Query groups upload no stock list
        stockStr = buildStockInfoString(model.hasQuery() ? new ArrayList<StockInfo>() : stockInfos);

        HXEntityFileId.EntityFileId entityFileId =
            HXEntityFileId.EntityFileId.newBuilder().setSn(sn).build();

        byte[] nameByte = null;
        byte[] stockByte = null;
        byte[] queryByte = null;
        try {
            nameByte = name.getBytes("UTF-8");
            if (model.hasQuery()) {
                queryByte = query.getBytes("UTF-8");
            }
            stockByte = stockStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HXEntityFileFactory.EntityFile entityFile = null;
        if (nameByte != null) {
            entityFile = getEntityFile(model, isSelfSelect, entityFileId, nameByte, queryByte, stockByte);
        }
        return entityFile;
    }

    /**
     * The name always goes into ln as Base64 with line breaks removed. Query groups also set xn to
     * the Base64 query and context to the stock string. With isSelfSelect all three are blanked,
     * so the file carries only its id and empty fields. Other groups set only ln and context.
     */
    private HXEntityFileFactory.EntityFile getEntityFile(BlockInfo model, boolean isSelfSelect, HXEntityFileId.EntityFileId entityFileId, byte[] nameByte, byte[] queryByte, byte[] stockByte) {
        HXEntityFileFactory.EntityFile.Builder entityFileBuilder;
        HXEntityFileValue.EntityFileValue fileValueBuilder;
        byte[] nameBase64 = Base64.encode(nameByte, 0);
        // Removing "\n" keeps any line breaks the encoder inserts out of the field value.
        String namestr = new String(nameBase64).replace("\n", "");

        String queryStr = null;
        String stockStr = null;
        if (model.hasQuery()) {
            byte[] stockBase64 = Base64.encode(queryByte, 0);
            queryStr = new String(stockBase64).replace("\n", "");
            stockStr = new String(stockByte);
            if (isSelfSelect) {
                queryStr = "";
                stockStr = "";
                namestr = "";
            }
            fileValueBuilder = HXEntityFileValue.EntityFileValue.newBuilder().setLn(namestr)
                .setXn(queryStr)
                .setContext(stockStr)
                .build();
        } else {
            stockStr = new String(stockByte);
            fileValueBuilder = HXEntityFileValue.EntityFileValue.newBuilder().setLn(namestr)
                .setContext(stockStr)
                .build();
        }
        entityFileBuilder =
            HXEntityFileFactory.EntityFile.newBuilder().setId(entityFileId.toByteString())
                .setValue(fileValueBuilder.toByteString());

        return entityFileBuilder.build();
    }

    /**Build a stock string**/
    private String buildStockInfoString(List<StockInfo> list) {
        StringBuilder gpdmBuilder = new StringBuilder();
        StringBuilder marketsBuilder = new StringBuilder();
        StringBuilder result = null;

        for (StockInfo info : list) {
            if (info != null) {
                gpdmBuilder.append(info.mStockCode);
                gpdmBuilder.append("|");
                marketsBuilder.append(info.mMarket);
                marketsBuilder.append("|");
            }
        }
        //Code
        result = gpdmBuilder.append(",");
        //Market
        result = gpdmBuilder.append(marketsBuilder);
        return result.toString();
    }

    /**
     * Entity uploads use host "cloud_store" and no extra parameters.
     */
    private String buildReqeustText(HXEntityFileFactory.UploadRequest request) {
        return buildReqeustText(request, "cloud_store", null);
    }

    /**
     * Builds three CRLF-ended lines. The first is "Url=" followed by
     * reqtype=upload&storepath=/&version=…&clienttype=mobileAndroid&token=…&ukey=…&[extra&]appname=blockstock&file=<Base64
     * request>; the others are Host=<host> and flag=post. Line breaks are removed from the Base64
     * payload so it cannot split the Url line.
     */
    private String buildReqeustText(HXEntityFileFactory.UploadRequest request, String host, String packageStr) {
        byte[] requestByte = request.toByteArray();
        byte[] fileBase64 = Base64.encode(requestByte, 0);

        StringBuffer textBuffer = new StringBuffer();
        textBuffer.append("Url=");
        textBuffer.append("reqtype=");
        textBuffer.append("upload");
        textBuffer.append("&");

        textBuffer.append("storepath=");
        textBuffer.append("/");
        textBuffer.append("&");

        textBuffer.append("version=");
        // Read at build time, so a request built after a successful receive carries the version
        // that reply stored.
        textBuffer.append(StockGroupManager.getInstance().getVersion());
        textBuffer.append("&");

        textBuffer.append("clienttype=");
        textBuffer.append("mobileAndroid");
        textBuffer.append("&");


        textBuffer.append("token=");
        // token and ukey both carry MiddlewareProxy.getUserId().
        textBuffer.append(MiddlewareProxy.getUserId());
        textBuffer.append("&");

        textBuffer.append("ukey=");
        textBuffer.append(MiddlewareProxy.getUserId());
        textBuffer.append("&");
        if (!TextUtils.isEmpty(packageStr)) {
            textBuffer.append(packageStr);
            textBuffer.append("&");
        }

        textBuffer.append("appname=");
        textBuffer.append("blockstock");
        textBuffer.append("&");

        textBuffer.append("file=");
        textBuffer.append(new String(fileBase64).replace("\n", ""));

        textBuffer.append("\r\n");

        textBuffer.append("Host=");
        textBuffer.append(host);
        textBuffer.append("\r\n");

        textBuffer.append("flag=");
        textBuffer.append("post");
        textBuffer.append("\r\n");
        return textBuffer.toString();
    }

    /**
     * Same layout as buildReqeustText but with no file= field. The form parameters arrive in
     * packageStr, and the Url line ends with appname=blockstock with no trailing "&".
     */
    private String buildDynamicRequest(String host, String packageStr) {
        StringBuffer textBuffer = new StringBuffer();
        textBuffer.append("Url=");
        textBuffer.append("reqtype=");
        textBuffer.append("upload");
        textBuffer.append("&");

        //Store path
        textBuffer.append("storepath=");
        textBuffer.append("/");
        textBuffer.append("&");

        //Data version
        textBuffer.append("version=");
        textBuffer.append(StockGroupManager.getInstance().getVersion());
        textBuffer.append("&");

        //User environment type
        textBuffer.append("clienttype=");
        textBuffer.append("mobileAndroid");
        textBuffer.append("&");

        //Authentication token
        textBuffer.append("token=");
        textBuffer.append(MiddlewareProxy.getUserId());
        textBuffer.append("&");

        //User identification code
        textBuffer.append("ukey=");
        textBuffer.append(MiddlewareProxy.getUserId());
        textBuffer.append("&");


        //Additional information
        if (!TextUtils.isEmpty(packageStr)) {
            textBuffer.append(packageStr);
            textBuffer.append("&");
        }


        //Application name
        textBuffer.append("appname=");
        textBuffer.append("blockstock");

        textBuffer.append("\r\n");

        textBuffer.append("Host=");
        textBuffer.append(host);
        textBuffer.append("\r\n");

        textBuffer.append("flag=");
        textBuffer.append("post");
        textBuffer.append("\r\n");
        return textBuffer.toString();
    }

    /**
     * The sort and delete JSON must be non-null because toString is called on them; the ccg layout
     * is optional. The JSON text is stripped of "\n" and turned into bytes with the platform
     * default charset. The id is the literal "StockGroupCommon" bytes, not an EntityFileId.
     */
    private HXEntityFileFactory.EntityFile buildStockGroupFile(JSONObject jsonArraySortLocation, JSONArray jsonArrayDeleteList, JSONObject ccgGroupLocationArray) {
        String sortJsonStr = jsonArraySortLocation.toString();
        String deleteJsonStr = jsonArrayDeleteList.toString();
        ByteString sortLocationByte = ByteString.copyFrom(sortJsonStr.replace("\n", "").getBytes());
        ByteString deleteByte = ByteString.copyFrom(deleteJsonStr.replace("\n", "").getBytes());

        HXStockGroupCommon.StockGroupFile.Builder stockGroupBuilder = HXStockGroupCommon.StockGroupFile.newBuilder()
                .setDeleteGroupIDListBytes(deleteByte)
                .setSortGroupIDListBytes(sortLocationByte);
        if (ccgGroupLocationArray != null) {
            stockGroupBuilder.setCcgGroupLocationBytes(ByteString.copyFrom(ccgGroupLocationArray.toString().replace("\n", "").getBytes()));
        }

        HXStockGroupCommon.StockGroupFile stockGroup = stockGroupBuilder.build();
        ByteString id = null;
        try {
            id = ByteString.copyFrom("StockGroupCommon".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        // id stays null only if UTF-8 were unsupported; callers then send nothing.
        if (id == null) {
            return null;
        }
        HXEntityFileFactory.EntityFile entityFile = HXEntityFileFactory.EntityFile.newBuilder()
                .setId(id)
                .setValue(stockGroup.toByteString())
                .build();
        return entityFile;
    }

    /**
     * Inserts the block's hex type after the cloud string only when neither string has it, then
     * appends the local string. Example: "a1,b2," and "c3," with block "d4" give "a1,b2,d4,c3,";
     * with block "c3" they give "a1,b2,c3,". The check is a substring match.
     */
    public static HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu buildPcSortYuanShuJu(@NonNull BlockInfo blockInfo, @NonNull String sortStr, @NonNull String localStr) {
        HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu.Builder builder =
                HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu.newBuilder();
        if (!sortStr.contains(blockInfo.getTypeHex()) && !localStr.contains(blockInfo.getTypeHex())) {
            sortStr = sortStr + blockInfo.getTypeHex() + "," + localStr;
        } else {
            sortStr = sortStr + localStr;
        }
        builder.setSortstr(sortStr);
        return builder.build();
    }

    /**
     * Appends each model's hex type plus "," when the string does not already have it as a
     * substring. Example: "a1," with models a1 and b2 gives "a1,b2,".
     */
    public static HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu buildPcSortYuanShuJu(
            List<BlockInfo> modelList, String snranknamelist) {
        HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu.Builder builder =
                HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu.newBuilder();
        for (BlockInfo model : modelList) {
            if (!snranknamelist.contains(model.getTypeHex())) {
                snranknamelist = snranknamelist + model.getTypeHex() + ",";
            }
        }
        builder.setSortstr(snranknamelist);
        return builder.build();
    }


    /**
     * The cloud-only sns from the cache come first, then the given blocks' sns. No check for
     * duplicates is made between the two parts.
     */
    public static HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu buildPcSortYuanShuJu(List<BlockInfo> modelList) {
        HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu.Builder builder =
                HXEntityFileValueYuanShuJu.EntityFileValue_YuanShuJu.newBuilder();
        StringBuilder builder2 = new StringBuilder();
        builder2.append(JsonUtils.snsToString(StockGroupCache.getInstance().getCloudOnlySns()));
        builder2.append(JsonUtils.blocksToSnString(modelList));
        builder.setSortstr(builder2.toString());
        return builder.build();
    }


    /**
     * Upload client for dynamic groups
     */
    public class DynamicStockGroupUploadClient implements ComponentLifecycle {

        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            RequestManager.unregister(this);
            if (stuffBaseStruct instanceof StuffResourceStruct) {
                StuffResourceStruct resourceStruct = (StuffResourceStruct) stuffBaseStruct;
                byte[] data = resourceStruct.getBuffer();
                DynamicGroupResponse response = null;
                boolean handleException = false;
                try {
                    // The bytes are decoded with the platform default charset. Any exception, Gson
                    // parse errors included, is treated as an unreadable reply and sets
                    // handleException.
                    String json = new String(data);
                    response = GsonUtil.fromJson(json, DynamicGroupResponse.class);
                } catch (Exception e) {
                    handleException = true;
                    Logger3.printStackTrace(e);
                }
                // Success depends on the JSON success flag, not a status code. The reply's group
                // snapshots replace the cache's, and the stored version is not touched.
                if (response != null && response.success) {
                    Logger3.info(TAG, "DynamicStockGroupUploadClient SUCCESS");
                    StockGroupCache.getInstance().groupSnapshots = response.groupSnapshots;
                    dispathCallback(true, false);
                } else {
                    dispathCallback(false, handleException);
                }
            }
        }
    }
}
