/*
 * Builds two maps from page name to frame id once, on the first getInstance call, from a
 * string-array resource, and answers all later lookups from them. Frame ids stay strings. Nothing
 * is ever reloaded, so a mapper created while the application object was null stays empty for
 * good.
 */
package unnamed;

import android.content.res.Resources;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the page names of jump URIs ("pagename=...") to frame ids, from the setting
 * R.array.page_name_frame_map: one "name:frameId[:islandFrameId]" entry per page, the island
 * (night) frame defaulting to the plain one.
 */
public class PageNameMapper {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PageNameMapper sInstance;

    private final Map<String, String> mFramePages = new HashMap<String, String>();
    private final Map<String, String> mIslandFramePages = new HashMap<String, String>();

    public static synchronized PageNameMapper getInstance() {
        if (sInstance == null) {
            sInstance = new PageNameMapper();
        }
        return sInstance;
    }

    private PageNameMapper() {
        HexinApplication app = HexinApplication.getHxApplication();
        if (app == null) {
            return;
        }
        String[] entries;
        try {
            // A missing resource leaves both maps empty instead of failing construction.
            entries = app.getResources().getStringArray(R.array.page_name_frame_map);
        } catch (Resources.NotFoundException e) {
            return;
        }
        for (String entry : entries) {
            String[] parts = entry.split(":");
            // Entries without a colon, or with an empty name, are skipped. A later entry with the
            // same name overwrites an earlier one.
            if (parts.length < 2 || parts[0].length() == 0) {
                continue;
            }
            mFramePages.put(parts[0], parts[1]);
            // Example: "quote:2201" maps quote to 2201 in both maps, while "quote:2201:2205" keeps
            // 2201 in the plain map and puts 2205 in the island map. Any parts after the third are
            // ignored.
            mIslandFramePages.put(parts[0], parts.length > 2 ? parts[2] : parts[1]);
        }
    }

    /** The frame id of the page name, or null when the name is not mapped. */
    public String getFramePage(String pageName) {
        return pageName == null ? null : mFramePages.get(pageName);
    }

    /** The frame id of the page name in the island (night) style, or null. */
    public String getFramePageForIsland(String pageName) {
        return pageName == null ? null : mIslandFramePages.get(pageName);
    }
}
