package unnamed;

import io.reactivex.Observer;

/** An observer of an RxObservable (RxJava 2's Observer). */
public interface RxObserver<T> extends Observer<T> {
}
