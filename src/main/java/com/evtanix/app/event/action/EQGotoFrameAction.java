/*
 * Holds everything a frame jump can ask for: the target frame id, the tab to open it in,
 * replacement and caching flags, and how back behaves afterwards. Fields are public and are also
 * set through the setters. buildHXIntent copies the frame id, tab and param into an HxIntent for
 * the page-stack framework.
 */
package com.evtanix.app.event.action;

/**
 * Shows a frame (page id). The tab manager finds the tab stack that holds the frame; the stack
 * reuses the frame's controller if it already holds it, otherwise creates and pushes one.
 */
public class EQGotoFrameAction extends EQAction {
    public int mGotoFrameId;
    /**
     * Create the frame anew even if the stack already holds it.
     */
    public boolean mReplaceOld = false;
    /**
     * Frame a PageNavi selects, -1 for its default.
     */
    public int mPageNaviFrameId = -1;
    /**
     * Tab to look in first, -1 for the current one.
     */
    public int mGotoTabIndex = -1;
    /**
     * Starts at -1; there is no setter here, so callers write the field directly.
     */
    public int mAnimationType = -1;
    /**
     * Skip the controller cache.
     */
    public boolean mIsForceCreateNewPage = false;
    /**
     * Push on top without removing pages of the same or a higher stack level.
     */
    public boolean mAddToStackDirect = false;
    /**
     * Back from the target returns to the tab shown before the jump.
     */
    public boolean isGoback2LastTab = false;
    /**
     * With isGoback2LastTab, back also pops the pushed page first.
     */
    public boolean isPushNowPage = false;

    public EQGotoFrameAction(int actionType, int frameId) {
        super(actionType);
        mGotoFrameId = frameId;
    }

    /**
     * @param replaceOld create the frame anew even if the stack already holds it
     */
    public EQGotoFrameAction(int actionType, int frameId, boolean replaceOld) {
        // Goes through the two-argument constructor so the action type and frame id are set the
        // same way in both.
        this(actionType, frameId);
        mReplaceOld = replaceOld;
    }

    /**
     * Class type 7501 marks a goto-frame action.
     */
    @Override
    public int getClassType() {
        return 7501;
    }

    public int getGotoFrameId() {
        return mGotoFrameId;
    }

    public void setGotoFrameId(int frameId) {
        mGotoFrameId = frameId;
    }

    public boolean isReplaceOld() {
        return mReplaceOld;
    }

    public int getPageNaviFrameId() {
        return mPageNaviFrameId;
    }

    public void setmPageNaviFrameId(int frameId) {
        mPageNaviFrameId = frameId;
    }

    public int getGotoTabIndex() {
        return mGotoTabIndex;
    }

    public int getAnimationType() {
        return mAnimationType;
    }

    public boolean ismIsForceCreateNewPage() {
        return mIsForceCreateNewPage;
    }

    public boolean isAddToStackDirect() {
        return mAddToStackDirect;
    }

    public boolean isGoback2LastTab() {
        return isGoback2LastTab;
    }

    public boolean isPushNowView() {
        return isPushNowPage;
    }

    /** The same jump as a navigation request of the page-stack framework (IHXUiManager.navigate). */
    public unnamed.HxIntent buildHXIntent() {
        unnamed.HxIntent intent = new unnamed.HxIntent();
        // Only frame id, tab index and param carry over; the replace, animation, cache and back
        // flags are not copied into the intent.
        intent.mFrameId = mGotoFrameId;
        intent.mStackIndex = mGotoTabIndex;
        // A RuntimeParam is passed on as is, any other param is rewrapped from its value type and
        // value, and a null param leaves mRuntimeParam unset.
        if (mParam instanceof unnamed.RuntimeParam) {
            intent.mRuntimeParam = (unnamed.RuntimeParam) mParam;
        } else if (mParam != null) {
            intent.mRuntimeParam = new unnamed.RuntimeParam(mParam.getValueType(), mParam.getValue());
        }
        return intent;
    }

    /**
     * Unlike the base class, which ignores the call, this stores the flag that isReplaceOld
     * returns.
     */
    @Override
    public void setReplaceOld(boolean replaceOld) {
        mReplaceOld = replaceOld;
    }

    /** The tab whose stack the frame opens in; -1 lets the frame pick. */
    public void setTabIndex(int tabIndex) {
        mGotoTabIndex = tabIndex;
    }

    public void setAddToStackDirect(boolean addToStackDirect) {
        mAddToStackDirect = addToStackDirect;
    }
}
