package com.solneria.auth;

import android.content.Context;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.solneria.data.BaiduLicenseVO;
import com.solneria.util.BaiduLicenseUtil;

/**
 * Stand-in for the JH SDK's auth manager: initialises the face SDK with this app's licence
 * (assets baidu-license.json through BaiduLicenseUtil). The face init state is 0 when that
 * worked, 1 when there is no licence for the app, -1 before init.
 */
public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();

    private int initFaceState = -1;

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        BaiduLicenseVO license = BaiduLicenseUtil.getCurrentLicense(context);
        boolean ok = license != null
                && FaceSDKManager.getInstance().initialize(context, license.getLicenseID(), license.getLicenseFileName());
        initFaceState = ok ? 0 : 1;
    }

    public int getInitFaceState() {
        return initFaceState;
    }
}
