/*
 * Message parameter that carries a receiver id, a Bundle of data and two int arguments.
 */
package com.evtanix.app.event.param;

import android.os.Bundle;

import unnamed.RuntimeParam;

/**
 * 消息实体，携带发送消息所用到的参数。
 */
public class EQMessage extends RuntimeParam implements Cloneable
{
	public static final String JS_PARAM = "JS_PARAM";
	
	public Bundle data;
	
	public int arg1;
	
	public int arg2;
	
	public static final String UNKNOWN = "UNKNOWN";
	
	/**
	 * 构造函数。
	 * @param reciverId 用于指定接收消息的ID
	 * @param bundle 用于存储消息携带的参数
	 */
	public EQMessage(int reciverId, Bundle bundle)
	{
		super(reciverId, "");
		data = bundle;
	}

	/**
	 * Copies the fields through Object.clone, then gives the copy its own Bundle clone, so adding
	 * or removing keys on one message leaves the other alone. A null Bundle stays null on both.
	 */
	@Override
	public EQMessage clone() throws CloneNotSupportedException
	{
		EQMessage message = (EQMessage)super.clone();
		if(data != null)
		{
			message.data = (Bundle) data.clone();
		}
		return message;
	}
}
