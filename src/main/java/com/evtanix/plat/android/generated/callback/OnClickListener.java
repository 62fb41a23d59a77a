/*
 * Turns a standard View click into a ClickCallback call that also carries the sourceId fixed at
 * construction, so one callback can serve several views and tell them apart.
 */
package com.evtanix.plat.android.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final ClickCallback mListener;
    public final int mSourceId;

    public OnClickListener(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    public static interface ClickCallback {

        public void _internalCallbackOnClick(int sourceId , android.view.View view);
    }

    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }

}
