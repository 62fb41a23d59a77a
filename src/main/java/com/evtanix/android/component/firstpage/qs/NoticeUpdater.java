/*
 * Runs on the UI thread: it parses the fetched text through the loader and passes the list to the
 * node, or null on a JSON error, which onContentUpdate ignores.
 */
package com.evtanix.android.component.firstpage.qs;

import org.json.JSONException;

public class NoticeUpdater implements Runnable {
    private final NoticeLoader loader;
    private final String content;

    public NoticeUpdater(NoticeLoader loader, String content) {
        this.loader = loader;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            loader.owner.onContentUpdate(loader.parse(content));
        } catch (JSONException e) {
            loader.owner.onContentUpdate(null);
            e.printStackTrace();
        }
    }
}
