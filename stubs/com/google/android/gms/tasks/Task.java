// Stand-in for Google Play services' Task: an already finished task, with a result or a failure.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T mResult;
    private final Exception mException;

    private Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /** Throws the failure when it is an X, otherwise wraps it in a RuntimeException. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (mException == null) {
            return mResult;
        }
        if (type.isInstance(mException)) {
            throw type.cast(mException);
        }
        throw new RuntimeException(mException);
    }

    /** The task is finished, so the listener is posted to the main looper at once. */
    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
