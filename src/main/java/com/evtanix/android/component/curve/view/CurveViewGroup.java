/*
 * An ordered list of CurveChild units that is itself a CurveChild, so groups nest; addChild
 * appends and skips null.
 */
package com.evtanix.android.component.curve.view;

import java.util.ArrayList;
import java.util.List;

import unnamed.CurveChild;

/**
 * A group of curve units drawn together by a CurveSurfaceView, in drawing order. On the K-line
 * page it holds the price curve, the technical indicator (a TechUnit) and the volume. A group can
 * itself be a unit of an outer group.
 */
public class CurveViewGroup implements CurveChild {
    /**
     * Public and live: callers can change it directly, and getChilds hands out this same list.
     */
    public final List<CurveChild> childs = new ArrayList<CurveChild>();

    public void addChild(CurveChild child) {
        if (child != null) {
            childs.add(child);
        }
    }

    public int getChildCount() {
        return childs.size();
    }

    /**
     * The units in drawing order; the list is the group's own.
     */
    public List<CurveChild> getChilds() {
        return childs;
    }
}
