/*
 * Shows the HK/US account logged in last and forwards taps to a listener the page supplies. The
 * child views are found in onFinishInflate, so the other methods must run only after inflation.
 * Every call reads the account and the account counts afresh from WeituoAccountManager;
 * refreshAccountLayoutInfo runs both refreshes in one call.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.plat.android.R;

import unnamed.LoginAccount;
import unnamed.WeituoAccount;

/**
 * The account bar of the HK/US trade home: broker and market of the HK/US account logged in last
 * and its masked account; a tap on it switches accounts, the "more" mark (more_account_bg) opens
 * the account list. The mark shows while more than one HK/US account is known. A RelativeLayout, as
 * the account switcher takes a page's account_layout (WeituoYihutongUtil.injectAndRemove).
 */
public class HkUsAccountMoreLayout extends RelativeLayout {

    private TextView mQsNameText;
    private TextView mAccountText;
    private View mMoreAccount;

    public HkUsAccountMoreLayout(Context context) {
        super(context);
    }

    public HkUsAccountMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups are the only place the three child views are set. A layout missing one of
        // them leaves that field null.
        mQsNameText = (TextView) findViewById(R.id.hkus_qs_name);
        mAccountText = (TextView) findViewById(R.id.hkus_account_text);
        mMoreAccount = findViewById(R.id.more_account_bg);
    }

    /** The bar and its "more" mark tell the listener (the trade home) of a tap. */
    public void setHkUsAccountLayoutOnClickListener(OnClickListener listener) {
        // One listener serves both views, so the caller tells them apart by the view it receives.
        setOnClickListener(listener);
        mMoreAccount.setOnClickListener(listener);
    }

    public void initTheme() {
        mQsNameText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mAccountText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color));
    }

    /** Shows broker, market and account of the HK/US account logged in last ("--" when none). */
    public void showQSAccountData() {
        WeituoAccount account = WeituoAccountManager.getInstance().getLastLoginGMGAccount();
        if (account == null) {
            // With no account, the no-account text and "--" show, and no market is named.
            mQsNameText.setText(R.string.hkus_no_account);
            mAccountText.setText("--");
            return;
        }
        // A null broker name becomes empty, so the line then starts with a space before the
        // market.
        String qsName = account.getQsName() == null ? "" : account.getQsName();
        // Any account that is not an AccountHK is labelled as US.
        String market = getContext().getString(account instanceof AccountHK ? R.string.hkus_market_hk
                : R.string.hkus_market_us);
        mQsNameText.setText(qsName + " " + market);
        mAccountText.setText(LoginAccount.formatWeituoAccountStr(account.getAccount()));
    }

    /** The "more accounts" mark shows while there is another HK/US account to switch to. */
    public void switchFuntionBtn() {
        WeituoAccountManager manager = WeituoAccountManager.getInstance();
        // The HK and US counts are added. One of each gives 2 and shows the mark; a single account
        // in total hides it.
        int count = manager.getHKAccountCounts() + manager.getUSAccountCounts();
        mMoreAccount.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    /** After an account switch: the new account's data and the mark. */
    public void refreshAccountLayoutInfo() {
        showQSAccountData();
        switchFuntionBtn();
    }
}
