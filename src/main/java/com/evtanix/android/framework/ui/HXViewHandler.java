/*
 * Basic IHXViewHandler that puts controller views into an HXPageView, tells the hosting
 * IHXUiContainer about them and shows dialog pages. initViewHandler supplies the page view and
 * container, and attachHxUiManager supplies the manager. Until then, most methods return quietly.
 * The title-bar and stack-change hooks do nothing here, so a wrapping handler can add that
 * behaviour.
 */
package com.evtanix.android.framework.ui;

import androidx.annotation.NonNull;

import com.evtanix.android.framework.provider.ui.IHXDialogView;
import com.evtanix.android.framework.provider.ui.IHXUiContainer;
import com.evtanix.android.framework.provider.ui.IHXViewHandler;
import com.evtanix.android.framework.ui.view.HXDialogView;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.lib.uiframework.uicontroller.HXDialog;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.ControllerUtils;
import unnamed.HXPageView;
import unnamed.HXUIManager2;

/**
 *  覆盖缓存栈ui界面相关操作
 */
public class HXViewHandler implements IHXViewHandler {
    public HXUIManager2 mHxUiManager;
    /**
     * Created on the first showDialogPage call and reused for every later dialog.
     */
    public IHXDialogView mHxDialogView;
    public HXPageView mHxPageView;
    public IHXUiContainer mHxUiContainer;

    @Override
    public void attachHxUiManager(@NonNull HXUIManager2 hxUiManager) {
        mHxUiManager = hxUiManager;
    }

    @Override
    public void close() {
        if (mHxUiContainer == null){
            return;
        }
        mHxUiContainer.onHXUiManagerClose();
    }

    @Override
    public void resetStackByIndex(int resetIndex, int showIndex) {
        if (mHxUiManager != null) {
            // Passes both indices to the manager's replaceAt; nothing happens before
            // attachHxUiManager.
            mHxUiManager.replaceAt(resetIndex, showIndex);
        }
    }

    @Override
    public void onStackChanged(int oldIndex, int index, int totalCount) {
        //do nothing
    }

    @Override
    public void initViewHandler(@NonNull HXPageView hxPageView, @NonNull IHXUiContainer hxUiContainer) {
        mHxPageView = hxPageView;
        mHxUiContainer = hxUiContainer;
    }

    @Override
    public HXPageView getHxPageView() {
        return mHxPageView;
    }

    @Override
    public void showUIController(HXUIController newController, HXUIController oldController) {
        if (mHxPageView == null) {
            return;
        }
        // The transition type is worked out from the old and new controllers together.
        mHxPageView.setContentView(newController.getView(), newController.getId(), ControllerUtils.getTransitionType(oldController,newController));
        if (mHxUiContainer != null){
            // The container gets the view set just above, then the page's root view is shown.
            mHxUiContainer.onContentViewShowed(mHxPageView.getContentView(), newController.getId());
            mHxUiContainer.showViewPage(mHxPageView.getRooView());
        }
    }


    @Override
    public boolean onKeyBack() {
        if (mHxPageView == null) {
            return false;
        }
        //firstpage_key_back 开关控制主页面 backkey 事件
        if (!FunctionManager.getBoolean("common", "firstpage_key_back", false)) {
            return false;
        }
        TitleBar mTitle = mHxPageView.getTitleBar();
        if (mTitle != null) {
            TitleBar.BackActionListener mTitleBack = mTitle.getBackActionListener();
            if (mTitleBack != null) {
                // The key is consumed only when the title bar has a back listener.
                mTitleBack.onBackAction();
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleTitleAndBottomBar(HXPage pPage) {

    }

    @Override
    public void showDialogPage(HXDialog mHxDialog) {
        if (mHxDialog == null || mHxUiManager == null || mHxUiManager.getHolderActivityValue() == null) {
            return;
        }
        EQPageNode node = mHxDialog.getNode();
        if (node == null) {
            return;
        }
        if (mHxDialogView == null) {
            mHxDialogView = new HXDialogView();
        }
        // The dialog is registered before the view is set up; whether back can cancel it comes
        // from the node's isBackAble.
        mHxDialog.resisterDialog(mHxDialogView);
        mHxDialogView.setTitle(node.getText());
        mHxDialogView.setView(mHxDialog.getView());
        mHxDialogView.setCancelable(node.isBackAble());
        mHxDialogView.show(mHxUiManager.getHolderActivityValue());
    }
}
