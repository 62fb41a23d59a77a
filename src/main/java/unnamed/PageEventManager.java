/*
 * Keeps one shared instance holding a listener list. Adding and removing are synchronized.
 * notifyHomeKeyClick copies the list under the lock and then calls each listener outside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells pages of events of the whole screen, such as the user leaving the app with the home key.
 */
public class PageEventManager {

    public interface PageEventListener {
        /** The user left the app by the home key (the activity's user-leave hint). */
        void homeKeyClick();
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PageEventManager INSTANCE = new PageEventManager();

    private final List<PageEventListener> listeners = new ArrayList<PageEventListener>();

    public static PageEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(PageEventListener listener) {
        // Null listeners and listeners already present are skipped, so each one hears a home-key
        // event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(PageEventListener listener) {
        listeners.remove(listener);
    }

    /** Called by the activity when the user leaves it by the home key. */
    public void notifyHomeKeyClick() {
        List<PageEventListener> copy;
        synchronized (this) {
            // Thanks to the copy, a listener may remove itself during its call without causing a
            // concurrent-modification error.
            copy = new ArrayList<PageEventListener>(listeners);
        }
        for (PageEventListener listener : copy) {
            listener.homeKeyClick();
        }
    }
}
