/*
 * Keeps the type given at construction and reports the fixed class type 7504 for itself.
 */
package com.evtanix.app.event.action;

/**
 * 页面返回的ACTION
 */
public class EQBackAction extends EQAction {
    public EQBackAction(int type) {
        super(type);
    }

    @Override
    public int getClassType() {
        return 7504;
    }
}
