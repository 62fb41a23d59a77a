/*
 * Serves as the base page. It gets an instance id from RequestManager on first use of
 * getInstanceId and gives the id back in onRemove. onForeground records the current page id in
 * FRAME_ID and then runs request, which calls the subclass's initRequest. receive turns incoming
 * structs into CtrlDataReply or TextDataReply for the subclass hooks, and the other lifecycle
 * methods are empty hooks.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import unnamed.AlertHelper;
import unnamed.ComponentLifecycle;
import unnamed.CtrlDataReply;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.StuffBaseStruct;
import unnamed.TextDataReply;

/**
 * A page (LinearLayout) that asks the server under its own frame id (FRAME_ID, the page's frame,
 * taken when it comes to the front) and hands the replies on: ctrls to handleCtrlDataReply, texts
 * to handleTextDataReply, which shows the text unless the page says it handled it (true).
 */
public class MLinearLayout extends LinearLayout implements Component, ComponentLifecycle {

    /**
     * -1 until the page first comes to the foreground; set again on every onForeground.
     */
    public int FRAME_ID = -1;
    /**
     * -1 means not registered with RequestManager.
     */
    public int mInstanceId = -1;

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getInstanceId() {
        // Registers lazily, on the first call only, and later calls return the same id.
        if (mInstanceId == -1) {
            try {
                mInstanceId = RequestManager.register(this);
            } catch (QueueFullException e) {
                // A full queue leaves the id at -1, so the next call tries to register again.
                mInstanceId = -1;
            }
        }
        return mInstanceId;
    }

    /** The page's first requests, when it comes to the front. */
    public void initRequest() {
    }

    /** A text reply; true when the page handled it, false shows it in a message dialog. */
    public boolean handleTextDataReply(TextDataReply reply) {
        return false;
    }

    public void handleCtrlDataReply(CtrlDataReply reply) {
    }

    @Override
    public void request() {
        initRequest();
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Structs of any other type are ignored.
        if (struct instanceof StuffCtrlStruct) {
            handleCtrlDataReply(new CtrlDataReply((StuffCtrlStruct) struct));
        } else if (struct instanceof StuffTextStruct) {
            TextDataReply reply = new TextDataReply((StuffTextStruct) struct);
            if (!handleTextDataReply(reply)) {
                // The alert shows the reply's title and content; it is shown only when the
                // subclass returned false.
                AlertHelper.showAlert(getContext(), reply.getTitle(), reply.getContent(), null, null);
            }
        }
    }

    public void onPageFinishInflate() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
        onPageFinishInflate();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onForeground() {
        // Set before request, so initRequest already runs under the id of the page now shown.
        FRAME_ID = MiddlewareProxy.getCurrentPageId();
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Resets the id, so a later getInstanceId registers the page again.
        if (mInstanceId != -1) {
            RequestManager.unregister(this);
            mInstanceId = -1;
        }
    }
}
