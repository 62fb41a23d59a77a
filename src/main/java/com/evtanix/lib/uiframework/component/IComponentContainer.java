/*
 * Declares container-level foreground, background and remove callbacks on top of IComponentBase.
 */
package com.evtanix.lib.uiframework.component;

import unnamed.IComponentBase;

public interface IComponentContainer extends IComponentBase {
    void onComponentContainerForeground();
    void onComponentContainerBackground();
    void onComponentContainerRemove();
}
