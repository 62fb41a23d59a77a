/*
 * Base of the navigation commands: each subclass names its kind through getClassType, and this
 * class holds the request kind, an optional param for the target page and the thread flag the
 * executor reads before running the action. Callers build an action, attach a param with setParam
 * if the page needs one, and hand it over.
 */
package com.evtanix.app.event.action;

import com.evtanix.app.event.param.EQParam;

import unnamed.EQTyped;

/**
 * A navigation command handed to MiddlewareProxy.executorAction, which dispatches on the class
 * type: 7501 goto frame (7510 goto unknown frame), 7504 back, 7509 exit.
 */
public abstract class EQAction implements EQTyped {
    /**
     * Kind of request given by the caller (0, 1; 23 for the return from landscape).
     */
    public int mActionType;
    /**
     * Set through setParam; stays null when the target page takes no param.
     */
    public EQParam mParam;
    /**
     * Whether the executor must run the action on the main thread.
     */
    public boolean mIsRuningInUIThread = true;

    public EQAction(int actionType) {
        mActionType = actionType;
    }

    /**
     * @return the param handed to the target page, or null
     */
    public EQParam getParam() {
        return mParam;
    }

    public void setParam(EQParam param) {
        mParam = param;
    }

    public boolean isRuningInUIThread() {
        return mIsRuningInUIThread;
    }

    /**
     * false lets the executor run the action on the calling thread.
     */
    public void setRuningInUIThread(boolean runingInUIThread) {
        mIsRuningInUIThread = runingInUIThread;
    }

    /**
     * Whether the target page replaces a page of the same frame already in the stack; only frame
     * actions replace, so here it does nothing.
     */
    public void setReplaceOld(boolean replaceOld) {
    }
}
