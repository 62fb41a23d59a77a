/*
 * A home-page node that shows a title bar with an optional icon and a flipper of items parsed from
 * a JSON array. requestCache parses the entity's data with parseItems and hands the non-empty list
 * to the callback. onContentUpdate accepts such a list and passes it to the flipper. setEnity
 * fills in the title and stores the icon URL. When the jump URL passes isValidUrl, setEnity also
 * tags the title bar with that URL and makes it clickable, and onClick reads the tag back to open
 * a browser frame. onFinishInflate must run before setEnity or any theme or lifecycle callback,
 * because they all use the views it looks up. Foreground and background events are forwarded to
 * the flipper.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ClientHtmlJumper;
import unnamed.FirstPageNodeEntity;
import unnamed.FirstPageStatistics;
import unnamed.ImageLoader2;
import unnamed.NodeDataCallback;
import unnamed.NodeItemData;

public class MarketDjNodeQS extends AbsFirstpageNodeQs implements View.OnClickListener {
    public TextView mTextView = null;

    public ImageView mImageView = null;
    public LinearLayout mTitleMoreLayout = null;
    public RelativeLayout mTitleLayout = null;

    public View mDivider = null;

    public LinearLayout mLayout = null;

    /**
     * The flipper that displays the parsed items. It is looked up in onFinishInflate, so it is
     * null until inflation finishes.
     */
    public NoticeViewFlipperQs newsScdj;
    public int mRunType = 0;
    /**
     * Copied from the entity in setEnity. Both icon loaders read it, so an icon can only appear
     * after an entity has been set.
     */
    public String mIconUrl = null;

    /**
     * The last list delivered to onContentUpdate.
     */
    public ArrayList<NodeItemData> mItems = null;

    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_SECONDTITLE = "secondtitle";
    public static final String KEY_URL = "url";
    public static final String KEY_ICONURL = "iconurl";
    public static final String KEY_TJID = "tjid";

    /**
     * The webrsid value is read with optString, so an element without this key gets an empty
     * string rather than null.
     */
    public static final String KEY_WEBRSID = "webrsid";
    /**
     * In parseItems, jumpurl and imgurl are checked after url and iconurl, so when both keys are
     * present the jumpurl and imgurl values win.
     */
    public static final String KEY_JUMPURL = "jumpurl";
    public static final String KEY_IMGURL = "imgurl";

    public MarketDjNodeQS(Context context) {
        super(context);
    }

    public MarketDjNodeQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onContentUpdate(Object obj) {
        // The items parsed by requestCache go to the flipper.
        if (obj instanceof ArrayList<?>) {
            // The cast does not check element types, so the list must hold NodeItemData, as
            // parseItems builds it.
            mItems = (ArrayList<NodeItemData>) obj;
            newsScdj.setItems(mItems);
        }
    }


    private void changeBackground() {
        // The pressed-state background is set only when there is a valid jump URL, the same rule
        // setEnity uses. This lets a theme change re-resolve the drawable for the new theme
        // without making an unclickable bar look clickable.
        if (firstpageNodeEnity != null && isValidUrl(firstpageNodeEnity.jumpUrl)) {
            mTitleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
        }
        setBackground();
        // The icon is reloaded so that it passes through ThemeManager.getTransformedBitmap again
        // for the current theme.
        updateIconImage();
    }

    private void initTheme() {
        // This id comes from com.evtanix.R and refers to the same view that onFinishInflate stores
        // in mTextView.
        TextView title = findViewById(com.evtanix.R.id.title);
        title.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray_2));

        TextView textView = findViewById(R.id.titlemoretxt);
        textView.setTextColor(getResources().getColor(R.color.sg_scdj_time_gray));
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }

    private void setIconImage() {
        // The work is posted to the view's queue, so the ImageView is updated on the UI thread
        // even though the download callback triggered it. This second load passes no callback, so
        // it cannot trigger itself again.
        post(new Runnable() {
            @Override
            public void run() {
                if (isValidUrl(mIconUrl)) {
                    Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(HexinApplication.getHxApplication(), mIconUrl,
                            null, false);
                    // A null or recycled bitmap leaves the icon as it was.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mImageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                        mImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    private void updateIconImage() {
        // The bitmap is shown at once if the loader returns one. Otherwise the method returns, and
        // the download callback later shows the icon through setIconImage.
        if (isValidUrl(mIconUrl)) {
            Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(HexinApplication.getHxApplication(), mIconUrl,
                    new ImageLoader2.ImageLoadCallback() {
                        @Override
                        public void onBitmapDownloadComplete() {
                            setIconImage();
                        }
                    }, true);
            if (bitmap == null || bitmap.isRecycled())
                return;
            mImageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
            mImageView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackground() {
        super.onBackground();
        // This lets the flipper react to the node leaving the screen.
        newsScdj.onBackground();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mImageView = (ImageView) findViewById(com.evtanix.R.id.icon);
        mTextView = (TextView) findViewById(com.evtanix.R.id.title);
        mTitleMoreLayout = (LinearLayout) findViewById(R.id.titlemorelayout);
        mTitleLayout = (RelativeLayout) findViewById(R.id.titlebar);

        mLayout = (LinearLayout) findViewById(R.id.firstpage_datacenter_layout);
        mDivider = findViewById(R.id.divider);

        newsScdj = (NoticeViewFlipperQs) findViewById(R.id.scdj_item);

        setOffsetTopAndBottom(-1);
        // setBackground uses mLayout, mDivider and mTextView, so it has to come after the lookups
        // above.
        setBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar:
                if (firstpageNodeEnity == null) {
                    return;
                }
                // The tag is set in setEnity only for a valid URL. The literal string "null" is
                // rejected as well as empty text.
                String jumpUrl = (String) v.getTag();
                if (TextUtils.isEmpty(jumpUrl) || "null".equals(jumpUrl)) {
                    return;
                }
                String title = firstpageNodeEnity == null ? "" : firstpageNodeEnity.title;
                ClientHtmlJumper.openBrowserFrame(jumpUrl, title, 2804);
                break;

            default:
                break;
        }
    }


    @Override
    public void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback) {
        // When the entity is null, or parsing yields null or an empty list, the callback is never
        // called and the node keeps its current items.
        if (entity == null) return;

        ArrayList<NodeItemData> items = parseItems(entity.data);
        if (items == null || items.size() == 0) return;
        if (callback != null) {
            callback.notifyNodeDataArrive(items);
        }
    }


    /**
     * Web requests are a no-op, so this node shows only data carried in the entity.
     */
    @Override
    public void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback) {

    }


    /**
     * Returns null for empty input or for any JSON error, such as an element that is not an
     * object. Otherwise it returns one NodeItemData per element. For example,
     * [{"title":"A","secondtitle":"B","imgurl":"i"}] gives title A, subtitle B, iconUrl i and an
     * empty webrsid.
     */
    public static ArrayList<NodeItemData> parseItems(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr))
            return null;
        ArrayList<NodeItemData> itemlist = new ArrayList<NodeItemData>();

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonStr);
            // This initial object is replaced by each element inside the loop.
            JSONObject jsonObj = new JSONObject();
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                NodeItemData item = new NodeItemData();
                jsonObj = jsonArray.getJSONObject(i);
                if (jsonObj.has(KEY_TITLE)) {
                    item.title = jsonObj.optString(KEY_TITLE);
                }
                // subtitle takes priority, and secondtitle is used only when subtitle is absent.
                if (jsonObj.has(KEY_SUBTITLE)) {
                    item.subtitle = jsonObj.optString(KEY_SUBTITLE);
                } else if (jsonObj.has(KEY_SECONDTITLE)) {
                    item.subtitle = jsonObj.optString(KEY_SECONDTITLE);
                }
                if (jsonObj.has(KEY_ICONURL)) {
                    item.iconUrl = jsonObj.optString(KEY_ICONURL);
                }
                if (jsonObj.has(KEY_URL)) {
                    item.url = jsonObj.optString(KEY_URL);
                }
                if (jsonObj.has(KEY_TJID)) {
                    item.tjid = jsonObj.optString(KEY_TJID);
                }

                if (jsonObj.has(KEY_IMGURL)) {
                    item.iconUrl = jsonObj.getString(KEY_IMGURL);
                }
                if (jsonObj.has(KEY_JUMPURL)) {
                    item.url = jsonObj.getString(KEY_JUMPURL);
                }
                item.webrsid = jsonObj.optString(KEY_WEBRSID);
                itemlist.add(item);
            }
            return itemlist;
        } catch (Exception e) {
            e.printStackTrace();
            // A single bad element discards the whole list.
            return null;
        }
    }

    @Override
    public void setEnity(FirstPageNodeEntity enity) {
        super.setEnity(enity);
        if (enity != null) {
            // The node becomes visible whenever a non-null entity is set, whether or not it has
            // items.
            setVisibility(View.VISIBLE);
            mTextView.setText(enity.title);
            mIconUrl = enity.iconUrl;
            String jumpUrl = enity.jumpUrl;
            if (isValidUrl(jumpUrl)) {
                mTitleLayout.setTag(jumpUrl);
                mTitleLayout.setOnClickListener(this);
                mTitleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
                mTitleMoreLayout.setVisibility(View.VISIBLE);
            }
            FirstPageStatistics.recordNodeShow(HexinApplication.getHxApplication(), "");
            updateIconImage();

        }
    }


    /**
     * Applies themed colors to the content area, the divider and the title. It needs the views
     * found in onFinishInflate.
     */
    public void setBackground() {
        mLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.firstpage_node_bg));
        mDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        mTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray_2));
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // The title and "more" text colors are reapplied each time the node comes to the
        // foreground.
        initTheme();
        newsScdj.onForeground();
    }
}
