/*
 * Tab title bar that moves between the PT_TRADE and XY_TRADE first pages. onFinishInflate resolves
 * the three tabs and registers this bar as their click listener, so setLabel must run after
 * inflation. Clicking the other tab starts an automatic account switch when a last account of that
 * kind exists and the login state allows it. Otherwise it opens that tab's frame, 2602 or 2647,
 * and clicking the current tab does nothing.
 */
package com.evtanix.android.weituo.component.dynamicwt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.RuntimeDataManager;

public class WeiTuoFirstPageTitleBar extends LinearLayout implements View.OnClickListener {
    public TextView vTabNormal;
    public TextView vTabRzrq;
    public TextView vTabJump;

    public static final int PT_TRADE = 3;
    public static final int XY_TRADE = 4;
    /**
     * Holds -1 until setLabel is called; with -1 neither tab click returns early, and both open
     * their frame because each auto-switch needs the other label.
     */
    public int mCurrentLabel = -1;

    public WeiTuoFirstPageTitleBar(Context context) {
        super(context);
    }

    public WeiTuoFirstPageTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoFirstPageTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v == vTabNormal) {
            ptOnclicck();
        } else if (v == vTabRzrq) {
            xyOnclick();
        } else if (v == vTabJump) {
            jumpSDK();
            // The jump tab is deselected right after its click, so it never stays marked.
            vTabJump.setSelected(false);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        vTabNormal = findViewById(R.id.tv_tab_normal);
        vTabRzrq = findViewById(R.id.tv_tab_rzrq);
        vTabJump =  findViewById(R.id.tv_tab_jump);
        vTabNormal.setOnClickListener(this);
        vTabRzrq.setOnClickListener(this);
        vTabJump.setOnClickListener(this);
    }

    /**
     * Gives the chosen tab the selected underline drawable and the other tab the deselect one, and
     * marks only the chosen tab selected. Any other label only updates mCurrentLabel.
     */
    public void setLabel(int label) {
        mCurrentLabel = label;
        if (mCurrentLabel == PT_TRADE) {
            vTabNormal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.view_wt_firstpage_title_tab_selected_shape));
            vTabRzrq.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.view_wt_firstpage_title_tab_deselect_shape));
            vTabNormal.setSelected(true);
        } else if (mCurrentLabel == XY_TRADE) {
            vTabRzrq.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.view_wt_firstpage_title_tab_selected_shape));
            vTabNormal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.view_wt_firstpage_title_tab_deselect_shape));
            vTabRzrq.setSelected(true);
        }
    }

    private void jumpSDK() {
    }

    public void ptOnclicck() {
        if (mCurrentLabel == PT_TRADE) {
            return;
        }
        vTabNormal.setSelected(false);
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (WeituoAccountManager.getInstance().getLastLoginPTAccount() != null && mCurrentLabel == XY_TRADE
                && dataManager!=null&&(!dataManager.isLoginState()||dataManager.isRzrqXYLoginState())) {//不在登录状态下，或融资融券登录状态下，直接自动进入普通账号
            WeituoSwitchAccountManager.getInstance().autoSwitchAccount(true, 1, false);
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
        }
    }

    public void xyOnclick() {
        if (mCurrentLabel == XY_TRADE) {
            return;
        }
        vTabRzrq.setSelected(false);
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // Mirror of ptOnclicck: auto-switch with final argument true is taken only from the PT tab
        // when a last RZRQ account exists and no margin XY login is active; otherwise frame 2647
        // opens.
        if (WeituoAccountManager.getInstance().getLastLoginRZRQAccount() != null && mCurrentLabel == PT_TRADE
                && dataManager!=null&&(!dataManager.isRzrqXYLoginState())) {//不在融资融券登录状态下，直接自动进入账户
            WeituoSwitchAccountManager.getInstance().autoSwitchAccount(true, 1, true);
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2647));
        }
    }

}
