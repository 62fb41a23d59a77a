package unnamed;

import io.reactivex.Observable;

/**
 * Builds the observable of one request: it sends the request and emits its answer.
 */
public interface ObservableBuilder<T> {

    /** The observable of a new request, or null when none is sent. */
    Observable<T> build();
}
