package unnamed;

/**
 * Whether a WeChat sign-in is waiting for the quote session: the session starts it once it can.
 */
public class WeixinLoginManager {

    private static final WeixinLoginManager sInstance = new WeixinLoginManager();
    private volatile boolean pending;

    public static WeixinLoginManager getInstance() {
        return sInstance;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
