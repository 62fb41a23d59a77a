/*
 * Holds one mutable dismiss tag that a dialog's buttons set before dismissal, for its dismiss
 * listener to read.
 */
package unnamed;

import com.evtanix.plat.android.hxdialog.base.DismissTag;

/**
 * The dismiss tag a dialog's buttons choose for its dismiss listener to report (set/get, also
 * named setDismissTag/getDismissTag).
 */
public class DismissTagHolder {

    /**
     * Starts as the constructor's value, which may be null, and is replaced by each set call.
     */
    private DismissTag mTag;

    public DismissTagHolder(DismissTag tag) {
        mTag = tag;
    }

    public void set(DismissTag tag) {
        mTag = tag;
    }

    public DismissTag get() {
        return mTag;
    }

    /**
     * Same as set.
     */
    public void setDismissTag(DismissTag tag) {
        set(tag);
    }

    /**
     * Same as get.
     */
    public DismissTag getDismissTag() {
        return get();
    }
}
