/*
 * Provides a LifecycleOwner whose state is set by hand: construction moves it to CREATED,
 * dispatchOnForeground and dispatchOnBackground move it between RESUMED and CREATED, and dispose
 * destroys it.
 */
package com.evtanix.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 简易的生命周期的拥有者。
 * 使用SimpleLifecycleOwner执行简单的LifecycleOwner
 */
public class SimpleLifecycleOwner implements LifecycleOwner {

    public LifecycleRegistry registry = new LifecycleRegistry(this);

    public SimpleLifecycleOwner() {
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    private void handleLifecycleEvent(Lifecycle.Event event) {
        if (registry != null) {
            registry.handleLifecycleEvent(event);
        }
    }

    public void dispatchOnBackground() {
        handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void dispatchOnForeground() {
        handleLifecycleEvent(Lifecycle.Event.ON_START);
        handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    /**
     * After ON_DESTROY the registry is dropped, so later dispatch calls do nothing and
     * getLifecycle throws.
     */
    public void dispose() {
        handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        registry = null;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        if (registry != null) {
            return registry;
        }
        throw new RuntimeException("This lifecycle is destroyed.");
    }
}
