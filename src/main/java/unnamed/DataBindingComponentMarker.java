/*
 * Binding adapters that set a view's background from a colour or drawable resource, resolved
 * through ThemeManager for the view's context.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.databinding.IComponent;
import com.evtanix.android.theme.ThemeManager;

/**
 * The binding adapters for any view (the component's view binding adapter): background colour and
 * drawable from resources, in the current theme.
 */
public class DataBindingComponentMarker {

    public void setBackgroundColorRes(IComponent component, View view, int colorRes) {
        // A null view or a resource id of 0 leaves the background unchanged.
        if (view != null && colorRes != 0) {
            // The colour is looked up by ThemeManager for the view's context, so the same resource
            // id can give a different colour per theme.
            view.setBackgroundColor(ThemeManager.getColor(view.getContext(), colorRes));
        }
    }

    public void setBackgroundDrawableRes(IComponent component, View view, int drawableRes) {
        if (view != null && drawableRes != 0) {
            // The drawable id is mapped through ThemeManager before setting, so the background
            // follows the current theme.
            view.setBackgroundResource(ThemeManager.getDrawableRes(view.getContext(), drawableRes));
        }
    }

    /** The same as setBackgroundColorRes. */
    public void bindBackgroundColor(IComponent component, View view, int colorRes) {
        // Delegates, so both binding names keep identical behaviour.
        setBackgroundColorRes(component, view, colorRes);
    }
}
