/*
 * Controls one screen built from a view tree. At construction it walks the root view to collect
 * the PageComponent views and one ComponentContainer, then relays lifecycle events and runtime
 * parameters to them through dispatchEvent and dispatchParam. Lifecycle callbacks also set the
 * title bar and tab widget, notify registered soft keyboards, and tell MiddlewareProxy which page
 * is last and when to flush requests. On each foreground it assembles a CBAS statistics id. The
 * container or a component may supply that id, and fenshi and K-line pages get a composite id
 * built from their visible curve, trade-panel and tab views. stockInfo, set from parameters, feeds
 * both the statistics and these ids.
 */
package com.evtanix.android.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.GGBasePageButton;
import com.evtanix.android.component.StockBSMM;
import com.evtanix.android.component.StockCJMX;
import com.evtanix.android.component.StockSDMM;
import com.evtanix.android.component.StockWDMM;
import com.evtanix.android.component.StockYDMM;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.CurveViewGroup;
import com.evtanix.android.component.curve.view.TechUnit;
import com.evtanix.android.component.fenshitab.TabLayout;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.page.model.EQMenuModel;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.BaseUIManager;
import unnamed.CbasIdProvider;
import unnamed.CbasInfo;
import unnamed.CbasUtil;
import unnamed.ComponentContainer;
import unnamed.IComponentBase;
import unnamed.CurveChild;
import unnamed.CurveRuntimeDataStruct;
import unnamed.MarketUtil;
import unnamed.MenuEntry;
import unnamed.PageComponent;
import unnamed.PageController;
import unnamed.PageStateSaver;
import unnamed.RequestableComponent;
import unnamed.RuntimeDataManager;
import unnamed.StatisticUtil;
import unnamed.StockInfo;
import unnamed.TitleStruct;
import unnamed.Logger;

/**
 * Overrides the PageController lifecycle callbacks; each override calls the super method among its
 * steps, then fans the event out to components and keyboards.
 */
public class Page extends PageController {
    /**
     * Field components.
     */
    public Vector<PageComponent> components;
    /**
     * Field componentContainer.
     * Page中的ComponentContainer只支持一个
     */
    public ComponentContainer componentContainer;
    /**
     * Field requestInBackground.
     */
    public boolean requestInBackground = false;
    /**
     * Replaced only by dispatchParam, for value types 1 or 21. Until then it is null, the three
     * stock getters return null and statistics carry no stock code.
     */
    public StockInfo stockInfo;

    /**
     * the list of keyboard that pushed in this page
     * this value is used to manage the keyboard
     */
    public List<HexinCommonSoftKeyboard> mSoftKeyboards;
    /**
     * Set by onForeground and cleared by onBackground, so the background CBAS event is sent at
     * most once per foreground.
     */
    public boolean onForeAndrOnBac = false;
    /**
     * Stays null when the page node is null or has menu id 0; both menu lookups then return null.
     */
    public EQMenuModel menuModel;

    /**
     * Looked up again on every foreground. buildKlineCBASObj reports segment positions and its
     * built text to it, so it must be current before that builder runs.
     */
    public TechUnit cbasTechUnit = null;

    /**
     * When false, onForeground leaves the title bar and the tab widget height untouched.
     */
    public boolean createTitle = true;

    /**
     * Method Page.
     *
     * @param pageNode EQPageNode
     * @param rootView ViewGroup
     * @comment Page(EQPageNode, ViewGroup)
     */
    public Page(EQPageNode pageNode, ViewGroup rootView) {
        super(pageNode, rootView);

        components = new Vector<PageComponent>();
        mSoftKeyboards = new ArrayList<HexinCommonSoftKeyboard>(5);

        // Components and the container must be collected before dispatchEvent(7), or they would
        // miss onPageFinishInflate. The search needs the vector created just above to exist.
        findComponentInPage();
        findComponentContainerInPage();
        // 页面加载完成
        dispatchEvent(7);
        createMenuModel();
    }

    /**
     * Method createMenuModel.
     *
     * @comment createMenuModel()
     */
    private void createMenuModel() {
        // A menu id of 0, or no page node, means no menu, so menuModel stays null.
        int menuID = 0;
        if (pageNode != null) {
            menuID = pageNode.getMenuId();
        }
        if (menuID != 0) {
            EQBaseNode menuNode = MiddlewareProxy.getNode(menuID);
            menuModel = new EQMenuModel();
            menuModel.init(menuNode);
        }
    }

    /**
     * Method broadcastScreenChange.
     *
     * @comment broadcastScreenChange()
     */
    public void broadcastScreenChange() {
        // The size is read once before the loop. Only components implementing PageStateSaver act;
        // the rest are skipped.
        int iloop = 0;
        for (int iloopHead = components.size(); iloop < iloopHead; iloop++) {
            PageComponent component = (PageComponent) components.elementAt(iloop);
            if (component instanceof PageStateSaver) {
                ((PageStateSaver) component).savePageState();
            }

        }
    }

    /**
     * Method onActivity.
     *
     * @comment onActivity()
     */
    @Override
    public void onActivity() {
        super.onActivity();
        // Resetting requestInBackground makes the next foreground flush with false, as on a fresh
        // page.
        MiddlewareProxy.clearRequestPageList();
        this.requestInBackground = false;
    }

    /**
     * Method onBackground.
     *
     * @comment onBackground()
     */
    @Override
    public void onBackground() {
        Logger.log(getId(), -1, -1, 3, "PAGE_BACKGROUND");
        EQBaseNode mLastNode = MiddlewareProxy.getLastPageNode();
        // The background event uses the node MiddlewareProxy holds as last page, which
        // onForeground sets to this page's node.
        if (onForeAndrOnBac) {
            if (mLastNode != null) {
                Activity act = MiddlewareProxy.getUiManager().getActivity();
                CbasUtil.sendBackgroundCbas(act, mLastNode.getCBASId());
            }
            onForeAndrOnBac = false;
        }
        super.onBackground();
        MiddlewareProxy.clearRequestPageList();
        // Keyboard code 1 is background; keyboards hear it after the super call and after the
        // request list is cleared.
        dispatchHexinKeyboardLifecycle(1);
    }

    /**
     * Method onForeground.
     *
     * @comment onForeground()
     */
    @Override
    public void onForeground() {
        int pageId = getId();
        // Read before setLastPageNode below, so it still refers to the page being left. It feeds
        // both the foreground CBAS event and the fromPage value in the debug log, which is -1 when
        // there is none.
        EQBaseNode mLastNode = MiddlewareProxy.getLastPageNode();
        if (mLastNode != null) {
            CbasUtil.sendForegroundCbas(MiddlewareProxy.getUiManager().getActivity(), mLastNode.getCBASId());
        }
        onForeAndrOnBac = true;

        Logger.log(pageId, -1, -1, 4, "PAGE_FOREGROUND");
        int fromPageId = (mLastNode != null) ? mLastNode.getId() : -1;

        if (Logger.isDebugEnabled()) {
            Logger.log("info", pageId, -1, -1,
                    "Page_onForeground:" + "fromPage=" + fromPageId + "," + "toPage=" + pageId);
        }

        // Calls requestStopRealTimeData for this node before the components are asked, further
        // down, to send new requests.
        MiddlewareProxy.requestStopRealTimeData(pageNode);
        if (createTitle) {
            // Title and tab settings come from the container found at construction or by
            // reLoadComponent.
            createBar();
        }
        super.onForeground();
        dispatchHexinKeyboardLifecycle(2);
        // From here on MiddlewareProxy treats this page as the last one; this page's onBackground
        // and the next page's onForeground read that.
        MiddlewareProxy.setLastPageNode(pageNode);

        // 通知组件发送请求
        dispatchEvent(6);
        // Flushes the requests the components just queued. The flag is false on the first
        // foreground after construction, onActivity or onRemove, and true on later ones because it
        // is set right after. Example: create, foreground (false), background, foreground (true),
        // since onBackground does not reset it.
        MiddlewareProxy.requestFlush(requestInBackground);

        MiddlewareProxy.notifyPageJump(pageId);
        requestInBackground = true;
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getActivity() instanceof TabActivity) {
            TabActivity mTabActivity = (TabActivity) uiManager.getActivity();
            mTabActivity.slidingDrawerOnForeground();
        }
        // Runs after the components have had their foreground and request events.
        doCbasOnForeground();
        MiddlewareProxy.notifyJumpFromOtherApp();
    }

    /**
     * Method onRemove.
     *
     * @comment onRemove()
     */
    @Override
    public void onRemove() {
        super.onRemove();
        MiddlewareProxy.clearRequestPageList();
        requestInBackground = false;

        // Keyboards learn of removal before the list is dropped; registeHexinSoftKeyboard
        // recreates the list if a keyboard registers afterwards.
        dispatchHexinKeyboardLifecycle(3);
        if (mSoftKeyboards != null) {
            mSoftKeyboards.clear();
            mSoftKeyboards = null;
        }
        // Passes rootView to the object returned by getRefWatcher as the last removal step.
        HexinApplication.getRefWatcher().a(rootView);
    }

    /**
     * Method dispatchEvent.
     *
     * @param event int
     * @comment dispatchEvent(int)
     */
    @Override
    public void dispatchEvent(int event) {

        // The switch below maps codes to component calls: 1 background, 2 foreground, 3 remove, 4
        // lock, 5 unlock, 7 onPageFinishInflate, 9 activity. The container hears foreground before
        // the components, but background and removal only after them.
        if (componentContainer != null && event == 2) {
            componentContainer.onComponentContainerForeground();
        }

        // The container is told that the page is inflated too, unless it is one of the components.
        if (event == 7 && componentContainer instanceof IComponentBase && !components.contains(componentContainer)) {
            ((IComponentBase) componentContainer).onPageFinishInflate(null);
        }

        // The size is read once, so a component added during dispatch is not visited in this pass.
        if (components != null) {
            int iloop = 0;
            for (int iloopHead = components.size(); iloop < iloopHead; iloop++) {
                PageComponent component = (PageComponent) components.elementAt(iloop);
                switch (event) {
                    case 4:
                        component.lock();
                        break;
                    case 3:
                        component.onRemove();
                        break;
                    case 5:
                        component.unlock();
                        break;
                    case 2:
                        component.onForeground();
                        break;
                    case 1:
                        component.onBackground();
                        break;
                    case 7:
                        component.onPageFinishInflate();
                        break;
                    case 9:
                        component.onActivity();
                        break;
                    // Code 6 does nothing inside the switch; the check after it sends the request,
                    // and only to RequestableComponent. Codes such as 8 reach no component at all.
                    case 6:
                    default:
                        break;
                }
                if (event == 6 && (component instanceof RequestableComponent)) {
                    ((RequestableComponent) component).request();
                }
            }

        }

        // Runs after the loop, so the container goes to background, or is removed, only after its
        // components.
        if (componentContainer != null && event == 1) {
            componentContainer.onComponentContainerBackground();
        }

        if (componentContainer != null && event == 3) {
            componentContainer.onComponentContainerRemove();
        }
    }

    /**
     * Method dispatchParam.
     *
     * @param param EQParam
     * @comment dispatchParam(EQParam)
     */
    @Override
    public void dispatchParam(EQParam param) {
        Logger.log(getId(), -1, -1, 2, "PAGE_DISPATCH_PARAM");
        int valueType = param.getValueType();
        // Only value types 1 and 21 carry a StockInfo. Any other type leaves the current stock in
        // place, but every component still parses the parameter.
        if (valueType == 1 || valueType == 21) {
            stockInfo = (StockInfo) param.getValue();
        }
        for (PageComponent component : components) {
            component.parseRuntimeParam(param);
        }
    }

    /**
     * Method findComponentInPage.
     *
     * @comment findComponentInPage()
     */
    public void findComponentInPage() {
        // Cleared first so that reLoadComponent does not add duplicates.
        components.clear();
        findComponentInPage(rootView);
    }

    /**
     * 查找组件容器
     */
    public void findComponentContainerInPage() {
        // Reset first so a container that left the tree before a reload is not kept.
        componentContainer = null;
        findComponentContainerInPage(rootView);
    }


    /**
     * Method findComponentInPage.
     *
     * @param rootView ViewGroup
     * @comment findComponentInPage(ViewGroup)
     */
    private void findComponentInPage(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        // The search stops at a PageComponent and never collects its descendants. If the root
        // itself is one, it is the only entry.
        if (rootView instanceof PageComponent) {
            PageComponent component = (PageComponent) rootView;
            components.add(component);
            return;
        }

        int iloop = 0;
        for (int iloopHead = rootView.getChildCount(); iloop < iloopHead; iloop++) {
            View child = rootView.getChildAt(iloop);
            // Depth-first in child order, so the vector follows layout order. That order decides
            // which provider or view wins in the CBAS lookups below.
            if (child instanceof PageComponent) {
                PageComponent component = (PageComponent) child;
                components.add(component);
            } else if (child instanceof ViewGroup) {
                findComponentInPage((ViewGroup) child);
            }
        }
    }

    /**
     * 查找组件容器
     *
     * @param rootView
     */
    private void findComponentContainerInPage(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        //组件容器是否已经获取
        if (rootView instanceof ComponentContainer) {
            // The search does not enter a found container but keeps searching sibling branches.
            // With several containers, the last one in depth-first order is kept.
            componentContainer = (ComponentContainer) rootView;
            return;
        }
        int iloop = 0;
        for (int iloopHead = rootView.getChildCount(); iloop < iloopHead; iloop++) {
            View child = rootView.getChildAt(iloop);
            if (child instanceof ViewGroup) {
                findComponentContainerInPage((ViewGroup) child);
            }
        }
    }

    /**
     * Method reLoadComponent.
     *
     * @comment reLoadComponent()
     */
    public void reLoadComponent() {
        // Redoes both searches after the view tree changes. Unlike the constructor, it sends no
        // inflate event.
        findComponentInPage();
        findComponentContainerInPage();
    }

    public boolean registeHexinSoftKeyboard(HexinCommonSoftKeyboard kbd) {
        // onRemove nulls the list, so it is rebuilt on demand with the same capacity.
        if (mSoftKeyboards == null) {
            mSoftKeyboards = new ArrayList<HexinCommonSoftKeyboard>(5);
        }
        // A null keyboard is refused with false, but only after the list exists.
        if (kbd == null)
            return false;
        // A keyboard already present is moved to the end rather than listed twice. Each keyboard
        // is then notified once per event, in the order of its last registration.
        if (mSoftKeyboards.contains(kbd)) {
            mSoftKeyboards.remove(kbd);
        }
        mSoftKeyboards.add(kbd);
        return true;
    }

    private void dispatchHexinKeyboardLifecycle(int eventId) {
        // Codes are 1 background, 2 foreground and 3 removal. Any other code loops without effect,
        // and null entries are skipped.
        int size = (mSoftKeyboards == null) ? 0 : (mSoftKeyboards.size());
        HexinCommonSoftKeyboard kbd = null;
        for (int i = 0; i < size; i++) {
            kbd = mSoftKeyboards.get(i);
            if (kbd == null)
                continue;
            switch (eventId) {
                case 3:
                    kbd.onPageRemove();
                    break;
                case 1:
                    kbd.onPageBackground();
                    break;
                case 2:
                    kbd.onPageForeground();
                    break;
            }
        }
    }

    private void createBar() {
        // Pages of type 8 get neither a title nor a tab widget update.
        if (this.getType() == 8)
            return;
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            if (uiManager.getTitleBar() != null) {
                // 从节点中获取默认标题
                String title = "";
                // Title precedence, lowest first: the trimmed node title, then the node manager's
                // QS page title (used untrimmed), then a non-null title from the container's title
                // struct (trimmed). Example: node title " Quote ", no QS title and a null struct
                // title give "Quote".
                if (pageNode != null && pageNode.getTitle() != null) {
                    title = pageNode.getTitle().trim();
                }
                EQNodeManager nodeManager = MiddlewareProxy.getNodeManager();
                String qsTitle = null;
                if (nodeManager != null && pageNode != null) {
                    qsTitle = nodeManager.getQSPageTitle(pageNode.getId());
                    if (qsTitle != null) {
                        title = qsTitle;
                    }
                }
                // 覆盖标题
                TitleStruct titleStruct = null;
                if (componentContainer != null) {
                    titleStruct = componentContainer.getTitleStruct();
                    if (titleStruct != null && titleStruct.getTitle() != null) {
                        title = titleStruct.getTitle().trim();
                    }
                    // With a container, its struct is passed even when its title is null, so the
                    // title bar receives both the struct and the chosen text.
                    uiManager.getTitleBar().setTitleBarStruct(titleStruct, title);
                } else {
                    //设置默认标题
                    uiManager.getTitleBar().setTitleBarStruct(null, title);
                }
            }

            if (uiManager.getTabWidget() != null && MiddlewareProxy.getUiManager() != null
                    && MiddlewareProxy.getUiManager().getActivity() != null) {
                // The tab widget is collapsed to 0 unless the container reports the bottom bar
                // visible; then it gets the tab_bar_new dimension. A page without a container
                // always collapses it.
                int height = 0;
                if (componentContainer != null && componentContainer.getBottomVisiable()) {
                    //高度展开
                    height =
                        MiddlewareProxy.getUiManager().getActivity().getResources()
                            .getDimensionPixelSize(R.dimen.tab_bar_new);
                }
                // Changing the height on the existing layout params takes effect only through the
                // requestLayout that follows.
                uiManager.getTabWidget().getLayoutParams().height = height;
                uiManager.getTabWidget().requestLayout();
            }
        }

    }

    public void setCreateTitle(boolean createTitle) {
        this.createTitle = createTitle;
    }

    public EQMenuItem getMenuItemWithId(int menuId) {
        // Returns null when no menu model was built.
        if (menuModel != null) {
            return menuModel.getMenuItemWithId(menuId);
        }
        return null;
    }

    public Iterator<MenuEntry> getMenuIterator() {
        if (menuModel != null) {
            return menuModel.getMenuIterator();
        }
        return null;
    }

    public String getStockName() {
        // The stock getters return null until a stock parameter has arrived.
        return stockInfo != null ? stockInfo.mStockName : null;
    }

    public String getStockCode() {
        return stockInfo != null ? stockInfo.mStockCode : null;
    }

    public String getStockMarket() {
        return stockInfo != null ? stockInfo.mMarket : null;
    }


    //*************************CBAS***************************//

    /**
     * 获取组件列表
     *
     * @return
     */
    public Vector<PageComponent> getComponents() {
        // Returns the live vector, not a copy, so callers see the effect of later reloads.
        return components;
    }

    /**
     * 获取组件容器 目前支持一个容器
     *
     * @return
     */
    public ComponentContainer getComponentContainer() {
        return componentContainer;
    }

    private void doCbasOnForeground() {
        String pageCbasId = null;
        if (pageNode != null) {
            pageCbasId = pageNode.getCBASId();
        }
        // Must run before the id is built below, or buildKlineCBASObj would report to the tech
        // unit from an earlier foreground.
        cbasTechUnit = getFirstTechUnit();
        String finalCbasId = getComponentContainerOrFenshiKLineCbasid(pageCbasId);
        // TextUtils.equals treats two nulls as equal, so a page with no CBAS id and no override
        // counts as the same page.
        boolean isSamePageCbas = TextUtils.equals(pageCbasId, finalCbasId);

        // Takes a pending info object if one is waiting, otherwise starts a new one. It is stored
        // and then cleared right away, so it applies to this foreground only.
        CbasInfo cbasInfo = StatisticUtil.getCbasInfo();
        if (cbasInfo == null) {
            cbasInfo = new CbasInfo();
        }
        cbasInfo.setPageId(String.valueOf(getId()));
        // An id already set on the info wins. Otherwise the final id gets the "g_" prefix, so
        // "abc" becomes "g_abc"; a null or empty final id leaves it unset.
        if (cbasInfo.getCbasId() == null) {
            if (!TextUtils.isEmpty(finalCbasId)) {
                cbasInfo.setCbasId("g_" + finalCbasId);
            }
        }
        cbasInfo.setStockCode(stockInfo != null ? stockInfo.mStockCode : null);

        StatisticUtil.putCbasInfo(cbasInfo);
        StatisticUtil.setCbasInfo(null);

        // A flagged info clears the stored CBAS map when this page is not linked to the previous
        // one.
        if (cbasInfo.isFlagSet()) {
            if (!StatisticUtil.isPageLinked(getId())) {
                StatisticUtil.clearCbasMap(null);
            }
        }

        // For an info with a nonzero type, forces a refresh when the last stored key's page is no
        // longer valid but this page is linked.
        if (cbasInfo.flagType != 0) {
            CbasInfo lastCbasKey = StatisticUtil.getLastCbasInfo();
            if (lastCbasKey != null && !StatisticUtil.isCbasKeyValid(lastCbasKey.getPageId())
                    && StatisticUtil.isPageLinked(getId())) {
                cbasInfo.forceRefresh = true;
            }
        }

        // On CBAS pages the saved id is null when the final id equals the page id. When a
        // container, component or fenshi/K-line builder changed the id, the final id is saved with
        // false. flagType 0 uses the stock-page store; other types are stored by type. Non-CBAS
        // pages record a page jump only when they have a non-blank CBAS id.
        if (StatisticUtil.isCbasPage(String.valueOf(getId()))) {
            if (cbasInfo.flagType == 0) {
                if (isSamePageCbas) {
                    StatisticUtil.saveCbasStockPage(null, stockInfo);
                } else {
                    StatisticUtil.saveCbasStockPage(finalCbasId, stockInfo, false);
                }
            } else {
                if (isSamePageCbas) {
                    StatisticUtil.saveCbasByType(cbasInfo.flagType, null, stockInfo);
                } else {
                    StatisticUtil.saveCbasByType(cbasInfo.flagType, finalCbasId, stockInfo, false);
                }
            }
        } else if (pageCbasId != null && pageCbasId.trim().length() > 0) {
            MiddlewareProxy.saveBehaviorGoToPage(getId(), stockInfo, pageCbasId);
        }
        // Set last, after the page-level CBAS records above are saved.
        if (cbasTechUnit != null) {
            cbasTechUnit.setShouldSendPageCBAS(true);
        }
    }

    /**
     * 获取K线页面中曲线的技术指标单元
     *
     * @return
     */
    public TechUnit getFirstTechUnit() {
        int pageId = getId();
        if (components == null) {
            return null;
        }
        // Only K-line pages qualify, and not when the stock has a valid market id that is a
        // special market. A stock with an invalid market id does not rule a page out.
        if (!StatisticUtil.isKlinePage(pageId)) {
            return null;
        }
        if (stockInfo != null && stockInfo.isMarketIdValiable() && MarketUtil.isSpecialMarket(stockInfo.mMarket)) {
            return null;
        }
        int size = components.size();
        for (int i = 0; i < size; ++i) {
            PageComponent pc = (PageComponent) components.elementAt(i);
            if (pc instanceof CurveSurfaceView) {
                CurveViewGroup curveViewGroup = ((CurveSurfaceView) pc).getCurveRootView();
                int childCount = curveViewGroup.getChildCount();
                List<CurveChild> viewlist = curveViewGroup.getChilds();
                // A curve root is accepted only with exactly three children, and then only its
                // middle child. The first CurveSurfaceView meeting this supplies the result.
                if (childCount == 3) {
                    CurveChild technicalView = viewlist.get(1);
                    if (technicalView != null && technicalView instanceof TechUnit) {
                        return ((TechUnit) technicalView);
                    }
                }


            }
        }
        return null;
    }

    /**
     * 由组件容器获取页面ActionId
     *
     * @param pageCbasId
     */
    private String getComponentContainerCbasId(String pageCbasId) {
        // The container may derive an id from the given one. A null result, or a container that is
        // not a CbasIdProvider, lets callers fall through to the components.
        if (componentContainer instanceof CbasIdProvider) {
            return ((CbasIdProvider) componentContainer).onComponentCreateCbasId(pageCbasId);
        }
        return null;
    }

    /**
     * 由组件获取页面ActionId 同一个页面，多个组件支持cbas统计时应该对此方式进行扩展
     *
     * @param componentCbasId
     */
    private String getComponentCBasId(String componentCbasId) {
        if (components != null) {
            int size = components.size();
            // Only the first provider in component order is asked. With no provider, the input
            // comes back unchanged, so a null input stays null.
            for (int i = 0; i < size; ++i) {
                PageComponent component = (PageComponent) components.elementAt(i);
                if (component instanceof CbasIdProvider) {
                    componentCbasId = ((CbasIdProvider) component).onComponentCreateCbasId(componentCbasId);
                    break;
                }
            }
        }
        return componentCbasId;
    }

    private String getComponentContainerOrFenshiKLineCbasid(String pageCbasId) {
        // A non-null container id is final and skips the fenshi and K-line composite ids.
        // Otherwise the component id goes to handleFenshiKlinePageCbas, whose result replaces it
        // on those pages.
        String fianlCbasId = getComponentContainerCbasId(pageCbasId);
        if (fianlCbasId != null) {
            return fianlCbasId;
        }
        fianlCbasId = getComponentCBasId(pageCbasId);
        return handleFenshiKlinePageCbas(fianlCbasId);
    }

    /**
     * 对常用分时,K线页面做统计处理。
     *
     * @param cbasActionId
     * @return
     */
    private String handleFenshiKlinePageCbas(String cbasActionId) {
        int pageId = getId();
        String finalCbasAction = cbasActionId;
        // The fenshi test comes first, so a page matching both tests gets the fenshi id. A null
        // from a builder keeps the incoming id.
        if (StatisticUtil.isFenshiPage(pageId)) {
            String sub_finalCbasAction = buildFenshiCbasObj();
            if (sub_finalCbasAction != null) {
                finalCbasAction = sub_finalCbasAction;
            }
        } else if (StatisticUtil.isKlinePage(pageId)) {
            String sub_finalCbasAction = buildKlineCBASObj();
            if (sub_finalCbasAction != null) {
                finalCbasAction = sub_finalCbasAction;
            }
        }
        return finalCbasAction;
    }

    /**
     * 获取买卖盘显示区域对应的CbasKey
     *
     * @return
     */
    private String buildFenshiCbasObj() {
        if (components == null) {
            return null;
        }
        StringBuilder fenshiCbas = new StringBuilder();
        int size = components.size();
        boolean hasFindingMaence = false;
        //在分时页面，新版CBAS中需要指示具体的分析Id
        String usingTechId = null;
        // 可见的买卖盘类型
        String maimaiType = null;
        //分时页面需要加上当前分时或者五日分时
        String tabCbasId = null;
        PageComponent component;
        TabLayout tab = null;
        // Each CurveSurfaceView overwrites usingTechId with its first TechUnit child, so the last
        // curve view in order decides. The panel type comes from the first visible component,
        // tested per component as maimai, shidang, wudang, then mingxi. Once a type is found,
        // later components reach only the TabLayout branch, where the last visible tab wins.
        for (int i = 0; i < size; ++i) {
            component = (PageComponent) components.elementAt(i);
            if (component instanceof CurveSurfaceView) {
                CurveSurfaceView curveView = (CurveSurfaceView) component;
                CurveViewGroup curveViewGroup = curveView.getCurveRootView();
                int childCount = curveViewGroup.getChildCount();
                List<CurveChild> viewlist = curveViewGroup.getChilds();
                for (int j = 0; j < childCount; j++) {
                    CurveChild technicalView = viewlist.get(j);
                    if (technicalView != null && technicalView instanceof TechUnit) {
                        usingTechId = StatisticUtil.getTechCbasId(((TechUnit) technicalView).getCurrentTechId());
                        break;
                    }
                }
            }
            if (hasFindingMaence == false && isMaiMaiVisiable(component)) {
                maimaiType = "maimai";
                hasFindingMaence = true;
            } else if (hasFindingMaence == false && isSDMMVisiable(component)) {

                maimaiType = "shidang";
                hasFindingMaence = true;
            } else if (hasFindingMaence == false && isWDMMVisiable(component)) {

                maimaiType = "wudang";
                hasFindingMaence = true;
            } else if (hasFindingMaence == false && isCJMMVisiable(component)) {

                maimaiType = "mingxi";
                hasFindingMaence = true;
            } else if (component instanceof TabLayout) {
                tab = (TabLayout) component;
                if (tab.getVisibility() == View.VISIBLE) {
                    tabCbasId = tab.getCbasId();
                }
            }
        }

        // Shape is "<page id>.<tech id>^<panel type>^<tab id>", with missing parts written as
        // "null" by StringBuilder. Example: page id "fs", tech id "T", a visible StockWDMM and no
        // visible tab give "fs.T^wudang^null".
        return fenshiCbas.append(pageNode != null ? pageNode.getCBASId() : null).append(".").append(usingTechId)
                .append("^").append(maimaiType).append("^").append(tabCbasId).toString();
    }

    private boolean isParentViewsVisiable(View child, int deep) {
        // Checks the next deep ancestors, not the view itself. Example: deep 4 needs the parent
        // through the great-great-grandparent all VISIBLE, and it returns false at the first
        // ancestor that is hidden or not a View; deep 0 is true for any non-null view.
        if (child == null) {
            return false;
        }
        if (deep == 0) {
            return true;
        }
        if (child.getParent() instanceof View && ((View) child.getParent()).getVisibility() == View.VISIBLE) {
            return isParentViewsVisiable((View) child.getParent(), deep - 1);
        }
        return false;
    }

    /**
     * 买卖盘是否可见
     *
     * @param component
     * @return
     */
    private boolean isMaiMaiVisiable(PageComponent component) {
        boolean isVisiable = false;
        // Covers both StockYDMM and StockBSMM; each must be VISIBLE itself and have four visible
        // ancestors.
        if (component instanceof StockYDMM) {
            StockYDMM ydmm = (StockYDMM) component;
            if (ydmm.getVisibility() == View.VISIBLE) {
                isVisiable = isParentViewsVisiable(ydmm, 4);
            }
        }
        if (component instanceof StockBSMM) {
            StockBSMM bsmm = (StockBSMM) component;
            if (bsmm.getVisibility() == View.VISIBLE) {
                isVisiable = isParentViewsVisiable(bsmm, 4);
            }
        }
        return isVisiable;
    }


    /**
     * 实单买卖是否可见
     *
     * @param component
     * @return
     */
    private boolean isSDMMVisiable(PageComponent component) {
        boolean isVisiable = false;
        if (component instanceof StockSDMM) {
            StockSDMM sdmm = (StockSDMM) component;
            if (sdmm.getVisibility() == View.VISIBLE) {
                isVisiable = isParentViewsVisiable(sdmm, 4);
            }
        }
        return isVisiable;
    }

    /**
     * 虚拟挂单是否可见
     *
     * @param component
     * @return
     */
    private boolean isWDMMVisiable(PageComponent component) {
        boolean isVisiable = false;
        if (component instanceof StockWDMM) {
            StockWDMM wdmm = (StockWDMM) component;
            if (wdmm.getVisibility() == View.VISIBLE) {
                // Three visible ancestors are required first. If the third one is a
                // GGBasePageButton, its isWDMM() decides instead of a fourth ancestor; otherwise
                // the fourth ancestor must also be visible.
                isVisiable = isParentViewsVisiable(wdmm, 3);
                if (isVisiable) {
                    if (wdmm.getParent().getParent().getParent() instanceof GGBasePageButton) {
                        isVisiable = ((GGBasePageButton) wdmm.getParent().getParent().getParent()).isWDMM();
                    } else {
                        isVisiable = isParentViewsVisiable(wdmm, 4);
                    }

                }
            }
        }
        return isVisiable;
    }

    /**
     * 成交明细是否可见
     *
     * @param component
     * @return
     */
    private boolean isCJMMVisiable(PageComponent component) {
        boolean isVisiable = false;
        if (component instanceof StockCJMX) {
            StockCJMX cjmx = (StockCJMX) component;
            if (cjmx.getVisibility() == View.VISIBLE) {
                isVisiable = isParentViewsVisiable(cjmx, 3);
                if (isVisiable) {

                    // Mirrors the wudang check: under a GGBasePageButton this counts as visible
                    // only when isWDMM() is false. So for one button at most one of wudang and
                    // mingxi is reported.
                    if (cjmx.getParent().getParent().getParent() instanceof GGBasePageButton) {
                        isVisiable = !((GGBasePageButton) cjmx.getParent().getParent().getParent()).isWDMM();
                    } else {
                        isVisiable = isParentViewsVisiable(cjmx, 4);
                    }
                }
            }
        }
        return isVisiable;
    }

    /**
     * 构建k线Cbas个性参数,(包括技术分析当前类型，K线复权方式，叠加的走势对象id,当前显示的K线类型，成交量变量名)
     *
     * @return
     */
    public String buildKlineCBASObj() {
        if (components == null) {
            return null;
        }
        // Shape is "<page id>.<chu|fu>^<index|null>^<quekou|null>^<junxianN|null>^<VOL|null>^<tech
        // id>^<params>". Example: page id "k", adjust type 0, no index or quekou, junxian shown
        // with getKlineNum() giving 5, a big portrait screen, no stock and no runtime manager
        // yield "k.chu^null^null^junxian5^VOL^null^null". It returns null without components or
        // page node.
        StringBuilder fenshiCbas = new StringBuilder();
        if (pageNode != null) {
            fenshiCbas.append(pageNode.getCBASId());
            fenshiCbas.append(".");
            int adjustType = StatisticUtil.getAdjustType();
            //复权类型
            if (adjustType == 0) {
                fenshiCbas.append("chu");
                fenshiCbas.append("^");
            } else {
                fenshiCbas.append("fu");
                fenshiCbas.append("^");
            }
            //叠加指数
            if (StatisticUtil.isIndexEnabled()) {
                fenshiCbas.append("index");
                fenshiCbas.append("^");
            } else {
                fenshiCbas.append("null");
                fenshiCbas.append("^");
            }
            //缺口
            if (StatisticUtil.isQueKou()) {
                fenshiCbas.append("quekou");
                fenshiCbas.append("^");
            } else {
                fenshiCbas.append("null");
                fenshiCbas.append("^");
            }
            //均线
            MyTechDataManager mMtechDataMgr = MyTechDataManager.getInstance();
            if (StatisticUtil.isJunXianShown()) {
                fenshiCbas.append(String.format("junxian%s", mMtechDataMgr.getKlineNum()));
                fenshiCbas.append("^");
            } else {
                fenshiCbas.append("null");
                fenshiCbas.append("^");
            }
            // curPos and cPos bracket the volume segment; "VOL^" spans the 4 characters between
            // them. The tech unit receives both positions here and the whole builder at the end.
            int curPos = fenshiCbas.length();
            if (HexinUtils.isBigScreen() && !HexinUtils.isLandscape()) {
                if (stockInfo == null || !stockInfo.isMarketIdValiable() || !MarketUtil.isSpecialMarket(stockInfo.mMarket)) {
                    //成交量非横屏类型
                    fenshiCbas.append("VOL");
                    fenshiCbas.append("^");
                } else {
                    fenshiCbas.append("null");
                    fenshiCbas.append("^");
                }
            } else {
                fenshiCbas.append("null");
                fenshiCbas.append("^");
            }
            int cPos = fenshiCbas.length();
            if (cbasTechUnit != null) {
                cbasTechUnit.setCBASObjInsertPos(curPos, cPos);
            }

            //技术分析参数ID
            RuntimeDataManager mRDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (mRDataManager != null) {
                fenshiCbas.append(StatisticUtil.getTechCbasId(mRDataManager.getCurveRuntimeDataStruct()
                        .getCurrentTechId()));
                fenshiCbas.append("^");
                //参数
                CurveRuntimeDataStruct curveData = mRDataManager.getCurveRuntimeDataStruct();
                // Without a stock, curve parameters are fetched for an empty market string.
                String market = (stockInfo == null) ? "" : stockInfo.mMarket;
                fenshiCbas.append(StatisticUtil.formatCbasValue(curveData.getDataParam(market)));
            } else {
                fenshiCbas.append("null");
                fenshiCbas.append("^");
                fenshiCbas.append("null");
            }
            if (cbasTechUnit != null) {
                cbasTechUnit.setCBASPrevObj(fenshiCbas);
            }
            return fenshiCbas.toString();
        }

        return null;
    }

    @Override
    public String getCBASId() {
        //从组件容器或者组件中获取CBASId
        String pageActionCbasId = getPageActionCbasId();
        // Providers are asked with a null base id. The super class id is used only when neither
        // the container nor the first component provider returns one.
        if (pageActionCbasId != null) {
            return pageActionCbasId;
        }
        return super.getCBASId();
    }

    /**
     * 获取页面的ActionCbasId
     *
     * @return
     */
    private String getPageActionCbasId() {
        // Unlike the foreground path, no fenshi or K-line composite id is built here.
        String finalCbasId = getComponentContainerCbasId(null);
        if (finalCbasId != null) {
            return finalCbasId;
        }
        return getComponentCBasId(null);
    }


    //*************************CBAS***************************//


}
