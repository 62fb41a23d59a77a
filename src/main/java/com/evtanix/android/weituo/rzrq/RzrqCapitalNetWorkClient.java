/*
 * Fetches the credit account's capital once and turns the first row of the reply into a
 * FirstPageXyCapitalModel. request sends the query when an instance id is set. receive drops the
 * client from the request system on any reply before reading it, so each task gives at most one
 * answer. The model goes to dataHandleDelegate only when that is a DataHandleListener.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.android.component.datamodel.FirstPageXyCapitalModel;
import com.evtanix.common.net.DataHandleListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.StuffBaseStruct;

/**
 * Asks the trade server for the capital of the logged-in credit account (frame 2647, page 1797)
 * and hands it to the data handler as a FirstPageXyCapitalModel: one row of 2149 total assets,
 * 2160 net assets, 2161 total debt, 2162 maintenance guarantee ratio, 2163 available margin and
 * 2116 available cash. A reply of another kind (not logged in) hands nothing over.
 */
public class RzrqCapitalNetWorkClient extends NetWorkClientTask {

    public static final int FRAME_ID = 2647;
    public static final int PAGE_ID = 1797;
    public static final int ID_ZZC = 2149;
    public static final int ID_JZC = 2160;
    public static final int ID_ZFZ = 2161;
    public static final int ID_WCDBBL = 2162;
    public static final int ID_KYBZJ = 2163;
    public static final int ID_KYZJ = 2116;

    @Override
    public void request() {
        // No request is sent while instanceId is -1.
        if (instanceId != -1) {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceId, "");
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // one request, one answer
        onRemove();
        // Besides non-table replies, a delegate that is not a DataHandleListener also means no
        // model is built.
        if (!(struct instanceof StuffTableStruct) || !(dataHandleDelegate instanceof DataHandleListener)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        FirstPageXyCapitalModel model = new FirstPageXyCapitalModel();
        model.setZzc(first(table, ID_ZZC));
        model.setJzc(first(table, ID_JZC));
        model.setZfz(first(table, ID_ZFZ));
        model.setWcdbbl(first(table, ID_WCDBBL));
        model.setKybzj(first(table, ID_KYBZJ));
        model.setKyzj(first(table, ID_KYZJ));
        ((DataHandleListener) dataHandleDelegate).receiveData(model);
    }

    /**
     * Returns the first row's value for a column, or "--" when the column is missing, empty or
     * holds null, so the model never holds null fields.
     */
    private static String first(StuffTableStruct table, int id) {
        String[] values = table.getData(id);
        return values != null && values.length > 0 && values[0] != null ? values[0] : "--";
    }
}
