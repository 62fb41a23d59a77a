/*
 * A single conversion step, so each request can supply its own mapping from reply struct to model.
 */
package unnamed;

/**
 * Turns the struct a socket request answered into the model an Rx socket request emits
 * (SocketBaseObservable).
 */
public interface StructFormatter<T> {

    T format(StuffBaseStruct baseStruct);
}
