package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the event statistics (UMS).
 */
public class UmsConstants {

    /** Marks a String that names the page an event came from, e.g. "zixun". */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageFromSource {
    }
}
