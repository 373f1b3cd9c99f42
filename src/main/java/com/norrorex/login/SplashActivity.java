/*
 * Decides where the app goes at launch from the stored user's verification state. One second after
 * the view is built, checkUserStatus reads a fresh session: no user calls onNoUser, state 2 calls
 * onAlreadyVerified, state 1 runs VerifyTask, and any other state opens ProfileActivity.
 * VerifyTask checks for app updates in the background, then sets the user to state 2 in the
 * database and the session and calls checkUserStatus again. onNoUser, onUpdatesChecked, onVerified
 * and onAlreadyVerified are empty hooks for subclasses.
 */
package com.norrorex.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.UserT;
import common.utils.AppUpdaterUtils;
import common.utils.Singleton;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Milliseconds between the splash layout appearing and the first status check.
     */
    private final int splashDelay = 1000; /* 1 seconds */
    private Context appContext;
    private ProgressBar progressBar;
    private TextView loadingText;
    private Handler handler;
    private Runnable checkRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_splash_screen);
        initViews();
    }




    /**
     * The methods used in initialization of views in this activity
     */
    private void initViews() {
        try {
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            loadingText = (TextView) findViewById(R.id.txtLoading);
            // The handler is created on the main thread, so the delayed check, and the
            // progress-bar changes it makes, run there.
            handler = new Handler();
            scheduleCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleCheck() {
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    checkUserStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(checkRunnable, splashDelay);
    }


    private void checkUserStatus() {
        try {
            /**
             * No stored user, a user still to be verified, or an already verified user
             */
            Singleton session = Singleton.getFreshInstance(appContext);
            if (session==null||session.getUserId() == null) {
                onNoUser();
            } else if (Integer.valueOf(1).equals(session.getIsVerified())) {
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                // Half progress marks the start of verification; markVerified sets it to 100 when
                // the task finishes.
                progressBar.setProgress(50);
                startVerification();
            } else if (Integer.valueOf(2).equals(session.getIsVerified())) {
                /**
                 * If registered user is already verified
                 */
                onAlreadyVerified();
            } else {
                // A user stored by login whose profile was never saved resumes at the profile step.
                startActivity(new Intent(this, ProfileActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startVerification() {
        // The String array argument only fits the raw AsyncTask signature; runUpdateCheck does not
        // read it.
        new VerifyTask().execute(new String[]{""});
    }


    public void onNoUser() {
    }

    /**
     * Called when update check is completed
     */
    public void onUpdatesChecked() {
    }


    /**
     * Called when the verification task has finished
     */
    public void onVerified() {
    }

    /**
     * Called when the user is already verified
     */
    public void onAlreadyVerified() {
    }

    /**
     * Asynctask to check for updates, then mark the stored user as verified
     * in the db and in the session
     */
    private class VerifyTask extends AsyncTask {
        private UserT user;
        private Context appContext;

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a background thread, so neither the update check nor the onUpdatesChecked
            // hook may touch views. Each one's failure is caught separately, so one cannot skip
            // the other, and the result is always null.
            return runUpdateCheck((String[]) params);
        }

        @Override
        protected void onPostExecute(Object update) {
            markVerified((String) update);
        }

        protected String runUpdateCheck(String... strings) {
            try {
                Log.v("MYTAG","OneTimeTask");
                new AppUpdaterUtils(SplashActivity.this).checkinUpdatesInCloud();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                onUpdatesChecked();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                appContext = getApplicationContext();
                // The user row is loaded on the main thread before the background work starts, and
                // markVerified later saves this same row.
                user = CallCenterDatabase.getInstance(appContext).getUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        protected void markVerified(String unused) {
            try {

                progressBar.setProgress(100);
                loadingText.setText("Completed");
                onVerified();
                // State 2 is written to the stored row, matched by its _id, and to the session.
                // The re-check that follows then takes the already-verified branch instead of
                // starting another VerifyTask.
                user.setIsVerified(2);
                CallCenterDatabase db = CallCenterDatabase.getInstance(appContext);
                db.save(ProviderContract.ContentUris2.USERS, user, false, "_id =" + user.get_id());
                Singleton sing = Singleton.getInstance(appContext);
                sing.setIsVerified(2);
                checkUserStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
