/*
 * Forwards each click received through the component library's OnViewClickListener contract to
 * ViewClickCallback._internalCallbackOnClick1, together with the sourceId fixed at construction so
 * one callback can tell its sources apart.
 */
package com.evtanix.plat.android.generated.callback;

public final class OnViewClickListener implements com.evtanix.android.component.databinding.OnViewClickListener {
    public final ViewClickCallback mListener;
    public final int mSourceId;

    public OnViewClickListener(ViewClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    public static interface ViewClickCallback {

        public void _internalCallbackOnClick1(int sourceId , android.view.View view);
    }

    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick1(mSourceId, view);
    }

}
