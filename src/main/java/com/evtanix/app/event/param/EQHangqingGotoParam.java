/*
 * Adds four public int fields to EQGotoParam: group id, market id, sort id and sort type, each
 * with a plain getter and setter. They stay 0 until set, and class type and dispatch behaviour are
 * inherited unchanged.
 */
package com.evtanix.app.event.param;

public class EQHangqingGotoParam extends EQGotoParam {

	public int groupId;
	public int marketId;
	public int sortId;
	public int sortType;
	public EQHangqingGotoParam(int classId, Object attachedObj) {
		super(classId, attachedObj);
	}
	public int getGroupId() {
		return groupId;
	}
	public int getMarketId() {
		return marketId;
	}
	public int getSortId() {
		return sortId;
	}
	public int getSortType() {
		return sortType;
	}	
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
}
