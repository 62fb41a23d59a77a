/*
 * Builds a resource name from a prefix and the numeric key and looks it up with
 * Resources.getIdentifier in the app's own package, so a key of 12 resolves layout page_12 or
 * drawable navi_12.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * Maps the resource keys of page nodes to Android resources by name: layout "page_&lt;key&gt;" for
 * a page's layout and drawable "navi_&lt;key&gt;" for a navigation bar icon.
 */
public class LayoutResolver {
    public static final String LAYOUT_PREFIX = "page_";
    public static final String NAVI_DRAWABLE_PREFIX = "navi_";

    /**
     * @param key the layoutId of a page node
     * @return the layout resource id, or 0 when there is no such layout
     */
    public static int resolveLayoutId(int key) {
        return findResource(LAYOUT_PREFIX + key, "layout");
    }

    /**
     * @param key a navigation bar id (the low 16 bits of a page node's type)
     * @return the drawable resource id, or 0 when there is no such drawable
     */
    public static int getResId(int key) {
        return findResource(NAVI_DRAWABLE_PREFIX + key, "drawable");
    }

    private static int findResource(String name, String type) {
        Context context = HexinApplication.getHxApplication();
        if (context == null) {
            // Before the application object exists this resolves nothing and returns 0, the same
            // value as a missing resource.
            return 0;
        }
        // getIdentifier returns 0 for an unknown name, so callers must treat 0 as no resource.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
