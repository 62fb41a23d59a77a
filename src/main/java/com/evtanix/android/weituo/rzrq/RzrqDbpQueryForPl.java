/*
 * Reuses the parent search table but changes what a table-row tap does: the row's code and market
 * name are joined with "=" and passed to page 3926 under parameter type 6. Taps on the history and
 * suggestion lists keep the parent's behavior. The initial list request is sent only on the first
 * request() call of each instance.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.TableModel;

/**
 * 打包股票代码，走pl
 */
public class RzrqDbpQueryForPl extends RzrqDbpQuery {
    public RzrqDbpQueryForPl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listview) {
            hideSoftKeyboard();
            TableModel model = this.model;
            // The same window check and window-relative index as the parent, e.g. scrollPos 20 and
            // tap 25 read row 5.
            if (position >= model.scrollPos && position < (model.scrollPos + model.rows)) {
                int scrollPos = model.getScrollPos();
                if (scrollPos > 0) {
                    position = position - scrollPos;
                }
                String code = this.model.getValueById(position, 2102);
                // The market name comes from the model row at the same adjusted index as the code.
                String codeType = MiddlewareProxy.getMarketNameFromList(this.model, position);

                EQAction action = new EQGotoPageNaviAction(1, 3925, 3926);
                action.setParam(new EQGotoParam(6, code + "=" + codeType));
                MiddlewareProxy.executorAction(action);

            }
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Set by the first request() call. Nothing in this class resets it.
     */
    public boolean isInit = false;

    /**只在第一次进入时发送请求*/
    @Override
    public void request() {
        if (!isInit) {
           isInit = true;
            super.request();

        }
    }
}
