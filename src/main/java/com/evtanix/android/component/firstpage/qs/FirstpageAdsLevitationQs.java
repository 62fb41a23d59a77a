/*
 * Shows a floating ad icon on the first page and decides whether it is visible. requestWeb fetches
 * the ad JSON, and handleRequestResult stores the jump and picture URLs from it. resetVisibility
 * reads a per-user stored close date to tell whether the icon stays hidden today. onContentUpdate
 * and onForeground add or remove the shared LevitationView singleton and reload its icon through
 * notifyThemeChanged. onClick and onClose are that view's listener callbacks. The
 * isParsingSameAsBottom flag is read in onFinishInflate and picks both the request URL and the
 * JSON key for the jump URL, so until that call it is false and the plain URL and "url" key are
 * used.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.evtanix.android.component.function.edit.JumpUtils;
import com.evtanix.android.glide.transformations.CropCircleTransformation;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.LevitationBottomView;
import com.evtanix.android.view.LevitationView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;
import unnamed.FirstPageNodeEntity;
import unnamed.HttpRequestBuilder;
import unnamed.NodeDataCallback;
import unnamed.PrefsHelper;
import unnamed.ToastUtil;

/**
 * 首页广告悬浮框
 */
public class FirstpageAdsLevitationQs extends AbsFirstpageNodeQs implements LevitationView.LevitationListener {

    public static final String RES_JUMP_URL;
    public static final String RES_URL;

    /**
     * Keys of the ad response JSON: a "flag" equal to SUCCESS (0) means "data" holds the ad, and
     * any other flag lets a non-blank "msg" be toasted.
     */
    public static final String RES_FLAG = "flag";
    public static final int SUCCESS = 0;
    public static final String RES_MSG = "msg";
    public static final String RES_PIC_URL = "picurl";
    public static final String RES_DATA = "data";

    /**
     * Appended to the request URL only in bottom-parsing mode, so adId 12 turns the URL into url +
     * "&adId=12".
     */
    public static final String REQ_PARAM_ADID = "&adId=";

    /**
     * 记录用户手动关闭悬浮框的日期
     */
    public static final String SP_LEVITATION_CLOSE_STATUS = "sp_levitation_close_status_";
    /**
     * Preference store name; the key inside it is SP_LEVITATION_CLOSE_STATUS plus the user id, so
     * each user keeps a separate close date.
     */
    public static final String SP_LEVITATION_CONFIG = "_sp_levitation";

    /**
     * Recomputed by resetVisibility and read by onContentUpdate and onForeground to remove instead
     * of add the floating view.
     */
    public boolean isCloseToday;

    public FirstPageNodeEntity entry;

    public String jumpUrl;

    public String iconUrl;

    static {
        RES_JUMP_URL = "jumpurl";
        RES_URL = "url";
    }

    /**
     * Loaded from a resource boolean in onFinishInflate.
     */
    public boolean isParsingSameAsBottom;

    public FirstpageAdsLevitationQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstpageAdsLevitationQs(Context context) {
        super(context);
    }

    @Override
    public void requestCache(FirstPageNodeEntity entry, NodeDataCallback callback) {

    }

    @Override
    public void requestWeb(FirstPageNodeEntity entry, NodeDataCallback callBack) {
        // A null entry returns without notifying the callback.
        if (null == entry) {
            return;
        }

        final String url = entry.requestUrl;
        String param = REQ_PARAM_ADID + entry.adId;

        // With an empty URL no request is made, but visibility is still recomputed and the
        // callback still notified.
        if (!TextUtils.isEmpty(url)) {
            handleRequestResult(HttpRequestBuilder
                    .newRequest(url + (!isParsingSameAsBottom ? "" : param))
                    .allowAllHostnameVerifier(false).execute());
        }
        resetVisibility();
        callBack.notifyNodeDataArrive(entry);
    }

    @Override
    public void onContentUpdate(Object object) {
        FrameLayout root = MiddlewareProxy.getContainerAndroidRoot();
        // Toggles the floating view only when it is already attached under the container root.
        if (root != null && root.findViewById(R.id.firstpage_ads_levitation) != null) {
            if (isCloseToday) {
                LevitationView.getInstance().remove();
            } else {
                LevitationView.getInstance().add();
            }
        }

        this.entry = (FirstPageNodeEntity) object;
        // In bottom-parsing mode the icon URL comes from the response; otherwise entry.picUrl
        // overwrites whatever the response set.
        if (isParsingSameAsBottom && !TextUtils.isEmpty(iconUrl)) {
            notifyThemeChanged();
        } else if (!isParsingSameAsBottom && entry != null && !TextUtils.isEmpty(entry.picUrl)){
            iconUrl = entry.picUrl;
            notifyThemeChanged();
        }
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The current theme is appended as a query so the Glide cache key differs per theme
            // and a theme switch loads a fresh icon.
            Glide.with(getContext())
                .load(iconUrl + "?" + ThemeManager.getCurrentTheme())
                .bitmapTransform(isPicCenterCrop?new CropCircleTransformation(getContext()) : new Transformation<Bitmap>() {

                    @Override
                    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
                        final Bitmap bitmap = resource.get();

                        return BitmapResource.obtain(ThemeManager.getTransformedBitmap(bitmap),
                                Glide.get(getContext()).getBitmapPool());
                    }

                    @Override
                    public String getId() {
                        // Glide uses this id as part of the cache key for transformed images.
                        return "LevitationThemeTransformation";
                    }
                })
                .into(LevitationView.getInstance().getIcon());
        }
        // Runs even when there is no icon URL, so the view's theme still updates.
        LevitationView.getInstance().notifyThemeChanged();
    }

    /**
     * 请求结果处理
     */
    private void handleRequestResult(String res) {
        // A malformed response is only logged, leaving the earlier jump and icon URLs in place.
        try {
            JSONObject object = new JSONObject(res);
            String msg = object.optString(RES_MSG);
            int flag = object.optInt(RES_FLAG);
            if (flag == SUCCESS) {
                JSONArray array = object.optJSONArray(RES_DATA);
                // Only the first array element is read; an empty or missing array keeps the
                // previous URLs.
                if (array != null && array.length() > 0) {
                    JSONObject obj = array.optJSONObject(0);
                    jumpUrl = obj.optString(isParsingSameAsBottom ? RES_JUMP_URL : RES_URL);
                    iconUrl = obj.optString(RES_PIC_URL);
                }
            } else {
                // optString yields an empty string for a missing "msg", so no toast appears then.
                if (!TextUtils.isEmpty(msg.trim())) {
                    ToastUtil.makeText(getContext(), msg, 2000).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetVisibility(){
        // 用户当天已手动关闭悬浮框时不再显示
        String tempSP = PrefsHelper.getDefaultString(SP_LEVITATION_CONFIG, SP_LEVITATION_CLOSE_STATUS +
            MiddlewareProxy.getUserId());
        // Hidden only when a date is stored and it is today, so the icon returns on the next day.
        isCloseToday = !TextUtils.isEmpty(tempSP)
            && DateFormatUtil.isSameDay(tempSP, false);
        // Shares the closed state with the bottom floating view.
        LevitationBottomView.getInstance().setCloseByUser(isCloseToday);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        LevitationView.getInstance().remove();
    }

    public boolean isPicCenterCrop;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        isPicCenterCrop = getResources().getBoolean(R.bool.firstpage_levitation_center_crop);
        isParsingSameAsBottom = getResources().getBoolean(R.bool.is_levitation_parsing_same_as_bottom);
        setOffsetTopAndBottom(-1);
        resetVisibility();
    }

    @Override
    public void onForeground() {
        if (isCloseToday) {
            LevitationView.getInstance().remove();
        } else {
            LevitationView.getInstance().add();
        }
        if (entry != null) {
            onContentUpdate(entry);
        } else {
            // No entry has arrived yet, so the icon falls back to a default drawable.
            LevitationView.getInstance().getIcon().setImageDrawable(getResources().getDrawable(com.torvora.app.sjkh.R.drawable.icon));
        }
        // The view is a shared singleton, so this node re-registers as its listener on each return
        // to the foreground.
        LevitationView.getInstance().setListener(this);
    }

    @Override
    public void onClick(LevitationView levitationView) {
        // 打开连接
        if (entry != null) {
            // Uses entry.defaultJumpUrl when the response gave no jump URL.
            JumpUtils.jump((Activity) getContext(), TextUtils.isEmpty(jumpUrl) ? entry.defaultJumpUrl : jumpUrl, "");
        }
    }

    @Override
    public void onClose(LevitationView levitationView) {
        // Saves today's date as yyyyMMdd under the per-user key; isCloseToday changes only on the
        // next resetVisibility call.
        PrefsHelper.saveDefaultString(SP_LEVITATION_CONFIG, SP_LEVITATION_CLOSE_STATUS + MiddlewareProxy.getUserId(),
            DateFormatUtil.format("yyyyMMdd"));
    }

    @Override
    public void onBackground() {
        LevitationView.getInstance().remove();
    }
}
