/*
 * Builds the form fields of the two read-receipt calls for one message; the second call's fields
 * are the first call's fields plus status=1.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a message's read receipt: first "read" (push_message_yd_url), then, when that
 * succeeded, "read confirmed" (push_message_ydjs_url).
 */
public class ReadReceiptParams {
    public String phone;
    public String msgId;

    public ReadReceiptParams(String phone, String msgId) {
        this.phone = phone;
        this.msgId = msgId;
    }

    public Map<String, String> getReadParams() {
        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf turns a null phone into the text "null", while a null msgId is stored as
        // null.
        params.put("phone", String.valueOf(phone));
        params.put("stationtype", "SJ");
        params.put("msgtype", "I");
        params.put("msgid", msgId);
        params.put("read", "1");
        return params;
    }

    public Map<String, String> getReadSuccessParams() {
        // A fresh map is built on each call, so adding status never changes a map already handed
        // out by getReadParams.
        Map<String, String> params = getReadParams();
        params.put("status", "1");
        return params;
    }
}
