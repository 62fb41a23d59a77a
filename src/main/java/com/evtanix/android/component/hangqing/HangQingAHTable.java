/*
 * Runs a sortable A/H quote table whose rows are drawn by HangQingAHListItemView instead of the
 * default cells. getBaseDataCollect builds the TableDataRequest. It may first show a tip dialog
 * once per app version, then reads the focused page id, registers default sort state for mCtrlId
 * if none exists, and sends IDS, table_Heads and the default sort message. getCustomItemView maps
 * a list position to a model row, shifted by the model's scroll position, and fills either the row
 * or a loading placeholder. Two version values kept through PrefsHelper decide whether the inline
 * hint and the tip dialog appear.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.CbasStatistics;
import unnamed.GuZhiComponent;
import unnamed.PrefsHelper;
import unnamed.RuntimeParam;
import unnamed.SortStateData;
import unnamed.StockInfo;
import unnamed.TableModel;
import unnamed.TitleStruct;

/**
 * AH股
 */
public class HangQingAHTable extends HangQingColumnDragableTable implements ComponentContainer, GuZhiComponent {

    /**
     * Default request: sort by column 2597 with order 1.
     */
    public static String DEFAULT_REQUEST_MESSAGE = "sortid=2597\nsortorder=1";
    /**
     * Column ids to request. getCustomItemView reads each row's values back by these same ids.
     */
    public int[] IDS = new int[] { 55, 10, 34313, 2597, 35350, 35351, 35352, 4, 35354, 34338, 35353 };
    public int mCtrlId = 4093;
    public int mFrameId;
    public int mPageType;
    public int mPageId = 21266;
    /**
     * Loaded only by the AttributeSet constructor, which also turns on custom item views.
     * initColumnWidth uses its length.
     */
    public String[] table_Heads = null;

    public HangQingAHTable(Context context) {
        super(context);
    }

    public HangQingAHTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        table_Heads = context.getResources().getStringArray(R.array.hangqing_ah_table);
        setNeedCustomItemView(true);
    }

    /**
     * The focused page's id becomes the frame id, and 2337 also sets the page type to 5. With no
     * manager or no focused page, both fields keep their previous values.
     */
    private void initPageId() {
        IHXUiManager manager = MiddlewareProxy.getUiManager();
        if (manager != null && manager.getCurFocusPage() != null) {
            int curID = manager.getCurFocusPage().getId();
            if (curID == 2337) {
                this.mPageType = 5;
            }
            this.mFrameId = curID;
        }
    }

    @Override
    public void initColumnWidth() {
        super.initColumnWidth();
        int width = HexinUtils.getWindowWidth();
        // In portrait, if the screen is wider than the fixed column plus the other columns at
        // their current width, the non-fixed columns are widened to share the rest. With width
        // 1080, fixed 300 and 5 heads, 4 columns at 150 need 900, so each becomes (1080-300)/4 =
        // 195. The width is a static field, so the change reaches every table that reads it.
        if (!HexinUtils.isLandscape() && width > HangQingColumnDragableTable.mColumnFixWidth + HangQingColumnDragableTable.mColumnWidth * (table_Heads.length - 1)) {
            HangQingColumnDragableTable.mColumnWidth = (width - HangQingColumnDragableTable.mColumnFixWidth) / (table_Heads.length - 1);
        }
    }

    private void initSortData(int sortID, int sortOrder) {
        // Sort state is kept per control id and created only when absent, so an existing entry is
        // never overwritten here.
        SortStateData sortData = HangQingColumnDragableTable.getSortStateData(mCtrlId);
        if (sortData == null) {
            sortData = new SortStateData(sortOrder, sortID, null, "sortorder=0\nsortid=2597");
            HangQingColumnDragableTable.addFrameSortData(mCtrlId, sortData);
        }
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // needShowTips saves the current version as it checks, so the dialog appears at most once
        // per app version, on the first request.
        if (needShowTips()) {
            showHKTipDialog();
        }
        initPageId();
        initSortData(2597, 0);
        ColumnDragableTable.TableDataRequest request = new ColumnDragableTable.TableDataRequest(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, DEFAULT_REQUEST_MESSAGE);
        return request;
    }

    @Override
    public View getCustomItemView(int positon, View convertView, ViewGroup parent, TableModel model, String[] ids, int[] colors) {
        View v = convertView;
        int index = positon;
        // Shifts by the scroll position: with scrollPos 20, position 25 reads model row 5. Indexes
        // outside 0 to getRows()-1 get the loading placeholder.
        int showScrollPos = model.getScrollPos();
        if (showScrollPos > 0) {
            index = index - showScrollPos;
        }
        if (v == null) {
            // The layout root is cast to HangQingAHListItemView below, so view_ah_list_item must
            // keep that class as its root.
            v = LayoutInflater.from(getContext()).inflate(R.layout.view_ah_list_item, null);
        }
        if (index < 0 || index >= model.getRows()) {
            int commColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
            ((HangQingAHListItemView) v).setViewData("loading", null, null, "loading", "--", commColor, "--", commColor, "--", commColor, "--", commColor,
                    "--", commColor);
            ((HangQingAHListItemView) v).setViewDataA("loading", null, null);
        } else {
            // The A name and identity go to setViewDataA, and the H name goes to setViewData so
            // that it can pick which name to show.
            String stockNameA = model.getValueById(index, 55);
            String stockCodeA = model.getValueById(index, 4);
            String marketIdA = model.getValueById(index, 34338);
            String stockNameH = model.getValueById(index, 35354);
            String marketIdH = model.getValueById(index, 35353);
            String stockCodeH = model.getValueById(index, 35350);
            String priceA = model.getValueById(index, 10);
            int colorA = HexinUtils.getTransformedColor(model.getColorById(index, 10), getContext());
            String priceH = model.getValueById(index, 35351);
            int colorH = HexinUtils.getTransformedColor(model.getColorById(index, 35351), getContext());
            String zhangfuA = model.getValueById(index, 34313);
            int colorZA = HexinUtils.getTransformedColor(model.getColorById(index, 34313), getContext());
            String zhangfuH = model.getValueById(index, 35352);
            int colorZH = HexinUtils.getTransformedColor(model.getColorById(index, 35352), getContext());
            String percent = model.getValueById(index, 2597);
            int color = HexinUtils.getTransformedColor(model.getColorById(index, 2597), getContext());
            ((HangQingAHListItemView) v).setViewData(stockNameA, stockNameH, marketIdH, stockCodeH, priceA, colorA, priceH, colorH, zhangfuA, colorZA,
                    zhangfuH, colorZH, percent, color);
            ((HangQingAHListItemView) v).setViewDataA(stockNameA, stockCodeA, marketIdA);
        }
        ((HangQingAHListItemView) v).initThemeView();
        return v;
    }

    @Override
    public String getExtrRequestStr(boolean arg0) {
        return null;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct tilte = new TitleStruct();
        // The handler acts only for the view with id title_bar_right1. It sends a click event,
        // requests again and flushes through MiddlewareProxy.
        tilte.setRightView(TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_right1) {
                    CbasStatistics.sendClickEvent(1, "shuaxin", (StockInfo) null, true);
                    HangQingAHTable.this.request();
                    MiddlewareProxy.requestFlush(false);
                }
            }
        }));
        return tilte;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onComponentContainerBackground() {}

    @Override
    public void onComponentContainerForeground() {}

    @Override
    public void onComponentContainerRemove() {}

    @Override
    public String onComponentCreateCbasId(String arg0) {
        // Returns the same id whatever the argument is.
        return "list_ahgu";
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {}

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menutItem) {
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The hint stays hidden unless needShowHint is true. Closing it saves the current app
        // version, so it stays hidden until the version changes.
        boolean isTips = needShowHint();
        if (isTips) {
            final RelativeLayout ah_hint_layout = (RelativeLayout) findViewById(R.id.ah_hint_layout);
            ah_hint_layout.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ah_hint_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CbasStatistics.sendEvent("tishi.shut", true);
                    PrefsHelper.saveInt(getContext(), "_sp_login_record_state", "show_ah_version", HexinUtils.getAppVersionCode(getContext()));
                    ah_hint_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 判断是否要显示温馨小提示
     */
    private boolean needShowHint() {
        // A stored value of 0 or less means nothing was saved, so the hint shows. Otherwise it
        // shows only on a mismatch, for example stored 120 with app 121.
        int version = PrefsHelper.getInt(getContext(), "_sp_login_record_state", "show_ah_version", 0);
        int appVersion = HexinUtils.getAppVersionCode(getContext());
        if (version <= 0) {
            return true;
        } else {
            return (version != appVersion);
        }
    }
    @Override
    public void sendCbasInfo(StockInfo currentStockInfo, int selectRow) {
        // Key is the sort column name, asc for order 1 and desc otherwise, then the 1-based row.
        // Row 0 sorted by a column N with order 1 gives N.asc.1.
        String head = header.getSortByName();
        head += "." + ((header.getSortOrder() == 1) ? "asc" : "desc");
        head += "." + (selectRow + 1);
        CbasStatistics.sendJumpEvent(head, 2205, null, true, currentStockInfo.mStockCode);
    }

    private  boolean needShowTips(){
        // Unlike needShowHint, this check saves the version itself, so the dialog does not depend
        // on the user closing it.
        int version = PrefsHelper.getInt(getContext(), "_sp_login_record_state", "show_hk_ah_tips", 0);
        int appVersion = HexinUtils.getAppVersionCode(getContext());
        if (version == appVersion) {
            return false;
        } else {
            PrefsHelper.saveInt(getContext(), "_sp_login_record_state", "show_hk_ah_tips", appVersion);
            return true;
        }
    }

    private void showHKTipDialog(){
        Context context = getContext();
        Resources r = getResources();
        //参数1  context 对象 参数2 标题 参数3 提示语 参数4 按钮文字
        final HexinDialog dialog = DialogFactory.createSingleButtonDialog(context,
                r.getString(R.string.dialog_alert_title),
                r.getString(R.string.hk_tips),
                r.getString(R.string.i_know));
        // The ok button only dismisses the dialog.
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        //设置按钮点击事件
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
