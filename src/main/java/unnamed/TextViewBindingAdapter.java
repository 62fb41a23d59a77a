/*
 * Sets a text view's colour from a colour resource, resolved through ThemeManager with the view's
 * own context.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.component.databinding.IComponent;
import com.evtanix.android.theme.ThemeManager;

/**
 * The binding adapters for text views: text colour from a resource, in the current theme.
 */
public class TextViewBindingAdapter {

    public void setTextColorRes(IComponent component, TextView view, int colorRes) {
        // A null view or resource 0 leaves the current colour unchanged; the component argument is
        // never read.
        if (view != null && colorRes != 0) {
            view.setTextColor(ThemeManager.getColor(view.getContext(), colorRes));
        }
    }

    /** The same as setTextColorRes. */
    public void bindTextColor(IComponent component, TextView view, int colorRes) {
        setTextColorRes(component, view, colorRes);
    }
}
