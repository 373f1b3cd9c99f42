package com.norrorex.hierarchy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.adapter.GroupContactsAdapter;
import com.product.views.LoadFrameLayout;

import common.callbacks.CompletionListener;
import common.db.tables.GroupContactsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;

import java.util.ArrayList;

/**
 * The members of one broadcast group, as stored in GROUP_CONTACTS, loaded a page at a time.
 * Extras: "id" (group id) and "groupName" (the title).
 */
public class CampaignGroupInfoActivity extends AppCompatActivity {

    private static final int PAGE_SIZE = 100;

    private final ArrayList<Object> members = new ArrayList<>();
    private GroupContactsAdapter adapter;
    private LoadFrameLayout loadFrameLayout;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_group_info);
        groupId = getIntent().getStringExtra("id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("" + getIntent().getStringExtra("groupName"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupContactsAdapter(this, members, recyclerView, layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setPaginationListener(new CompletionListener() {
            @Override
            public void onDone() {
                loadPage();
            }
        });

        loadFrameLayout.showLoading();
        loadPage();
    }

    /**
     * Appends the next PAGE_SIZE members; the adapter asks again when the list nears its end.
     */
    private void loadPage() {
        final int offset = members.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GroupContactsT> page = CallCenterDatabase.getInstance(getApplicationContext())
                        .query(ProviderContract.ContentUris2.GROUP_CONTACTS, "groupId =?", new String[]{"" + groupId},
                                new GroupContactsT(), "contactName ASC LIMIT " + offset + "," + PAGE_SIZE, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        members.addAll(page);
                        adapter.notifyDataSetChanged();
                        if (members.isEmpty()) {
                            loadFrameLayout.showEmpty();
                        } else {
                            loadFrameLayout.showContent();
                        }
                        if (!page.isEmpty()) {
                            adapter.resetLoading();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
