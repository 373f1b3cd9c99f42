/*
 * Runs as a started service whose only work is to open GenericActivity: onStartCommand copies the
 * "id" string and "type" int extras from the incoming intent into a new launch intent. It returns
 * START_STICKY, so the system may restart it later with a null intent, which the null check turns
 * into a no-op.
 */
package common.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import common.ui.GenericActivity;

public class ActivityLaunchService  extends Service {
    public ActivityLaunchService() {
    }

    public void onCreate() {

    }

    public void onDestroy() {

    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            if (intent != null) {
                Bundle extras = intent.getExtras();
                Intent myIntent = new Intent(Intent.ACTION_MAIN);
                myIntent.putExtra("id", extras.getString("id"));
                myIntent.putExtra("type", extras.getInt("type"));
                myIntent.setComponent(new ComponentName(this, GenericActivity.class));
                // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own to
                // start an activity into.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(myIntent);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return START_STICKY;
    }
}
