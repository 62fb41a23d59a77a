/*
 * Shows one operations entry with a title, an optional subtitle and an icon, and opens the entry's
 * jump URL when it is tapped. onFinishInflate looks up the views and applies the theme, so it must
 * run before setEnity, which writes into those views. setEnity stores the icon URL and the jump
 * URL and starts an icon load. When the loader reports a finished download, the load runs again to
 * display the result. A tap records statistics, checks the version given in the entity's
 * extParams, and then sends the URL to a browser, to a direct frame dispatch or to HxURLIntent.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.model.MDataModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.FunctionManager;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.Map;

import unnamed.ActionDispatcher;
import unnamed.ClientHtmlJumper;
import unnamed.FirstPageNodeEntity;
import unnamed.ImageLoader2;
import unnamed.NameChangeListener;
import unnamed.NodeDataCallback;
import unnamed.StatisticsUtil;

/**
 * 带图标、标题和子标题的运营入口节点
 */
public class VIPEntryNodeQsYunYing extends AbsFirstpageNodeQs implements NameChangeListener, Component,
        View.OnClickListener, ImageLoader2.ImageLoadCallback {
    /**
     * 版本信息标准
     */
    public static final String KEY_VERSION = "versioncode";
    /**
     * 版本提示信息的标准
     */
    public static final String KEY_VERSION_TIP = "versiontip";
    /**
     * 浏览页打开方式,标准
     */
    public static final String KEY_BROWSER_TYPE = "defaultback";

    public TextView mTitleTextView = null;
    public TextView mSubTitleTextView = null;
    public ImageView mIconView = null;
    public static final String SUBTITLE = "subtitle";
    /**
     * Jump target copied from the entity; while it is null, taps do nothing.
     */
    public String mURL = null;

    public String mICONUrl = null;
    public RelativeLayout layout = null;

    /**
     * Last icon loaded, kept so a theme change can transform it again without reloading.
     */
    public Bitmap bitmap = null;

    public VIPEntryNodeQsYunYing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void changeBackground() {
        // The title view and layout are dereferenced without checks, so this is only valid after
        // onFinishInflate.
        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        }
        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_node_select_bg));
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        if (bitmap != null) {
            mIconView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
        }
    }

    private void setViewParam() {
        // Left alignment is applied only when the inherited flag is set; otherwise the title keeps
        // its layout gravity.
        if (mFirstPageNodeAlignLeft) {
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    private void updateIconImage() {
        // Posting runs the load on the view's UI thread after the current message. A null bitmap
        // leaves the icon as it was, and the loader's completion callback re-enters this method.
        post(new Runnable() {

            @Override
            public void run() {
                if (mICONUrl == null) {
                    return;
                }
                bitmap = ImageLoader2.getInstance().loadBitmap(HexinApplication.getHxApplication(), mICONUrl,
                        VIPEntryNodeQsYunYing.this, true);
                if (bitmap == null) {
                    return;
                }
                mIconView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
            }
        });
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }

    @Override
    public void onBitmapDownloadComplete() {
        // The download has finished, so the load is repeated to pick up the bitmap.
        updateIconImage();
    }

    @Override
    public void onClick(View arg0) {
        // A tap before setEnity has supplied an entity and URL is ignored.
        if (firstpageNodeEnity == null || mURL == null) {
            return;
        }
        StatisticsUtil.record(getContext(), firstpageNodeEnity.extParams);
        Map<String, String> paramMap = HexinUtils.parseJumpUri(firstpageNodeEnity.extParams);
        // The version is read from extParams, not from the jump URL. An unsupported version shows
        // the tip text and stops.
        if (paramMap != null && !isVersionSupport(paramMap.get(KEY_VERSION))) {
            showNotSupportDialog(paramMap.get(KEY_VERSION_TIP));
            return;
        }

        boolean isNeedBack = false;

        if (paramMap != null) {
            // The key comes from a string resource; any non-empty value for it makes the opened
            // browser page need a back action.
            String res = paramMap.get(getResources().getString(R.string.browser_back_type));
            if (!TextUtils.isEmpty(res)) {
                isNeedBack = true;
            }
        }
        HxURLIntent intent = new HxURLIntent();
        // Plain HTTP URLs always go to the common browser and skip the component checks below.
        if (intent.isHttpHeader(mURL)) {
            ClientHtmlJumper.openCommonBrowser(mURL, firstpageNodeEnity.title, 2804, "no", isNeedBack);
            return;
        }
        if (HxURLIntent.isComponentJumpAction(mURL)) {
            MDataModel dataModel = MDataModel.fromUri(mURL, "");
            if (dataModel == null) {
                return;
            }
            // A frame id that is not numeric becomes 0. Only 3851 is dispatched directly; other
            // component jumps fall through to urlLoading.
            int frameId = 0;
            if (HexinUtils.isNumerical(dataModel.frameid)) {
                frameId = Integer.parseInt(dataModel.frameid);
            }
            if (frameId == 3851) {
                ActionDispatcher.dispatchFrame(frameId);
                return;
            }
        }
        // The context is cast to Activity, so the view must be inflated from an Activity.
        intent.urlLoading(null, mURL, null, null, (Activity) getContext(), null, true, firstpageNodeEnity.title);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTitleTextView = (TextView) findViewById(com.evtanix.R.id.title);
        mSubTitleTextView = (TextView) findViewById(R.id.subtitle);
        mIconView = (ImageView) findViewById(com.evtanix.R.id.icon);
        layout = (RelativeLayout) findViewById(R.id.firstpage_vip_layout);
        // Taps are taken on the inner layout, not on the node view itself.
        layout.setOnClickListener(this);
        changeBackground();
        setViewParam();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null) {
            int flag = functionManager.getInt("firstpage_node_yunying_height_custom", 0);
            // Only the exact configured value 10000 changes the height; the default 0 keeps the
            // layout's own height.
            if (flag == 10000) {
                LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)  layout.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.firstpage_node_else_title_height);
            }
        }
    }

    @Override
    public void onPageFinishInflate(HXUIController paramHXUIController) {
    }

    @Override
    public void onContentUpdate(Object obj) {

    }

    @Override
    public void setEnity(FirstPageNodeEntity node) {
        super.setEnity(node);
        // Hiding does not end the method: the title is still set, and a null node returns after
        // the title is blanked. Nothing here sets the node back to VISIBLE.
        if (node == null || node.jumpUrl == null) {
            // 没有跳转地址时隐藏节点
            this.setVisibility(View.GONE);
        }
        if (node != null && mSubTitleTextView != null) {// 子标题
            // The subtitle is shown only when the map parsed from the jump URL has a non-empty
            // "subtitle" entry; otherwise the view is hidden.
            Map<String, String> paramMap = HexinUtils.parseJumpUri(node.jumpUrl);
            if (paramMap != null && !paramMap.isEmpty() && !TextUtils.isEmpty(paramMap.get(SUBTITLE))) {
                mSubTitleTextView.setVisibility(View.VISIBLE);
                mSubTitleTextView.setText(paramMap.get(SUBTITLE));
            } else {
                mSubTitleTextView.setVisibility(View.GONE);
            }
        }

        mTitleTextView.setText(node == null ? "" : node.title);
        if (node == null) {
            return;
        }
        // onClick reads the stored URL, and the icon load reads the stored icon URL when its
        // posted task runs.
        mICONUrl = node.iconUrl;
        mURL = node.jumpUrl;
        updateIconImage();
    }

    /**
     * Content comes only from the entity passed to setEnity, so no web or cache request is made.
     */
    @Override
    public void requestWeb(FirstPageNodeEntity fp, NodeDataCallback cb) {

    }

    @Override
    public void requestCache(FirstPageNodeEntity fp, NodeDataCallback cb) {

    }
}
