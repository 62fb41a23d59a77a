package com.facebook.react.uimanager;

/** Stand-in for the React Native bridge's view manager. */
public abstract class ViewManager {
    public abstract String getName();
}
