/*
 * Sends a numbered request with string parameters either asynchronously, with results, errors or a
 * timeout sent to CommCallBack, or synchronously, returning an untyped Object.
 */
package com.evtanix.bull.plugininterface;

import java.util.Map;

public interface BullCommInterface {

    public void sendMsg(int requestNo,Map<String,String> params,CommCallBack callback);
    
    public Object sendMsg(int reqNo,Map<String,String> params);
    
    public interface CommCallBack{
    	public void onReceive(String data);
    	public void onError(int errorCode,String errorMsg);
    	public void onTimeOut();
    }
}
