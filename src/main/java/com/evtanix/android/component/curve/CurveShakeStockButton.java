/*
 * A TextView that takes part in the component framework through HexinComponent but implements
 * every callback as a no-op, returns a null license and reports that it cannot be instantiated
 * more than once.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import unnamed.HexinComponent;

public class CurveShakeStockButton extends TextView implements
        View.OnClickListener, HexinComponent {

    public CurveShakeStockButton(Context context) {
        super(context);
    }

    /**
     * Does nothing, and the constructor never registers this view as its own click listener.
     */
    @Override
    public void onClick(View v) {

    }

    // 得到权限
    @Override
    public String getUserLicense() {
        return null;
    }

    // 注册名称
    @Override
    public void onNameChanged(String oldName, String newName) {

    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {

    }

    // 外部调用 判断是否控件是否能再生成组件
    @Override
    public boolean isMultiable() {
        return false;
    }
}
