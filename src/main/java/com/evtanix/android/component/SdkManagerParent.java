/*
 * Forwards every SdkManager call to whatever implementation ServiceLocator2 returns, looking it up
 * again on each call. If the lookup gives null, each method does nothing useful: void methods
 * return, jumpSdk returns false, and encrypt returns the source unchanged.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import unnamed.SdkManager;
import unnamed.ServiceLocator2;

public class SdkManagerParent implements SdkManager {
    /**
     * 获取SdkManager实现
     */
    private SdkManager getSdkImpl(){
        // The result is not cached, so an implementation registered later is still found.
        return ServiceLocator2.getService(SdkManager.class);
    }

    @Override
    public void initSdk(@NonNull Application application) {

        SdkManager sdkManager = getSdkImpl();
        if(sdkManager == null){
            return;
        }
        sdkManager.initSdk(application);
    }

    @Override
    public boolean jumpSdk(@NonNull String key, @NonNull Bundle bundle) {
        SdkManager sdkManager = getSdkImpl();
        if(sdkManager == null){
            return false;
        }
        return sdkManager.jumpSdk(key, bundle);
    }

    @Override
    public void setCallbackListener(@NonNull Activity mBaseActivity) {
        SdkManager sdkManager = getSdkImpl();
        if(sdkManager == null){
            return;
        }
        sdkManager.setCallbackListener(mBaseActivity);
    }

    @Override
    public void onExit() {
        SdkManager sdkManager = getSdkImpl();
        if(sdkManager == null){
            return;
        }
        sdkManager.onExit();
    }

    @Override
    public String encrypt(@NonNull String source) {
        SdkManager sdkManager = getSdkImpl();
        if(sdkManager == null){
            return source;
        }
        return sdkManager.encrypt(source);
    }
}
