/*
 * Provides a LinearLayout base for UI components that implements every Component callback as a
 * no-op, so subclasses override only the hooks they need. OnNotifyProcess returns 0 unless a
 * subclass overrides it.
 */
package com.evtanix.android.weituo.qzxq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.RuntimeParam;

public class BaseComponent extends LinearLayout implements Component {

    public BaseComponent(Context context) {
        super(context);
    }

    public BaseComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }
    
    @Override
    public void onRemove() {
    }
    
    @Override
    public void unlock() {
        
    }
    
    @Override
    public void lock() {
        
    }
    @Override
    public void onPageFinishInflate(HXUIController controller) {
        
    }
    @Override
    public void onActivity() {
        
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

}
