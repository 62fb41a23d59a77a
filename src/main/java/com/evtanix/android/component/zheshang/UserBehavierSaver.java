/*
 * Collects user-action records for the tracking points listed in a resource array and uploads them
 * as a JSON array to a URL read from resources. Every saveBehavier overload funnels into the
 * six-argument saveBehavier. It builds a field map, appends it to behavierList, and posts the list
 * through getJson and sendData once the list passes MAX_LENG; onHexinPause posts it the same way.
 * A reply with error_no 0 removes the posted records and deletes the private file FILENAME, any
 * other code writes the whole list to that file, and the constructor reloads the file, so unsent
 * records survive a restart.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtanix.app.AndroidAppFrame;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.AppController;
import unnamed.BehavierSaver;
import unnamed.DateHelper;
import unnamed.HexinPauseListener;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.JsonListParser;
import unnamed.RuntimeDataManager;

/**
 * 负责将用户行为数据上传的工具类
 */
public class UserBehavierSaver implements BehavierSaver, HexinPauseListener {
    /**
     * Keys of each record map; getJson turns each map into a JSON object under these names, so
     * renaming one changes the uploaded format.
     */
    public final String COLLTYPE="coll_type";
    public final String USERNAME="username";
    public final String PHONE="phoneno";
    public final String CLIENT="client_type";
    public final String VERSION="version";
    public final String IP="ip";
    public final String NETTYPE="net_type";
    public final String NETISP="net_isp";
    public final String TYPE="type";
    public final String EQUUID="equuid";
    public final String EXT1="ext1";
    public final String EXT2="ext2";
    public final String CODE="code";
    public final String PARENTCODE="parent_code";
    public final String RESNAME="resource_name";
    public final String TIME="operatetime";
    public final int NET_TYPE_GPRS = 2;
    public final int NET_TYPE_3G = 3;
    public final int NET_TYPE_WIFI = 1;
    public final int NET_TYPE_OTHER = 0;
    /**
     * Computed once in the constructor and copied into every record, so a network change after
     * startup is not reflected.
     */
    public int netType=NET_TYPE_3G;
    public int netIsp=3;//1为移动，2为联通，3为电信，0为其他
    public final int COLL_TYPE_PRODUCT=2;
    /**
     * The list is posted when its size exceeds this, so the 51st pending record triggers the first
     * send.
     */
    public final int MAX_LENG=50;//上传数量的阀值
    public static String FILENAME="buried_point";
    public final String MODEL="model";
    public final String OSVERSION="osver";
    public final String RESOLUTION="resolution";
    /**
     * Filled from a string array resource in the constructor; isPointAvailable admits only codes
     * that match an entry here exactly.
     */
    public String buriedPointList[];//这个list存的是需要上报的点，如果在这个list里面就写入,不在就不写入
    /**
     * imei is set as a side effect of getMobileType and is written into every record as equuid.
     */
    public String sendUrl="",imei="";
    /**
     * Directory under the cache dir that saveBehavierData creates; the record file itself is
     * opened by name through openFileOutput.
     */
    public String filePath;
    public static UserBehavierSaver saver;//单例模式
    public RuntimeDataManager runtimeManager ;
    /**
     * Pending records in insertion order, one map per record, shared by saveBehavier, the upload
     * callbacks and saveBehavierData.
     */
    public List<Map<String,Object>> behavierList=new ArrayList<Map<String,Object>>();
    public Context context=null;
    /**
     * Device fields filled once by initExtendInfo and merged into ext2 of every record.
     */
    public Map<String,String> extendMap=new HashMap<String, String>();
    /**
     * Keeping the application context rather than ctx stops the singleton from holding the
     * caller's own context; getMobileType runs here, before any record exists, because it sets
     * imei.
     */
    public UserBehavierSaver(@NonNull Context ctx){
        runtimeManager=MiddlewareProxy.getmRuntimeDataManager();
        this.context =ctx.getApplicationContext();
        netType=getCurrentNetType();
        netIsp=getMobileType();
        sendUrl=this.context.getResources().getString(R.string.buried_point_url);
        filePath = this.context.getCacheDir()+File.separator+FILENAME+File.separator ;
        buriedPointList=ctx.getResources().getStringArray(R.array.buried_point_list);
        AppController app=AppContext.getInstance();
        // The pause listener is registered only when the controller is an AndroidAppFrame;
        // otherwise no pause-time upload happens.
        if(app instanceof AndroidAppFrame){
            ((AndroidAppFrame) app).addHexinPauseListener(this);
        }
        // Records kept by an earlier failed upload are loaded first, so they go out with the next
        // batch.
        getDataFromFile();
        initExtendInfo();
    }
    /**
     * Lazy singleton: the first caller's context builds the instance and contexts passed later are
     * ignored.
     */
    public static UserBehavierSaver getInstance(@NonNull Context ctx){
        if (saver == null){
            saver=new UserBehavierSaver(ctx);
        }
        return saver;
    }
    private JSONArray getJson(List<Map<String, Object>> list){
        JSONArray jsonArray=new JSONArray();
        JSONObject tempJson;
        Map<String,Object> tempData;
        for(int i=0;i<list.size();i++){
            tempData=list.get(i);
            tempJson=new JSONObject(tempData);
            jsonArray.put(tempJson);
        }
        return jsonArray;
    }

    /**
     * Blocking variant of sendData that posts a prepared payload on whatever thread runs it. On
     * error_no 0 it clears the whole list, including records added during the request, and deletes
     * the file; a null response changes nothing, and a missing error_no key is only logged.
     */
    public class SendDataTask implements Runnable {
        public String jsonPayload = null;
        public static final String ERROR_NO_KEY = "error_no";
        public SendDataTask(String data){
            jsonPayload = data;
        }
        public void run() {
            try{
                if(!TextUtils.isEmpty(jsonPayload)){
                    String result = null;
                    result = HttpRequestBuilder.syncRequest(sendUrl)
                            .add("json", jsonPayload).execute();
                    if(result != null){
                        JSONObject object = new JSONObject(result);
                        int errorNo = object.getInt(ERROR_NO_KEY);
                        if(errorNo == 0){//返回0表示发送成功
                            behavierList.clear();//发送成功了，就把列表清空，重新放
                            context.deleteFile(FILENAME);
                        }else {
                            //发送失败了，就存储本地
                            saveBehavierData();
                        }
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 程序再次打开时从缓存里面获取数据
     *
     */
    public void getDataFromFile() {
        // Reads the whole file in one read sized by available(), decodes it as UTF-8 and appends
        // the parsed maps to any records already held; a missing file, as on first run or after a
        // successful upload, only logs and leaves the list unchanged.
        List<Map<String, Object>> list = null;
        try {
            FileInputStream inputStream = context.openFileInput(FILENAME);//从文件中读取存储用户行为的list
            byte buf[] = new byte[inputStream.available()];
            inputStream.read(buf);
            String s = new String(buf, "UTF-8");
            list = JsonListParser.parseMapList(s);
            behavierList.addAll(list);//添加到list中
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        } catch (JSONException e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Posts even below the threshold; with no records the payload is "[]", which is not empty, so
     * a request is still sent.
     */
    @Override
    public void onHexinPause() {
        JSONArray jsonArray=getJson(behavierList);
        String jsonData=jsonArray.toString();
        sendData(jsonData);
    }

    /**
     * 获取当前的手机网络类型
     */
    public int getCurrentNetType() {
        // No active network gives 0 and Wi-Fi gives 1. On mobile, CDMA, EDGE and GPRS give 2, the
        // EVDO, HSDPA and UMTS subtypes give 3, LTE gives 1, the same value as Wi-Fi, and any
        // other subtype or network type gives 0.
        int type;
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null) {
            type = NET_TYPE_OTHER;
        }else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
            type = NET_TYPE_WIFI;
        }else{
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        type = NET_TYPE_GPRS;
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        type = NET_TYPE_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NET_TYPE_WIFI;
                        break;
                    default:
                        type = NET_TYPE_OTHER;
                        break;
                }
            } else {
                type = NET_TYPE_OTHER;
            }
        }
        return type;
    }

    /**
     * Also stores the device id in imei; the SIM operator code is compared as an exact string, and
     * an empty or unlisted code returns 0.
     */
    private int getMobileType(){
        imei= HexinUtils.getEquipId(context);
        final String  imsi = HexinUtils.getSimOperator(context);
        if (imsi.length() > 0) {
            if (imsi.equals("46000") || imsi.equals("46002")) {// 中国移动
                return 1;//移动
            }else if (imsi.equals("46001")) {// 中国联通
                return 2;//联通
            }else if (imsi.equals("46003")) {// 中国电信
                return 3;//电信
            }
        }
        return 0;//其他
    }
    /**
     * 数据上传的方法
     * @param postData
     */
    public void sendData(String postData) {
        // Null or empty data sends nothing. The records held when the send starts are removed
        // only after a response with error_no 0. Until then, every add past the threshold sends
        // the full list again.
        if(!TextUtils.isEmpty(postData)){
            // Snapshot of the records present now; the callback removes exactly these, so records
            // added while the request is in flight stay queued. removeAll matches maps by content,
            // so a later record equal field for field to a sent one is removed too.
            final List<Map<String,Object>> sentList=new ArrayList<Map<String,Object>>(behavierList);
            HttpRequestBuilder.asyncRequest(sendUrl)
                    .add("json", postData)
                    .callJsonObject(new HttpResponse<JSONObject>(){
                        @Override
                        public void onSucceed(int statusCode, HttpResponse2<JSONObject> response) {
                            JSONObject object = response.get();
                            try{
                                // A reply without error_no throws JSONException, which is only
                                // logged, so the records stay in memory but are not written to the
                                // file.
                                if(object.getInt("error_no") == 0){
                                    behavierList.removeAll(sentList);//发送成功了，就把已发送的数据移除
                                    context.deleteFile(FILENAME);
                                }else {
                                    saveBehavierData();
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 数据存储的方法
     *
     */
    public void saveBehavierData( ){
        // An empty list writes nothing and leaves any earlier file in place; otherwise the whole
        // list replaces the file's contents, because MODE_PRIVATE opens the file for overwrite.
        if(behavierList.size()>0){
            File dir=new File(filePath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            String jsonString = getJson(behavierList).toString();
            FileOutputStream outputStream;
            try {
                outputStream = context.openFileOutput(FILENAME,  Context.MODE_PRIVATE);
                outputStream.write(jsonString.getBytes());
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
	
	
    /**
     * paSerial, pCtx, paString and the ext1 argument are not used; the record gets an empty parent
     * code, an empty ext1 and type 1.
     */
    @Override
    public void saveBehavier(String code, String paSerial, String resourceName, Map<String, String> extendinfo, Context pCtx, HashMap<String, String> paString, String ext1) {
        saveBehavier(code,"",resourceName,"",1,extendinfo);
    }

    public void saveBehavier(String resourceID, String resourceName) {
        saveBehavier(resourceID,"",resourceName,"",1,null);
    }
    public void saveBehavier(String resourceID, String resourceName, String parentCode) {
        saveBehavier(resourceID,parentCode,resourceName,"",1,null);
    }
    public void saveBehavier(String resourceID, String resourceName, Map<String, String> extendinfo) {
        saveBehavier(resourceID,"",resourceName,"",1,extendinfo);
    }
    /**
     * Same as the two-argument saveBehavier but records type 0 instead of 1.
     */
    public void saveBehavierOfView(String resourceID, String resourceName) {
        saveBehavier(resourceID,"",resourceName,"",0,null);
    };

    /**
     * 获取用户的手机号
     *
     * @return 手机号，获取失败时返回空串
     */
    public String formHqInfo(){
        String phoneNo = "";
        // Any exception, for example a null user info object, yields the empty string, so a
        // missing phone number never drops the record.
        try {
            phoneNo = MiddlewareProxy.getUserInfo().getPhoneNumber().trim();
        } catch (Exception e) {
            e.printStackTrace();
            phoneNo = "";
        }
        return phoneNo;
    }

    /**
     * 用户行为数据收集，超过阀值时上传
     * @param code 埋点标识
     * @param parentCode 父级标识
     * @param resourceCode 资源名称
     * @param ext1 扩展字段1
     * @param type 行为类型
     * @param extendinfo 扩展信息
     */
    public void saveBehavier(String code,String parentCode,String resourceCode,String ext1,int type,Map<String,String> extendinfo) {
            // Records are dropped without error when no runtime data manager was found at
            // construction, when code is null or empty, or when code is not in buriedPointList.
            if (runtimeManager == null ) {
                return;
            }
            if(code==null || code.equals("") || !isPointAvailable(code)){
                return;
            }
            String collerID=runtimeManager.getWeiLoginName() == null ? "" : runtimeManager.getWeiLoginName();
            String phone_no= formHqInfo();
            int clientType = 0;
            String versionNo="G037.08.55.1.32";//app版本号
            String ip="";
            int netType=this.netType;//网络类型，wifi或2g、3g，在构造函数中已经赋值过，实时变化的需要调用getCurrentNetType()方法，得到新的值
            int netISP=this.netIsp;//运营商，在构造函数中已经赋值过，实时变化的需要调用getMobileType()方法，得到新的值
            String equuid=imei==null ? "" : imei;
            Map<String,Object> dataMap=new HashMap<String,Object>();
            dataMap.put(COLLTYPE, COLL_TYPE_PRODUCT);
            dataMap.put(USERNAME,collerID);
            dataMap.put(PHONE,phone_no);
            dataMap.put(CLIENT,clientType);
            dataMap.put(VERSION,versionNo);
            dataMap.put(IP,ip);
            dataMap.put(NETTYPE,netType);
            dataMap.put(NETISP,netISP);
            dataMap.put(TYPE,type);
            dataMap.put(EQUUID,equuid);
            // 合并设备相关的扩展信息
            if (extendinfo != null) {
                extendinfo.putAll(extendMap);
            } else {
                extendinfo = extendMap;
            }
            String extendInfo=getextendInfo(extendinfo);
            dataMap.put(TIME,DateHelper.getCurrentTime());//操作时间
            dataMap.put(CODE, code);//埋点标识
            dataMap.put(PARENTCODE,parentCode);//父级标识
            dataMap.put(RESNAME,resourceCode);//资源名称
            dataMap.put(EXT1,ext1);
            dataMap.put(EXT2,extendInfo);//扩展用，使用key=value&的格式串传给后台
            behavierList.add(dataMap);
            // Example: with 50 pending records, the 51st add makes the size 51, which is more than
            // 50, so all 51 records are posted.
            if(behavierList.size()>MAX_LENG){
                JSONArray jsonArray=getJson(behavierList);
                String jsonData=jsonArray.toString();
                sendData(jsonData);
            }
    }

    /**
     * Joins the entries as key=value, each pair followed by &, in map iteration order with no
     * escaping; {model=A, osver=B} gives "model=A&osver=B&" or the reverse order. A null map
     * throws inside the try and yields "".
     */
    private String getextendInfo(Map<String,String> extendinfo)
    {
        String extendInfo="";
        try {
            for (Map.Entry<String,String> kvPair : extendinfo.entrySet()) {
                extendInfo=extendInfo+kvPair.getKey()+"="+kvPair.getValue()+"&";
            }
        }catch (Exception e){}
        return extendInfo;
    }
    private void initExtendInfo()
    {
        // Runs once from the constructor; a null model or OS release becomes "", and the
        // resolution is written as width*height, such as 1080*1920.
        String phoneModelString=Build.MODEL;
        phoneModelString = phoneModelString == null ? "" : phoneModelString;
        extendMap.put(MODEL, phoneModelString);//手机型号

        String osVersion=android.os.Build.VERSION.RELEASE;
        osVersion= osVersion == null ? "" : osVersion;
        extendMap.put(OSVERSION, osVersion);//系统版本

        int w =HexinUtils.getWindowWidth();
        int h = HexinUtils.getWindowHeight();
        extendMap.put(RESOLUTION, w + "*" + h);//分辨率
    }
    /**
     * Linear search of the resource array; any exception, such as a null array, yields false, so
     * the record is skipped.
     */
    private Boolean isPointAvailable(String pointName){
        Boolean isAvailable=false;
        try {
            List<String> tempList = Arrays.asList(buriedPointList);
            if(tempList.contains(pointName)){
                isAvailable=true;
            }
        }catch (Exception e){}
        return isAvailable;
    }

}
