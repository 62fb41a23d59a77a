/*
 * Search result that keeps name, code and pinyin as CharSequence alongside StockInfo's String
 * fields. Each setter ignores null; otherwise it updates both the CharSequence field and its
 * toString copy, so the two stay in step.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

public class SearchStockInfo extends StockInfo{
	public CharSequence stockCode;
	public CharSequence stockName;
	public CharSequence stockPingY;
	
	
	public SearchStockInfo(){}
	
	public CharSequence getStockCode()
	{
		return stockCode;
	}

	public CharSequence getStockName()
	{
		return stockName;
	}
	
	public CharSequence getStockPingY()
	{
		return stockPingY;
	}

	/**
	 * A null argument leaves the earlier value and mStockCode as they were; it does not clear
	 * them.
	 */
	public void setStockCode(CharSequence stockCode){
		if(stockCode != null)
		{
			this.stockCode = stockCode;
			mStockCode = stockCode.toString();
		}
	}
	
	public void setStockName(CharSequence stockName){
		if(stockName != null)
		{
			this.stockName = stockName;
			mStockName = stockName.toString();
		}
	}
	
	public void setStockPingY(CharSequence stockPingY)
	{
		if(stockPingY != null)
		{
			this.stockPingY = stockPingY;
			mStockPingY = stockPingY.toString();
		}
	}
	
	/**
	 * Besides passing the strings to StockInfo, stores name and code in the CharSequence fields;
	 * the pinyin CharSequence stays null with this constructor.
	 */
	public SearchStockInfo(String stockName, String stockCode, String stockPingY){
		super(stockName, stockCode,stockPingY);
		this.stockName = stockName;
		this.stockCode = stockCode;
		
	}
}
