/*
 * Base for operators over a single upstream source. A subclass subscribes to source in its own
 * subscribeActual. The final source() method exposes the same source to RxJava code that looks for
 * HasUpstreamObservableSource, and subclasses cannot change that.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.fuseable.HasUpstreamObservableSource;

/**
 * An Observable operator over one upstream source (RxJava's own base for this is not public).
 */
public abstract class ObservableWithUpstream<T, U> extends Observable<U>
        implements HasUpstreamObservableSource<T> {

    /** The source this operator subscribes to. */
    public final ObservableSource<T> source;

    public ObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public final ObservableSource<T> source() {
        return source;
    }
}
