/*
 * Removes the Accept header from a request and sets a User-Agent that is built on every call from
 * app, theme, session and device data. The agent is a series of space-separated key/value pairs:
 * platform/version, the fixed product tag, hxtheme and innerversion, then qsid, hxid, hxat and
 * hxex. isWeituo chooses the hxid source and the hxat value. hxex carries the device description
 * with random letters mixed in, so the header differs from call to call.
 */
package com.evtanix.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.yolanda.nohttp.IBasicRequest;

import unnamed.SessionStore;
import unnamed.HeaderConfig;
import unnamed.RuntimeDataManager;

public class HexinHeaderCompat4DA implements HeaderConfig {
    public static final String INNER_VERSION = "innerversion";
    public static final String KEY_FIELD_HXAT = "hxat";
    public static final String KEY_FIELD_HXEX = "hxex";
    public static final String KEY_FIELD_HXID = "hxid";
    public static final String KEY_FIELD_QSID = "qsid";
    public static final String SLASH = "/";
    public static final String SPACE = " ";
    public static final String THEME = "hxtheme";
    public static final String UA_HEXIN = " (Example Trading; Qs)";
    public static final String UNDERLINE = "_";
    public static final String VALUE_FIELD_HXAT_HANGQING = "s";
    public static final String VALUE_FIELD_HXAT_WEITUO = "f";
    /**
     * True selects MiddlewareProxy.getHdInfo for hxid and "f" for hxat; false selects the device
     * equip id and "s".
     */
    public boolean isWeituo = false;

    public HexinHeaderCompat4DA(boolean isWeituo) {
        this.isWeituo = isWeituo;
    }

    // Device description with a random lowercase letter after every character
    private String getExtParam() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Build.BRAND).append("&").append(Build.MODEL).append("&").append(Build.VERSION.RELEASE);
        // Slashes and spaces become underscores, so the value contains neither of the agent's
        // separators; for example "Brand X" becomes "Brand_X".
        char[] charArray = stringBuffer.toString().replaceAll("/", "_").replaceAll(" ", "_").toCharArray();
        char[] cArr = new char[(charArray.length * 2)];
        // Each source char goes to an even index and a random letter to the next index, so "ab"
        // becomes "a?b?", where each ? is a random letter from a to z.
        for (int i = 0; i < charArray.length; i++) {
            int i2 = i * 2;
            char c = charArray[i];
            cArr[i2] = c;
            cArr[i2 + 1] = getRandomChar();
        }
        return new String(cArr);
    }

    private String getHexinCommonUA(Context context) {
        StringBuilder sb = new StringBuilder();
        String string = context.getResources().getString(R.string.platform);
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        String str = "";
        if (mRuntimeDataManager != null) {
            str = mRuntimeDataManager.getVersionName();
        }
        // A leading V is dropped, so "V1.2" is sent as "1.2"; with no runtime data manager, the
        // version is empty.
        if (!TextUtils.isEmpty(str) && str.startsWith("V")) {
            str = str.substring(1);
        }
        sb.append(string).append("/").append(str).append(UA_HEXIN).append(" ");
        sb.append(THEME).append("/");
        sb.append(ThemeManager.getCurrentTheme());
        sb.append(" ").append("innerversion").append("/");
        sb.append("G037.08.123").append(".1.32");
        return sb.toString();
    }

    private String getHexinUA() {
        HexinApplication hxApplication = HexinApplication.getHxApplication();
        StringBuilder sb = new StringBuilder(getHexinCommonUA(hxApplication));
        // Read from a new SessionStore each time the agent is built.
        String qsid = new SessionStore().getValue(KEY_FIELD_QSID);
        String hxid = this.isWeituo ? MiddlewareProxy.getHdInfo() : HexinUtils.getEquipId(hxApplication);
        String str = this.isWeituo ? VALUE_FIELD_HXAT_WEITUO : "s";
        sb.append(" ").append(KEY_FIELD_QSID).append("/").append(qsid);
        sb.append(" ").append(KEY_FIELD_HXID).append("/").append(hxid);
        sb.append(" ").append(KEY_FIELD_HXAT).append("/").append(str);
        sb.append(" ").append(KEY_FIELD_HXEX).append("/").append(getExtParam());
        return sb.toString();
    }

    private char getRandomChar() {
        // Math.random lies in [0,1), so 26 times it plus 97 truncates to 97..122, the codes for
        // 'a' to 'z'.
        return (char) ((int) ((Math.random() * 26.0d) + 97.0d));
    }

    @Override
    public void getHeader(IBasicRequest iBasicRequest) {
        iBasicRequest.removeHeader("Accept");
        iBasicRequest.setHeader("User-Agent", getHexinUA());
    }
}
