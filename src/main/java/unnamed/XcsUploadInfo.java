/*
 * Plain holder of the user, account and qsid and wtid values of a login report, filled field by
 * field.
 */
package unnamed;

/**
 * What the HK/US trade home reports of a Hong Kong login (HkXcsQueryNetWorkClient): the app user,
 * the trade account and its broker and branch.
 */
public class XcsUploadInfo {
    public String userId;
    public String account;
    public String qsid;
    public String wtid;

    /**
     * Only userId has a getter; the other fields are read directly.
     */
    public String getUserId() {
        return userId;
    }
}
