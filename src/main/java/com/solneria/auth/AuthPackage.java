/*
 * Registers the authentication native module with React Native, with no view managers, and keeps a
 * reference to the module it creates so other code can reach it.
 */
package com.solneria.auth;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthPackage implements ReactPackage {

    public AuthModule mModule;

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Replaced on every call, so mModule holds the latest module created.
        this.mModule = new AuthModule(reactContext);
        modules.add(this.mModule);
        return modules;
    }
}
