/*
 * Sends one request for today's new stocks and turns the table reply into a single text for the
 * listener. init must be called first, since request reads the credit flag it stores. receive
 * stops listening as soon as any reply arrives. It then joins each row's name, code and price and
 * calls the listener once; an empty reply calls nothing.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.StuffBaseStruct;

/**
 * Reminds a logged-in trade account of today's new stock subscriptions (新股申购提醒). init asks
 * the trade server (page 1795 under the current page's frame) for today's new stocks (code 2102,
 * name 2103, subscription price 2127); when there are some, the listener gets the reminder text
 * ("name(code) price", one a line).
 */
public class IPOremindManager implements ComponentLifecycle {

    public static final int PAGE_IPO_REMIND = 1795;
    public static final int ID_CODE = 2102;
    public static final int ID_NAME = 2103;
    public static final int ID_PRICE = 2127;

    /** Hears the reminder. */
    public interface DataListener {
        /**
         * @param initData the reminder text
         * @param iconUrl the reminder's picture, or null
         */
        void notifyIPOremindData(String initData, String iconUrl);
    }

    private DataListener mListener;
    private boolean mCredit;

    /**
     * @param credit for a credit (XY) account
     * @param force ask even when the reminder was shown today
     * @param listener hears the reminder
     */
    public void init(boolean credit, boolean force, DataListener listener) {
        // Stored before request, which reads it to choose the parameter value.
        mCredit = credit;
        mListener = listener;
        request();
    }

    @Override
    public void request() {
        int instanceId = HexinUtils.getInstanceid(this);
        // Without an instance id, no request is sent and the listener is never called.
        if (instanceId != -1) {
            // The parameter is "jyfs=2" for a credit account and "jyfs=1" otherwise.
            MiddlewareProxy.request(MiddlewareProxy.getCurrentPageId(), PAGE_IPO_REMIND, instanceId,
                    "jyfs=" + (mCredit ? 2 : 1));
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Unregistering comes before every check, so a reply that is not a table, or arrives with
        // no listener, still ends the listening.
        RequestManager.unregister(this);
        if (!(struct instanceof StuffTableStruct) || mListener == null) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        String[] codes = table.getData(ID_CODE);
        String[] names = table.getData(ID_NAME);
        String[] prices = table.getData(ID_PRICE);
        // No code column, or an empty one, means nothing to remind of, and the listener is not
        // called.
        if (codes == null || codes.length == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            if (text.length() > 0) {
                text.append('\n');
            }
            // A missing name gives an empty name before the code. For example, code "X" with no
            // name and price "9.5" yields "(X) 9.5", and with no price just "(X)".
            text.append(names != null && i < names.length ? names[i] : "").append('(').append(codes[i]).append(')');
            if (prices != null && i < prices.length) {
                text.append(' ').append(prices[i]);
            }
        }
        // The picture argument is always null here.
        mListener.notifyIPOremindData(text.toString(), null);
    }
}
