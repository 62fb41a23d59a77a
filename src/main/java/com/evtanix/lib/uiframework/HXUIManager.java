/*
 * Holds only the StackAdjustType annotation, which limits an int to the four STACK_ADJUST
 * constants of HXUIManager2. Lint checks it while the code is built, and SOURCE retention keeps it
 * out of the class files.
 */
package com.evtanix.lib.uiframework;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.HXUIManager2;

/**
 * Names shared by the page-stack framework; the manager itself is {@link HXUIManager2}.
 */
public final class HXUIManager {

    /**
     * How a stack transaction changes the stacks: push, pop, switch (replace) or clear.
     */
    @IntDef({HXUIManager2.STACK_ADJUST_PUSH, HXUIManager2.STACK_ADJUST_POP,
            HXUIManager2.STACK_ADJUST_REPLACE, HXUIManager2.STACK_ADJUST_CLEAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StackAdjustType {}

    private HXUIManager() {
    }
}
