/*
 * Draws one row of a table whose first column stays put while the other columns shift sideways,
 * and draws the header row with the same code. setValues stores the row's stock and fills the
 * fixed column, either with its own name and code views or with a plugged-in
 * HangQingSelfCodeTableItem. It fills the other columns either through setCells or through a
 * second plugged-in item, then reapplies the stored sideways offset. Text colours fall back from
 * the row colour to defaultColor and then to the theme colour, through resolveColor and
 * getDefaultColor. Plug-in items should be set before setValues, since each setter clears or hides
 * what the other path built.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableItem;
import com.evtanix.plat.android.HexinApplication;

import java.util.List;

import unnamed.StockInfo;
import unnamed.TableModel;

/**
 * One row of a ColumnDragableTable, also used as its header. Column 0 (the stock name) stays in
 * a fixed column on the left; the other columns lie side by side in a strip that the table drags
 * horizontally, all rows and the header by the same offset. Columns listed in the filter index
 * carry data (code, market id) but are not shown.
 * <p>
 * Row colours are ARGB colours; a colour without alpha (0) shows in the default colour.
 */
public class DragableListViewItem extends LinearLayout {
    /** Font type that keeps the cells' typeface (see setFontType). */
    public static final int FONT_TYPE_DEFAULT = -1;

    /**
     * Holds nameView over codeView, or fixItem in their place; its width is reset on every
     * setValues.
     */
    public LinearLayout fixContainer;
    public TextView nameView;
    public TextView codeView;
    public LinearLayout scrollContainer;
    /** Default-layout cells by column index. */
    public final SparseArray<TextView> cells = new SparseArray<TextView>();
    public HangQingSelfCodeTableItem fixItem;
    public HangQingSelfCodeTableItem tableItem;
    /**
     * 0 means unset; getDefaultColor then falls back to themeTextColor.
     */
    public int defaultColor;
    /**
     * First taken from a freshly built TextView in initViews, later replaced by initTheme.
     */
    public int themeTextColor;
    public int fontType = FONT_TYPE_DEFAULT;
    /**
     * The last offset given to scrollColumnsTo. setValues reapplies it, so a recycled or rebuilt
     * row lines up with the others.
     */
    public int columnScrollX;

    public String stockName;
    public String stockCode;
    public String marketId;
    public int stockType = 1;
    public String sortByName;
    public int sortOrder;
    /** Position of the row in its list (trade tables). */
    public int position = -1;
    /** Gravity of the dragable cells' texts. */
    public int columnGravity = Gravity.CENTER;
    /** A header: whether its titles take taps. */
    public boolean sortable = true;

    public DragableListViewItem(Context context) {
        super(context);
        initViews();
    }

    public DragableListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        fixContainer = new LinearLayout(getContext());
        fixContainer.setOrientation(VERTICAL);
        fixContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        fixContainer.setPadding(padding, 0, 0, 0);
        nameView = newCell(16);
        nameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        codeView = newCell(12);
        codeView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The code line starts hidden; setValues shows it only for a non-empty code.
        codeView.setVisibility(GONE);
        fixContainer.addView(nameView);
        fixContainer.addView(codeView);
        // The fixed column's width here is replaced by fixColumnWidth in setValues. The strip gets
        // all remaining width by weight 1, so its visible width is the row's width minus the fixed
        // column.
        addView(fixContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollContainer = new LinearLayout(getContext());
        scrollContainer.setOrientation(HORIZONTAL);
        scrollContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(scrollContainer, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        themeTextColor = nameView.getCurrentTextColor();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 1.33 is 15.96, plus 0.5 gives 16.46,
        // truncated to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView newCell(int textSizeSp) {
        TextView cell = new TextView(getContext());
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // Uses the current fontType, so cells built after setFontType already match it.
        applyTypeface(cell);
        return cell;
    }

    /**
     * Replaces the default fixed column (name over code) by item; null restores it.
     */
    public void setHangQingTableFixItem(HangQingSelfCodeTableItem item) {
        if (fixItem != null) {
            // Only the previous item is removed. Passing null shows the name again, but the code
            // line stays hidden until the next setValues decides it.
            fixContainer.removeView(fixItem);
        }
        fixItem = item;
        int visibility = item == null ? VISIBLE : GONE;
        nameView.setVisibility(visibility);
        if (item != null) {
            codeView.setVisibility(GONE);
            fixContainer.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Replaces the default cells of the dragable columns by item; null restores them.
     */
    public void setHangQingTableItem(HangQingSelfCodeTableItem item) {
        // Drops any item or default cells. With null the strip stays empty until setValues,
        // because setCells then finds no matching cells and rebuilds them.
        scrollContainer.removeAllViews();
        cells.clear();
        tableItem = item;
        if (item != null) {
            scrollContainer.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The typeface of the cells, as SelfFontTextView reads it: 0 the app's text font, 1 its letter
     * font, any other value the default typeface. A font the app does not provide keeps the
     * default.
     */
    /** The row's background: a colour resource of the theme. */
    public void setBackgroundColorResId(int colorResId) {
        setBackgroundColor(com.evtanix.android.theme.ThemeManager.getColor(getContext(), colorResId));
    }

    public void setFontType(int fontType) {
        // An unchanged type returns early without touching the cells.
        if (this.fontType == fontType) {
            return;
        }
        this.fontType = fontType;
        applyTypeface(nameView);
        applyTypeface(codeView);
        for (int i = 0; i < cells.size(); i++) {
            applyTypeface(cells.valueAt(i));
        }
    }

    private void applyTypeface(TextView cell) {
        Typeface typeface = null;
        HexinApplication application = HexinApplication.getHxApplication();
        // Without an application object, or with a type other than 0 or 1, typeface stays null and
        // Typeface.DEFAULT is used.
        if (application != null) {
            if (fontType == 0) {
                typeface = application.getSelfFontTypeFace();
            } else if (fontType == 1) {
                typeface = application.getSelfLetterFontTypeFace();
            }
        }
        cell.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
    }

    public int customDividerColor;
    public boolean customDividerTop;
    private android.graphics.Paint mDividerPaint;

    /** Draws a one-pixel line of the colour at the row's bottom (and at its top when top is true). */
    public void setCustomDivider(int color, boolean top) {
        customDividerColor = color;
        customDividerTop = top;
        // The Paint is created once and reused, so a later call only recolours the line.
        if (mDividerPaint == null) {
            mDividerPaint = new android.graphics.Paint();
        }
        mDividerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        // The lines are drawn after the children so they lie on top of the cells; the bottom line
        // covers the row's last pixel row, from height - 1 to height.
        super.dispatchDraw(canvas);
        if (mDividerPaint != null) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mDividerPaint);
            if (customDividerTop) {
                canvas.drawRect(0, 0, getWidth(), 1, mDividerPaint);
            }
        }
    }

    /**
     * The colour of texts whose row colour has no alpha (for the header: every text); 0 returns
     * to the theme's text colour.
     */
    public void setDefaultColor(int color) {
        defaultColor = color;
        int textColor = getDefaultColor();
        // Recolours nameView and every default cell to the fallback, even cells whose row colour
        // had alpha, and leaves codeView alone. The next setValues reapplies the row colours.
        if (fixItem == null) {
            nameView.setTextColor(textColor);
        }
        for (int i = 0; i < cells.size(); i++) {
            cells.valueAt(i).setTextColor(textColor);
        }
    }

    public int getDefaultColor() {
        return defaultColor != 0 ? defaultColor : themeTextColor;
    }

    /** The ARGB colour to draw colour index of colors in. */
    public int resolveColor(int[] colors, int index) {
        // The top byte is the alpha: 0xFFFF0000 is drawn as given, while 0x00FF0000, a negative
        // index or one past the array falls back. Null colors sends every text to the fallback,
        // which is how the header gets one colour.
        if (colors != null && index >= 0 && index < colors.length && (colors[index] >>> 24) != 0) {
            return colors[index];
        }
        return getDefaultColor();
    }

    /**
     * Shows one row. values[0] is the name and goes to the fixed column (with stockCode under it
     * in the default layout); every other column not in filterIndex becomes a dragable cell of
     * columnWidth. The stock (name, code, market id) is kept for getStockInfo.
     */
    public void setValues(String[] values, int[] colors, String stockCode, int columnWidth, int fixColumnWidth,
                          List<Integer> filterIndex, int stockType, String marketId) {
        // A null or empty values array leaves stockName null, and null values build no cells.
        this.stockName = values != null && values.length > 0 ? values[0] : null;
        this.stockCode = stockCode;
        this.marketId = marketId;
        this.stockType = stockType;
        // The width is changed in place on the existing LayoutParams and takes effect through the
        // requestLayout below.
        fixContainer.getLayoutParams().width = fixColumnWidth;
        if (fixItem != null) {
            fixItem.setFixValues(stockName, stockCode, resolveColor(colors, 0), getDefaultColor());
        } else {
            nameView.setText(stockName);
            nameView.setTextColor(resolveColor(colors, 0));
            codeView.setText(stockCode);
            codeView.setTextColor(getDefaultColor());
            codeView.setVisibility(TextUtils.isEmpty(stockCode) ? GONE : VISIBLE);
        }
        if (tableItem != null) {
            tableItem.setColumnValues(values, colors, filterIndex, columnWidth, getDefaultColor());
        } else {
            setCells(values, colors, filterIndex, columnWidth);
        }
        fixContainer.requestLayout();
        // Reapplying the stored offset keeps a recycled row at the table's current sideways shift.
        scrollContainer.scrollTo(columnScrollX, 0);
    }

    /**
     * setValues of a row with the columns' text lengths (colLen, or null): the cells keep
     * columnWidth.
     */
    public void setValues(String[] values, int[] colors, String stockCode, int[] colLen, int columnWidth,
                          int fixColumnWidth, List<Integer> filterIndex, int stockType, String marketId) {
        // colLen is ignored; every cell gets columnWidth.
        setValues(values, colors, stockCode, columnWidth, fixColumnWidth, filterIndex, stockType, marketId);
    }

    /**
     * Shows one row with the name alone on one line in the fixed column (trade tables). stockCode
     * is kept for getStockInfo; "null" stands for a row without a code.
     */
    public void setValuesWithOneLine(TableModel model, String[] values, int[] colors, int[] colLen, int columnWidth,
                                     int fixColumnWidth, String stockCode, List<Integer> filterIndex) {
        // The literal text "null" counts as no code, so getStockInfo returns null for such a row.
        // marketId passes the row's own field, keeping whatever setMarketId last gave it.
        setValues(values, colors, "null".equals(stockCode) ? null : stockCode, columnWidth, fixColumnWidth,
                filterIndex, 1, marketId);
        if (fixItem == null) {
            // Hides the code line that setValues may just have shown.
            codeView.setVisibility(GONE);
        }
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** The gravity of the dragable cells' texts (the header's titles included). */
    public void setColumnGravity(int gravity) {
        columnGravity = gravity;
        for (int i = 0; i < cells.size(); i++) {
            cells.valueAt(i).setGravity(gravity);
        }
    }

    /** A header outside a table: the column titles in the tables' column widths. */
    public void setValues(String[] heads, List<Integer> filterIndex) {
        setHeadValues(heads, filterIndex, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth());
    }

    /** False: taps on the titles do nothing (the header does not sort). */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        // Affects only nameView and the cells existing now; cells that setCells builds later do
        // not get this setting.
        nameView.setClickable(sortable);
        for (int i = 0; i < cells.size(); i++) {
            cells.valueAt(i).setClickable(sortable);
        }
    }

    /** Shows or hides the fixed (first) column. */
    public void setFixColumnVisisble(boolean visible) {
        // INVISIBLE keeps the fixed column's width, so the strip does not move left.
        fixContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** The texts take the theme's text colour (a row colour with alpha still wins). */
    public void initTheme() {
        themeTextColor = com.evtanix.android.theme.ThemeManager.getColor(getContext(),
                com.evtanix.plat.android.R.color.text_dark_color);
        // With defaultColor 0, this recolours the texts in the new theme colour.
        setDefaultColor(defaultColor);
    }

    /** The view holding the dragable columns (scrolled sideways). */
    public View getScrollableView() {
        return scrollContainer;
    }

    /** A header shows the model's column titles, in the column widths it has now. */
    public void setModel(TableModel model) {
        if (model == null || model.titles == null) {
            return;
        }
        // Takes the width of the first existing default cell. A header without cells gets 0, so
        // the cells built for its titles stay zero wide until a later call gives a real width.
        int columnWidth = cells.size() > 0 ? cells.valueAt(0).getLayoutParams().width : 0;
        setHeadValues(model.titles, model.filterIndex, columnWidth, fixContainer.getLayoutParams().width);
    }

    /**
     * Shows the column titles: heads[0] in the fixed column, the others as dragable cells, all in
     * the default colour. The header keeps no stock.
     */
    public void setHeadValues(String[] heads, List<Integer> filterIndex, int columnWidth, int fixColumnWidth) {
        setValues(heads, null, null, columnWidth, fixColumnWidth, filterIndex, 1, null);
        // The header keeps no stock code either, so getStockInfo returns null for it.
        this.stockName = null;
        for (int i = 0; i < cells.size(); i++) {
            // 13 sp is applied after setValues, so each call resizes the titles again, including
            // cells that setCells just rebuilt at 16 sp.
            cells.valueAt(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    private void setCells(String[] values, int[] colors, List<Integer> filterIndex, int columnWidth) {
        int count = values == null ? 0 : values.length;
        // Cells are rebuilt only when the set of shown columns changes; a recycled row with the
        // same columns just takes the new texts.
        boolean same = true;
        int shown = 0;
        // Walks the shown columns in order and compares them with the strip's children position by
        // position: values of length 5 with column 2 filtered expects the cells of columns 1, 3
        // and 4 at positions 0, 1 and 2.
        for (int i = 1; i < count; i++) {
            if (filterIndex != null && filterIndex.contains(i)) {
                continue;
            }
            TextView cell = cells.get(i);
            if (cell == null || scrollContainer.getChildAt(shown) != cell) {
                same = false;
                break;
            }
            shown++;
        }
        // The count check catches a strip with extra children: a row that had five columns and now
        // gets three passes the loop for columns 1 and 2, but two cells are not four children, so
        // it rebuilds.
        if (!same || shown != scrollContainer.getChildCount()) {
            scrollContainer.removeAllViews();
            cells.clear();
            for (int i = 1; i < count; i++) {
                if (filterIndex != null && filterIndex.contains(i)) {
                    continue;
                }
                TextView cell = newCell(16);
                cell.setGravity(columnGravity);
                cells.put(i, cell);
                scrollContainer.addView(cell, new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT));
            }
        }
        // Texts, widths and colours refresh on every call. Every key is below count, so
        // values[column] stays in range, and each colour is looked up by the column's index, not
        // its position in the strip.
        for (int i = 0; i < cells.size(); i++) {
            int column = cells.keyAt(i);
            TextView cell = cells.valueAt(i);
            cell.getLayoutParams().width = columnWidth;
            cell.setText(values[column]);
            cell.setTextColor(resolveColor(colors, column));
        }
    }

    /**
     * The header keeps the sort the table shows: the title of the sorted column (null when the
     * rows are in the server's order) and its order (SortStateData.ORDER_DESC or ORDER_ASC).
     */
    public void setSortState(String sortByName, int sortOrder) {
        this.sortByName = sortByName;
        this.sortOrder = sortOrder;
    }

    public String getSortByName() {
        return sortByName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /** Gives the row a fixed height in pixels. */
    public void setListItemHeight(int height) {
        // Only a minimum: content taller than height still makes the row taller.
        setMinimumHeight(height);
    }

    /** The row's height: as laid out, or the height it was given before its first layout. */
    public int getListViewItemHeight() {
        return getHeight() > 0 ? getHeight() : getMinimumHeight();
    }

    /** The default-layout cell of a column, or null when the column is not shown as one. */
    public TextView getCellView(int column) {
        // Column 0 always returns nameView, even while fixItem hides it. Filtered columns, and
        // every column of a row that uses tableItem, give null.
        return column == 0 ? nameView : cells.get(column);
    }

    /**
     * Shifts the dragable columns so that the content at x is at their left edge.
     */
    public void scrollColumnsTo(int x) {
        // x is not clamped here; getMaxColumnScrollX gives the largest useful offset.
        columnScrollX = x;
        scrollContainer.scrollTo(x, 0);
    }

    /** How far the dragable columns can be shifted: their total width beyond the visible width. */
    public int getMaxColumnScrollX() {
        int count = scrollContainer.getChildCount();
        if (count == 0) {
            return 0;
        }
        // Four 100-px cells end at 400; with no right padding and a strip 250 px wide, the maximum
        // is 150. A narrower total gives 0.
        int contentWidth = scrollContainer.getChildAt(count - 1).getRight() + scrollContainer.getPaddingRight();
        return Math.max(0, contentWidth - scrollContainer.getWidth());
    }

    /**
     * The stock this row shows, or null when it has no stock code (the header, or an empty row).
     */
    public StockInfo getStockInfo() {
        // Header rows and rows whose code was "null" have no stock code.
        if (TextUtils.isEmpty(stockCode)) {
            return null;
        }
        return new StockInfo(stockName, stockCode, marketId);
    }
}
