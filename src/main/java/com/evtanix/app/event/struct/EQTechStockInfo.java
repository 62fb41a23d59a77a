/*
 * Stock info that records one of two change requests. setTech stores a tech id and marks type 1.
 * setPageNavi stores the page-navigation and controller ids and marks type 2. isType tells a
 * receiver which of the two was set last.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

/**
 * @describe 指标股票数据。
 */
public class EQTechStockInfo extends StockInfo {
	
	public int mTechId = 0;
	
	public int mPageNaviId = 0;
	
	public int mControllerId = 0;
	
	/**
	 * Starts at 0, which matches neither constant, so isType is false for both types until a
	 * setter runs.
	 */
	public int mInfoType;
	
	public static int TECHINFO_TYPE_CHANGE_TECH = 1;
	
	public static int TECHINFO_TYPE_CHANGE_PAGENAVI = 2;

	public EQTechStockInfo(String stockName, String stockCode) {
		super(stockName, stockCode);
	}

	public EQTechStockInfo(String stockName, String stockCode, String stockPingY) {
		super(stockName, stockCode, stockPingY);
	}
	
	public EQTechStockInfo(String stockName, String stockCode, String stockPingY, String price, String zdf) {
		super(stockName, stockCode, stockPingY, price, zdf);
	}

	public EQTechStockInfo(String stockName, String stockCode, int Market) {
		super(stockName, stockCode, Market);
	}
	
	public EQTechStockInfo() {}
	
	public int getControllerId()
	{
		return mControllerId;
	}
	
	public int getTech()
	{
		return mTechId;
	}
	
	public boolean isType(int type)
	{
		return mInfoType==type;
	}
	
	public void setPageNavi(int pageNaviId, int controllerId)
	{
		mPageNaviId = pageNaviId;
		mControllerId = controllerId;
		mInfoType = TECHINFO_TYPE_CHANGE_PAGENAVI;
	}
	
	public void setTech(int techIndex)
	{
		mInfoType = TECHINFO_TYPE_CHANGE_TECH;
		mTechId = techIndex;
	}
	
	/**
	 * Beyond the StockInfo copy, only the tech id is taken from clone. The info type and the
	 * page-navi and controller ids keep their defaults, so isType returns false for both types on
	 * the copy.
	 */
	public EQTechStockInfo(EQTechStockInfo clone){
		super(clone);
		this.mTechId = clone.mTechId;
	}
}
