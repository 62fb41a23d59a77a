/*
 * Marks an Activity class with the parts of its address. Runtime retention lets code read them by
 * reflection, and each part defaults to empty text.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The router address of an Activity (scheme://host/path, e.g. client://inner.activity.router/hq_login):
 * a link with this address opens the Activity (RouterUtils).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterUri {
    String scheme() default "";

    String host() default "";

    String path() default "";
}
