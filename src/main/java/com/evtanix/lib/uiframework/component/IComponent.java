/*
 * Declares the lifecycle callbacks and runtime-parameter hook that a component built on
 * IComponentBase must implement.
 */
package com.evtanix.lib.uiframework.component;

import unnamed.IComponentBase;
import unnamed.RuntimeParam;

public interface IComponent extends IComponentBase {
    void onActivity();
    void onForeground();
    void onBackground();
    void onRemove();
    void parseRuntimeParam(RuntimeParam param);
}
