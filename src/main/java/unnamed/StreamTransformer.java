package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;

/**
 * Turns an upstream Observable into a source whose element type may differ.
 */
public abstract interface StreamTransformer<Upstream, Downstream> {
    @NonNull
    ObservableSource<Downstream> transform(@NonNull Observable<Upstream> upstream);
}
