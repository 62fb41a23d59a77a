/*
 * Mutable bean naming a forum for a message list; the public fields and the getters and setters
 * reach the same values.
 */
package unnamed;

/**
 * The forum a message list shows: its id, its parent forum's id, and which messages ("-1" read and
 * unread, "0" unread only).
 */
public class PushChildForumStruct {
    public String fid;
    public String pid;
    /**
     * Kept as text rather than a flag; values other than "-1" and "0" are stored as given.
     */
    public String readStatus;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
