/*
 * Abstract base for the tabbed main screen. It turns on hardware acceleration, sets the main
 * layout, sets up a start-side drawer, records click statistics for tab taps and holds the splash
 * (kaiping) view. The drawer is locked closed at startup. When a drawer listener is installed,
 * opening the drawer unlocks it and moves the first ComponentContainer child to the foreground.
 * Closing it relocks the drawer and moves that container to the background. Theme changes refresh
 * the status bar through the listener registered in onCreate.
 */
package com.evtanix.plat.android;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evtanix.android.component.firstpage.qs.FirstPageKaiPing;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.HackyDrawerLayout;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.NameChangeListener;
import unnamed.StatisticsUtil;

/**
 * 记录当前选项卡状态的界面
 */
public abstract class TabActivity extends ParentActivity implements NameChangeListener {
    public TabWidget hxTabAct;
    public TitleBar mTitleBar = null;
    public HackyDrawerLayout mDrawerLayout;
    public ViewGroup mDrawerChildContent;
    /**
     * 存放各标签独立的统计值
     */
    public String[] mTabBCode;
    /**
     * 首页开屏控件
     */
    public FirstPageKaiPing mKaiping;

    /**
     * Detaches the splash view from the drawer content when both exist and always drops the
     * reference. A second call only sets the field to null again.
     */
    public void clearKaiping() {
        if (mKaiping != null && mDrawerChildContent != null) {
            mDrawerChildContent.removeView(mKaiping);
        }
        mKaiping = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The acceleration flag is applied before setContentView, while the window's views are not
        // yet created.
        initHardwareAcceleratedWithDiffVersion();
        setContentView(R.layout.activity_hexin);
        mDrawerChildContent = (ViewGroup) this.findViewById(R.id.drawer_content);
        initControllers();
        ThemeManager.addThemeChangeListener(this);

        mTabBCode = getResources().getStringArray(R.array.cbas_tab_bcode);
        mKaiping = (FirstPageKaiPing) findViewById(R.id.kaiping);
    }

    public ViewGroup getDrawerChildContent() {
        return mDrawerChildContent;
    }

    private void initControllers() {
        mDrawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null) {//有可能为空
            // Locked closed, the drawer cannot be swiped open by the user; the listener below
            // unlocks it only while it is open.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // find the first component container
            int componentContainerIdx = -1;
            // Only the first ComponentContainer child is used; any later ones get no drawer
            // callbacks.
            for (int i = 0; i < mDrawerLayout.getChildCount(); ++i) {
                if (mDrawerLayout.getChildAt(i) instanceof ComponentContainer) {
                    componentContainerIdx = i;
                    break;
                }
            }
            // If no ComponentContainer child exists, no listener is installed, so the lock mode
            // stays LOCKED_CLOSED and no container callbacks fire.
            if (componentContainerIdx != -1) {
                final ComponentContainer componentContainer = (ComponentContainer) mDrawerLayout.getChildAt(componentContainerIdx);

                mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        componentContainer.onComponentContainerForeground();
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        componentContainer.onComponentContainerBackground();
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }
                });
            }//end if
        }//end if
    }


    @SuppressWarnings("deprecation")
    private void initHardwareAcceleratedWithDiffVersion() {
        // The flag is set for SDK 11 to 13 and for 16 and above. For example, SDK 15 fails both
        // tests, so no flag is set.
        if (Build.VERSION.SDK_INT >= 16 || (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }


    public View getRootView() {
        return MiddlewareProxy.getHxPageRootView();
    }


    @Override
    public void notifyThemeChanged() {
        refreshStatusBar();
    }

    public TabWidget getTabWidget() {
        return hxTabAct;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * 开启侧拉栏
     */
    public void openDrawerLayout() {
        // Uses the START gravity, the same drawer that slidingDrawerOnForeground checks and
        // closes.
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * 关闭侧拉栏
     */
    public void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * A page came to the foreground: a side drawer left open is closed over it.
     */
    public void slidingDrawerOnForeground() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * 获取DrawerLayout
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void onTabClick(int curSelectedLabel, final int targetLabelId) {
        // Statistics are sent only when the target index falls inside the code array. For example,
        // with 4 codes, targetLabelId 4 sends nothing.
        if (mTabBCode != null && targetLabelId < mTabBCode.length) {
            StatisticsUtil.sendClickStatistics(this, mTabBCode[targetLabelId]);
        }
    }
}
