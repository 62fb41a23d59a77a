package unnamed;

/**
 * The callback of a one-off request to the quote server (MiddlewareProxy.request with a
 * receiver); the same as DataReceiver2.
 */
public interface ReceiveDataCallback extends DataReceiver2 {
}
