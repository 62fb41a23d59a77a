package unnamed;

import com.evtanix.app.node.EQNodeManager;

/**
 * The app frame: configuration, the page tree and the models built from it.
 */
public abstract class AppController {
    public ConfigManager mConfigManager;
    public EQNodeManager mNodeManager;
    public ModelManager mModelManager;

    public ConfigManager getConfigManager() {
        return mConfigManager;
    }

    public EQNodeManager getNodeManager() {
        return mNodeManager;
    }

    public ModelManager getModelManager() {
        return mModelManager;
    }
}
