/*
 * A horizontal tab strip that sits inside a HorizontalScrollView and shows one text item with an
 * underline per name. initToolBarModel applies theme colours, then onInitItem builds the items.
 * itemList and itemImages keep the views for each item at the same index. updateSelection styles
 * the entry at one index as selected and resets every other entry. Clicks report the tapped index
 * through postEvent, and pageQueueFocusPageChange moves the selection and registers a layout
 * listener with the old and new indices. scrollToItem, reached through callScrollToItem, scrolls
 * the parent so the target item moves toward the middle of the window.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemLayoutListener;
import unnamed.ScreenDensity;
import unnamed.ScrollRunnable;

public class ZiXunToolBarHScroll extends ParamSettingToolBar {

    private List<ImageView> itemImages;
    /**
     * Extra pixels added to scroll distances. onFinishInflate sets it to 40 times the screen
     * density, for example 80 px at density 2.0.
     */
    private int scrollMargin;
    private int selectedTextColor;
    private int normalTextColor;
    // 当需要滚动时，开始滚动到的索引，默认为-1，表示没有滚动
    private int scrolledIndex = -1;

    // 供布局监听器调用滚动逻辑
    public static void callScrollToItem(ZiXunToolBarHScroll scroll, int currentIndex, int targetIndex) {
        // Static entry so code outside the class can run the private scroll logic for an old and a
        // new index.
        scroll.scrollToItem(currentIndex, targetIndex);
    }

    public ZiXunToolBarHScroll(Context context) {
        super(context);
    }

    public ZiXunToolBarHScroll(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                2130837965));

        // 边距
        scrollMargin = (int) (4 * 10 * ScreenDensity.density);
    }

    @Override
    public void initToolBarModel(String[] bars) {
        // A null or empty array is ignored and the items already shown stay. changeTheme runs
        // first because onInitItem reads the colours it sets.
        if (bars != null && bars.length > 0) {
            changeTheme();
            itemNames = bars;
            onInitItem(0);
        }
    }

    public void changeTheme() {
        Context context = getContext();
        setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839559));
        selectedTextColor = ThemeManager.getColor(context, 2131493503);
        normalTextColor = ThemeManager.getColor(context, 2131493933);
        selectBottonBarColor = ThemeManager.getColor(context, 2131493503);

    }

    @Override
    public void onInitItem(int defaultIndex) {
        // Both lists are cleared on rebuild, and removeAllViews drops the old item views, so
        // repeated calls do not accumulate items.
        if (null == itemList) {
            itemList = new ArrayList<TextView>();
        } else {
            itemList.clear();
        }

        if (null == itemImages) {
            itemImages = new ArrayList<ImageView>();
        } else {
            itemImages.clear();
        }
        // The same size is used as the text's side padding and as the underline's side margins, so
        // the underline is inset from both item edges by that amount.
        int preDraw = getResources().getDimensionPixelSize(2131231859);
        removeAllViews();
        int size = itemNames.length;
        for (int i = 0; i < size; i++) {
            RelativeLayout layout = new RelativeLayout(getContext());
            TextView tv = new TextView(getContext());
            String itemStr = itemNames[i];
            tv.setText(itemStr);
            tv.setOnClickListener(this);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(preDraw, 0, preDraw, 0);

            RelativeLayout lineRl = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams lineRlParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, bottomBarHeight);
            lineRlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineRl.setLayoutParams(lineRlParam);
            // This margin is set on the params object that was already attached, so it still
            // applies when the item is laid out.
            lineRlParam.bottomMargin = itemPaddingBottom;

            final RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, bottomBarHeight);
            lineParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lineParam.setMargins(preDraw, 0, preDraw, 0);
            ImageView line = new ImageView(getContext());
            line.setLayoutParams(lineParam);
            line.setBackgroundColor(selectBottonBarColor);
            lineRl.addView(line);
            layout.addView(lineRl);

            RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
            textViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout rl = new RelativeLayout(getContext());
            rl.setGravity(Gravity.CENTER);
            rl.setLayoutParams(textViewParam);

            RelativeLayout.LayoutParams rl2Param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
            rl.addView(tv, rl2Param);
            layout.addView(rl);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(measureItemWidth(size, itemStr),
                    RelativeLayout.LayoutParams.FILL_PARENT);
            addView(layout, layoutParam);

            // The text view and its underline are added together, which keeps both lists
            // index-aligned for updateSelection.
            itemList.add(tv);
            itemImages.add(line);

            // Runs after each item is added; once the loop ends, the item at defaultIndex has the
            // selected style.
            updateSelection(defaultIndex);
        }
    }

    @Override
    public void onClick(View v) {
        dismissDropDown();

        TextView tv = (TextView) v;
        // Tapping the selected item does nothing. Otherwise only the selected flag and postEvent
        // with the list index happen here; updateSelection is not called.
        if (tv != lastSelect) {
            tv.setSelected(true);
            postEvent(itemList.indexOf(tv));
        }
    }

    /**
     * 根据文字长度测量出itemview的宽度
     * 
     * @param menuCount
     *            控件总个数
     * @param itemText
     *            item文本
     * @return itemview的宽度
     */
    private int measureItemWidth(int menuCount, String itemText) {
        int padding = 0;

        // Four-character labels take one width resource and every other length takes another.
        if (itemText.length() == 4) {
            padding = getResources().getDimensionPixelSize(2131232253);
        } else {
            padding = getResources().getDimensionPixelSize(2131232252);
        }

        if (menuCount > 0) {
            int winWith = HexinUtils.getWindowWidth();
            // With window width 1080 and five items 150 wide, 750 fits, so each item becomes 1080
            // / 5 = 216. With eight such items, 1200 exceeds 1080, so each keeps 150 and the strip
            // becomes wider than the window.
            if (padding * menuCount <= winWith) {
                padding = winWith / menuCount;
            }
        }

        return padding;
    }

    /**
     * An index outside the list, such as -1, leaves every item unselected and lastSelect
     * unchanged. Underlines are set INVISIBLE rather than GONE, so items do not shift.
     */
    private void updateSelection(int selectIndex) {
        for (int i = 0; i < itemList.size(); i++) {
            TextView textView = itemList.get(i);
            if (i == selectIndex) {
                lastSelect = textView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textLargeSize);
                textView.setSelected(true);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setSelected(false);
                textView.setTextColor(normalTextColor);
            }
        }

        for (int j = 0; j < itemImages.size(); j++) {
            ImageView imageview = itemImages.get(j);
            if (j == selectIndex) {
                imageview.setVisibility(ImageView.VISIBLE);
            } else {
                imageview.setVisibility(ImageView.INVISIBLE);
            }
        }
    }

    /**
     * 滚动到某个item的位置
     */
    private void scrollToItem(int currentIndex, int targetIndex) {
        if (getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView view = (HorizontalScrollView) getParent();
            // This is the target's screen x, or -1 for an index out of range. Items scrolled off
            // the left edge give 0 or less.
            int x = getItemScreenX(targetIndex);
            int selectIndex = (-1 != scrolledIndex) ? scrolledIndex : currentIndex;
            if(0 == x) {
                scrolledIndex = selectIndex;
            } else {
                scrolledIndex = -1;
            }
            // 向右滚动
            if (targetIndex > selectIndex) {
                // 判断是否需要滚动
                int delta = x - HexinUtils.getWindowWidth() / 2 + scrollMargin;
                // Moving right: with a window 1080 wide, scrollMargin 80 and x 900, delta is 900 -
                // 540 + 80 = 440. The parent then scrolls 440 px further, unless it already shows
                // the strip's end.
                if (delta > 0 && !isScrolledToEnd()) {
                    view.smoothScrollTo(view.getScrollX() + delta, 0);
                }
                // 向左滚动
            } else if (targetIndex < selectIndex) {
                // Moving left: with x 100, delta is 540 - 100 - 80 = 360. It is used only when x
                // is not -1 and the parent is scrolled away from its left edge, and the scroll is
                // posted through ScrollRunnable.
                int delta = HexinUtils.getWindowWidth() / 2 - x - scrollMargin;
                if (x != -1 && delta > 0) {
                    if (view.getScrollX() > 0) {
                        post(new ScrollRunnable(this, view, delta));
                    }
                }
            } else {
                // Same index: a target at or past the right edge gives a negative scrollX, and
                // subtracting it scrolls right. A target at x 0 or less gives a negative delta,
                // which scrolls left unless the strip is at its end.
                if (x >= HexinUtils.getWindowWidth()) {
                    int scrollX = HexinUtils.getWindowWidth() / 2 - x - scrollMargin;
                    if (x != -1) {
                        if (view.getScrollX() >= 0) {
                            view.smoothScrollTo(view.getScrollX() - scrollX, 0);
                        }
                    }
                } else if (x <= 0) {
                    int delta = x - HexinUtils.getWindowWidth() / 2 + scrollMargin;
                    if (!isScrolledToEnd()) {
                        view.smoothScrollTo(view.getScrollX() + delta, 0);
                    }
                }
            }
        }
    }

    /**
     * 是否滚动到了末尾
     */
    private boolean isScrolledToEnd() {
        boolean rt = false;
        if (getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView view = (HorizontalScrollView) getParent();
            int rtWidth = getWidth();
            int winWidth = HexinUtils.getWindowWidth();
            // The test compares against the window width, not the scroll view's width, and must
            // match exactly.
            if (rtWidth == (view.getScrollX() + winWidth)) {
                rt = true;
            }
        }
        return rt;
    }

    private int getItemScreenX(int targetIndex) {
        View view = getItemView(targetIndex);
        int result = -1;
        if (view != null) {
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            result = locations[0];
        }
        return result;
    }

    private View getItemView(int targetIndex) {
        View view = null;
        if (itemList != null && itemList.size() > targetIndex && targetIndex >= 0) {
            view = itemList.get(targetIndex);
        }
        return view;
    }

    public void pageQueueFocusPageChange(int from, int width, int position) {
        if (null != lastSelect) {
            lastSelect.setSelected(false);
        }
        // Gives -1 when nothing was selected; the layout listener receives that as the old index.
        int old = itemList.indexOf(lastSelect);
        lastSelect = (TextView) getItemView(position);
        updateSelection(position);
        // The listener is registered on the view tree observer, so its work runs on a later global
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ItemLayoutListener(this, old, position));
    }

}
