/*
 * Resolves theme attributes and resource ids to resource ids or colour values, letting
 * ThemeManager pick the theme's variant of each resolved resource. getResIdByAttr backs all the
 * attribute-to-resource helpers, and getColor backs the colour helpers. A lookup that cannot be
 * resolved gives 0.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.evtanix.android.theme.ThemeManager;

/**
 * Colour look-ups that take either a colour resource or a theme attribute.
 */
public class ThemeUtils {

    /**
     * The resource a theme attribute points at (a drawable or colour resource), for the current
     * theme through ThemeManager; 0 when the theme does not set it to a resource.
     */
    public static int getResIdByAttr(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final value. An attribute holding
        // a plain value, such as a literal colour, has resourceId 0 and so gives 0 here.
        if (!context.getTheme().resolveAttribute(attrId, value, true) || value.resourceId == 0) {
            return 0;
        }
        // The resolved id goes to ThemeManager.getDrawableRes even when it is a colour resource.
        return ThemeManager.getDrawableRes(context, value.resourceId);
    }

    public static int getDrawableRes(Context context, int attrId) {
        return getResIdByAttr(context, attrId);
    }

    public static int getAttrResId(Context context, int attrId) {
        return getResIdByAttr(context, attrId);
    }

    public static int getDrawableResFromAttr(Context context, int attrId) {
        return getResIdByAttr(context, attrId);
    }

    /** The selectable background a theme attribute names; see getResIdByAttr. */
    public static int getSelectableBgResId(Context context, int attrId) {
        return getResIdByAttr(context, attrId);
    }

    /** The colour of a theme attribute (or a colour resource); see getColor. */
    public static int getThemeColor(Context context, int attrId) {
        return getColor(context, attrId);
    }

    /**
     * A colour resource is resolved for the current theme through ThemeManager. An attribute is
     * resolved through the context's theme; when it points at a colour resource, that one is
     * resolved the same way. An attribute the theme does not set gives 0 (transparent).
     */
    public static int getColor(Context context, int id) {
        Resources res = context.getResources();
        String type;
        try {
            // An id that names no resource throws here and gives 0.
            type = res.getResourceTypeName(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
        // Any id that is not an attribute (colour, drawable or other) goes straight to
        // ThemeManager.getColor.
        if (!"attr".equals(type)) {
            return ThemeManager.getColor(context, id);
        }
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(id, value, true)) {
            return 0;
        }
        // An attribute pointing at a resource is resolved through ThemeManager so the theme
        // variant is used. A literal colour in the attribute is returned from value.data as it is;
        // for example, #FF0000 gives 0xFFFF0000.
        if (value.resourceId != 0) {
            return ThemeManager.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /** The colour a theme attribute (or a colour resource) stands for; see getColor. */
    public static int getColorFromAttr(Context context, int attrId) {
        return getColor(context, attrId);
    }
}
