package com.evtanix.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the router library's service annotation (not served by any registry): marks a
 * class as the implementation of the given service interfaces, one instance when singleton. The
 * library's generated service table is not part of this build; the annotation is kept at run time
 * so the class can be found by it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    boolean singleton() default false;
}
