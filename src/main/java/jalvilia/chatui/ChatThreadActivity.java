/*
 * Shows the chat home screen: a toolbar titled "Chat", a RecentChatsFragment placed in
 * R.id.fragment, and a button that opens ChatMembersActivity. The toolbar's up arrow finishes the
 * screen.
 */
package jalvilia.chatui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import jalvilia.chatui.fragments.RecentChatsFragment;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTrackingActivity;

import com.norrorex.bpo.R;

import common.utils.Singleton;

public class ChatThreadActivity extends UIStatsTrackingActivity {
    private FloatingActionButton addButton;
    private Toolbar toolbar;
    private Singleton singleton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_thread_fragment);
        singleton=Singleton.getInstance(getApplicationContext());
        setTrackingLabel(ReportTypes.CHAT_HOME);
        setupViews();
        onSetupFinished();
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Chat");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addButton = (FloatingActionButton) findViewById(R.id.my_fab);
        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager restores the existing one, and adding again would stack a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            RecentChatsFragment recentChatsFragment=new RecentChatsFragment();
            fragmentManager.add(R.id.fragment, recentChatsFragment);
            fragmentManager.commit();
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),ChatMembersActivity.class);
                startActivity(intent);
            }
        });

    }
    private void onSetupFinished() {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        // Up only finishes this screen, returning to whatever is below it.
        finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
