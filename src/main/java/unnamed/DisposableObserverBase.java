package unnamed;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserverBase<T> implements Observer<T>, Disposable {

    public final AtomicReference<Disposable> disposableRef = new AtomicReference<Disposable>();

    public final CompositeDisposable resources = new CompositeDisposable();


    /**
     * Called once the upstream Disposable has been set; subclasses may override it to add their resources.
     */
    public void onStart() {
    }

    @Override
    public final void onSubscribe(@NonNull final Disposable disposableResource) {
        // setOnce accepts only the first upstream Disposable, so onStart runs at most once.
        if (EndConsumerHelper.setOnce(this.disposableRef, disposableResource, DisposableObserverBase.class)) {
            onStart();
        }
    }

    /**
     * Adds a resource that is disposed together with this observer.
     *
     * @param resource the resource to add, not null
     */
    public final void addResource(@NonNull Disposable resource) {
        ObjectHelper.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }


    @Override
    public final void dispose() {
        // Resources are disposed only by the call that actually switched the upstream reference to
        // disposed.
        if (DisposableHelper.dispose(this.disposableRef)) {
            this.resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        // Reflects only the upstream reference, not the added resources.
        return DisposableHelper.isDisposed(disposableRef.get());
    }
}
