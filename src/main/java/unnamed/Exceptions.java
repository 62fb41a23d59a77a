/*
 * Static helpers for rethrowing errors; constructing the class throws IllegalStateException, so no
 * instance can exist.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.util.ExceptionHelper;

public final class Exceptions {
    public Exceptions() {
        throw new IllegalStateException("No instances!");
    }

    @NonNull
    public static RuntimeException propagate(@NonNull Throwable wrappedOnErrorFailed) {
        // The RuntimeException return type lets callers write "throw propagate(e)", but control
        // never returns from this method.
        throw ExceptionHelper.wrapOrThrow(wrappedOnErrorFailed);
    }

    /**
     * Returns normally for any other Throwable: an OutOfMemoryError is a VirtualMachineError and
     * is rethrown, while an IOException passes through untouched.
     */
    public static void rethrowFatal(@NonNull Throwable e) {
        if ((e instanceof VirtualMachineError))
            throw ((VirtualMachineError) e);
        if ((e instanceof ThreadDeath))
            throw ((ThreadDeath) e);
        if ((e instanceof LinkageError))
            throw ((LinkageError) e);
    }
}
