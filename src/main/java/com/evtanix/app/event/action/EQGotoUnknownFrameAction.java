/*
 * Frame jump that also carries the stock's market, so the target can be picked by market. The
 * static factory builds the form a tapped list row uses.
 */
package com.evtanix.app.event.action;

/**
 * Goes to a stock frame whose final form depends on the stock's market (stock or index detail,
 * Hong Kong, US ...). It carries the market the caller knows, which may be null.
 */
public class EQGotoUnknownFrameAction extends EQGotoFrameAction {
    /**
     * How the caller named the target (1: a frame for a stock).
     */
    public byte mGotoType;
    /**
     * Market id of the stock as text, or null when unknown.
     */
    public String mStockMarket;

    public EQGotoUnknownFrameAction(int actionType, int frameId, byte gotoType, String stockMarket) {
        super(actionType, frameId);
        mGotoType = gotoType;
        mStockMarket = stockMarket;
    }

    /** A jump to frameId for a stock of the given market, as a tapped list row makes it. */
    public static EQGotoUnknownFrameAction createEQAction(int frameId, String stockMarket) {
        // Fixes request kind 1 and gotoType 1; e.g. createEQAction(frameId, null) makes a jump
        // whose market is unknown.
        return new EQGotoUnknownFrameAction(1, frameId, (byte) 1, stockMarket);
    }

    /**
     * Class type 7510 marks a goto-unknown-frame action; page stacks replay it like 7501.
     */
    @Override
    public int getClassType() {
        return 7510;
    }
}
