/*
 * Plain settings holder with fluent setters: each setter stores its value and returns this, so a
 * style can be built in one chained expression such as new
 * FeedBackStyle().setTitle(t).setTextColor(c). Nothing is checked or copied, and the dialog reads
 * the getters when it applies the style.
 */
package unnamed;

/**
 * How a feedback dialog (FeedBackView) looks: colours (0 keeps the layout's), title and the texts
 * of its three buttons (null keeps the layout's).
 */
public class FeedBackStyle {

    /**
     * The int fields start at 0 and the strings at null, which under the class rule keeps the
     * layout's own colour or text.
     */
    private int backgroundColor;
    private int textColor;
    private int buttonBackground;
    private String title;
    private String supportText;
    private String stampText;
    private String refuseText;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public FeedBackStyle setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public FeedBackStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** A drawable resource for the buttons, 0 for none. */
    public int getButtonBackground() {
        return buttonBackground;
    }

    public FeedBackStyle setButtonBackground(int buttonBackground) {
        this.buttonBackground = buttonBackground;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public FeedBackStyle setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSupportText() {
        return supportText;
    }

    public FeedBackStyle setSupportText(String supportText) {
        this.supportText = supportText;
        return this;
    }

    public String getStampText() {
        return stampText;
    }

    public FeedBackStyle setStampText(String stampText) {
        this.stampText = stampText;
        return this;
    }

    public String getRefuseText() {
        return refuseText;
    }

    public FeedBackStyle setRefuseText(String refuseText) {
        this.refuseText = refuseText;
        return this;
    }
}
