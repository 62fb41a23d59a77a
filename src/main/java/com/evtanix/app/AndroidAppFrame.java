package com.evtanix.app;

import android.content.Context;

import com.evtanix.app.model.EQModelFactory;
import com.evtanix.app.node.EQNodeManager;

import unnamed.AppController;
import unnamed.ConfigManager;
import unnamed.ModelManager;
import unnamed.PageJumpManager;

/**
 * The app frame on Android: configuration read from the app's assets, the page tree, the models
 * built from it, and the page jump notifications. AppInstance.init builds it and loads the tree.
 */
public class AndroidAppFrame extends AppController {
    public Context mContext;
    public PageJumpManager mPageJumpManager;

    public AndroidAppFrame(Context context) {
        mContext = context;
        mConfigManager = new ConfigManager(context);
        mNodeManager = new EQNodeManager();
        mModelManager = new ModelManager(mNodeManager, new EQModelFactory());
        mPageJumpManager = new PageJumpManager();
    }

    public PageJumpManager getPageJumpManager() {
        return mPageJumpManager;
    }
}
