/*
 * Frame jump that carries two extra values, gotoType and chargeType, next to the frame id and
 * request kind it passes to EQGotoFrameAction.
 */
package com.evtanix.app.event.action;

/**
 * Goes to a frame of a paid (charged) service, such as the price warning page. It carries how the
 * caller named the target and the charge type of the service; page stacks replay it like a
 * frame jump.
 */
public class EQGotoChargeFrameAction extends EQGotoFrameAction {
    /**
     * How the caller named the target (1: a frame for a stock).
     */
    public byte mGotoType;
    /**
     * The charge type of the service (0: none given).
     */
    public int mChargeType;

    /**
     * The parent sets frame id and request kind; the other frame options keep their defaults (no
     * replace, tab -1).
     */
    public EQGotoChargeFrameAction(int actionType, int frameId, byte gotoType, int chargeType) {
        super(actionType, frameId);
        mGotoType = gotoType;
        mChargeType = chargeType;
    }

    /**
     * Class type 7531 marks a goto-charge-frame action; page stacks replay it like 7501.
     */
    @Override
    public int getClassType() {
        return 7531;
    }
}
