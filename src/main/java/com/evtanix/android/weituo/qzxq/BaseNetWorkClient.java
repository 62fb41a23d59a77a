/*
 * Gives network clients empty request and receive hooks to override, and registers the instance
 * with RequestManager to get an id.
 */
package com.evtanix.android.weituo.qzxq;

import com.evtanix.exception.QueueFullException;

import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.StuffBaseStruct;

public class BaseNetWorkClient implements ComponentLifecycle {

    // 发数据
    @Override
    public void request() {
        
    }
    
    // 收数据
    @Override
    public void receive(StuffBaseStruct stuff) {
        
    }
    
    // 注册到请求管理器，队列已满时返回 -1
    public int getInstanceId() {
        // Stays -1 when registration throws QueueFullException, which is caught here.
        int instanceId = -1;
        try {
            instanceId = RequestManager.register(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
}
