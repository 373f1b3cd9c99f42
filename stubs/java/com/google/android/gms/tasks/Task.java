// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks): the result of an
// asynchronous call. Completed through TaskCompletionSource (the stand-ins that use it never fail,
// so a completed task is a successful one); listeners run on the main thread, also when added
// after completion.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;

    Task() {
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            return result;
        }
    }

    /** The listener is skipped when the activity is finishing by the time the task completes. */
    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful() && !activity.isFinishing()) {
                    listener.onSuccess(result);
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    private void whenComplete(Runnable action) {
        synchronized (lock) {
            if (!complete) {
                waiting.add(action);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(action);
    }

    void finish(TResult result) {
        List<Runnable> actions;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            actions = new ArrayList<>(waiting);
            waiting.clear();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable action : actions) {
            main.post(action);
        }
    }
}
