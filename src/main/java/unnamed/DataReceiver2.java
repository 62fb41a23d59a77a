/*
 * Callback that receives a StuffBaseStruct together with a NetWorkClientTask; the two mode
 * constants are implicitly public static final.
 */
package unnamed;

import com.evtanix.common.net.NetWorkClientTask;

public interface DataReceiver2 {
    static final int RECEIVE_MODE_1 = 1;
    static final int RECEIVE_MODE_2 = 2;

    public void receiveData(StuffBaseStruct reflierPush, NetWorkClientTask decompressFailLongDatas);
}
