package com.facebook.react.bridge;

/** Stand-in for the React Native bridge's native module. */
public interface NativeModule {
    String getName();
}
