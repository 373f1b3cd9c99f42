package common.services;

import android.app.Activity;

/**
 * Holds the screen that services report back to.
 */
public class ServiceHelper {
    private Activity activity;

    public ServiceHelper(Activity activity) {
        this.activity = activity;
    }
}
