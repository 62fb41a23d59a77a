/*
 * Maps one CompletableObserver to another; an implementation may throw any checked Exception while
 * doing so.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.annotations.NonNull;

public abstract interface Transformer {
    @NonNull
    CompletableObserver transform(@NonNull CompletableObserver upstream)
            throws Exception;
}
