/*
 * Callback type for tasks that read their reply into a model before handing it over.
 */
package com.evtanix.common.net;

import unnamed.DataReceiver2;

/**
 * The data handler of a NetWorkClientTask that hands over its reply already read into a model:
 * receiveData(Object) gets the model, receiveData(struct, task) the raw reply.
 */
public interface DataHandleListener extends DataReceiver2 {

    void receiveData(Object dataObject);
}
