/*
 * A plain serializable holder of an ad page's address and title; both fields start as null.
 */
package unnamed;

import java.io.Serializable;

/**
 * An ad page (browser page 3708, param type 19): its address and title.
 */
public class AdEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
}
