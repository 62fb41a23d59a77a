/*
 * Adds orientation handling on top of BaseUiManager. setDeviceOrientation filters requests by
 * manager type and queues them on the shared main-thread handler, and BaseUiManager's handler
 * applies them to the activity. broadcastScreenChange asks the components of a controller to save
 * their page state around a switch.
 */
package com.evtanix.android.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.evtanix.lib.uiframework.component.IComponent;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import java.util.List;
import java.util.Vector;

import unnamed.LifecycleListener;
import unnamed.PageJumpManager;
import unnamed.RuntimeParam;
import unnamed.UiControllerLifecycleListener;

/**
 * 包含横屏功能的UiManager基类
 */
public abstract class BaseOrientationUiManager extends BaseUiManager {
    /**
     * 横屏请求码
     */
    public static final String KEY_PARAM_REQUEST_CODE_LANDSCAPE = "hx_request_code";

    /**
     * 横竖屏模块对应的RuntimeParam
     */
    public static RuntimeParam sEQParam;

    public BaseOrientationUiManager(Activity activity, List<UiControllerLifecycleListener> listeners, PageJumpManager pageJumpManager, int type) {
        super(activity, listeners, pageJumpManager, type);
    }

    /**
     * 横竖屏切换通知，保存各组件的页面状态.
     */
    public void broadcastScreenChange(HXUIController currentController) {
        // Only components that implement LifecycleListener are asked to save state; the others in
        // the vector are skipped.
        Vector<IComponent> components = currentController.getComponents();
        int count = components.size();
        for (int i = 0; i < count; i++) {
            IComponent component = components.elementAt(i);
            if (component instanceof LifecycleListener) {
                ((LifecycleListener) component).savePageState();
            }
        }
    }

    /**
     * 设置横竖屏
     *
     * @param orientation 屏幕方向
     * @param delayed     延迟设置
     */
    @Override
    public void setDeviceOrientation(int orientation, boolean delayed) {
        // A manager of type 2 drops requests for orientation 0, and one of type 1 drops requests
        // for orientation 1; any other type passes every value through.
        if (mType == 2 && orientation == 0) {
            return;
        }
        if (mType == 1 && orientation == 1) {
            return;
        }
        // Pending change messages are removed first, so only the latest request takes effect. For
        // example, if a delayed request is followed within one second by an immediate one, the
        // delayed one is discarded and only the second is applied.
        mHandler.removeMessages(MSG_WHAT_CHANGE_SCREEN_ORIENTATION);
        Message message = Message.obtain();
        message.what = MSG_WHAT_CHANGE_SCREEN_ORIENTATION;
        Bundle data = new Bundle();
        data.putInt(SCREEN_ORIENTATION, orientation);
        message.setData(data);
        if (delayed) {
            mHandler.sendMessageDelayed(message, 1000L);
        } else {
            mHandler.sendMessage(message);
        }
    }

    public abstract void processIntent();
}
