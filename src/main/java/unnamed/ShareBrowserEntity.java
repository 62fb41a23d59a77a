/*
 * Plain serializable holder whose fields start as null and false until the caller fills them.
 */
package unnamed;

import java.io.Serializable;

/**
 * A web page opened to be shared (browser page 3894, param type 35): its address and title, the
 * text shared with it, and whether the page shows its title and the share banner.
 */
public class ShareBrowserEntity implements Serializable {
    /**
     * Fixed so the serialized form stays readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
    public String shareContent;
    public boolean showTitle;
    public boolean showShare;
}
