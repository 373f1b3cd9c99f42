/*
 * Shows the signed-in user's support threads as a paged list and opens a room when a row is
 * tapped. onCreate loads the layout, then setupViews builds the list and adapter before
 * observeData subscribes, because both observers write into that adapter and into the loading
 * frame. One observer passes the user's category ids to the adapter. The other switches the frame
 * between its empty and content views and adds welcome rows for the technical and process support
 * teams when they are missing. It then submits the page. A tap reads the tapped row's
 * ChatLiveMssgT from the view tag and forwards its fields as extras to
 * ChatCustomerSupportRoomActivity.
 */
package jalvilia.chatcenterui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import jalvilia.chatcenterui.adapter.LiveThreadAdapter;
import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.ChatLiveMssgT;
import jalvilia.roomdb.vm.ChatLiveMssgVM;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.utils.Singleton;

import java.util.ArrayList;
import java.util.List;

public class ChatCustomerSupportThreadActivity extends AppCompatActivity {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LiveThreadAdapter adapter;
    private ChatLiveMssgVM viewModel;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private LoadFrameLayout loadFrameLayout;
    private Singleton singleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_thread);
        singleton = Singleton.getInstance(getApplicationContext());
        // setupViews comes after setContentView because it looks up every widget by id in that
        // layout; it also starts the observers, so data can only arrive once the views exist.
        setupViews();
        setupPlaceholder();
    }

    @SuppressLint("RestrictedApi")
    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Support Center");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) findViewById(R.id.my_fab);
        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
        layoutManager = new LinearLayoutManager(this);
        // The loading view stays up until the first paged emission replaces it with the empty or
        // content view.
        loadFrameLayout.showLoadingView();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveThreadAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        // ViewModelProviders.of(this) ties the view model to this activity, so the same instance
        // and its LiveData survive a configuration change.
        viewModel = ViewModelProviders.of(this).get(ChatLiveMssgVM.class);
        observeData();

        fab.setVisibility(View.GONE);
        adapter.setOnThreadClickListener(new LiveThreadAdapter.OnThreadClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                try {
                    // The row's view tag must hold a ChatLiveMssgT. A null tag fails at getToId
                    // and a different type fails at the cast; either exception is caught and
                    // printed, so the tap then opens nothing.
                    ChatLiveMssgT category = (ChatLiveMssgT) v.getTag();
                    Intent i = new Intent(getApplicationContext(), ChatCustomerSupportRoomActivity.class);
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
        // Category ids come from the current user's id and are handed to the adapter each time the
        // list changes, separately from the paged rows below.
        viewModel.getMessageIdsByUser(singleton.getUserId()).observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> categoryIDs) {
                adapter.setCategoryIds(categoryIDs);
            }
        });

        viewModel.getPagedMessages().observe(this, new Observer<PagedList<ChatLiveMssgT>>() {
            @Override
            public void onChanged(PagedList<ChatLiveMssgT> messages) {
                // A size of zero means no threads at all, so the empty view is shown; any row at
                // all switches to the content view.
                if (messages.size() <= 0) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                }
                // This runs on every emission, so any list that lacks a team's category id saves
                // that team's welcome row again, in place of the one with the same chatId.
                addWelcomeMessages(messages);
                adapter.submitList(messages);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Creates a welcome thread for each support room that has no messages yet.
    private void addWelcomeMessages(List<ChatLiveMssgT> messages) {
        List<String> categoryIDs = new ArrayList<>();
        // Each category id is turned into text with "" + so that it can be compared with the team
        // ids, which are converted the same way. For example, category 5 becomes "5" and matches a
        // team id of 5.
        for (int i = 0; i < messages.size(); i++) {
            categoryIDs.add("" + messages.get(i).getCategoryId());
        }
        // The welcome row for technical support is built only when no listed thread carries that
        // team's category id.
        if (!categoryIDs.contains("" + FirestoreManager.technicalSupportTeamId)) {
            ChatLiveMssgT message = new ChatLiveMssgT();
            message.setMssg("Welcome to Technical Support Room");
            message.setSenderId(singleton.getUserId());
            message.setCreatedDate(System.currentTimeMillis());
            message.setLastUpdateTime(System.currentTimeMillis());
            message.setSenderName(singleton.getDisplayName());
            message.setOwnerId("" + singleton.getOwnerId());
            // The recipient id is the team id prefixed with "admin", e.g. team 99 gives "admin99".
            message.setToId("admin" + FirestoreManager.technicalSupportTeamId);
            message.setIsSync("0");
            // chatId is built as "ch1_" + user id + "_" + team id, e.g. user "42" and team "99"
            // give "ch1_42_99", so each team keeps one welcome row however often it is saved.
            message.setChatId("ch1_" + singleton.getUserId() + "_" + FirestoreManager.technicalSupportTeamId);
            message.setCategoryId(FirestoreManager.technicalSupportTeamId);
            message.setToName("Technical Support");
            message.setIsGrp(0);
            message.setIsRead(1);
            message.setCreatedBy("admin");
            message.setStId(0);
            viewModel.saveMessage(message);
        }

        // This check is independent of the one above, so a single emission with neither team
        // present creates both welcome rows.
        if (!categoryIDs.contains("" + FirestoreManager.processSupportTeamId)) {
            ChatLiveMssgT message = new ChatLiveMssgT();
            message.setMssg("Welcome to Process Support Room");
            message.setSenderId(singleton.getUserId());
            message.setCreatedDate(System.currentTimeMillis());
            message.setLastUpdateTime(System.currentTimeMillis());
            message.setSenderName(singleton.getDisplayName());
            message.setOwnerId("" + singleton.getOwnerId());
            message.setToId("admin" + FirestoreManager.processSupportTeamId);
            message.setIsSync("0");
            message.setChatId("ch1_" + singleton.getUserId() + "_" + FirestoreManager.processSupportTeamId);
            message.setCategoryId(FirestoreManager.processSupportTeamId);
            message.setToName("Process Support");
            message.setIsGrp(0);
            message.setIsRead(1);
            message.setCreatedBy("admin");
            message.setStId(0);
            viewModel.saveMessage(message);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home (up) arrow closes this screen; super still runs for any other item.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupPlaceholder() {

    }
}
