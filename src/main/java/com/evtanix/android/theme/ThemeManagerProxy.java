/*
 * Keeps one app-wide list of skin delegates and listens to ThemeManager only while that list is
 * non-empty. register adds the listener when the first delegate arrives, and unregister drops it
 * when the last one leaves. notifyThemeChanged copies the list under its lock and calls applySkin
 * on each delegate in registration order.
 */
package com.evtanix.android.theme;

import com.evtanix.lib.hxui.theme.skin.HXUISkinDelegate;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeChangeListener;

/**
 * Joins the skin delegates of the open activities to ThemeManager: on a theme change every
 * registered delegate reapplies the resources of the views it recorded.
 */
public class ThemeManagerProxy implements ThemeChangeListener {

    private static final ThemeManagerProxy INSTANCE = new ThemeManagerProxy();

    /**
     * Guarded by its own monitor; holds each delegate at most once.
     */
    private final List<HXUISkinDelegate> mDelegates = new ArrayList<HXUISkinDelegate>();

    private ThemeManagerProxy() {
    }

    public static ThemeManagerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * The proxy listens to ThemeManager only while at least one delegate is registered.
     */
    public void register(HXUISkinDelegate delegate) {
        if (delegate == null) {
            return;
        }
        boolean first;
        synchronized (mDelegates) {
            // A second register of the same delegate changes nothing, so a single unregister takes
            // it out.
            if (mDelegates.contains(delegate)) {
                return;
            }
            first = mDelegates.isEmpty();
            mDelegates.add(delegate);
        }
        if (first) {
            ThemeManager.addThemeChangeListener(this);
        }
    }

    public void unregister(HXUISkinDelegate delegate) {
        boolean empty;
        synchronized (mDelegates) {
            if (!mDelegates.remove(delegate)) {
                return;
            }
            empty = mDelegates.isEmpty();
        }
        if (empty) {
            ThemeManager.removeThemeChangeListener(this);
        }
    }

    @Override
    public void notifyThemeChanged() {
        List<HXUISkinDelegate> delegates;
        synchronized (mDelegates) {
            // The copy lets applySkin register or unregister delegates without disturbing this
            // loop.
            delegates = new ArrayList<HXUISkinDelegate>(mDelegates);
        }
        for (HXUISkinDelegate delegate : delegates) {
            delegate.applySkin();
        }
    }
}
