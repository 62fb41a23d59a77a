/*
 * A first page with five fixed menu entries and a RecyclerView of further entries read from the
 * otc_firstpage_values string array. onFinishInflate runs initView, initPage and addEventListener
 * in that order. The views must be looked up before the list is bound or the click listeners are
 * attached. Each fixed entry maps its view id to a frame id and executes an EQGotoPageNaviAction
 * under 7640. Each list entry navigates by its pageId when clicked. initRequest and onForeground
 * do nothing.
 */
package com.evtanix.android.weituo.otc2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.adapter.DatabindingAdapter;
import com.evtanix.android.component.firstpage.qs.DynamicWeiTuoFirstPageManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.dynamicwt.DynamicDataBean;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.GlobalActionUtil;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.PageNavigator;

public class OTCFirstPage extends MLinearLayout implements View.OnClickListener,
        DatabindingAdapter.OnItemClickListener<DynamicDataBean> {
    /**
     * Created lazily by getBinding and kept for reuse.
     */
    public ViewDataBinding dataBinding;
    /**
     * Built once in getListEntryAdapter. Later calls return this same instance, so its click
     * listener and scrolling setting are applied only once.
     */
    public DatabindingAdapter<DynamicDataBean> mListEntryAdapter;
    /**
     * 申购
     */
    public LinearLayout llMenuShengou;
    /**
     * 认购
     */
    public LinearLayout llMenuRengou;
    /**
     * 撤单
     */
    public LinearLayout llMenuChedan;
    /**
     * 持仓
     */
    public LinearLayout llMenuChicang;
    /**
     * 查询
     */
    public LinearLayout llMenuChaxun;

    /**
     * OTC版入口
     */
    public RecyclerView rvMenuList;

    public OTCFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // The order matters: initPage binds into rvMenuList and addEventListener uses the menu
        // layouts, and both fields are set only by initView.
        super.onFinishInflate();
        initView();
        initPage();
        addEventListener();
    }


    //初始化页面
    private void initPage() {
        DynamicWeiTuoFirstPageManager.getInstance().initConfig();
        ArrayList<DynamicDataBean> entryItems = getListItemCaches();
        getListEntryAdapter()
                .setData(entryItems)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .bind(rvMenuList);
    }

    private void initView() {
        //初始化控件
        llMenuShengou = findViewById(R.id.ll_menu_shengou);
        llMenuRengou = findViewById(R.id.ll_menu_rengou);
        llMenuChedan = findViewById(R.id.ll_menu_chedan);
        llMenuChicang = findViewById(R.id.ll_menu_chicang);
        llMenuChaxun = findViewById(R.id.ll_menu_chaxun);
        rvMenuList = findViewById(R.id.rv_menu_list);
        // Called for its side effect of filling dataBinding. The returned value is not used here.
        getBinding();
    }

    //初始化事件
    private void addEventListener() {
        llMenuShengou.setOnClickListener(this);
        llMenuRengou.setOnClickListener(this);
        llMenuChedan.setOnClickListener(this);
        llMenuChicang.setOnClickListener(this);
        llMenuChaxun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on a view outside the five menu ids yields null, so nothing is executed.
        EQGotoFrameAction action = getMenuAction(v.getId());
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * Each menu id maps to one frame id. For example, ll_menu_chicang gives 7645, which becomes
     * EQGotoPageNaviAction(0, 7640, 7645).
     */
    private EQGotoFrameAction getMenuAction(int i) {
        if (i == R.id.ll_menu_shengou) {//申购
            return getActionByFrameId(7642);
        } else if (i == R.id.ll_menu_rengou) {//认购
            return getActionByFrameId(7643);
        } else if (i == R.id.ll_menu_chedan) {//撤单
            return getActionByFrameId(7644);
        } else if (i == R.id.ll_menu_chicang) {//持仓
            return getActionByFrameId(7645);
        } else if (i == R.id.ll_menu_chaxun) {//查询
            return getActionByFrameId(7646);
        } else {
            return null;
        }
    }

    private EQGotoFrameAction getActionByFrameId(int frameId) {
        return new EQGotoPageNaviAction(0, 7640, frameId);
    }

    @Override
    public void initRequest() {
    }


    @Override
    public void onForeground() {

    }


    public int getListItemLayoutId() {
        return R.layout.item_listview_for_dynamic_otc;
    }

    public ViewDataBinding getBinding() {
        if (dataBinding == null) {
            dataBinding = DataBindingUtil.bind(this);
        }
        return dataBinding;
    }

    public ArrayList<DynamicDataBean> getListItemCaches() {
        ArrayList<DynamicDataBean> list = new ArrayList<>();
        // Every array string becomes exactly one bean, so the list length equals the array length.
        String[] arrays = getResources().getStringArray(R.array.otc_firstpage_values);
        if (arrays != null && arrays.length > 0) {
            // each entry: title:pageId:<unused>:drawableName
            for (String s : arrays) {
                String[] split = s.split(":");
                DynamicDataBean bean = new DynamicDataBean();
                // A string that does not split into four parts still adds a bean with default
                // fields. With four parts, for example "A:12:x:ic_a", the bean gets title "A",
                // pageId 12 and the id of drawable ic_a; the third part is skipped. A non-numeric
                // second part throws NumberFormatException out of onFinishInflate. A drawable name
                // that cannot be found makes getIdentifier return 0.
                if (split.length == 4) {
                    bean.title = split[0];
                    bean.pageId = Integer.valueOf(split[1]);
                    bean.defaultImage = getContext().getResources().getIdentifier(split[3], "drawable", getContext().getPackageName());
                }
                list.add(bean);
            }
        }

        return list;
    }

    public DatabindingAdapter<DynamicDataBean> getListEntryAdapter() {
        if (mListEntryAdapter == null) {
            // The adapter uses the item layout from getListItemLayoutId, sends clicks back to this
            // page, and has scrolling disabled.
            mListEntryAdapter = new DatabindingAdapter<DynamicDataBean>(getListItemLayoutId(), 62, null);
            mListEntryAdapter
                    .setOnItemClickListener(this)
                    .setScrollingEnabled(false);
        }
        return mListEntryAdapter;
    }


    //点击事件
    @Override
    public void onItemClick(ViewDataBinding binding, DatabindingAdapter.ViewHolder<DynamicDataBean> holder, int position) {
        // Page 3969 is opened through PageNavigator with a MenuItemInfo param holding that id.
        // Every other pageId goes through GlobalActionUtil.gotoPage with this view's context.
        if (holder.getData().pageId == 3969) {
            EQGotoParam param = new EQGotoParam(5, new MenuListViewWeituo.MenuItemInfo(null, 3969, 0));
            PageNavigator.navigateTo(holder.getData().pageId, param);
        } else {
            GlobalActionUtil.getInstance().gotoPage(holder.getData().pageId, getContext());
        }
    }
}
