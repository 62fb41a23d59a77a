/*
 * Frame-navigation action that also records which page-navigator frame to show, storing frameId in
 * the inherited mPageNaviFrameId field after the parent constructor runs.
 */
package com.evtanix.app.event.action;

public class EQGotoPageNaviAction extends EQGotoFrameAction {
	public EQGotoPageNaviAction(int naviId, int frameIndex, boolean clearCurrentFrame, int frameId){
		super(naviId, frameIndex, clearCurrentFrame);
		mPageNaviFrameId = frameId;
	}
	public EQGotoPageNaviAction(int naviId, int frameIndex, int frameId) {
		super(naviId, frameIndex);
		mPageNaviFrameId = frameId;
	}
}
