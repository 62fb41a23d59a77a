/*
 * Holds the three values a tab needs, set by the constructor. The getters read them back, though
 * the fields are public and can also be changed directly.
 */
package unnamed;

/**
 * One item of the bottom tab bar: the title and picture name of a tab stack and the stack's tab
 * id (the menu item id, e.g. 6629 home).
 */
public class TabBarItem {
    public String mTitle;
    public String mPicName;
    public int mId;

    public TabBarItem(String title, String picName, int id) {
        mTitle = title;
        mPicName = picName;
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPicName() {
        return mPicName;
    }
}
