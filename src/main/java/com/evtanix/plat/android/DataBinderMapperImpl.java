/*
 * Maps the app's data-binding layouts to their binding classes for androidx data binding. A layout
 * resource id is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string
 * before building the binding. getLayoutId goes the other way, from tag to resource id, and
 * convertBrIdToString names the bindable property ids in BR. The three tables must list the same
 * layouts; a layout missing from the lookup or the switch makes getDataBinder return null.
 */
package com.evtanix.plat.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtanix.plat.android.databinding.ComponentDialogWeituoOtcChangeorderBindingImpl;
import com.evtanix.plat.android.databinding.ComponentDialogWeituoOtcWithdrawalsBindingImpl;
import com.evtanix.plat.android.databinding.DataCenterNodeItemJhBindingImpl;
import com.evtanix.plat.android.databinding.DialogBjhgTipContentBindingImpl;
import com.evtanix.plat.android.databinding.DialogNoticeViewBindingImpl;
import com.evtanix.plat.android.databinding.FirstpageNodeNewsFlipperQsBindingImpl;
import com.evtanix.plat.android.databinding.ItemListviewForDynamicOtcBindingImpl;
import com.evtanix.plat.android.databinding.PageOtcFirstpageBinding;
import com.evtanix.plat.android.databinding.ViewDailyNewsItemBindingImpl;
import com.evtanix.plat.android.databinding.ViewWeituoFirstpageCapitalRzrqBindingImpl;

import java.util.HashMap;

/**
 * The app's binding layouts, as the data binding compiler would generate the mapper: each layout
 * id with the tag of its root ("layout/&lt;name&gt;_0") and its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, and
     * getDataBinder reads 0 as a layout this mapper does not own.
     */
    private static final int LAYOUT_COMPONENTDIALOGWEITUOOTCCHANGEORDER = 1;
    private static final int LAYOUT_COMPONENTDIALOGWEITUOOTCWITHDRAWALS = 2;
    private static final int LAYOUT_DIALOGBJHGTIPCONTENT = 3;
    private static final int LAYOUT_DIALOGNOTICEVIEW = 4;
    private static final int LAYOUT_VIEWWEITUOFIRSTPAGECAPITALRZRQ = 5;
    /**
     * The constants for page_2647 and page_7641 follow the layout file names, not the names of
     * their binding classes.
     */
    private static final int LAYOUT_PAGE2647 = 6;
    private static final int LAYOUT_FIRSTPAGENODENEWSFLIPPERQS = 7;
    private static final int LAYOUT_VIEWDAILYNEWSITEM = 8;
    private static final int LAYOUT_DATACENTERNODEITEMJH = 9;
    private static final int LAYOUT_ITEMLISTVIEWFORDYNAMICOTC = 10;
    private static final int LAYOUT_PAGE7641 = 11;

    /**
     * Keyed by R.layout id, valued by the constants above; the initial capacity is only a sizing
     * hint, and the array grows to hold all eleven entries.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_dialog_weituo_otc_changeorder, LAYOUT_COMPONENTDIALOGWEITUOOTCCHANGEORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_dialog_weituo_otc_withdrawals, LAYOUT_COMPONENTDIALOGWEITUOOTCWITHDRAWALS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bjhg_tip_content, LAYOUT_DIALOGBJHGTIPCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notice_view, LAYOUT_DIALOGNOTICEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_weituo_firstpage_capital_rzrq, LAYOUT_VIEWWEITUOFIRSTPAGECAPITALRZRQ);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_2647, LAYOUT_PAGE2647);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.firstpage_node_news_flipper_qs, LAYOUT_FIRSTPAGENODENEWSFLIPPERQS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_daily_news_item, LAYOUT_VIEWDAILYNEWSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.data_center_node_item_jh, LAYOUT_DATACENTERNODEITEMJH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_listview_for_dynamic_otc, LAYOUT_ITEMLISTVIEWFORDYNAMICOTC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_7641, LAYOUT_PAGE7641);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.dialog_notice_view gives 4, and the switch builds
        // DialogNoticeViewBindingImpl when the tag is "layout/dialog_notice_view_0". An unknown
        // layout id gives 0, and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The generated layout stores its identity as the root's tag, so a root without one
            // cannot be matched; it throws rather than returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_COMPONENTDIALOGWEITUOOTCCHANGEORDER: {
                    // The tag must match exactly, including the _0 suffix. Any other value throws
                    // with the received tag in the message, so a mismatch between layout id and
                    // inflated view shows up at bind time.
                    if ("layout/component_dialog_weituo_otc_changeorder_0".equals(tag)) {
                        return new ComponentDialogWeituoOtcChangeorderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_dialog_weituo_otc_changeorder is invalid. Received: " + tag);
                }
                case LAYOUT_COMPONENTDIALOGWEITUOOTCWITHDRAWALS: {
                    if ("layout/component_dialog_weituo_otc_withdrawals_0".equals(tag)) {
                        return new ComponentDialogWeituoOtcWithdrawalsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_dialog_weituo_otc_withdrawals is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWWEITUOFIRSTPAGECAPITALRZRQ: {
                    if ("layout/view_weituo_firstpage_capital_rzrq_0".equals(tag)) {
                        return new ViewWeituoFirstpageCapitalRzrqBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_weituo_firstpage_capital_rzrq is invalid. Received: " + tag);
                }
                case LAYOUT_PAGE2647: {
                    if ("layout/page_2647_0".equals(tag)) {
                        // This case names its class fully qualified and uses a binding class
                        // without the Impl suffix the others have; the tag check works the same
                        // way.
                        return new com.evtanix.plat.android.databinding.PageWeituoRzrqFirstpageTrade2Binding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for page_2647 is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGBJHGTIPCONTENT: {
                    if ("layout/dialog_bjhg_tip_content_0".equals(tag)) {
                        return new DialogBjhgTipContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_bjhg_tip_content is invalid. Received: " + tag);
                }
                case LAYOUT_FIRSTPAGENODENEWSFLIPPERQS: {
                    if ("layout/firstpage_node_news_flipper_qs_0".equals(tag)) {
                        return new FirstpageNodeNewsFlipperQsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for firstpage_node_news_flipper_qs is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWDAILYNEWSITEM: {
                    if ("layout/view_daily_news_item_0".equals(tag)) {
                        return new ViewDailyNewsItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_daily_news_item is invalid. Received: " + tag);
                }
                case LAYOUT_DATACENTERNODEITEMJH: {
                    if ("layout/data_center_node_item_jh_0".equals(tag)) {
                        return new DataCenterNodeItemJhBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for data_center_node_item_jh is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMLISTVIEWFORDYNAMICOTC: {
                    if ("layout/item_listview_for_dynamic_otc_0".equals(tag)) {
                        return new ItemListviewForDynamicOtcBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_listview_for_dynamic_otc is invalid. Received: " + tag);
                }
                case LAYOUT_PAGE7641: {
                    if ("layout/page_7641_0".equals(tag)) {
                        // page_7641 likewise builds PageOtcFirstpageBinding directly, with no Impl
                        // class.
                        return new PageOtcFirstpageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for page_7641 is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGNOTICEVIEW: {
                    if ("layout/dialog_notice_view_0".equals(tag)) {
                        return new DialogNoticeViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_notice_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id not in INTERNAL_LAYOUT_ID_LOOKUP, and for a mapped constant
        // that has no case in the switch.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, the same result as a missing key.
        if (tag == null) {
            return 0;
        }
        // Example: "layout/page_2647_0" gives R.layout.page_2647. The Integer is unboxed only
        // after the null check, which avoids a NullPointerException on a missing key.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for an id not in the table, as SparseArray.get does for a missing key.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * A nested holder class, so the BR table is built on the first convertBrIdToString call rather
     * than when the mapper class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(12);

        static {
            // Each entry maps a BR id back to its property name; _all is the id that stands for
            // every property at once.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.jzc, "jzc");
            sKeys.put(BR.zzc, "zzc");
            sKeys.put(BR.wcdbbl, "wcdbbl");
            sKeys.put(BR.listener, "listener");
            sKeys.put(BR.dataCenterItem, "dataCenterItem");
            sKeys.put(BR.item, "item");
            sKeys.put(BR.firstpageNodeEnity, "firstpageNodeEnity");
            sKeys.put(BR.kyzj, "kyzj");
            sKeys.put(BR.title, "title");
            sKeys.put(BR.capitalData, "capitalData");
            sKeys.put(BR.zfz, "zfz");
            sKeys.put(BR.dynamicData, "dynamicData");
            sKeys.put(BR.content, "content");
            sKeys.put(BR.kybzj, "kybzj");
        }
    }

    /**
     * Built lazily like InnerBrLookup, on the first getLayoutId call. Its keys are exactly the
     * tags getDataBinder checks, and its values are the layout ids in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/component_dialog_weituo_otc_changeorder_0", R.layout.component_dialog_weituo_otc_changeorder);
            sKeys.put("layout/component_dialog_weituo_otc_withdrawals_0", R.layout.component_dialog_weituo_otc_withdrawals);
            sKeys.put("layout/view_weituo_firstpage_capital_rzrq_0", R.layout.view_weituo_firstpage_capital_rzrq);
            sKeys.put("layout/page_2647_0", R.layout.page_2647);
            sKeys.put("layout/dialog_bjhg_tip_content_0", R.layout.dialog_bjhg_tip_content);
            sKeys.put("layout/dialog_notice_view_0", R.layout.dialog_notice_view);
            sKeys.put("layout/firstpage_node_news_flipper_qs_0", R.layout.firstpage_node_news_flipper_qs);
            sKeys.put("layout/view_daily_news_item_0", R.layout.view_daily_news_item);
            sKeys.put("layout/data_center_node_item_jh_0", R.layout.data_center_node_item_jh);
            sKeys.put("layout/item_listview_for_dynamic_otc_0", R.layout.item_listview_for_dynamic_otc);
            sKeys.put("layout/page_7641_0", R.layout.page_7641);
        }
    }
}
