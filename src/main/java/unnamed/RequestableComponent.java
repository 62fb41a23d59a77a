/*
 * One-method contract that a page component implements so its data request can be issued on
 * demand.
 */
package unnamed;

/**
 * A page component that sends its data request when its page comes to the foreground.
 */
public interface RequestableComponent {
    void request();
}
