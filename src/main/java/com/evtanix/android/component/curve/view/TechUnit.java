/*
 * A plain holder of one indicator's state: the id given at construction plus the CBAS fields,
 * which the three setters fill and callers read directly through the public fields.
 */
package com.evtanix.android.component.curve.view;

import unnamed.CurveChild;

/**
 * The technical indicator unit of a curve (MACD, KDJ, ...). Besides its indicator id it keeps what
 * the K-line page's CBAS id needs when the indicator is switched: the id built so far, where its
 * volume part lies, and whether switching should send the page CBAS again.
 */
public class TechUnit implements CurveChild {
    public int currentTechId;
    public boolean shouldSendPageCBAS;
    /** Start and end of the volume part in cbasPrevObj. */
    public int cbasInsertStart = -1;
    /**
     * Both positions start at -1, meaning none is recorded, until setCBASObjInsertPos sets them
     * together.
     */
    public int cbasInsertEnd = -1;
    public StringBuilder cbasPrevObj;

    public TechUnit(int techId) {
        currentTechId = techId;
    }

    public int getCurrentTechId() {
        return currentTechId;
    }

    public void setShouldSendPageCBAS(boolean shouldSend) {
        shouldSendPageCBAS = shouldSend;
    }

    public void setCBASObjInsertPos(int start, int end) {
        cbasInsertStart = start;
        cbasInsertEnd = end;
    }

    /**
     * Keeps the page's CBAS builder itself, not a copy.
     */
    public void setCBASPrevObj(StringBuilder cbasObj) {
        cbasPrevObj = cbasObj;
    }
}
