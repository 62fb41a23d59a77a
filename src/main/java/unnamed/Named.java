/*
 * Gives an object a fixed name that it reports through getName.
 */
package unnamed;

/**
 * Anything with a fixed descriptive name, such as a factory or a manager.
 */
public interface Named {
    String getName();
}
