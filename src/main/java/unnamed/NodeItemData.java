/*
 * Plain data holder for one list item. Every field is a public String that may be null.
 */
package unnamed;

/**
 * One item of a home page list node: title and subtitle, icon, the address it opens, and its
 * statistics ids.
 */
public class NodeItemData {
    public String title;
    public String subtitle;
    public String iconUrl;
    public String url;
    public String tjid;
    public String webrsid;
}
