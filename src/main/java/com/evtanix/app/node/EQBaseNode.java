package com.evtanix.app.node;

import unnamed.ClassTypeProvider;

//dialog 和page所有组件的基本数据信息管理
public class EQBaseNode implements ClassTypeProvider, unnamed.EQNode {
	
	public static final int EQNode_unknown=1;
	public static final int EQNode_frame = 2;
	public static final int EQNode_page = 3;
	public static final int EQNode_queue = 4;
	public static final int EQNode_navigation = 5;
	public static final int EQNode_title = 6;
	public static final int EQNode_memu =7;
	public static final int EQNode_dialog = 8;
	
	public static final int NODEBUFMINISIZE = 8;
	public int type = 0;
	
	public int id = 0;
	
	public String  cbasId = "";
	
	
	
	public EQBaseNode(int type)
	{
		this.type = type;
	}
	
	public String getCBASId() {
		return cbasId;
	}

	public int getId() {
		return id;
	}

	// 由节点类型位(0x3f00000)换算出节点种类
	public int getType() 
	{
		int type = 0;
		switch(this.type & 0x3f00000){
			case 0:
			case 0x1f00000:type = EQNode_page;break;
			case 0x1800000:type = EQNode_memu;break;
			case 0x1900000:type = EQNode_frame;break;
			case 0x1a00000:type = EQNode_queue;break;
			case 0x1d00000:type = EQNode_dialog;break;
			default:type = EQNode_unknown;break;
		}
		return type;
	}

	@Override
	public int getClassType(){
		return 4000;
	}
	
	public int miniSize()
	{
		return NODEBUFMINISIZE;
	}
	

	/**
	 * The node's text; a node kind with a title or label returns it.
	 */
	@Override
	public String getText() {
		return "";
	}

	/**
	 * An extra value of the node for routing (such as "loginType"); the page tree carries none,
	 * so it is "".
	 */
	@Override
	public String getExtraValue(String key) {
		return "";
	}
}
