/*
 * Bridges the old and new page frameworks for one view. The old framework's no-argument and
 * EQParam callbacks become the controller and RuntimeParam forms, so an implementation writes only
 * those two.
 */
package com.evtanix.android.ui;

import com.evtanix.app.event.param.EQParam;
import com.evtanix.lib.uiframework.component.IComponent;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.PageComponent;
import unnamed.RuntimeParam;

/**
 * A view inside a page. Both page frameworks drive it: the old Page as a PageComponent, the new
 * HXUIController as an IComponent. The old framework's calls are forwarded to the forms the
 * components implement.
 */
public interface Component extends PageComponent, IComponent {

    /**
     * The page has collected its components. controller is null under the old framework, whose
     * pages are no HXUIController.
     */
    void onPageFinishInflate(HXUIController controller);

    /**
     * Receives the params of both frameworks once converted; it may get null, because the EQParam
     * form passes null through.
     */
    void parseRuntimeParam(RuntimeParam param);

    /**
     * A text notification sent to the component; the meaning of the result is the component's.
     */
    int OnNotifyProcess(String content);

    /**
     * Old-framework form: forwards to onPageFinishInflate(HXUIController) without a controller.
     */
    @Override
    default void onPageFinishInflate() {
        // The cast picks the HXUIController overload for the null argument.
        onPageFinishInflate((HXUIController) null);
    }

    /**
     * Old-framework form: forwards a RuntimeParam as is, and any other param as a RuntimeParam
     * with the same value type, value and extras.
     */
    @Override
    default void parseRuntimeParam(EQParam param) {
        if (param == null || param instanceof RuntimeParam) {
            parseRuntimeParam((RuntimeParam) param);
            return;
        }
        // Only the value type, value and extras carry over. The extras map is shared, not copied,
        // and keeps its constructor state when the source has none.
        RuntimeParam runtimeParam = new RuntimeParam(param.getValueType(), param.getValue());
        if (param.mExtraMap != null) {
            runtimeParam.mExtraMap = param.mExtraMap;
        }
        parseRuntimeParam(runtimeParam);
    }
}
