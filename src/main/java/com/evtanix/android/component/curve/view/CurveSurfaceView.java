/*
 * A SurfaceView that owns one root CurveViewGroup and takes part in the page lifecycle through
 * Component. Every Component callback is empty and OnNotifyProcess answers 0, so lock, foreground,
 * removal and notifications change nothing here. Subclasses such as the vertical chart pages
 * inherit this behaviour.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.RuntimeParam;

/**
 * The surface a chart page draws its curves on. Its curve units hang under one root group, which
 * Page reads for its CBAS ids. It holds no quote data of its own yet, so the page events need
 * nothing here.
 */
public class CurveSurfaceView extends SurfaceView implements Component {
    /**
     * Created with the view and never replaced, so callers can keep the reference they get from
     * getCurveRootView.
     */
    public final CurveViewGroup curveRootView = new CurveViewGroup();

    public CurveSurfaceView(Context context) {
        super(context);
    }

    public CurveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurveViewGroup getCurveRootView() {
        return curveRootView;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }
}
