/*
 * Stock info with rate and profit strings. Both stay null unless the five-argument constructor is
 * used; the other constructors only forward to StockInfo.
 */
package com.evtanix.app.event.struct;

import unnamed.StockInfo;

public class EQGznhgStockInfo extends StockInfo {
	
	public String rate;
	public String profit;

	public EQGznhgStockInfo(String gzhgName, String stockCode, String guzhiCode) {
		super(gzhgName, stockCode, guzhiCode);
	}

	public EQGznhgStockInfo(String gzhgName, String stockCode, String guzhiCode,
			String rate, String profit) {
		super(gzhgName, stockCode, guzhiCode);
		this.rate = rate;
		this.profit = profit;
	}
	
	public EQGznhgStockInfo(){
		
	}
}
