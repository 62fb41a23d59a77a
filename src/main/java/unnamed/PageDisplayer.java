/*
 * Declares the show methods of both page frameworks as default methods that throw
 * UnsupportedOperationException. An implementer overrides only the pair of the framework it hosts,
 * and a call meant for the other framework fails with an exception instead of silently doing
 * nothing.
 */
package unnamed;

import com.evtanix.lib.uiframework.uicontroller.HXDialog;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

/**
 * Puts pages on screen, usually the hosting Activity. The first pair serves the old page framework
 * (PageStackController), the second the new one (HXUIManager2). A displayer implements the pair of
 * the framework it hosts; the other pair refuses.
 */
public interface PageDisplayer {

    /**
     * Shows the controller's root view in place of the current page.
     *
     * @param animationType transition to use, -1 for none
     */
    default void showUIController(PageController controller, int animationType) {
        // Reaching this default means the displayer was handed an old-framework page it does not
        // host.
        throw new UnsupportedOperationException("This displayer does not show old-framework pages");
    }

    /**
     * Shows a dialog page (an android.ui.HXDialog) over the current page.
     */
    default void showDialog(PageController controller) {
        throw new UnsupportedOperationException("This displayer does not show old-framework dialogs");
    }

    /**
     * Shows controller in place of the current page; next is the page it replaces, or null.
     */
    default void showUIController(HXUIController controller, HXUIController next) {
        // This overloads the old-framework showUIController by argument type. The compiler picks
        // the version from the declared types of the arguments, not from their runtime types.
        throw new UnsupportedOperationException("This displayer does not show new-framework pages");
    }

    /**
     * Shows a new-framework dialog page over the current page.
     */
    default void showDialogPage(HXDialog dialog) {
        throw new UnsupportedOperationException("This displayer does not show new-framework dialogs");
    }
}
