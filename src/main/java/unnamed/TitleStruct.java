package unnamed;

/**
 * What a page container asks the title bar to show. A null title keeps the page node's title.
 */
public class TitleStruct {
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
