package callcenter.agent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import callcenter.agent.ui.practice.AgentProcessListFragment;

import com.norrorex.bpo.R;

/**
 * Hosts AgentProcessListFragment in R.id.container under the title "Select Process".
 */
public class AgentProcessActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    private Fragment processFragment;
    private Toolbar toolbar;

    /**
     * Holds the "type" extra (the list fragment skips the server fetch for "0"). It stays null when the intent has no extras or no "type" key.
     */
    public String processId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_agent_activity);
        // Runs before setupViews, so processId is already set when the list fragment is created
        // and attached.
        loadProcessType();
        setupViews();
    }

    private void loadProcessType() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                processId = extras.getString("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Process");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        processFragment = new AgentProcessListFragment();
        fragmentTransaction.replace(R.id.container, processFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
