/*
 * A Serializable bean of a web page's opening parameters: public fields plus getters and setters
 * over the same values.
 */
package unnamed;

import java.io.Serializable;

/**
 * What a news or article page is opened with (param type 24): the article's address and title,
 * the channel it was listed in, whether it needs a signed-in user, and its kind (1 a news article).
 */
public class WebPageParam implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The string fields start null, so their getters return null until set.
     */
    public String url;
    public String title;
    public String channelName;
    /**
     * needLogin starts false and type starts 0, so an unset parameter asks for no login.
     */
    public boolean needLogin;
    public int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
