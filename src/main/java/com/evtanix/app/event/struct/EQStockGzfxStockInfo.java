/*
 * Stock info with one int frame id, which stays 0 until setFrameId runs. Its three constructors
 * forward name, code and either a third string or an int market to StockInfo.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

public class EQStockGzfxStockInfo extends StockInfo
{

	public int frameId;

	public EQStockGzfxStockInfo(String stockName, String stockCode)
	{
		super(stockName, stockCode);

	}

	public int getFrameId()
	{
		return frameId;
	}

	public void setFrameId(int id)
	{
		this.frameId = id;
	}

	public EQStockGzfxStockInfo(String stockName, String stockCode,
			String stockPingY)
	{
		super(stockName, stockCode, stockPingY);

	}

	public EQStockGzfxStockInfo(String stockName, String stockCode, int Market)
	{
		super(stockName, stockCode, Market);
	}

}
