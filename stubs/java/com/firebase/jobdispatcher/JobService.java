// Stand-in for com.firebase.jobdispatcher.JobService (firebase-jobdispatcher): the base of the app's
// job services. GooglePlayDriver's alarm starts it with an ACTION_EXECUTE intent; onStartCommand turns
// the intent into the job's JobParameters and calls onStartJob. The job ends when onStartJob returns
// false or when jobFinished is called (from any thread); the service stops once no job is running.
// Jobs still running when the service is destroyed get onStopJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JobService extends Service {

    private final Map<String, Intent> running = new HashMap<>();
    private int lastStartId;

    /** Return true when the work goes on in the background and jobFinished will be called. */
    public abstract boolean onStartJob(JobParameters job);

    /** Return true to have the job run again later. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Job job = GooglePlayDriver.jobFrom(intent);
        synchronized (running) {
            lastStartId = startId;
            if (job == null) {
                stopIfIdle();
                return START_NOT_STICKY;
            }
            new GooglePlayDriver(this).started(intent);
            running.put(job.getTag(), intent);
        }
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (running) {
            Intent intent = running.remove(job.getTag());
            if (intent != null && needsReschedule) {
                new GooglePlayDriver(this).retry(intent);
            }
            stopIfIdle();
        }
    }

    private void stopIfIdle() {
        if (running.isEmpty()) {
            stopSelf(lastStartId);
        }
    }

    @Override
    public void onDestroy() {
        List<Intent> intents;
        synchronized (running) {
            intents = new ArrayList<>(running.values());
            running.clear();
        }
        for (Intent intent : intents) {
            if (onStopJob(GooglePlayDriver.jobFrom(intent))) {
                new GooglePlayDriver(this).retry(intent);
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
