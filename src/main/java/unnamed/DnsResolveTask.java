/*
 * Resolves one host name to all its addresses as text, either when run on a worker thread or when
 * called directly. The result is published through a volatile field for another thread to read.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host name to its IPv4/IPv6 addresses on the thread it runs on; getResult() is null
 * until it has finished or when the name cannot be resolved.
 */
public class DnsResolveTask implements Runnable {

    private final String hostName;
    /**
     * Volatile, so a thread that polls getResult sees the array written by the thread that ran the
     * lookup.
     */
    private volatile String[] result;

    public DnsResolveTask(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public void run() {
        try {
            // Every address the resolver returns is kept, of either family, in the resolver's
            // order.
            InetAddress[] addresses = InetAddress.getAllByName(hostName);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            // The field is assigned only after the array is filled, so a reader never sees a
            // partly written result.
            result = ips;
        } catch (UnknownHostException e) {
            // A failed lookup is logged and leaves the result null, the same as not yet finished.
            Logger3.warn("DnsResolveTask", "cannot resolve " + hostName);
        } catch (SecurityException e) {
            // A lookup the security manager forbids is also logged and leaves the result null.
            Logger3.warn("DnsResolveTask", "not allowed to resolve " + hostName);
        }
    }

    public String[] getResult() {
        return result;
    }
}
