/*
 * Holds one recommendation as public string fields with plain getters. Nothing is checked, copied
 * or defaulted, so an unset field reads as null, and callers may write the fields directly as well
 * as read them.
 */
package unnamed;

/**
 * One recommended app: its id, title, introduction, icon and the package to download.
 */
public class HotRecommendItem {
    public String id;
    public String title;
    public String introduction;
    public String iconUrl;
    public String downloadUrl;
    public String notificationText;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNotificationText() {
        return notificationText;
    }
}
