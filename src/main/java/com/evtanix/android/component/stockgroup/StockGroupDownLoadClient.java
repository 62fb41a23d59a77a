/*
 * Downloads the user's cloud-stored stock groups and merges dynamic groups into the local group
 * cache. request() reads the version from StockGroupManager. When dynamic groups are supported, it
 * first sends the dynamic-group request through the inner client; that client's receive() parses
 * the reply with initQSDynamicList and then sends the ordinary-group request. Otherwise the
 * ordinary request goes out directly. Both requests come from the same text builder, differ only
 * in host and an extra type parameter, and are sent through MiddlewareProxy with the fixed codes
 * 4221 and 1101. The byte buffer of the ordinary reply is handed to
 * StockGroupManager.handleDownloadResponse.
 */
package com.evtanix.android.component.stockgroup;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.gson.GsonUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppLogger;
import unnamed.BlockInfo;
import unnamed.ComponentLifecycle;
import unnamed.DynamicGroupResponse;
import unnamed.DynamicItem;
import unnamed.RequestManager;
import unnamed.StockGroupCache;
import unnamed.StuffBaseStruct;

public class StockGroupDownLoadClient implements ComponentLifecycle {
    public static final String TAG = "StockGroupDownClient";
    /**
     * There is one inner client per outer instance. As an inner class, it reuses the outer request
     * builder and can tag its follow-up request with the outer instance.
     */
    public DynamicStockGroupDownLoadClient dynamicStockGroupDownLoadClient = new DynamicStockGroupDownLoadClient();
    /**
     * Parses the dynamic-group JSON and syncs StockGroupCache with it. Nothing happens when
     * parsing yields null, when success is false, or when the item list is null or empty.
     * Otherwise the items are sorted in place, each one is added to or updated in the cache, and
     * then the cached group list is checked against the items.
     */
    public static void initQSDynamicList(String dyContent){
        DynamicGroupResponse response = GsonUtil.fromJson(dyContent, DynamicGroupResponse.class);
       if(response != null && response.success){
           if(response.items != null && response.items.size()>0){
               // Sorts in descending order: sortOrder values 1, 3, 2 end up as 3, 2, 1. Equal
               // values compare as 0, and Collections.sort is stable, so those items keep their
               // JSON order.
               Collections.sort(response.items, new Comparator<DynamicItem>() {
                   @Override
                   public int compare(DynamicItem dynamicListItem, DynamicItem t1) {
                       if(dynamicListItem.sortOrder == t1.sortOrder){
                           return 0;
                       }else if(dynamicListItem.sortOrder > t1.sortOrder){
                           return -1;
                       }else{
                           return 1;
                       }
                   }
               });
               //不停的新增进去板块
              for(DynamicItem item: response.items){
                   BlockInfo blockInfo = new BlockInfo();
                   // An empty or null name falls back to the query string, so name "" with query
                   // "q1" gives the name "q1". The display name is copied as is, even when it is
                   // null.
                   blockInfo.setName(TextUtils.isEmpty(item.name)?item.query:item.name);
                   blockInfo.setQueryData(item.query);
                   blockInfo.setDisplayName(item.displayName);
                    StockGroupCache.getInstance().updateOrAddGroup(blockInfo);
               }
               //更新后删除没有的
               List<BlockInfo> allBanKuai = StockGroupCache.getInstance().getAllGroups();
               // A null list from the cache ends the sync after the adds, and nothing is removed.
               if(allBanKuai == null){
                   return;
               }
               for(BlockInfo group : allBanKuai){
                   // A cached group counts as matched only when it is non-null, its query data
                   // equals some item's query, and hasQuery() is true. A group whose query matches
                   // but whose hasQuery() is false stays unmatched.
                   boolean matched = false;
                   for(DynamicItem item: response.items){
                       if(group!=null&&group.getQueryData() != null
                               && group.getQueryData().equals(item.query)){
                           if(group.hasQuery()){
                               matched = true;
                               break;
                           }

                       }
                   }
                   if(!matched){
                       allBanKuai.remove(group);
                   }
               }
           }
       }
    }
    /**
     * 请求云上服务器自选股板块数据。
     */
    @Override
    public void request() {
        // Uses the version held by StockGroupManager; the overload below decides how it is clamped
        // and where the request is routed.
        request(StockGroupManager.getInstance().getVersion());
    }

    /**
     * 根据板块版本，请求数据内容
     *
     * @param version 版本 小于0，则从0版本开始请求
     */
    public void request(long version) {
        // When dynamic groups are supported, the version argument is not used here. The inner
        // client reads the version itself, and the ordinary request is sent only after the dynamic
        // reply arrives.
        if(StockGroupManager.getInstance().isDynamicSupported()){
            //存在动态板块时先请求动态板块
            dynamicStockGroupDownLoadClient.request();
        }else {

            String reqeustText = buildReqeustText(version);
            AppLogger.log("StockGroupDownClient", "StockGroupDownload" + "  reqeustWithVersion " + version + "  time: " + System.currentTimeMillis());
            // The request is tagged with this client's instance id, and receive() unregisters this
            // instance from RequestManager when the reply comes in.
            MiddlewareProxy.requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), reqeustText, true);
        }
    }

    /**
     * 构造普通板块的下载请求
     *
     * @param version 版本
     * @return 请求文本
     */
    public String  buildReqeustText(long version) {
        // Ordinary groups use host cloud_store and no extra parameters.
        return buildReqeustText( version, "cloud_store",null);
    }

    /**
     * Builds a "Url=" line of &-joined parameters, then "flag=post" and "Host=" lines, each ended
     * by CRLF. A zero or negative version is sent as 0. A non-empty extraParams is inserted
     * verbatim before storetype. For example, version 5 with "cloud_store_iwencai" and "type=0"
     * gives
     * "...version=5&token=..&ukey=..&type=0&storetype=public&appname=blockstock\r\nflag=post\r\nHost=cloud_store_iwencai\r\n".
     */
    public String buildReqeustText(long version, String host, String extraParams) {

        if(version<=0){
            version = 0;
        }
        StringBuffer reqeustText = new StringBuffer();
        reqeustText.append("Url=");
        reqeustText.append("reqtype=");
        reqeustText.append("download");
        reqeustText.append("&");
        reqeustText.append("clienttype=");
        reqeustText.append("mobileAndroid");
        reqeustText.append("&");
        reqeustText.append("storepath=");
        reqeustText.append("/");
        reqeustText.append("&");
        reqeustText.append("version=");
        reqeustText.append(version);
        reqeustText.append("&");
        reqeustText.append("token=");
        // token and ukey both carry the same user id.
        reqeustText.append(MiddlewareProxy.getUserId());
        reqeustText.append("&");
        reqeustText.append("ukey=");
        reqeustText.append(MiddlewareProxy.getUserId());
        reqeustText.append("&");
        if(!TextUtils.isEmpty(extraParams)){
            reqeustText.append(extraParams);
            reqeustText.append("&");
        }
        reqeustText.append("storetype=");
        reqeustText.append("public");
        reqeustText.append("&");
        reqeustText.append("appname=");
        reqeustText.append("blockstock");
        reqeustText.append("\r\n");
        reqeustText.append("flag=");
        reqeustText.append("post");
        reqeustText.append("\r\n");
        reqeustText.append("Host=");
        reqeustText.append(host);
        reqeustText.append("\r\n");

        return reqeustText.toString();
    }

    /**
     * 板块数据返回解析。
     * @param stuff
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        // Unregistering comes first, so the client is released whether or not the reply is usable.
        // Replies that are not a StuffResourceStruct, or that have a null buffer, are only logged.
        RequestManager.unregister(this);
        AppLogger.log("StockGroupDownClient", " StockGroupManager   StockGroupDownLoadClient receive  start:  " + System.currentTimeMillis());
        if (stuff instanceof StuffResourceStruct) {
            StuffResourceStruct struct = (StuffResourceStruct) stuff;
            byte[] buffer = struct.getBuffer();
            if (buffer != null) {
                StockGroupManager.getInstance().handleDownloadResponse(buffer);
            }
        }
        AppLogger.log("StockGroupDownClient", " StockGroupManager   StockGroupDownLoadClient receive  end:  " + System.currentTimeMillis());
    }

    /**
     * 动态板块下载，返回后再请求普通板块
     */
    public class DynamicStockGroupDownLoadClient implements ComponentLifecycle{

        @Override
        public void request() {
            // Reads the version at send time; the int from StockGroupManager is widened to long by
            // the builder call.
            int version = StockGroupManager.getInstance().getVersion();
            String reqeustText =buildReqeustText(version ,"cloud_store_iwencai","type=0");
            AppLogger.log("StockGroupDownClient", "DynamicStockGroupDownLoad" + "  reqeustWithVersion " + version + "  time: " + System.currentTimeMillis());
            MiddlewareProxy.requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(this), reqeustText, true);
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            // Unregisters only the inner client; the follow-up ordinary request is tagged with the
            // outer client.
            RequestManager.unregister(this);
            AppLogger.log("StockGroupDownClient", " StockGroupManager   DynamicStockGroupDownLoad receive  start:  " + System.currentTimeMillis());
            if (stuffBaseStruct instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuffBaseStruct;
                byte[] buffer = struct.getBuffer();
                if (buffer != null) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String dyContent = new String(buffer);
                    // An empty body skips the dynamic list update; the ordinary group request
                    // below is still sent.
                    if (!TextUtils.isEmpty(dyContent)) {
                        initQSDynamicList(dyContent);
                    }
                }
            }
            //请求普通板块
            int version = StockGroupManager.getInstance().getVersion();
            String reqeustText = buildReqeustText(version);
            AppLogger.log("StockGroupDownClient", "StockGroupDownload" + "  reqeustWithVersion " + version + "  time: " + System.currentTimeMillis());
            // The instance id is taken from the outer client, not from this inner one, so the
            // ordinary request is tagged the same way as when request() sends it directly.
            MiddlewareProxy.requestByHxBase64Encode(4221, 1101, HexinUtils.getInstanceid(StockGroupDownLoadClient.this), reqeustText, true);

            AppLogger.log("StockGroupDownClient", " StockGroupManager   DynamicStockGroupDownLoad receive  end:  " + System.currentTimeMillis());

        }
    }
}
