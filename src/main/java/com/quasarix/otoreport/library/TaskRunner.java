/*
 * Runs each callable on a pooled thread and posts the result back through a main-looper Handler.
 */
package com.quasarix.otoreport.library;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a request off the main thread and hands its result (null when it threw) to the callback
 * on the main thread.
 */
public class TaskRunner {
    /**
     * Static, so every TaskRunner shares one cached pool that grows with the number of concurrent
     * tasks.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onComplete(R result);
    }

    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final R delivered = result;
            // Posted even when the task failed, so the callback must handle null.
            handler.post(() -> callback.onComplete(delivered));
        });
    }
}
