/*
 * Mutable record per session. index is fixed at construction; the server starts as null and both
 * flags start as false, and they are set later through public fields or the setter.
 */
package unnamed;

/**
 * What the app knows of one session with a server (0 the quote server, 1 the CBAS server): the
 * server it is connected to, whether it is open and whether it takes Base64 request text.
 */
public class SessionInfo {

    public final int index;
    public ServerInfo serverInfo;
    public boolean connected;
    public boolean supportBase64Encode;

    public SessionInfo(int index) {
        this.index = index;
    }

    public boolean isSupportBase64Encode() {
        return supportBase64Encode;
    }

    public void setSupportBase64Encode(boolean support) {
        supportBase64Encode = support;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public boolean isConnected() {
        return connected;
    }
}
