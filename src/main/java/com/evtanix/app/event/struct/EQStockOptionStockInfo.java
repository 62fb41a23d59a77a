/*
 * Option stock info holding a date string, a type string and a used flag that starts false.
 * getXqType derives the type from the name when none is stored.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

public class EQStockOptionStockInfo extends StockInfo
{
	public String xqDate;//合约的行权日
	public String xqType;
	public boolean hasUsed = false;
	
	public EQStockOptionStockInfo(String stockName, String stockCode)
	{
		super(stockName, stockCode);
	}

	public EQStockOptionStockInfo(String stockName, String stockCode, String stockPingY)
	{
		super(stockName, stockCode, stockPingY);
	}

	public EQStockOptionStockInfo(String stockName, String stockCode, int Market)
	{
		super(stockName, stockCode, Market);
	}
	
	public String getXqDate()
	{
		return xqDate;
	}
	
	/**
	 * A non-empty stored type is returned as is. Otherwise an inferred type is written back into
	 * xqType, so later calls skip the name check. If neither character is present, the stored null
	 * or empty value is returned. A name containing both characters gives "C", because that test
	 * runs first.
	 */
	public String getXqType()
	{
		if(xqType != null && !"".equals(xqType))
			return xqType;
		// 未设置时根据名称推断：认购为C，认沽为P
		if(mStockName != null){
			if(mStockName.contains("购")){
				xqType = "C";
			}else if(mStockName.contains("沽")){
				xqType = "P";
			}
		}
		return xqType;
	}
	
	public boolean isHasUsed()
	{
		return hasUsed;
	}
	
	public void setHasUsed(boolean hasUsed)
	{
		this.hasUsed = hasUsed;
	}
	
	public void setXqDate(String xqDate)
	{
		this.xqDate = xqDate;
	}
	
	public void setXqType(String xqType)
	{
		this.xqType = xqType;
	}
	
}
