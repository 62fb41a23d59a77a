/*
 * Completable that relays the source's outcome unless a timer, scheduled for timeout in timeUnit,
 * fires first; in that case it subscribes the fallback or, with no fallback, signals a
 * TimeoutException. The timer task and the source observer share one AtomicBoolean, and whichever
 * flips it from false to true first decides the result. One CompositeDisposable holds the timer,
 * the source and any fallback subscription and is handed to the downstream, so disposing the
 * downstream cancels all of them.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TimeoutCompletable
  extends Completable
{
  public final CompletableSource fallback;
  public final Scheduler scheduler;
  public final CompletableSource source;
  public final TimeUnit timeUnit;
  public final long timeout;

  public TimeoutCompletable(CompletableSource source, long timeout, TimeUnit timeUnit, Scheduler scheduler, CompletableSource fallback)
  {
    this.source = source;
    this.timeout = timeout;
    this.timeUnit = timeUnit;
    this.scheduler = scheduler;
    this.fallback = fallback;
  }

  @Override
  public void subscribeActual(CompletableObserver observer)
  {
    CompositeDisposable disposables = new CompositeDisposable();
    // Handed to the downstream before anything starts, so a dispose during setup also cancels the
    // timer and the source added afterwards.
    observer.onSubscribe(disposables);
    AtomicBoolean once = new AtomicBoolean();
    disposables.add(this.scheduler.scheduleDirect(new TimeoutTask(once, disposables, observer), this.timeout, this.timeUnit));
    this.source.subscribe(new TimeoutObserver(disposables, once, observer));
  }

  public final class TimeoutTask
    implements Runnable
  {
    public final CompletableObserver downstream;
    /**
     * The same AtomicBoolean that TimeoutObserver holds as done; it records that one side has
     * already won.
     */
    public final AtomicBoolean timeoutFired;
    /**
     * The shared composite from subscribeActual, which holds the source subscription as well as
     * the timer.
     */
    public final CompositeDisposable timer;

    public TimeoutTask(AtomicBoolean timeoutFired, CompositeDisposable timer, CompletableObserver downstream)
    {
      this.timeoutFired = timeoutFired;
      this.timer = timer;
      this.downstream = downstream;
    }

    @Override
    public void run() {
      if (this.timeoutFired.compareAndSet(false, true)) {
        // Uses clear rather than dispose: the source is cancelled, but the composite stays usable,
        // so FallbackObserver.onSubscribe can still add the fallback's disposable and a downstream
        // dispose still reaches it.
        this.timer.clear();
        if (TimeoutCompletable.this.fallback == null) {
          this.downstream.onError(new TimeoutException(ExceptionHelper.timeoutMessage(TimeoutCompletable.this.timeout, TimeoutCompletable.this.timeUnit)));
        }
        else
          TimeoutCompletable.this.fallback.subscribe(new TimeoutCompletable.TimeoutTask.FallbackObserver());
      }
    }

    /**
     * Checks no flag, because the timer has already won it and the source can no longer signal the
     * downstream.
     */
    public final class FallbackObserver
      implements CompletableObserver
    {
      @Override
      public void onComplete()
      {
        TimeoutCompletable.TimeoutTask.this.timer.dispose();
        TimeoutCompletable.TimeoutTask.this.downstream.onComplete();
      }

      @Override
      public void onError(Throwable e) {
        TimeoutCompletable.TimeoutTask.this.timer.dispose();
        TimeoutCompletable.TimeoutTask.this.downstream.onError(e);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        TimeoutCompletable.TimeoutTask.this.timer.add(disposable);
      }
    }
  }

  public static final class TimeoutObserver
    implements CompletableObserver
  {
    public final AtomicBoolean done;
    public final CompletableObserver downstream;
    public final CompositeDisposable resources;

    public TimeoutObserver(CompositeDisposable resources, AtomicBoolean done, CompletableObserver downstream)
    {
      this.resources = resources;
      this.done = done;
      this.downstream = downstream;
    }

    @Override
    public void onComplete()
    {
      // Losing the flag means the timeout already fired, so a late completion is dropped.
      if (this.done.compareAndSet(false, true)) {
        this.resources.dispose();
        this.downstream.onComplete();
      }
    }

    @Override
    public void onError(Throwable e) {
      if (this.done.compareAndSet(false, true)) {
        this.resources.dispose();
        this.downstream.onError(e);
      } else {
        // A late error after the timeout has won cannot go downstream, so it goes to the global
        // RxJavaPlugins handler instead of being lost.
        RxJavaPlugins.onError(e);
      }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
      this.resources.add(disposable);
    }
  }
}
