// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher): schedules jobs on
// Android's AlarmManager instead of Google Play services. Each job is an alarm (inside its execution
// window) whose PendingIntent starts the job's JobService with action ACTION_EXECUTE and the job
// (tag, extras, window, recurrence, retry) in the extras; JobService.onStartCommand runs it. Scheduled
// tags are kept in app-private preferences (tag -> service) so cancel(tag) can find the alarm.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

public final class GooglePlayDriver implements Driver {

    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    private static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    private static final String EXTRA_EXTRAS = "com.firebase.jobdispatcher.EXTRAS";
    private static final String EXTRA_RECURRING = "com.firebase.jobdispatcher.RECURRING";
    private static final String EXTRA_WINDOW_START = "com.firebase.jobdispatcher.WINDOW_START";
    private static final String EXTRA_WINDOW_END = "com.firebase.jobdispatcher.WINDOW_END";
    private static final String EXTRA_BACKOFF_INITIAL = "com.firebase.jobdispatcher.BACKOFF_INITIAL";
    private static final String EXTRA_BACKOFF_MAX = "com.firebase.jobdispatcher.BACKOFF_MAX";
    private static final String EXTRA_ATTEMPT = "com.firebase.jobdispatcher.ATTEMPT";
    private static final String PREFS = "com.firebase.jobdispatcher.jobs";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int schedule(Job job) {
        try {
            String scheduledService = prefs().getString(job.getTag(), null);
            if (scheduledService != null) {
                if (!job.shouldReplaceCurrent()) {
                    return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS; // the job already scheduled stays
                }
                cancel(job.getTag());
            }
            JobTrigger.ExecutionWindowTrigger window = (JobTrigger.ExecutionWindowTrigger) job.getTrigger();
            Intent intent = intent(job.getService(), job.getTag())
                    .putExtra(EXTRA_EXTRAS, job.getExtras() == null ? new Bundle() : job.getExtras())
                    .putExtra(EXTRA_RECURRING, job.isRecurring())
                    .putExtra(EXTRA_WINDOW_START, window.getWindowStart())
                    .putExtra(EXTRA_WINDOW_END, window.getWindowEnd())
                    .putExtra(EXTRA_BACKOFF_INITIAL, job.getRetryStrategy().initialBackoff)
                    .putExtra(EXTRA_BACKOFF_MAX, job.getRetryStrategy().maximumBackoff)
                    .putExtra(EXTRA_ATTEMPT, 0);
            arm(intent, window.getWindowStart(), window.getWindowEnd());
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        } catch (RuntimeException e) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_UNKNOWN_ERROR;
        }
    }

    @Override
    public int cancel(String tag) {
        try {
            String service = prefs().getString(tag, null);
            if (service != null) {
                PendingIntent operation = pendingIntent(intent(service, tag));
                alarms().cancel(operation);
                operation.cancel();
                prefs().edit().remove(tag).commit();
            }
            return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
        } catch (RuntimeException e) {
            return FirebaseJobDispatcher.CANCEL_RESULT_UNKNOWN_ERROR;
        }
    }

    // ---- used by JobService ------------------------------------------------------------------

    /** The job an ACTION_EXECUTE start carries, or null for any other intent. */
    static Job jobFrom(Intent intent) {
        if (intent == null || !ACTION_EXECUTE.equals(intent.getAction()) || intent.getComponent() == null) {
            return null;
        }
        return new Job(intent.getComponent().getClassName(), intent.getStringExtra(EXTRA_TAG),
                Trigger.executionWindow(intent.getIntExtra(EXTRA_WINDOW_START, 0), intent.getIntExtra(EXTRA_WINDOW_END, 0)),
                intent.getBooleanExtra(EXTRA_RECURRING, false), true,
                new RetryStrategy(intent.getIntExtra(EXTRA_BACKOFF_INITIAL, 30), intent.getIntExtra(EXTRA_BACKOFF_MAX, 3600)),
                intent.getBundleExtra(EXTRA_EXTRAS));
    }

    /** A job starts running: a recurring one gets its next run, a one-off one is no longer scheduled. */
    void started(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_RECURRING, false)) {
            arm(new Intent(intent).putExtra(EXTRA_ATTEMPT, 0),
                    intent.getIntExtra(EXTRA_WINDOW_START, 0), intent.getIntExtra(EXTRA_WINDOW_END, 0));
        } else {
            String tag = intent.getStringExtra(EXTRA_TAG);
            pendingIntent(intent).cancel();
            prefs().edit().remove(tag).commit();
        }
    }

    /** A one-off job asked to run again: after its retry strategy's backoff for this attempt. */
    void retry(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_RECURRING, false)) {
            return; // its next run is already scheduled
        }
        int attempt = intent.getIntExtra(EXTRA_ATTEMPT, 0);
        long backoff = Math.min((long) intent.getIntExtra(EXTRA_BACKOFF_INITIAL, 30) << Math.min(attempt, 20),
                intent.getIntExtra(EXTRA_BACKOFF_MAX, 3600));
        arm(new Intent(intent).putExtra(EXTRA_ATTEMPT, attempt + 1), (int) backoff, (int) backoff);
    }

    // ---- alarms ------------------------------------------------------------------------------

    private void arm(Intent intent, int windowStart, int windowEnd) {
        PendingIntent operation = pendingIntent(intent);
        long start = SystemClock.elapsedRealtime() + windowStart * 1000L;
        long length = Math.max(1L, (windowEnd - windowStart) * 1000L); // 0 would ask for an exact alarm
        if (Build.VERSION.SDK_INT >= 19) {
            alarms().setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, length, operation);
        } else {
            alarms().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, operation);
        }
        prefs().edit().putString(intent.getStringExtra(EXTRA_TAG), intent.getComponent().getClassName()).commit();
    }

    /** One alarm per tag: the tag is in the data Uri, which PendingIntent identity compares. */
    private Intent intent(String service, String tag) {
        return new Intent(ACTION_EXECUTE)
                .setClassName(context, service)
                .setData(new Uri.Builder().scheme("jobdispatcher").authority(context.getPackageName()).appendPath(tag).build())
                .putExtra(EXTRA_TAG, tag);
    }

    private PendingIntent pendingIntent(Intent intent) {
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarms() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
