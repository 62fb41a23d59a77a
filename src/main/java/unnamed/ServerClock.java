/*
 * Keeps a single offset between server and device time, updated on each server time and added to
 * the device clock on each read.
 */
package unnamed;

/**
 * The server's clock as the device sees it: the device time moved by the difference to the last
 * server time received (none yet: the device time).
 */
public class ServerClock {

    public static final ServerClock clock = new ServerClock();

    private volatile long mOffset;

    /** The server's time now, in milliseconds. */
    public long now() {
        return System.currentTimeMillis() + mOffset;
    }

    /** A server time arrived: the clock follows it, and the date listeners are told. */
    public void setServerTime(long serverTime) {
        // Example: a server time of 10000 arriving when the device reads 9000 gives an offset of
        // 1000. When the device later reads 9500, now() returns 10500.
        mOffset = serverTime - System.currentTimeMillis();
        NotifierHub.Registry.dispatch(serverTime);
    }
}
