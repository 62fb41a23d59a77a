/*
 * Remembers which push ids were already handled and stores them as one newline-joined string in a
 * private preferences file. isArrived checks a key; markArrived appends a key and trims the oldest
 * ones.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pushes that already arrived (their ids with the channel tag), kept in the app's settings so
 * that a push sent again after a reconnect or a restart is handled once. The last MAX ids are kept.
 */
public class MessageArrivalTracker {

    public static final int MAX = 200;
    private static final String SP_NAME = "push_arrived";
    private static final String KEY = "ids";

    /**
     * Each call reads the stored text again. The class lock keeps these reads from interleaving
     * with the read-modify-write in markArrived.
     */
    public static synchronized boolean isArrived(String key) {
        return ids().contains(key);
    }

    public static synchronized void markArrived(String key) {
        List<String> ids = ids();
        if (ids.contains(key)) {
            return;
        }
        ids.add(key);
        // Ids are removed from the front, where the oldest are: with 200 kept, adding one more
        // removes the first stored id.
        while (ids.size() > MAX) {
            ids.remove(0);
        }
        // apply writes in the background; the in-memory preferences already hold the new text for
        // the next read.
        prefs().edit().putString(KEY, String.join("\n", ids)).apply();
    }

    private static List<String> ids() {
        String text = prefs().getString(KEY, "");
        // An empty string means nothing is stored yet. Copying into an ArrayList makes the list
        // growable for markArrived.
        return text.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split("\n")));
    }

    private static SharedPreferences prefs() {
        return HexinApplication.getHxApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
