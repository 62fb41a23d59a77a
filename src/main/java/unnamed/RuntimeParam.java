/*
 * Carries a value plus a dispatch type that decides which pages receive it. Setting the type to
 * DISPATCH_TYPE_ALL also sets the superclass's for-all mark. isDispatch compares the superclass's
 * used page id with a given page id.
 */
package unnamed;

import com.evtanix.app.event.param.EQRunTimeParam;

/**
 * A runtime param sent with a jump or to a component.
 */
public class RuntimeParam extends EQRunTimeParam {
    /**
     * Which pages get the param; DISPATCH_TYPE_ALL sends it to every page and component.
     */
    public static final int DISPATCH_TYPE_ALL = 2;

    /**
     * No initializer: subclasses set it while EQRunTimeParam's constructor runs, before this
     * class's field initializers would.
     */
    public int mDispatchType;

    public RuntimeParam(int valueType, Object value) {
        super(valueType, value);
    }

    /**
     * DISPATCH_TYPE_ALL also marks the param for every frame, page, control and navi.
     */
    public void setDispatchType(int dispatchType) {
        mDispatchType = dispatchType;
        if (dispatchType == DISPATCH_TYPE_ALL) {
            // This runs after the type is stored, so the field and the superclass mark agree. Any
            // other type leaves an earlier for-all mark in place.
            super.setUsedForAll();
        }
    }

    /**
     * How a page container passes the param on: 1 the sub page shown, 2 every sub page, 3 the sub
     * pages isDispatch names; 0 (not set) counts as 2.
     */
    public int getDispatchType() {
        return mDispatchType;
    }

    /**
     * Whether the param is meant for the page: its used page id names it or all pages, as the tab
     * framework's PageQueue reads it.
     */
    public boolean isDispatch(int pageId) {
        // Example: with a used page id of 5, page 5 matches and page 7 does not.
        return mUsedPageId == FOR_ALL_PAGE || mUsedPageId == pageId;
    }
}
