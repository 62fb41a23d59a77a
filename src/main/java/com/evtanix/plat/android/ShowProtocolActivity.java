/*
 * Shows a titled web page in an embedded Browser, with a back button and a withdraw-and-exit entry
 * that is shown only when the caller asks for it. onCreate inflates the layout and binds the
 * views. It then fills in the withdraw text, wires the clicks and applies theme colors. Only after
 * that does it read the intent extras, so the caller's title and URL land on views that are
 * already bound and themed. The back image finishes the activity, and the withdraw entry hands off
 * to PrivacyPolicyUtil's withdraw dialog.
 */
package com.evtanix.plat.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.PrivacyPolicyUtil;

import unnamed.Logger3;

/**
 * 显示在线隐私协议 
 */
public class ShowProtocolActivity extends ParentActivity implements View.OnClickListener {
    public static final String TAG = "ShowProtocolActivity";
    public static final String TITLE = "title";
    public static final String URL = "url";
    /**
     * Intent extra key for a boolean flag; when the extra is missing it reads as false.
     */
    public static final String BACKPRIVACY = "backPrivacy";
    public ImageView backImg;
    public TextView title;
    public Browser browser;
    public RelativeLayout contentView;
    public TextView mWithdrawExit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and kept in contentView so that initTheme can
        // color the root view directly.
        contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.protocol_content_page, null);
        setContentView(contentView);
        bindViews();
        initContent();
        initEvents();
        initTheme();
        // parseIntent must run after bindViews, because it writes into title, browser and
        // mWithdrawExit, which would still be null before binding.
        parseIntent();
    }

    private void bindViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        title = (TextView) findViewById(R.id.title);
        browser = (Browser) findViewById(R.id.browser);
        browser.setGoBackEnable(false);
        browser.setLoadThemeJs(true);
        mWithdrawExit = (TextView) findViewById(R.id.tv_withdraw_exit);
    }

    private void initContent() {
        String withdrawExitString = getResources().getString(R.string.withdraw_and_exit_app);
        String appName = getResources().getString(R.string.app_name);
        // The string resource holds a format placeholder that String.format fills with the app
        // name, so the label always carries the current app name.
        String content = String.format(withdrawExitString, appName);
        mWithdrawExit.setText(content);
    }

    private void initEvents() {
        backImg.setOnClickListener(this);
        mWithdrawExit.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String mTitle = intent.getStringExtra(TITLE);
            String urlAddress = intent.getStringExtra(URL);
            // getBooleanExtra returns a primitive that is boxed here; a missing extra gives false,
            // which keeps the withdraw entry at its layout visibility.
            Boolean backPrivacy = intent.getBooleanExtra(BACKPRIVACY, false);

            // An absent or empty title leaves the layout's default text, and an absent or empty
            // URL loads nothing, so the browser stays blank.
            if (!TextUtils.isEmpty(mTitle)) {
                title.setText(mTitle);
            }
            if (!TextUtils.isEmpty(urlAddress)) {
                browser.loadUrl(urlAddress);
            }
            // The withdraw-and-exit entry appears only when the caller passed backPrivacy=true and
            // there is nothing left to confirm (the user agreed, or the policy is off);
            // otherwise it keeps the layout's visibility.
            if (backPrivacy && PrivacyPolicyUtil.getInstance().isPrivacyConfirmed()) {
                mWithdrawExit.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTheme() {
        findViewById(R.id.page_title).setBackgroundColor(ThemeManager.getColor(this, R.color.titlebar_background_color));
        contentView.setBackgroundColor(ThemeManager.getColor(this, R.color.dialog_standrad_bg_color));
        title.setTextColor(ThemeManager.getColor(this, R.color.protocol_titlebar_text_color));
        backImg.setImageResource(ThemeManager.getDrawableRes(this, R.drawable.icon_forward));
        mWithdrawExit.setBackgroundResource(ThemeManager.getDrawableRes(this, R.drawable.shape_ysxy_ch_bg));
        mWithdrawExit.setTextColor(ThemeManager.getColor(this, R.color.text_light_color));
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Both the back image and the withdraw entry share this listener, so the view id decides
        // which action runs.
        if (v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.tv_withdraw_exit) {
            PrivacyPolicyUtil.getInstance().showWithdrawDialog(this);
        }
    }

@Override
    public void onBackPressed() {
          // Logs the key press and then defers to the default behavior, which finishes the
          // activity.
          Logger3.log(TAG, "onBackPressed");
          super.onBackPressed();

    }
}
