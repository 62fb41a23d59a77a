package unnamed;

/**
 * Maps one CompletableObserver to another and may throw any checked exception.
 */
public abstract interface Transformer {
    @NonNullAnnotation
    CompletableObserver transform(@NonNullAnnotation CompletableObserver upstream)
            throws Exception;
}
