package com.solneria.auth;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/** Stand-in for the JH SDK's React Native auth module: named "AuthModule" in its React context. */
public class AuthModule implements NativeModule {

    private final ReactApplicationContext context;

    public AuthModule(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "AuthModule";
    }
}
