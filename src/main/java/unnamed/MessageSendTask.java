/*
 * Runnable that passes an event id, an event value and a parameter map to the handler from
 * AgentHandlerHolder as a message with what code 4, but only when UPAgent.k() returns true.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.sdk.UPAgent;

import java.util.Map;

public final class MessageSendTask implements Runnable {
    public final String eventId;
    public final String eventValue;
    public final Map params;

    public MessageSendTask(String eventId, String eventValue, Map params) {
        this.eventId = eventId;
        this.eventValue = eventValue;
        this.params = params;
    }

    @Override
    public final void run() {
        // Everything below sits inside a catch-all for Throwable, so a failure in k(), in the
        // handler lookup or in sendMessage is discarded and run never throws.
        try {
            if (!UPAgent.k()) {
                return;
            }
            UPAgent.a_2 message = new UPAgent.a_2();
            message.a = eventId;
            message.b = eventValue;
            message.g = params;
            Handler msgHandler = AgentHandlerHolder.getHandler();
            msgHandler.sendMessage(Message.obtain(msgHandler, 4, message));
        } catch (Throwable e) {
        }
    }
}
