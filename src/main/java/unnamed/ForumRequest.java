/*
 * Mutable carrier of three values naming one page of one forum; the constructor sets all of them
 * and checks none.
 */
package unnamed;

/**
 * A request for a page of a forum's messages, sent to the message page (PageComponent
 * notifyRequest): the forum, its parent forum and the page.
 */
public class ForumRequest {
    public String forumId;
    public String parentId;
    public int pageIndex;

    public ForumRequest(String forumId, String parentId, int pageIndex) {
        this.forumId = forumId;
        this.parentId = parentId;
        this.pageIndex = pageIndex;
    }
}
