/*
 * A plain holder with public fields and no behaviour: code that builds a menu entry sets the
 * fields directly, and readers use them as set.
 */
package com.evtanix.android.weituo.component.dynamicwt;

/**
 * One entry of the dynamic trade menus (trade home, OTC home): its title and subtitle, the page it
 * opens (pageId, or a special page name), its icon (an address, else a drawable) and the notice
 * mark shown on it.
 */
public class DynamicDataBean {
    public String title;
    public String comment;
    public int pageId;
    public String specialPageId;
    public String iconUrl;
    public int defaultImage;
    public String notice;
    public int minVersionCode;
}
