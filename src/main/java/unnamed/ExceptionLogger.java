/*
 * Passes a caught throwable to Logger3.printStackTrace and does nothing else.
 */
package unnamed;

/**
 * Logs an exception the code handled (it goes to the log only).
 */
public class ExceptionLogger {

    public static void log(Throwable e) {
        Logger3.printStackTrace(e);
    }
}
