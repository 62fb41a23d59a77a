/*
 * Registers this device's push code and user id with a configured post server, rebinds the push
 * user when the account name changes, and reports received message ids back to a callback URL. One
 * shared instance is handed to the push SDK as its post server. register picks a user id from the
 * middleware user info or from a cached id. It then sends either a POST form or a GET query built
 * from resource values, and caches the id again only when the reply is non-empty. The cached id
 * lives in ExpiringCache under the key "userid", and every read and write of it is serialized on
 * LOCK. onNameChanged rebinds only when push is switched on in push.properties and the name has
 * really changed.
 */
package com.evtanix.android.service.push;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.service.push.IPush;
import com.evtanix.service.push.toolbox.BasicPostServer;
import com.evtanix.util.HexinUtils;
import java.util.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.AssetStreams;
import unnamed.ExpiringCache;
import unnamed.HexinComponent;
import unnamed.HttpRequestBuilder;
import unnamed.Logger3;
import unnamed.PushNotifier;
import unnamed.PushOpenListener;

public class PushPostServerCompat extends BasicPostServer implements
        HexinComponent {

    public static String TAG = "PushPostServerCompat";
    /**
     * Guards the cached "userid" entry. saveUserId and getUserId hold it in addition to the class
     * monitor, so a read-and-remove cannot interleave with a save.
     */
    public static Object LOCK = new Object();

    public static PushPostServerCompat getInstance() {
        return ourInstance;
    }

    /**
     * Opens the named file through AssetStreams, using the communication service as context, and
     * reads it as UTF-8. Returns null when the service is not running or no stream is returned. An
     * IOException while loading goes to the caller.
     */
    private Properties loadProperty(String name) throws IOException {
        if (CommunicationService.getCommunicationService() == null) {
            return null;
        }
        InputStream is = AssetStreams.open(
                CommunicationService.getCommunicationService(), name);
        if (is != null) {
            Properties prop = new Properties();
            prop.load(new InputStreamReader(is, "UTF-8"));
            is.close();
            return prop;
        }
        return null;
    }

    /**
     * Created during class initialization after TAG and LOCK, so getInstance always returns this
     * one object.
     */
    public static final PushPostServerCompat ourInstance = new PushPostServerCompat();

    /**
     * URL-encodes with UTF-8; for example "a b&c" becomes "a+b%26c". Any exception, such as a
     * NullPointerException for a null input, is printed and yields "" instead.
     */
    public static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getUserLicense() {
        return "PushPostServerCompat";
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    /**
     * Looks up fileName as a key in svnver.properties. Returns null when the service, the file or
     * the key is missing, or when loading fails; register then falls back to the applet version
     * name.
     */
    public String getSVNVersion(String fileName) {
        String version = null;
        try {
            Properties prop = loadProperty("svnver.properties");
            if (prop != null) {
                version = prop.getProperty(fileName);
            }
        } catch (IOException e) {
        }
        return version;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void register(Context context, String pushCode, String phoneType,
                         String notifyFlag) {
        // Any failure while looking up the last login account leaves account null. The request
        // parameters then send userid in its place.
        String account = null;
        try {
            account = WeituoAccountManager.getInstance()
                    .getLastLoginAccountWithoutMoni().getAccount();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(account)) {
            Logger3.debug(TAG, "account is null");
        }
        String userid;
        // With notifyFlag "1" the middleware user id is preferred, and the cached id is only read,
        // never removed. Any other flag takes the cached id and removes it, so it returns to the
        // cache only if this registration gets a non-empty response.
        if ("1".equals(notifyFlag)) {
            try {
                userid = MiddlewareProxy.getUserInfo().getUserId();
                if (TextUtils.isEmpty(userid)) {
                    userid = getUserId(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                userid = getUserId(false);
            }
        } else {
            userid = getUserId(true);
        }
        // With no user id from either source, nothing is sent and nothing is cached.
        if (TextUtils.isEmpty(userid)) {
            Logger3.debug(TAG, "Userid is null");
            return;
        }
        try {
            String postServer = IPush.getPostServer();
            if (TextUtils.isEmpty(postServer)) {
                Logger3.debug(TAG, "postServer is empty! please set Config.setPostServerIP");
                return;
            }
            // The register path resource is appended to the server base. The GET branch below
            // appends its query directly after it, with no separator added here.
            postServer += context.getResources().getString(
                    R.string.push_url_register_sdk);
            String response = null;
            // The push_sdk_register_post flag selects a form POST or a GET query. Only the POST
            // sends passThrough and imei, and only the GET sends app=android.
            if (context.getResources().getBoolean(
                    R.bool.push_sdk_register_post)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userid);
                params.put("account", account == null ? userid : account);
                params.put("status", notifyFlag);
                String svnVersion = getSVNVersion("order_version_qs");
                // The version suffix comes from the order_version_qs key, or else the applet
                // version name. It is appended to the fixed prefix: a suffix "X" gives appVer
                // "G037.08.55.1.32X".
                svnVersion = TextUtils.isEmpty(svnVersion) ? MiddlewareProxy.getAppletVersionWithVersionName() : svnVersion;
                params.put("appVer", "G037.08.55.1.32" + svnVersion);
                params.put("phoneType", phoneType);
                params.put("pushCode", pushCode);
                params.put("passThrough", context.getResources().getString(
                        R.string.push_passthrough_type));
                params.put("appCode", context.getResources().getString(
                        R.string.push_sdk_appcode));
                params.put("imei", HexinUtils
                        .getUniqueID(context));
                response = HttpRequestBuilder.post(postServer)
                        .add(params)
                        .allowAllHostnameVerifier(HexinUtils.isAllowAllHostnameVerifier())
                        .execute();
            } else {
                String svnVersion = getSVNVersion("order_version_qs");
                svnVersion = TextUtils.isEmpty(svnVersion) ? MiddlewareProxy.getAppletVersionWithVersionName() : svnVersion;

                // Only pushCode is URL-encoded here; userid, account, status and phoneType are
                // inserted as they are.
                postServer += "userid=" + userid + "&" + "account="
                        + (account == null ? userid : account) + "&" + "status="
                        + notifyFlag + "&" + "app=" + "android" + "&" + "appVer="
                        + "G037.08.55.1.32" + svnVersion + "&" + "phoneType=" + phoneType + "&"
                        + "pushCode=" + encode(pushCode) + "&" + "appCode="
                        + HexinApplication.getHxApplication().getResources().getString(R.string.push_sdk_appcode);

                response = HttpRequestBuilder.get(postServer)
                        .allowAllHostnameVerifier(HexinUtils.isAllowAllHostnameVerifier())
                        .execute();
            }
            Logger3.debug(TAG, postServer);
            // Any non-empty body counts as success and re-caches the id. An empty or null response
            // leaves the cache as it is.
            if (!TextUtils.isEmpty(response)) {
                saveUserId(userid);
                Logger3.debug(TAG, "httpResponse: " + response);
            }
        } catch (Exception e) {
            // Every failure after the id is chosen is printed and swallowed, so callers get no
            // sign that registration failed.
            e.printStackTrace();
        }
    }

    @Override
    public void onNameChanged(final String oldUser, final String nowUser) {
        // The rebind runs only through this callback. It is called only when push.properties is
        // loaded, and it returns at once when is_push_open is false.
        PushSdkFactory.notifyPushOpenState(new PushOpenListener() {
            @Override
            public void open(boolean isOpen) {
                if (!isOpen) {
                    return;
                }
                if (!TextUtils.equals(oldUser, nowUser)) {
                    // Clears the notifier account only when there was a previous user to clear.
                    if (!TextUtils.isEmpty(oldUser)) {
                        PushNotifier.clearAccount();
                    }
                    String id = getUserId(false);
                    // When nothing is cached, the old user name is stored as the cached id. A
                    // later register call can then fall back to it through getUserId.
                    if (TextUtils.isEmpty(id)) {
                        saveUserId(oldUser);
                    }
                    try {
                        // If reset throws, startIPushSafety is called instead. bindUser(nowUser)
                        // runs in finally, so it happens whether or not reset succeeded.
                        IPush.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                        HexinUtils.startIPushSafety();
                    } finally {
                        IPush.bindUser(nowUser);
                    }
                }
            }
        });

        // This step runs independently of the callback above. The notifier account is set to
        // nowUser unless the user info is temporary and temporary users may not get messages, or
        // no push app code is configured.
        if ((MiddlewareProxy.isUserInfoTemp() && !isSupportTempInfoGetMessage())
                || !isSupportTPush()) {
            return;
        }
        Logger3.log("TPush", "user name is " + nowUser);
        PushNotifier.setAccount(HexinApplication.getHxApplication(), nowUser);
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {
    }

    @Override
    public void received(Context context, String msg) {
        String userid = null;
        // 如果为null,则返回
        try {
            userid = MiddlewareProxy.getUserInfo().getUserId();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(userid)) {
            Logger3.debug(TAG, "Userid is null");
            return;
        }
        Logger3.debug(TAG, "msg=" + msg + "phone=" + userid);
        String url = context.getResources().getString(
                R.string.push_message_ydjs_url)
                + "?phone="
                + userid
                + "&stationtype=SJ" + "&msgtype=I" + "&msgid=" + msg;
        Logger3.debug(TAG, url);
        String httpResponse = HttpRequestBuilder.get(url)
                .allowAllHostnameVerifier(HexinUtils.isAllowAllHostnameVerifier())
                .execute();
        Logger3.debug(TAG, "callbackResponse:" + httpResponse);
    }

    /**
     * Empty ids return early, so a blank value never overwrites the cached one. The lifetime
     * passed is 60*60*24*30 = 2,592,000.
     */
    public static synchronized void saveUserId(String userId) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            ExpiringCache exc = ExpiringCache.getInstance(HexinApplication.getHxApplication());
            exc.put("userid", userId, 60 * 60 * 24 * 30);
        }
    }

    /**
     * Returns the cached id, or whatever the cache gives when there is none. With isMustClear
     * true, a non-empty entry is removed after reading, so the next call finds nothing until
     * saveUserId runs again.
     */
    public static synchronized String getUserId(boolean isMustClear) {
        synchronized (LOCK) {
            ExpiringCache exc = ExpiringCache.getInstance(HexinApplication.getHxApplication());
            String id = exc.get("userid");
            if (!TextUtils.isEmpty(id)) {
                if (isMustClear) {
                    exc.remove("userid");
                }
            }
            return id;
        }
    }

    public boolean isSupportTPush() {
        // Push is treated as supported whenever the push_sdk_appcode resource is non-empty.
        String appCode = HexinApplication.getHxApplication().getString(
                R.string.push_sdk_appcode);
        return !TextUtils.isEmpty(appCode);
    }

    public boolean isSupportTempInfoGetMessage() {
        // Read from a boolean resource; onNameChanged consults it only when the user info is
        // temporary.
        return HexinApplication.getHxApplication().getResources()
                .getBoolean(R.bool.is_temp_info_can_get_push_message);
    }
}
