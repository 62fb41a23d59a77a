/*
 * Plain holder for one news item. Every field is public, and with the no-argument constructor
 * every field stays null until it is set.
 */
package unnamed;

/**
 * One news item: its id, title, time, source and the address of its article.
 */
public class NewsModel {
    public String seq;
    public String title;
    public String ctime;
    public String source;
    public String url;

    public NewsModel() {
    }

    /**
     * The arguments are stored as given, in the order seq, title, ctime, source, url.
     */
    public NewsModel(String seq, String title, String ctime, String source, String url) {
        this.seq = seq;
        this.title = title;
        this.ctime = ctime;
        this.source = source;
        this.url = url;
    }
}
