/*
 * Schedules one-shot Firebase JobDispatcher jobs to run near a given local date-time. Each job is
 * tagged with the caller's id and carries that id and a type code in its extras. Reusing an id
 * replaces the pending job, and cancel with the same id removes it. getInstance keeps one lazily
 * created instance in a public static field.
 */
package common.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import java.text.SimpleDateFormat;

public class JobDispatcherUtils {
    /**
     * scheduleJob stores its type argument unchanged under the "type" extra; these constants are
     * values for it.
     */
    public static final int TYPE_TASK_REMINDER = 1;
    public static final int TYPE_LEAD_ALERTS = 2;
    public static final int TYPE_CONFERENCE_ALERTS = 3;
    public static final int TYPE_COLLECTION_ALERTS = 4;
    public static final int TYPE_SCREENING_ALERTS = 5;
    public static final int TYPE_NUMBERS_ACK = 6;
    private Context context;
    private FirebaseJobDispatcher jobDispatcher;
    public static JobDispatcherUtils jobDispatcherUtils;

    /**
     * The first context passed is the one kept; later calls ignore their argument.
     */
    public static JobDispatcherUtils getInstance(Context context) {
        if (jobDispatcherUtils == null) jobDispatcherUtils = new JobDispatcherUtils(context);
        return jobDispatcherUtils;
    }


    /**
     * If building the driver throws, jobDispatcher stays null, and each later call fails inside
     * its own try block and only prints the error.
     */
    public JobDispatcherUtils(Context context) {
        try {

            this.context = context;
            jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleJob(String date_time, String id, int type, JobService service) {
        try {
            // Returns early whenever hasValue reports false for the date.
            if (!MyUtilities.hasValue(date_time)) return;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date fcmDate = sdf.parse(date_time);
            // Gives the seconds until the target. A time 90.7 s ahead gives 90700 ms, and the long
            // division makes that 90 before Math.round sees it; a past time goes negative.
            long millis = fcmDate.getTime() - System.currentTimeMillis();
            int secs = Math.round(millis / 1000L);

            Bundle myExtrasBundle = new Bundle();
            myExtrasBundle.putString("id", id);
            myExtrasBundle.putInt("type", type);

            Log.v("MYTAG", date_time + "");

            // Past times are not scheduled; otherwise the job may run between secs and secs + 10
            // seconds from now.
            if (secs >= 0) {
                Log.v("MYTAG", "inside=" + date_time);

                Job myJob = jobDispatcher.newJobBuilder()
                        .setService(service.getClass())
                        .setTag(id)
                        .setLifetime(Lifetime.FOREVER)
                        .setRecurring(false)
                        .setTrigger(Trigger.executionWindow(secs, secs + 10))
                        .setReplaceCurrent(true)
                        .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                        .setExtras(myExtrasBundle)
                        .build();

                // JobDispatcher returns 0 for success, so any other code is only logged.
                final int result = jobDispatcher.schedule(myJob);
                if (result != 0)
                    Log.v("MYTAG", "Error while creating JOB ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels by tag; "" + s turns a null id into the tag "null".
     */
    public void cancel(String s) {
        try {
            jobDispatcher.cancel("" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
