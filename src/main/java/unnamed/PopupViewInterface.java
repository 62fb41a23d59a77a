/*
 * Contract for a pop-up with an arrow whose layout is split into a top view, the caller's content
 * and a foot view. Callers fill these regions and pass the size and arrow data, either all at once
 * through setUserData or through the separate setters. They then show it with showPopupView and
 * close it with dismiss.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A pop-up with an arrow: a top view, the caller's content and a foot view in a default content
 * layout, sized and pointed by its PopupParams when it is shown.
 */
public interface PopupViewInterface {

    /** Size, arrow side (1 to 4) and place (0..1 along the side, -1 the middle) of a pop-up. */
    class PopupParams {
        public int width;
        public int height;
        public int direction;
        public double arrowPosition;
        public boolean showTopView;
        public boolean showFootView;
        public boolean hasArrow;

        /**
         * Arguments are stored as given, with no range check, so direction and arrowPosition must
         * already be in the ranges the class comment names.
         */
        public PopupParams(int width, int height, int direction, double arrowPosition, boolean showTopView,
                           boolean showFootView, boolean hasArrow) {
            this.width = width;
            this.height = height;
            this.direction = direction;
            this.arrowPosition = arrowPosition;
            this.showTopView = showTopView;
            this.showFootView = showFootView;
            this.hasArrow = hasArrow;
        }
    }

    /**
     * The width and height here are passed next to gravity; how gravity places the pop-up is up to
     * the implementation.
     */
    void showPopupView(int width, int height, int gravity);

    void dismiss();

    FrameLayout getTopView();

    FrameLayout getUserContentView();

    FrameLayout getFootView();

    LinearLayout getDefaultContentLayout();

    void setContentView(View view);

    void resetRootView(View rootView);

    void setTopView(View view);

    void setUserContentView(View view);

    void setFootView(View view);

    /**
     * PopupParams carries in one object the same values that setHasArrow, setTopViewVisiable,
     * setFootViewVisiable and setArrowData take one at a time.
     */
    void setUserData(PopupParams params);

    void setHasArrow(boolean has);

    void setTopViewVisiable(boolean show);

    void setFootViewVisiable(boolean show);

    void setArrowData(int direction, double location);
}
