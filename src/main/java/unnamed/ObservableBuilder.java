/*
 * A single method that creates the Observable for one request, typed by the request's result.
 */
package unnamed;

import io.reactivex.Observable;

/**
 * Something that starts a request and gives its answer as an Observable (the Rx request
 * wrappers of plat/android/rxjava/request/impl: http and socket).
 */
public interface ObservableBuilder<T> {

    Observable<T> build();
}
