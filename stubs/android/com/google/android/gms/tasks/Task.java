// Stand-in for Play services' Task: an already finished result of the sign-in stand-in, either a value or an exception.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /** exception == null means success. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** Throws the failure if it is of type exceptionType, otherwise wraps it in an IllegalStateException. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
            // Play services throws RuntimeExecutionException for a failure of another type; this
            // stub throws IllegalStateException, which in Play services means the task has not
            // finished yet.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** The listener runs on the main thread. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
