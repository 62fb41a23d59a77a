package unnamed;

import com.evtanix.app.event.param.EQParam;

/**
 * A view inside a page that Page drives through the page lifecycle. Page collects these from its
 * view tree and forwards its events and runtime params to them.
 */
public interface PageComponent {
    /** Page event 4. */
    void lock();

    /** Page event 5. */
    void unlock();

    /** Page event 2: the page is shown. */
    void onForeground();

    /** Page event 1: the page is hidden. */
    void onBackground();

    /** Page event 3: the page leaves its stack for good. */
    void onRemove();

    /** Page event 9: a kept page is reactivated. */
    void onActivity();

    /** Page event 7: the page has collected its components. */
    void onPageFinishInflate();

    /** A param sent to the page, for example the stock to show. */
    void parseRuntimeParam(EQParam param);

    /** Forum pages: a request for a page of a forum's messages (paging, search). */
    default void notifyRequest(ForumRequest request) {
    }
}
