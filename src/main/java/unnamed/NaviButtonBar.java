/*
 * Turns a LinearLayout's children into a single-choice button bar. A tap or setButtonFocus moves
 * the selection, recolours the buttons through initThemeAndView and tells the listener.
 * initSelectedIndex sets the starting button without telling the listener. Page ids come from each
 * child's tag, read through getDataId.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * The button bar of a PageNavi. Each child view is one button; its android:tag holds the id of
 * the page it shows (its data id). Exactly one button is selected; a change is reported to the
 * OnSelectedChangeListener with the index and the data id.
 */
public class NaviButtonBar extends LinearLayout {

    /** When true a param given to the navi is passed to every page shown later, not just once. */
    public boolean mParamForAll;

    /**
     * Starts at 0, so before initSelectedIndex the first button counts as selected and tapping it
     * does nothing.
     */
    private int mSelectedIndex;
    /** False while code moves the selection, so the listener can tell it from a tap. */
    private boolean mIsUserAction = true;
    private OnSelectedChangeListener mSelectedChangeListener;

    public NaviButtonBar(Context context) {
        super(context);
    }

    public NaviButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the children present at inflation get a click listener, so buttons added later are
        // not wired to this bar; each listener captures its own index.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setButtonFocus(index);
                }
            });
        }
    }

    /**
     * Selects the button showing defaultId, or the first one, without telling the listener.
     */
    public void initSelectedIndex(int defaultId) {
        int index = getSelectedIndex(defaultId);
        // An id that no button shows falls back to the first button; the view is recoloured, but
        // the listener is not told.
        mSelectedIndex = index >= 0 ? index : 0;
        initThemeAndView();
    }

    public void setSelectedChangeListener(OnSelectedChangeListener listener) {
        mSelectedChangeListener = listener;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * The index of the button whose data id is id, or -1.
     */
    public int getSelectedIndex(int id) {
        // Returns the first match. With -1 it finds the first button whose tag is missing or not a
        // number, because such tags read as -1.
        for (int i = 0; i < getChildCount(); i++) {
            if (getDataId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The data id of the button at index, or -1 for an index out of range or a tag that is not a
     * number.
     */
    public int getDataId(int index) {
        if (index < 0 || index >= getChildCount()) {
            return -1;
        }
        Object tag = getChildAt(index).getTag();
        if (tag == null) {
            return -1;
        }
        try {
            // Tags are trimmed, so " 12 " gives 12, while "abc" gives -1.
            return Integer.parseInt(tag.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * setButtonFocus never changes this flag, so callers that move the selection in code must set
     * it themselves.
     */
    public void setIsUserAction(boolean isUserAction) {
        mIsUserAction = isUserAction;
    }

    public boolean isUserAction() {
        return mIsUserAction;
    }

    public boolean isParamForAll() {
        return mParamForAll;
    }

    /**
     * Selects the button at index. A change is reported to the listener; an index out of range
     * or the selected one does nothing.
     */
    public void setButtonFocus(int index) {
        // This guard keeps repeated taps on the selected button from being reported again.
        if (index < 0 || index >= getChildCount() || index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        initThemeAndView();
        if (mSelectedChangeListener != null) {
            // A button without a usable tag reports id -1, and onSelectedChange is always called
            // before onSelectedIdChange.
            int id = getDataId(index);
            mSelectedChangeListener.onSelectedChange(index, id);
            mSelectedChangeListener.onSelectedIdChange(id);
        }
    }

    /**
     * Colours the bar for the current theme and marks the selected button.
     */
    public void initThemeAndView() {
        // Colours are read from the theme on each call, so calling this after a theme change
        // repaints the bar.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int selectedColor = ThemeManager.getColor(getContext(), R.color.titlebar_background_color);
        int normalColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == mSelectedIndex;
            child.setSelected(selected);
            // Buttons that are not text views only get their selected state; text buttons also get
            // the selected or the normal colour.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? selectedColor : normalColor);
            }
        }
    }
}
