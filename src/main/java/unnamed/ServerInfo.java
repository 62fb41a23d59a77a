/*
 * Mutable record of one server address with public fields. It has two equalities: isSameAs
 * compares only the address, while equals compares every field except index.
 */
package unnamed;

import android.text.TextUtils;

/**
 * One server address from address.xml (or the saved master list): name, ip or host, TCP port,
 * whether it serves VIP users, the network it belongs to (1 CMCC, 2 Unicom, 3 Telecom, 4 DNS,
 * 5 dynamic, 6 VIP DNS, 7 VIP IP, 8 resolved) and its type (1 CBAS, else quotes).
 */
public class ServerInfo implements Named {

    public String name;
    public String ip;
    public int port;
    public boolean vip;
    public int net;
    public int serverType;
    /** Position in the server list this entry was last taken from. */
    public int index = -1;

    public ServerInfo(String name, String ip, int port, boolean vip, int net, int serverType) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.vip = vip;
        this.net = net;
        this.serverType = serverType;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    /** The address to connect to, the same as getIp(). */
    public String getHost() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isVip() {
        return vip;
    }

    public int getNet() {
        return net;
    }

    public int getServerType() {
        return serverType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The same address: host and port match (name and network do not matter). */
    public boolean isSameAs(Object other) {
        if (!(other instanceof ServerInfo)) {
            return false;
        }
        ServerInfo info = (ServerInfo) other;
        // TextUtils.equals treats two null ips as equal.
        return port == info.port && TextUtils.equals(ip, info.ip);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerInfo)) {
            return false;
        }
        ServerInfo info = (ServerInfo) other;
        // Stricter than isSameAs: the same host and port under another name, network, type or VIP
        // flag is a different entry. index never counts.
        return isSameAs(info) && TextUtils.equals(name, info.name) && net == info.net
                && serverType == info.serverType && vip == info.vip;
    }

    @Override
    public int hashCode() {
        // Uses only ip and port, the fields isSameAs compares, so equal entries always hash alike.
        // Entries that differ only in name or network share a bucket.
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        // Produces name(ip:port,net=N,type=T); a null name or ip prints as null.
        return name + "(" + ip + ":" + port + ",net=" + net + ",type=" + serverType + ")";
    }
}
