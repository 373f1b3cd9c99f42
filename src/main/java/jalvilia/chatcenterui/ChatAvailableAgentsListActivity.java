package jalvilia.chatcenterui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import jalvilia.chatcenterui.adapter.LiveAgentAdapter;
import jalvilia.chatreport.ChatReportActivity;
import jalvilia.chatui.ChatRoomActivity;
import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.ChatLiveAgentsT;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTrackingActivity;

import com.norrorex.bpo.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.product.views.LoadFrameLayout;

import common.utils.DateUtils;
import common.utils.Singleton;

import java.util.ArrayList;

/**
 * The support agents who took support teams today (supp_team_live, this owner, today's sDate),
 * with the teams each one takes. Chat opens a one-to-one chat with the agent; History opens the
 * agent's live chat report.
 */
public class ChatAvailableAgentsListActivity extends UIStatsTrackingActivity {

    private final ArrayList<ChatLiveAgentsT> agents = new ArrayList<>();
    private LiveAgentAdapter adapter;
    private LoadFrameLayout loadFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_thread);
        setTrackingLabel(ReportTypes.CHAT_CENTER_AGENTS_HISTORY);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Live Agents");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FloatingActionButton) findViewById(R.id.my_fab)).setVisibility(View.GONE);
        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveAgentAdapter(getApplicationContext(), agents);
        recyclerView.setAdapter(adapter);
        adapter.setOnAgentClickListener(new LiveAgentAdapter.OnAgentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChatLiveAgentsT agent = (ChatLiveAgentsT) view.getTag();
                Intent intent;
                if (position == 0) {
                    intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
                    intent.putExtra("toId", agent.getUserId());
                    intent.putExtra("toName", agent.getName());
                    intent.putExtra("isGrp", 0);
                } else {
                    intent = new Intent(getApplicationContext(), ChatReportActivity.class);
                    intent.putExtra("id", agent.getUserId());
                    intent.putExtra("name", agent.getName());
                }
                startActivity(intent);
            }
        });
        loadAgents();
    }

    private void loadAgents() {
        loadFrameLayout.showLoadingView();
        String today = DateUtils.getInstance(getApplicationContext()).getCurrentDateByFormat("yyyy-MM-dd");
        FirestoreManager.getInstance().getDocument(FirestoreManager.suppTeamLiveTable)
                .whereEqualTo("ownerId", Singleton.getInstance(getApplicationContext()).getOwnerId())
                .whereEqualTo("sDate", today).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        agents.clear();
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                ChatLiveAgentsT agent = document.toObject(ChatLiveAgentsT.class);
                                agent.setChatSuppId(document.getId());
                                agents.add(agent);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (agents.isEmpty()) {
                            loadFrameLayout.showEmptyView();
                        } else {
                            loadFrameLayout.showContentView();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
