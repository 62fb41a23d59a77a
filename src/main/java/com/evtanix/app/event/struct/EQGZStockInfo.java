/*
 * Stock info with added frame id, xiWei, agreement number, fund account and price strings. The
 * copy constructor copies these and mWtAmount after the StockInfo copy.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

/**
 * @explain 该类包含了股指的数据
 */
public class EQGZStockInfo extends StockInfo{

	public String mframeId;
	
	public String mxiWei;
	
	public String myueDingHao;//约定号（如中金所）
	
	public String mAccount;//资金账号
	
	public String mPrice;

	public EQGZStockInfo(String stockName, String stockCode) {
		super(stockName, stockCode);	
	}

	public EQGZStockInfo(String stockName, String stockCode, String stockPingY) {
		super(stockName, stockCode, stockPingY);

	}
	public EQGZStockInfo(String stockName, String stockCode,int Market) {
		super(stockName, stockCode, Market);
	}
	/**
	 * StockInfo's copy constructor fills the inherited fields first, then the added strings are
	 * copied by reference; clone must be non-null.
	 */
	public EQGZStockInfo(EQGZStockInfo clone){
		super(clone);
		this.mframeId= clone.mframeId;
		this.mxiWei = clone.mxiWei;
		this.myueDingHao = clone.myueDingHao;
		this.mAccount = clone.mAccount;
		this.mWtAmount = clone.mWtAmount;
		this.mPrice = clone.mPrice;
	}

}
