/*
 * Base controller model that wraps a configuration node and exposes the node's page attributes, a
 * list of child model ids and a current stock. The page getters read the node only when its class
 * type is 4001, the page node that they cast to; otherwise they return -1 or null. init must run
 * before the sub-id methods, because it creates the id list.
 */
package com.evtanix.app.model;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;

import unnamed.SubIdList;
import unnamed.StockInfo;

public class EQUIControllerModel  extends EQModel{
	public EQBaseNode mNode;
	public EQGotoParam mGotoParam;
	public StockInfo      mBasicStockInfo;			//默认的当前股票信息
	
	public SubIdList mSubModelIdArray;	//子图元组
	@Override
	public int getStyleId(){
		if(mNode!=null){
			if (mNode.getClassType() == 4001) {
				return ((EQPageNode) mNode).getStyleId();
			}
		}
		return -1;
	}
	public int getTitleId(){
		if(mNode != null && mNode.getClassType() == 4001){
			return ((EQPageNode)mNode).getTitleId();
		}
		return -1;
	}	
	public int getLayoutId(){
		if(mNode != null && mNode.getClassType() == 4001){
			return ((EQPageNode)mNode).getLayoutId();
		}
		return -1;
	}
	public String getTitle(){
		if(mNode != null && mNode.getClassType() == 4001){
			return ((EQPageNode)mNode).getTitle();
		}
		return null;
	}	
	public int getStackLevel(){
		// Unlike the other getters, this one does not check mNode for null, so it needs an init
		// with a non-null node.
		if(mNode.getClassType() == 4001){
			return  ((EQPageNode)mNode).getStackLevel();
		}
		return -1;
	}
	@Override
	public int getClassType() {
		return 3001;
	}

	public void init(EQBaseNode node){
		mSubModelIdArray = new SubIdList();
		if(node != null)
		{
			// A null node still gets a fresh, empty id list, but id and mNode keep their earlier
			// values.
			id = node.getId();
			mNode = node;
		}
	}
	
	
	public void addSubId(int subId){
		// Ids of 0 or below are silently ignored.
		if(subId > 0){
			if(mSubModelIdArray != null){
				mSubModelIdArray.add (subId);
			}
		}
	}
	
	/**
	 * -1 signals that no list exists, which is distinct from 0 for an empty list.
	 */
	public int getSubCount(){
		if(mSubModelIdArray != null)
			return mSubModelIdArray.size();
		return -1;
	}
	/**
	 * Linear search that returns the first match, so a duplicated id reports its earliest
	 * position.
	 */
	public int getSubIdIndex(int subId){
		int nCount = mSubModelIdArray.size();
		for(int i=0; i<nCount; i++){
			if(subId == mSubModelIdArray.get(i))
				return i;
		}
		return -1;
	}
	public StockInfo getBasicStockInfo(){
		return mBasicStockInfo;
	}

	public void setBasicStockInfo(StockInfo info){
		// Wraps info in a new StockInfo instead of keeping the caller's reference.
		mBasicStockInfo = new StockInfo(info);
	}
	public EQGotoParam getGotoParam(){
		return mGotoParam ;
	}
	
	/** 获取当前model的股票代码*/
	public String getStockCode()
	{
		// With no stock set, the code is "", the name is null and the market type is 0, so each
		// caller must handle its own default.
		if(mBasicStockInfo != null)
		{
			return mBasicStockInfo.mStockCode;
		}
		return "";
	}
	
	public String getStockName()
	{
		if(mBasicStockInfo != null)
		{
			return mBasicStockInfo.mStockName;
		}
		return null;
	}
	
	public int getStockMarketType()
	{
		if(mBasicStockInfo != null)
		{
			return mBasicStockInfo.mMarketType;
		}
		return 0;
	}
}
