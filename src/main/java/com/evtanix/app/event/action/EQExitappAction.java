/*
 * Passes its type on to EQAction and reports the fixed class type 7509, whatever type was given.
 */
package com.evtanix.app.event.action;

/**
 * 退出程序的action
 */
public class EQExitappAction extends EQAction {
    public EQExitappAction(int type) {
        super(type);
    }
    
    @Override
    public int getClassType() {
        return 7509;
    }
}
