/*
 * Keeps one static list of date-change listeners. register adds each listener once, and dispatch
 * passes every server time to all of them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub of the date-change listeners: each is told when a server time arrives (ServerClock), so
 * that date-bound data (the trade calendar) can reload when the server's year is not the
 * device's.
 */
public class NotifierHub {

    /** Told of each server time that arrives, in milliseconds. */
    public interface DateChangeListener {
        void onReceive(long serverTime);
    }

    public static class Registry {

        private static final List<DateChangeListener> sListeners = new ArrayList<DateChangeListener>();

        public static void register(DateChangeListener listener) {
            synchronized (sListeners) {
                // Null listeners and listeners already registered are ignored, so each one hears a
                // given time once.
                if (listener != null && !sListeners.contains(listener)) {
                    sListeners.add(listener);
                }
            }
        }

        /** Tells every listener of the server time. */
        public static void dispatch(long serverTime) {
            List<DateChangeListener> listeners;
            synchronized (sListeners) {
                // The list is copied under the lock and the listeners are called outside it. This
                // lets a listener register another one during dispatch without a
                // concurrent-modification error. A listener added that way is told only from the
                // next dispatch.
                listeners = new ArrayList<DateChangeListener>(sListeners);
            }
            for (DateChangeListener listener : listeners) {
                listener.onReceive(serverTime);
            }
        }
    }
}
