package common.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import common.utils.JobDispatcherUtils;

/**
 * Runs the scheduled jobs. The numbers job (type TYPE_NUMBERS_ACK) downloads and acknowledges new
 * numbers on a worker thread; any other job is a reminder whose extras id and type are passed to
 * ActivityLaunchService, which opens the matching screen.
 */
public class FirebaseJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        Bundle extras = job.getExtras();
        if (extras == null) {
            return false;
        }
        if (extras.getInt("type") == JobDispatcherUtils.TYPE_NUMBERS_ACK) {
            final Context context = getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new SyncManager(context).fetchContactsInfo(context);
                    jobFinished(job, false);
                }
            }).start();
            return true;
        }
        Intent intent = new Intent(this, ActivityLaunchService.class);
        intent.putExtra("id", extras.getString("id"));
        intent.putExtra("type", extras.getInt("type"));
        startService(intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
