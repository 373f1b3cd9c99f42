/*
 * Lists the chat center threads for the signed-in user and routes taps into
 * ChatLiveSupportRoomActivity. setupViews builds the adapter before observeData subscribes,
 * because both observers write into it. The first observer gives the adapter the ids from the
 * group-id query. The second switches the loading frame to its empty or content view and submits
 * each page. The floating button opens the category dialog, and the options menu leads to the
 * available-agents list.
 */
package jalvilia.chatcenterui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import jalvilia.chatcenterui.adapter.CenterThreadAdapter;
import jalvilia.roomdb.tables.ChatLiveMssgT;
import jalvilia.roomdb.vm.ChatLiveMssgVM;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTrackingActivity;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.List;

public class ChatLiveSupportThreadActivity extends UIStatsTrackingActivity {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private CenterThreadAdapter chatAdapter;
    private ChatLiveMssgVM viewModel;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private LoadFrameLayout loadFrameLayout;
    private Singleton singleton3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_thread);
        singleton3 = Singleton.getInstance(getApplicationContext());
        setTrackingLabel(ReportTypes.CHAT_CENTER_HOME);
        setupViews();
        setupPlaceholder();
    }

    @SuppressLint("RestrictedApi")
    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Chat Center");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) findViewById(R.id.my_fab);
        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
        layoutManager = new LinearLayoutManager(this);
        // The loading view stays up until the first paged emission chooses between the empty and
        // content views.
        loadFrameLayout.showLoadingView();
        fab.hide();
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new CenterThreadAdapter(getApplicationContext());
        recyclerView.setAdapter(chatAdapter);
        viewModel = ViewModelProviders.of(this).get(ChatLiveMssgVM.class);
        observeData();

        fab.setImageResource(R.drawable.chat_support_setting);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline toast is only a warning: the categories dialog opens whether or not
                // the device is online.
                if (!MyUtilities.isOnline(getApplicationContext())) {
                    MyUtilities.showToast(getApplicationContext(), "No internet connection.");
                }
                ChatCategoriesDialog chatCategoriesDialog = new ChatCategoriesDialog();
                chatCategoriesDialog.show(getSupportFragmentManager(), "support");
            }
        });
        chatAdapter.setOnCenterClickListener(new CenterThreadAdapter.OnCenterClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                try {
                    // The row's view tag must be a ChatLiveMssgT. A null or wrong tag throws at
                    // the cast or the first getter, and the exception is printed, so the tap does
                    // nothing.
                    ChatLiveMssgT category = (ChatLiveMssgT) v.getTag();
                    Intent i = new Intent(getApplicationContext(), ChatLiveSupportRoomActivity.class);
                    // No "isGrp" extra is added, so the room's getInt("isGrp") reads 0 and sends
                    // one-to-one messages; the room reads only toId, toName and catId from these
                    // extras.
                    i.putExtra("toId", category.getToId());
                    i.putExtra("toName", category.getToName());
                    i.putExtra("senderId", category.getSenderId());
                    i.putExtra("senderName", category.getSenderName());
                    i.putExtra("ownerId", category.getOwnerId());
                    i.putExtra("catId", category.getCategoryId());
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void observeData() {
        // Both queries use the current user's id; this one supplies the adapter's id list, and the
        // paged one below supplies the rows.
        viewModel.getMessageIdsByGroup(singleton3.getUserId()).observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> ids) {
                chatAdapter.setCategoryIds(ids);
            }
        });

        viewModel.getMessagesPaged(singleton3.getUserId()).observe(this, new Observer<PagedList<ChatLiveMssgT>>() {
            @Override
            public void onChanged(PagedList<ChatLiveMssgT> messages) {
                // Zero rows show the empty view; any row shows the content view before the page is
                // submitted.
                if (messages.size() <= 0) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                }
                chatAdapter.submitList(messages);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The live-agents item comes from menu_chat_support, inflated in onCreateOptionsMenu,
            // and opens the available-agents list; super still runs after the switch.
            case R.id.menu_live_agents:
                startActivity(new Intent(getApplicationContext() ,
                        ChatAvailableAgentsListActivity.class));
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_support, menu);
        // Returning true is what makes the inflated menu appear in the toolbar.
        return true;
    }


    private void setupPlaceholder() {

    }
}
