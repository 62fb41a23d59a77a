/*
 * Stock info that adds a control id starting at -1 and a sort order and sort id starting at 0.
 * Each has a getter and a setter, and the constructors only forward name, code and a pinyin string
 * or market to StockInfo.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

public class EQHQStockInfo extends StockInfo
{
	public int ctrlID = -1;
	public int mSortOrder = 0;
	public int mSortId = 0;
	
	public EQHQStockInfo(String stockName, String stockCode)
	{
		super(stockName, stockCode);
	}

	public EQHQStockInfo(String stockName, String stockCode, String stockPingY)
	{
		super(stockName, stockCode, stockPingY);
	}

	public EQHQStockInfo(String stockName, String stockCode, int Market)
	{
		super(stockName, stockCode, Market);
	}
	
	public int getCtrlID()
	{
		return ctrlID;
	}
	
	public int getSortOrder() {
		return mSortOrder;
	}

	public int getmSortId() {
		return mSortId;
	}

	public void setCtrlID(int ctrlID)
	{
		this.ctrlID = ctrlID;
	}
	
	public void setSortOrder(int sortOrder) {
		this.mSortOrder = sortOrder;
	}

	public void setmSortId(int sortId) {
		this.mSortId = sortId;
	}

}
