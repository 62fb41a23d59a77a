/*
 * Three values, declared in the order FOREGROUND, BACKGROUND, REMOVE, which fixes their ordinals.
 */
package com.evtanix.util.rx;

/** Lifecycle events of a page component, as a LifecycleSubject passes them on. */
public enum ComponentEvent {
    FOREGROUND,
    BACKGROUND,
    REMOVE
}
