/*
 * Keeps the single AppController in a static field that init sets. getInstance and getController
 * both return it, and both give null until init has run.
 */
package unnamed;

import android.content.Context;

import com.evtanix.app.AndroidAppFrame;

/**
 * Holds the one app frame of the process.
 */
public class AppInstance {
    public static AppController sInstance;

    /**
     * Builds the app frame and loads the page tree. The frame is published before loading,
     * because the node manager reads its stream through getInstance().getConfigManager().
     */
    public static synchronized void init(Context context) {
        AndroidAppFrame frame = new AndroidAppFrame(context);
        // Calling init again builds and publishes a new frame, replacing the old one.
        sInstance = frame;
        frame.getNodeManager().loadAllNodeRes();
    }

    /**
     * @return the app frame (an AndroidAppFrame), or null before init
     */
    public static AppController getInstance() {
        return sInstance;
    }

    /** The app frame as a controller (the rule objects read its configuration). */
    public static AppController getController() {
        return sInstance;
    }
}
