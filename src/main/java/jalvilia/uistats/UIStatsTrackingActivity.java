/*
 * Base activity that records each visible period: onResume starts a record and onPause stores it,
 * using owner and user ids from Singleton. Subclasses call setTrackingLabel before onResume so
 * their records carry the page tag.
 */
package jalvilia.uistats;

import android.os.Bundle;

import common.utils.Singleton;

public class UIStatsTrackingActivity extends android.support.v7.app.AppCompatActivity {

    private Singleton singleton;
    private UIStatsTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleton = Singleton.getInstance(getApplicationContext());

        tracker = new UIStatsTracker(this, singleton.getOwnerId(), singleton.getUserId());
    }

    protected void setTrackingLabel(String tag) {
        tracker.setPageTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.startTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tracker.stopTracking();
    }
}
