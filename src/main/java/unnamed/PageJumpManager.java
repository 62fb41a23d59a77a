/*
 * Keeps a listener list and calls each listener with a page id. Listeners of the richer
 * PageJumpListener type also receive the stock. The one-argument notify passes a null stock, and
 * PageJumpListener's default one-argument method forwards to its two-argument form with null, so
 * both kinds of listener end up on one path.
 */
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

    /**
     * A listener that also hears the stock of the page (the page framework's form).
     */
    public interface PageJumpListener extends OnPageJumpListener {
        /**
         * @param stockInfo the stock the page shows, or null
         */
        void onPageJump(StockInfo stockInfo, int pageId);

        @Override
        default void onPageJump(int pageId) {
            // A PageJumpListener therefore needs to implement only the two-argument form.
            onPageJump(null, pageId);
        }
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
        notifyPageJump(pageId, null);
    }

    /**
     * Calls every listener, in the order they were added; a PageJumpListener also gets the stock.
     */
    public void notifyPageJump(int pageId, StockInfo stockInfo) {
        ArrayList<OnPageJumpListener> listeners;
        synchronized (this) {
            // The list is copied under the lock and the listeners are called outside it, so a
            // listener may add another one. A listener added that way is told only from the next
            // jump.
            listeners = new ArrayList<OnPageJumpListener>(mListeners);
        }
        for (OnPageJumpListener listener : listeners) {
            // A PageJumpListener receives the stock directly. Any other listener, such as a lambda
            // on OnPageJumpListener, receives only the page id.
            if (listener instanceof PageJumpListener) {
                ((PageJumpListener) listener).onPageJump(stockInfo, pageId);
            } else {
                listener.onPageJump(pageId);
            }
        }
    }
}
