/*
 * Keeps one background request at a time on the shared executor and a growing list of parsed
 * items. It also keeps a map of decoded icons by item id. Each request parses one page into the
 * list, then hands the listener a copy of the list and a status. On the same thread it then
 * downloads that page's icons and sends one image notice. Callbacks run on the executor's thread,
 * except the cancel status, which runs on the caller's thread.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evtanix.plat.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import unnamed.ExecutorHolder;
import unnamed.HotRecommendItem;
import unnamed.HttpRequestBuilder;

/**
 * Fetches the recommended apps page by page (hot_recommend_url: page, count) and their icons, and
 * tells the listener the items so far, the icons and the state of a request (2 finished, 3
 * cancelled, 4 no answer, 5 an answer it cannot read, 6 the last page, 7 the server's error).
 */
public class HotRecommendModel {

    /**
     * Values passed to onNotifyRequestStatus; only these six are ever sent.
     */
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_CANCEL = 3;
    public static final int STATUS_NO_ANSWER = 4;
    public static final int STATUS_BAD_ANSWER = 5;
    public static final int STATUS_LAST_PAGE = 6;
    public static final int STATUS_SERVER_ERROR = 7;

    public interface NotifyUpdateDataListener {
        void onNotifyUpdateData(List<HotRecommendItem> hotRecommendList);

        void onNotifyUpdateImage(List<HotRecommendItem> hotRecommendList);

        void onNotifyRequestStatus(int type);
    }

    private final Context context;
    /**
     * All pages so far, in arrival order; guarded by its own lock because only the background task
     * writes it.
     */
    private final List<HotRecommendItem> items = new ArrayList<HotRecommendItem>();
    /**
     * Icons keyed by item id, so items with the same id share one icon and a later fetch
     * overwrites it.
     */
    private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();
    private NotifyUpdateDataListener listener;
    /**
     * Volatile so isRequesting on one thread sees the Future set by request on another.
     */
    private volatile Future<?> request;

    public HotRecommendModel(Context context) {
        this.context = context;
    }

    public void setNotifyUpdateDataListener(NotifyUpdateDataListener listener) {
        this.listener = listener;
    }

    public void removeNotifyUpdateDataListener() {
        listener = null;
    }

    public boolean isRequesting() {
        return request != null && !request.isDone();
    }

    public void cancelRequest() {
        if (isRequesting()) {
            // Passing true interrupts the running task; the CANCEL status is sent only when a
            // request was still running.
            request.cancel(true);
            notifyStatus(STATUS_CANCEL);
        }
    }

    /** The icon fetched for the item, null before it arrives. */
    public Bitmap getBitmap(HotRecommendItem item) {
        synchronized (icons) {
            return item == null ? null : icons.get(item.getId());
        }
    }

    /** Fetches page (from 1) in the background; page 1 starts the list again. */
    public void request(final int page) {
        // A call made while a request runs is dropped with no status. The running request includes
        // its icon downloads.
        if (isRequesting()) {
            return;
        }
        // The format fills in the page number and the page size, HotRecommend.MAX_NUM, which is
        // also the test for the last page below.
        final String url = String.format(context.getString(R.string.hot_recommend_url), page, HotRecommend.MAX_NUM);
        request = ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String answer = HttpRequestBuilder.get(url).execute();
                if (TextUtils.isEmpty(answer)) {
                    notifyStatus(STATUS_NO_ANSWER);
                    return;
                }
                List<HotRecommendItem> pageItems = new ArrayList<HotRecommendItem>();
                try {
                    JSONObject object = new JSONObject(answer);
                    // A missing flag defaults to -1, so an answer without it is treated as a
                    // server error, not a bad answer.
                    if (object.optInt("flag", -1) != 0) {
                        notifyStatus(STATUS_SERVER_ERROR);
                        return;
                    }
                    JSONArray data = object.optJSONArray("data");
                    // A missing "data" array gives an empty page, which is later reported as the
                    // last page.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject one = data.getJSONObject(i);
                        HotRecommendItem item = new HotRecommendItem();
                        item.id = one.optString("id");
                        item.title = one.optString("title");
                        item.introduction = one.optString("introduction");
                        item.iconUrl = one.optString("iconUrl");
                        // Unlike the other fields, an absent downloadUrl stays null instead of
                        // becoming an empty string.
                        item.downloadUrl = one.optString("downloadUrl", null);
                        item.notificationText = one.optString("notificationText");
                        pageItems.add(item);
                    }
                } catch (JSONException e) {
                    notifyStatus(STATUS_BAD_ANSWER);
                    return;
                }
                List<HotRecommendItem> all;
                synchronized (items) {
                    // Any page of 1 or below restarts the list; other pages append, so repeating a
                    // page duplicates its items.
                    if (page <= 1) {
                        items.clear();
                    }
                    items.addAll(pageItems);
                    // The copy is taken under the lock, so the listener gets a snapshot that later
                    // pages cannot change.
                    all = new ArrayList<HotRecommendItem>(items);
                }
                // The listener is read once into a local, so a concurrent
                // removeNotifyUpdateDataListener cannot null it between the check and the call.
                NotifyUpdateDataListener l = listener;
                if (l != null) {
                    l.onNotifyUpdateData(all);
                }
                // With a page size of 10, a page of 7 items gives LAST_PAGE and a page of 10 gives
                // FINISH. A full final page therefore shows up as LAST_PAGE only when the next
                // page comes back short or empty.
                notifyStatus(pageItems.size() < HotRecommend.MAX_NUM ? STATUS_LAST_PAGE : STATUS_FINISH);
                // Icons load one by one after the status is sent, and isRequesting stays true
                // until they finish.
                fetchIcons(pageItems, all);
            }
        });
    }

    private void fetchIcons(List<HotRecommendItem> pageItems, List<HotRecommendItem> all) {
        boolean fetched = false;
        for (HotRecommendItem item : pageItems) {
            if (TextUtils.isEmpty(item.getIconUrl())) {
                continue;
            }
            byte[] bytes = HttpRequestBuilder.get(item.getIconUrl()).executeByte();
            // A failed download or undecodable bytes leave no entry, so getBitmap keeps returning
            // null for that item.
            Bitmap icon = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (icon != null) {
                synchronized (icons) {
                    icons.put(item.getId(), icon);
                }
                fetched = true;
            }
        }
        NotifyUpdateDataListener l = listener;
        // At most one image notice per page, sent only if some icon decoded; it carries the same
        // snapshot as the data notice.
        if (fetched && l != null) {
            l.onNotifyUpdateImage(all);
        }
    }

    private void notifyStatus(int status) {
        NotifyUpdateDataListener l = listener;
        if (l != null) {
            l.onNotifyRequestStatus(status);
        }
    }
}
