/*
 * Shows a VideoPracticeFragment in R.id.container under a "Training Videos" toolbar, installed as
 * the support action bar with an up arrow, and inflates a refresh menu; it uses the same layout as
 * the day-one videos screen.
 */
package callcenter.agent.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import callcenter.agent.ui.practice.VideoPracticeFragment;

import com.norrorex.bpo.R;

public class VideoPracticeActicity extends AppCompatActivity {
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide R.id.toolbar and R.id.container for setupViews.
        setContentView(R.layout.common_video_practice_activity);
        setupViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        toolbar.setTitle("Training Videos");

        fragment = new VideoPracticeFragment();
        // replace runs on every onCreate, including after recreation, so a fresh fragment takes
        // the place of any one the manager restored.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
