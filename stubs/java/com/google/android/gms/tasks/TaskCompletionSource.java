// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Google Play services Tasks): the
// producer side of a Task, used by the Firestore and Instance ID stand-ins to complete their tasks.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.finish(result);
    }
}
