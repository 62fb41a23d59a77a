/*
 * Lets an object report a numeric type id that callers compare directly.
 */
package unnamed;

/**
 * Anything that reports a numeric class type, the id the framework switches on instead of
 * instanceof (for example 4003 for the node manager, 1019 for a stack model).
 */
public interface Typed {
    int getClassType();
}
