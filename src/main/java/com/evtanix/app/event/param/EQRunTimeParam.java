/*
 * Param whose scope fields mark which frame, page, control and page navigator it applies to.
 * Construction sets those four fields to the negative FOR_ALL sentinels, while both queue ids stay
 * 0.
 */
package com.evtanix.app.event.param;

public class EQRunTimeParam extends EQParam {
	public static	int FOR_ALL_PAGE = -1;
	public static	int FOR_ALL_CTRL = -2;
	public static	int FOR_ALL_FRAME = -3;
	public static	int FOR_ALL_PAGENAVI = -4;
	public static	int FOR_ALL_PAGEQUEUE = -5;
	
	public EQRunTimeParam(int type, Object value) {
		super(type, value);
		setUsedForAll();
	}
	
	public void setUsedForAll() {
		mUsedFrameId = FOR_ALL_FRAME;
		mUsedPageId = FOR_ALL_PAGE;
		mUsedCtrlId = FOR_ALL_CTRL;
		mUsedPageNaviId = FOR_ALL_PAGENAVI;
	}
		
	
	public int mUsedFrameQueueId = 0;
	public int mUsedFrameId = 0;
	public int mUsedPageQueueId = 0;
	public int mUsedPageId = 0;
	public int mUsedCtrlId = 0;
	public int mUsedPageNaviId = 0;
	
	/**
	 * Reports PARAM_TYPE_RUNTIME (18) instead of the base class's 0, so the class type separates
	 * runtime params from plain ones.
	 */
	@Override
	public int getClassType() {
		return PARAM_TYPE_RUNTIME;
	}
}
