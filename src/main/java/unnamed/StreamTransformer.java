package unnamed;

/**
 * Turns an upstream Observable2 into a source whose element type may differ.
 */
public abstract interface StreamTransformer<Upstream, Downstream> {
    @NonNullAnnotation
    ObservableSource<Downstream> transform(@NonNullAnnotation Observable2<Upstream> upstream);
}
