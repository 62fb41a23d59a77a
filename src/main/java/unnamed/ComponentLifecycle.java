/*
 * Contract for a component that sends a request and later receives the reply struct. The static
 * bind helper builds a binding that ends a stream on the component's REMOVE event.
 */
package unnamed;

/**
 * A request client: it sends its request and receives the reply struct. Clients are registered
 * with {@link RequestManager}, whose instance id goes with the request, so the reply can be routed
 * back to them. A page component that is a client sends its request when its page comes to the
 * foreground (it is a RequestableComponent).
 */
public interface ComponentLifecycle extends RequestableComponent {

    /** Sends this client's request. */
    @Override
    void request();

    /** Receives the reply struct of a request sent under this client's instance id. */
    void receive(StuffBaseStruct stuffBaseStruct);

    /** A binding that ends a stream when the subject's owner is removed. */
    static <T> LifecycleBinding<T> bind(LifecycleSubject subject) {
        // The stream ends on ComponentEvent.REMOVE; it is not ended by background or foreground
        // events.
        return LifecycleEvents.bindUntil(subject, com.evtanix.util.rx.ComponentEvent.REMOVE);
    }
}
