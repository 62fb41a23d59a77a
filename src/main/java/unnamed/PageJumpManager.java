package unnamed;

import java.util.ArrayList;

/**
 * Tells its listeners each time a page comes to the foreground.
 */
public class PageJumpManager {

    public interface OnPageJumpListener {
        /**
         * @param pageId id of the page now shown, 0 when none
         */
        void onPageJump(int pageId);
    }

    public ArrayList<OnPageJumpListener> mListeners = new ArrayList<OnPageJumpListener>();

    /**
     * A listener already added is not added twice.
     */
    public synchronized void addPageJumpListener(OnPageJumpListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Calls every listener, in the order they were added.
     */
    public void notifyPageJump(int pageId) {
        ArrayList<OnPageJumpListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<OnPageJumpListener>(mListeners);
        }
        for (OnPageJumpListener listener : listeners) {
            listener.onPageJump(pageId);
        }
    }
}
