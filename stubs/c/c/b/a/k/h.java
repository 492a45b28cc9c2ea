// Stand-in for the task type of the remote-config service (renamed): a task that completes once,
// running its continuations and listeners when it does.
package c.c.b.a.k;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class h<T> {

    public boolean done, ok;
    public T result;
    public Exception error;
    public final List<Runnable> pending = new ArrayList<>();

    /** A task already completed with the given result. */
    public static <T> h<T> f(T result) {
        h<T> task = new h<>();
        task.complete(true, result, null);
        return task;
    }

    public void complete(boolean ok, T result, Exception error) {
        List<Runnable> toRun;
        synchronized (this) {
            this.ok = ok;
            this.result = result;
            this.error = error;
            done = true;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) runnable.run();
    }

    public void whenDone(Runnable runnable) {
        synchronized (this) {
            if (!done) {
                pending.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    /** Whether the task completed successfully. */
    public boolean e() {
        return done && ok;
    }

    /** Continues with the task that the continuation returns, run on the executor. */
    public <R> h<R> b(Executor executor, a<h<T>, h<R>> continuation) {
        h<R> next = new h<>();
        whenDone(() -> executor.execute(() -> follow(next, () -> continuation.a(this))));
        return next;
    }

    /** Continues with the task that the continuation returns for the result, on success only. */
    public <R> h<R> a(a<T, h<R>> continuation) {
        h<R> next = new h<>();
        whenDone(() -> {
            if (ok) follow(next, () -> continuation.a(result));
            else next.complete(false, null, error);
        });
        return next;
    }

    public static <R> void follow(h<R> next, java.util.concurrent.Callable<h<R>> step) {
        try {
            h<R> task = step.call();
            task.whenDone(() -> next.complete(task.ok, task.result, task.error));
        } catch (Exception e) {
            next.complete(false, null, e);
        }
    }

    /** Calls the listener with the result on the executor, on success only. */
    public h<T> a(Executor executor, c_2<? super T> listener) {
        whenDone(() -> {
            if (ok) executor.execute(() -> listener.a(result));
        });
        return this;
    }

    /** Calls the listener with this task on the main thread once it completes. */
    public h<T> a(Activity activity, b<T> listener) {
        whenDone(() -> new Handler(Looper.getMainLooper()).post(() -> listener.a(this)));
        return this;
    }
}
