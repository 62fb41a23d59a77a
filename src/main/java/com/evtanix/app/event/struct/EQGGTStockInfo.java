/*
 * Stock info with an int trade channel added. The channel is 0 unless the two-argument copy
 * constructor or setTradeChannel sets it.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

/**
 * 沪、深港通股票信息，含有交易渠道参数。
 */
public class EQGGTStockInfo extends StockInfo
{
	public int mTradeChannel = 0;
	
	public EQGGTStockInfo()
	{
	
	}
	
	public EQGGTStockInfo(String stockName, String stockCode)
	{
		super(stockName, stockCode);
	}

	public EQGGTStockInfo(String stockName, String stockCode, String stockPingY)
	{
		super(stockName, stockCode, stockPingY);
	}
	
	public EQGGTStockInfo(String stockName, String stockCode, String stockPingY, String price)
	{
		super(stockName, stockCode, stockPingY, price);
	}
	
	/**
	 * Copies name, code, price, market and market type from another StockInfo, which must be
	 * non-null; the trade channel stays 0.
	 */
	public EQGGTStockInfo(StockInfo stockInfo)
	{
		super();
		mStockName = stockInfo.mStockName;
		mStockCode = stockInfo.mStockCode;
		mPrice = stockInfo.mPrice;
		mMarket = stockInfo.mMarket;
		mMarketType = stockInfo.mMarketType;
	}
	
	/**
	 * Copies only name, code and market from the non-null source, then stores the channel; price
	 * and market type are not taken from the source here.
	 */
	public EQGGTStockInfo(StockInfo stockInfo, int tradeChannel)
	{
		super();
		mStockName = stockInfo.mStockName;
		mStockCode = stockInfo.mStockCode;
		mMarket = stockInfo.mMarket;
		mTradeChannel = tradeChannel;
	}
	
	/**
	 * 获取交易渠道
	 */
	public int getTradeChannel()
	{
		return mTradeChannel;
	}
	
	/**
	 * 设置交易渠道
	 */
	public void setTradeChannel(int tradeChannel)
	{
		mTradeChannel = tradeChannel;
	}
}
