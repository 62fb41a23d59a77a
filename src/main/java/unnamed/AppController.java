/*
 * Base of the app frame. It holds the managers a subclass fills in and the dialog shown while
 * waiting for the quote server. The config, node and model managers are plain fields with no
 * setters here, so they stay null until a subclass assigns them. The runtime data manager is not
 * held; it is read from MiddlewareProxy on each call.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.app.node.EQNodeManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The app frame: configuration, the page tree and the models built from it.
 */
public abstract class AppController {
    public ConfigManager mConfigManager;
    public EQNodeManager mNodeManager;
    public ModelManager mModelManager;
    public Dialog mProgressDialog;

    public ConfigManager getConfigManager() {
        return mConfigManager;
    }

    public EQNodeManager getNodeManager() {
        return mNodeManager;
    }

    public ModelManager getModelManager() {
        return mModelManager;
    }

    /** The running app's shared state (the same one MiddlewareProxy hands out). */
    public FrameSwitchManager mFrameSwitchManager = new FrameSwitchManager();

    /** Which frame shows a stock of a market. */
    public FrameSwitchManager getFrameSwitchManager() {
        return mFrameSwitchManager;
    }

    public RuntimeDataManager getRuntimeDataManager() {
        return MiddlewareProxy.getmRuntimeDataManager();
    }

    /** Closes the "connecting" progress dialog if one is showing. */
    public void cancelProgressbar() {
        Dialog dialog = mProgressDialog;
        // The field is cleared before dismissing, so a second call, or one made during the
        // dismiss, finds nothing to close.
        mProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Remembers the progress dialog shown while the app waits for the quote server. */
    public void setProgressDialog(Dialog dialog) {
        mProgressDialog = dialog;
    }
}
