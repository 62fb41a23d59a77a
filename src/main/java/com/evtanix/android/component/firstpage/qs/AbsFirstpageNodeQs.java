/*
 * Base view of every home page node: it holds the node's entity, splits loading into a local step
 * and a network step, and moves delivered data to the main thread. It also offers helpers for
 * padding, url checks, router jumps, version checks and a not-supported dialog. Subclasses
 * implement the two request steps and override onContentUpdate. The page events do nothing here
 * except onRemove, which undoes the theme listener registration made in onFinishInflate.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.FunctionManager;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ExecutorHolder;
import unnamed.FirstPageNodeEntity;
import unnamed.NameChangeListener;
import unnamed.NodeDataCallback;
import unnamed.RouterUtils;
import unnamed.RuntimeParam;
import unnamed.ThreadHelper;

/**
 * A node of the home page. The home page gives each node its entity (setEnity); the node then
 * reads its data, first from what it has (requestCache, on the calling thread), then from the
 * network (requestWeb, on a background thread). Either request hands its result to
 * notifyNodeDataArrive, and the node shows it in onContentUpdate on the main thread. The home
 * page passes its page events on to its nodes.
 */
public abstract class AbsFirstpageNodeQs extends LinearLayout implements Component, NameChangeListener,
        NodeDataCallback {

    /** The entity of this node, null until setEnity. */
    public FirstPageNodeEntity firstpageNodeEnity;

    /** Titles of entry nodes line up on the left instead of the centre. */
    public boolean mFirstPageNodeAlignLeft;

    /** The padding the layout gave the node, used again when the offset is -1. */
    private int mLayoutPaddingTop;
    private int mLayoutPaddingBottom;

    public AbsFirstpageNodeQs(Context context) {
        super(context);
    }

    public AbsFirstpageNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Read after inflation has applied the layout's padding and before any
        // setOffsetTopAndBottom call changes it, so a negative offset can restore these values.
        mLayoutPaddingTop = getPaddingTop();
        mLayoutPaddingBottom = getPaddingBottom();
        mFirstPageNodeAlignLeft = getResources().getBoolean(R.bool.firstpage_node_align_left);
        // onRemove is the matching removal, so the two must stay paired.
        ThemeManager.addThemeChangeListener(this);
    }

    /**
     * Gives the node its entity and starts its requests. A null entity only clears the node's
     * entity.
     */
    public void setEnity(final FirstPageNodeEntity enity) {
        firstpageNodeEnity = enity;
        if (enity == null) {
            return;
        }
        // The local step runs first, on the caller's thread; the network step is only queued
        // afterwards on the shared executor. Both steps get this node as their callback.
        requestCache(enity, this);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the captured enity rather than the field, so a later setEnity call does not
                // change which entity this task loads.
                requestWeb(enity, AbsFirstpageNodeQs.this);
            }
        });
    }

    /** Reads the node's data without the network (the entity's own data); may do nothing. */
    public abstract void requestCache(FirstPageNodeEntity entity, NodeDataCallback callback);

    /** Reads the node's data from the network; runs on a background thread. */
    public abstract void requestWeb(FirstPageNodeEntity entity, NodeDataCallback callback);

    /** Shows the data a request delivered; runs on the main thread. */
    public void onContentUpdate(Object data) {
    }

    @Override
    public void notifyNodeDataArrive(final Object data) {
        // Either request step may call back from any thread; this hop lets onContentUpdate touch
        // views. The data object is passed on unchanged.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onContentUpdate(data);
            }
        });
    }

    /** Space above the node on the home page, in pixels. */
    public int getNodeTopMargin() {
        // Zero by default; FirstpageNodeListQs uses it as the node's top margin when adding the
        // node.
        return 0;
    }

    /**
     * Sets the space inside the node above and below its content, in pixels; -1 keeps the
     * padding of the node's layout.
     */
    public void setOffsetTopAndBottom(int offset) {
        // Any negative value, not only -1, restores the layout padding. For example, 12 gives 12
        // px above and below; left and right padding are kept.
        if (offset < 0) {
            setPadding(getPaddingLeft(), mLayoutPaddingTop, getPaddingRight(), mLayoutPaddingBottom);
        } else {
            setPadding(getPaddingLeft(), offset, getPaddingRight(), offset);
        }
    }

    /** A url a node can open: not empty and not the text "null". */
    public boolean isValidUrl(String url) {
        // Trims only for the text check: " NULL " is rejected, while "   " is not empty and
        // passes.
        return !TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url.trim());
    }

    /** Opens a router url (client://hxsecurity.*.router); false when the url is none. */
    public boolean handleJumpRouter(String url) {
        // A non-router url returns false without opening anything, so the caller can tell nothing
        // was opened.
        if (!RouterUtils.isRouterUrl(url)) {
            return false;
        }
        return RouterUtils.openRoute(getContext(), url);
    }

    /** With the flag on, nodes open router urls only and no plain web addresses. */
    public boolean isJumpOnlySupportRouter() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Off when the function manager is missing or the flag is absent (default 0). Any value
        // other than exactly 10000 also leaves it off.
        return functionManager != null && functionManager.getInt("firstpage_jump_only_support_router", 0) == 10000;
    }

    /**
     * Whether the app's version code reaches the version a node's jump needs; an empty or
     * unreadable requirement is met.
     */
    public boolean isVersionSupport(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return true;
        }
        try {
            // Spaces around the requirement are ignored. With app version code 500, " 480 " is met
            // and "520" is not; text like "5.2" fails to parse and counts as met.
            return HexinUtils.getAppVersionCode(getContext()) >= Integer.parseInt(versionCode.trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Tells the user the jump needs a newer app (tip, or the app's default text). */
    public void showNotSupportDialog(String tip) {
        String message = TextUtils.isEmpty(tip) ? getResources().getString(R.string.firstpage_version_not_support) : tip;
        DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(R.string.tip_str), message,
                getResources().getString(R.string.button_ok)).show();
    }

    @Override
    public void notifyThemeChanged() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Subclasses that override onRemove need to call super to keep this removal.
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }
}
