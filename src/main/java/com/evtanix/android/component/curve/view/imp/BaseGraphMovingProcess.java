/*
 * Base for a curve graph's cursor-moving handler. onGraphMoving passes each new position first to
 * setPriceFloterDriection and then to setCFQState, and subclasses supply both. The shared state is
 * mCFQinfo, which setCFQState fills and getCFQPXXX and isShowCFQPXXX read, plus mCurveGraph, whose
 * parent view getCurveUnit requires to be a CurveUnit.
 */
package com.evtanix.android.component.curve.view.imp;

import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveUnit;

import java.util.ArrayList;
import java.util.List;

import unnamed.GraphMoving;

/**
 * 
 * K线图滑动时的动态效果
 */
public abstract class BaseGraphMovingProcess implements GraphMoving {
    /**
     * Mutable holder filled by subclasses; contents starts as an empty list, not null, so readers
     * can iterate it before anything is set.
     */
    public static class CFQInfo {
        public boolean visible = false;
        public List<String> contents = new ArrayList<String>();
    }
    
    public CFQInfo mCFQinfo = new CFQInfo();
    public CurveGraph mCurveGraph;
    
    /**
     * Returns the live list rather than a copy, so callers see later clears and additions made by
     * setCFQState.
     */
    public List<String> getCFQPXXX() {
        return mCFQinfo.contents;
    }

    public CurveUnit getCurveUnit() {
        // Throws rather than returning null, so callers can chain on the result; it fails both
        // when no graph is set and when the graph's parent is some other view type.
        if (mCurveGraph == null || (!(mCurveGraph.getParent() instanceof CurveUnit))) {
            throw new NullPointerException("getCurveUnit() return null!");
        }
        return (CurveUnit) mCurveGraph.getParent();
    }

    public CurveDataGraphModel getGraphMode() {
        // Unlike getCurveUnit, a missing graph yields null here instead of an exception.
        if (mCurveGraph == null) {
            return null;
        }
        return mCurveGraph.getGraphModel();
    }

    public boolean isShowCFQPXXX() {
        return mCFQinfo.visible && (mCFQinfo.contents != null && !"".equals(mCFQinfo.contents));
    }

    /**
     * 设置最新选中x 点的信息，
     * 
     * @param position
     *            x 相对于最左边的点的下标位置
     */
    @Override
    public void onGraphMoving(int position) {
        setPriceFloterDriection(position);
        setCFQState(position);
    }

    /**
     * 根据滑动位置设置除权信息
     */
    @Override
    public abstract void setCFQState(int position);

    /**
     * 动态设置价格浮窗的方向
     */
    @Override
    public abstract void setPriceFloterDriection(int position);

    /**
     * @param curveGraph the curveGraph to set
     */
    public void setCurveGraph(CurveGraph curveGraph) {
        this.mCurveGraph = curveGraph;
    }

}
