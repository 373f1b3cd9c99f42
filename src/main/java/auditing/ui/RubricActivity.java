/*
 * Hosts a RubricFragment for rating one audio file, whose path comes from the launching intent's
 * "audioPath" extra. It shows a "Rating" toolbar with up navigation and times the screen for the
 * AUDITING_FILES_LISTENING report, starting in onResume and stopping in onPause.
 */
package auditing.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import auditing.ui.fragments.RubricFragment;

import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTracker;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.UserT;
import common.utils.Singleton;

public class RubricActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Fragment fragment;
    private Context context;
    private UserT user;
    private UIStatsTracker uiStats;
    /**
     * Stays null when the intent carries no extras; the fragment then receives null.
     */
    String audioPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_reports);
        try{
            // A fresh singleton supplies the owner and user ids for the stats tracker.
            Singleton singleton=Singleton.getFreshInstance(getApplicationContext());
            uiStats = new UIStatsTracker(RubricActivity.this, singleton.getOwnerId(),
                    singleton.getUserId(), ReportTypes.AUDITING_FILES_LISTENING);
            context=getApplicationContext();
            user= RecordStore.getInstance(context).findUser(null);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                audioPath = extras.getString("audioPath");
            }
            Log.v("MYTAG",String.valueOf(audioPath));
            // Must run after audioPath is read, because the fragment is created with it.
            setupToolbar();
        }catch(Exception e){e.printStackTrace();}

    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rating");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragment = RubricFragment.newInstance(audioPath);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces whatever sits in the container, so each onCreate, including one after
        // recreation, installs a new fragment.
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiStats.startTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiStats.stopTracking();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Both home ids close the screen; the superclass still gets the item afterwards.
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.home:
                    finish();
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
        return super.onOptionsItemSelected(item);
    }
}
