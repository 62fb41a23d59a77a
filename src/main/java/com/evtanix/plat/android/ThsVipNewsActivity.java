/*
 * Shows the VIP news page in a themed Browser. onCreate themes the window, title bar and back
 * image, then loads the browser's customer URL. The back image steps back through web history
 * unless the current page is the request-error page, in which case the activity finishes. The
 * activity also finishes when the browser reports its back stack cleared. onDestroy releases the
 * theme resource and the browser.
 */
package com.evtanix.plat.android;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;

/**
 * vip资讯页面
 * 
 */
public class ThsVipNewsActivity extends RazorActivity implements View.OnClickListener,
        Browser.BackStackClearListener {

    public View titleView = null;
    public Browser browser = null;
    public ImageView backimg = null;

    public TextView focusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int bgColor = ThemeManager.getColor(this, R.color.global_bg);
        getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        setContentView(R.layout.page_vip_news);
        titleView = findViewById(R.id.titlezone);
        titleView.setBackgroundResource(ThemeManager.getDrawableRes(this, R.drawable.titlebar_vip_bg_img));

        backimg = (ImageView) findViewById(R.id.backimg);
        backimg.setOnClickListener(this);
        backimg.setBackgroundResource(ThemeManager.getDrawableRes(this,
                R.drawable.titlebar_item_bg));
        // The bitmap is fetched with the value 0, the same value passed to
        // ThemeManager.recycleResource in onDestroy.
        backimg.setImageBitmap(ThemeManager.getBitmap(this, 0, R.drawable.titlebar_back_normal_img));

        focusView = (TextView) findViewById(R.id.focus);
        browser = (Browser) findViewById(R.id.contentBrowser);
        browser.setBackStackClearListener(this);
        browser.loadCustomerUrl(browser.getCustomerUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.recycleResource(0);

        if (browser != null) {
            // The listener is detached before the browser is destroyed. The field is then set to
            // null, so back() afterwards skips the browser and simply finishes.
            browser.setBackStackClearListener(null);
            browser.destroy();
            browser = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus is moved to focusView on every resume.
        focusView.setFocusable(true);
        focusView.requestFocus();
    }

    private void back() {
        boolean canGoBack = true;

        if (browser != null) {
            String reValueURL = getResources().getString(R.string.webview_requesterror_url);

            // Any page other than the request-error URL goes back one step and keeps the activity
            // open. On the error page, canGoBack stays true and the activity finishes.
            if (!reValueURL.equals(browser.getUrl())) {
                browser.goBack();
                canGoBack = false;
            }
        }
        if (canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackStackClear() {
        finish();
    }

    @Override
    public void onClick(View view) {
        back();
    }
}
