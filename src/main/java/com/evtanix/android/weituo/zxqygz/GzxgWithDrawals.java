/*
 * Withdrawal list built on WithDrawalsNew that overrides two hooks. refreshRequest sends a request
 * with ids 3303 and 21790, this view's instance id and the text from getRequestText.
 * getBottomVisiable reports false.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WithDrawalsNew;
import com.evtanix.middleware.MiddlewareProxy;

public class GzxgWithDrawals extends WithDrawalsNew {
    /**
     * Template for two controls; each %s takes one control value.
     */
    public static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    public GzxgWithDrawals(Context context, AttributeSet attrs, int framId) {
        super(context, attrs, framId);
    }
    
    public GzxgWithDrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public GzxgWithDrawals(Context context) {
        super(context);
    }

    @Override
    public void refreshRequest() {
        MiddlewareProxy.request(3303, 21790, getInstanceId(), getRequestText());
    }
    
    private String getRequestText(){
        return "";
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }
}
