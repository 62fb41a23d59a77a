/*
 * Mutable holder that pairs a browser entity with an untyped client object. needSessionKey is not
 * set by the constructor, so it starts false until a caller sets it.
 */
package unnamed;

import com.evtanix.android.component.CommonBrowserLayout.CommonBrowserEntity;

/**
 * A browser page to open (EQGotoParam 19): its entity and, for pages that need the trade
 * session key in their address, the client that supplies that address.
 */
public class BrowserConfig {
    public CommonBrowserEntity entity;
    /**
     * Typed as Object, so users must cast it to the client type they expect.
     */
    public Object client;
    /** The address comes from the client, with the session key. */
    public boolean needSessionKey;

    public BrowserConfig(CommonBrowserEntity entity, Object client) {
        this.entity = entity;
        this.client = client;
    }
}
