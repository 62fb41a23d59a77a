/*
 * Reads the environment name from a JVM system property on every call, so a later change of the
 * property is seen by the next call.
 */
package unnamed;

/**
 * The push server environment the SDK runs against: "release" unless the system property
 * push.environment names another (for example "test").
 */
public class PushEnvironment {

    public static String get() {
        return System.getProperty("push.environment", "release");
    }
}
