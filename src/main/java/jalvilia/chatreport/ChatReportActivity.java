/*
 * Shows a user's chat reports in a horizontal list and, when one is tapped, that conversation's
 * messages in a vertical list; both lists are fed by paged LiveData from ChatReportVM. A Firestore
 * snapshot listener, active from onStart to onStop, passes message documents updated in the last
 * two days to the view model, and the lists then refresh through their observers. onCreate must
 * create the adapters before any observer can submit a list. The registration is kept in
 * listenerRegistration so the listener is added only once and removed when the screen stops.
 * Opening a conversation also watches the download list and starts the media download service
 * whenever that list is not empty.
 */
package jalvilia.chatreport;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.ChatReportT;
import jalvilia.roomdb.vm.ChatReportVM;
import jalvilia.task.ChatMediaDownloadService;
import jalvilia.chatreport.adapter.MessageAdapter;
import jalvilia.chatreport.adapter.ReportAdapter;

import com.norrorex.bpo.R;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import common.utils.MyUtilities;
import common.utils.NotificationUtils;
import common.utils.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatReportActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView reportRecycler, messageRecycler;
    private LinearLayoutManager messageLayoutManager;

    private ReportAdapter reportAdapter;
    private MessageAdapter messageAdapter;

    private ChatReportVM viewModel;
    /**
     * Taken from the "id" extra and used both to pick reports and to decide which side of a
     * message is the current user; it stays null when the intent has no extras.
     */
    private String userId;
    private String userName;
    private ListenerRegistration listenerRegistration = null;
    /** The open conversation's messages; its observer is dropped when another one is opened. */
    private LiveData<PagedList<ChatReportT>> messages;

    private Singleton singleton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_report);

        // init runs before any LiveData is requested from the view model.
        viewModel = ViewModelProviders.of(this).get(ChatReportVM.class);
        viewModel.init();
        singleton = Singleton.getInstance(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("id");
            userName = extras.getString("name");
        }
        // Views and adapters have to exist before setupReportList, because its observer calls
        // reportAdapter.submitList.
        initViews();
        initEmptyState();
        setupReportList();
        // onStart calls this again straight afterwards, and the null check on listenerRegistration
        // keeps that second call from adding another listener.
        listenForChanges();
    }

    private void setupReportList() {
        viewModel.getReports(userId).observe(this, new Observer<PagedList<ChatReportT>>() {
            @Override
            public void onChanged(PagedList<ChatReportT> chatReports) {
                reportAdapter.submitList(chatReports);
            }
        });

        reportAdapter.setOnReportClickListener(new ReportAdapter.OnReportClickListener() {
            @Override
            public void onReportClick(View view, int position) {
                // ReportAdapter stores each report in its row's tag, so the click reads the tapped
                // report without needing the position.
                ChatReportT report = (ChatReportT) view.getTag();
                reportAdapter.setCurrentUserId(report.getToId());
                // Rebinds every row so that all of them see the newly selected id.
                reportAdapter.notifyDataSetChanged();
                openChat(report.getToId(), report.getCategoryId());
            }
        });
    }

    private void openChat(String toId, String categoryId) {
        // categoryId is not used; the conversation is found by the other party's id alone.
        observeMessages(toId);
        startMediaDownload();
    }

    private void startMediaDownload() {
        viewModel.getDownloadList().observe(this, new Observer<List<ChatReportT>>() {
            @Override
            public void onChanged(List<ChatReportT> sendMessages) {
                if (sendMessages.size() > 0) {
                    // Starts the download service with argument 2 each time the download list
                    // changes and holds at least one message.
                    ChatMediaDownloadService.startDownload(getApplicationContext(), 2);
                }
            }
        });
    }

    private void observeMessages(String toId) {
        // Drops the previous conversation's observer so its pages cannot overwrite the newly
        // opened chat.
        if (messages != null) messages.removeObservers(this);
        messages = viewModel.getMessages(toId);
        messages.observe(this, new Observer<PagedList<ChatReportT>>() {
            @Override
            public void onChanged(PagedList<ChatReportT> chatMessages) {
                // The message list becomes visible when the first page of the opened chat arrives.
                messageRecycler.setVisibility(View.VISIBLE);
                messageAdapter.submitList(chatMessages);
            }
        });
    }

    private void initEmptyState() {

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Appending "" turns a missing name into the text "null" instead of failing.
        toolbar.setTitle(userName + "");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        messageRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        reportRecycler = (RecyclerView) findViewById(R.id.recycle_chat);

        // Reports scroll sideways; messages use the vertical layout set up below.
        reportRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        reportAdapter = new ReportAdapter(getApplicationContext());
        reportRecycler.setAdapter(reportAdapter);

        messageLayoutManager = new LinearLayoutManager(this);
        // Messages fill from the bottom, so the newest entries sit next to the lower edge.
        messageLayoutManager.setStackFromEnd(true);
        messageRecycler.setLayoutManager(messageLayoutManager);
        messageAdapter = new MessageAdapter(getApplicationContext(), userId);
        messageRecycler.setAdapter(messageAdapter);

        messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Every insertion, including the first page of a newly opened chat, scrolls toward
                // the last message.
                messageLayoutManager.smoothScrollToPosition(messageRecycler, null, messageAdapter.getItemCount());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen; the call still falls through to the superclass afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void listenForChanges() {
        try {
            //Get Last Date
            Calendar cal = Calendar.getInstance();
            // The cutoff is now minus two days in epoch milliseconds; only documents whose
            // lastUpdateTime is later than it are received.
            cal.add(Calendar.DAY_OF_YEAR, -2);
            long startDate = cal.getTimeInMillis();
            Log.v("MYTAG", "LastUpdate=" + startDate);

            // A registration that is already active means a listener is running, so no second one
            // is added.
            if (listenerRegistration == null) {

                // Matches message documents whose users array contains this user, ordered by
                // update time; the first snapshot reports every match as ADDED.
                Query ref = FirestoreManager.getInstance().getDocument(FirestoreManager.chatMessageTable)
                        .whereArrayContains("users", userId)
                        .whereGreaterThan("lastUpdateTime", startDate)
                        .orderBy("lastUpdateTime");


                    listenerRegistration = ref.addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(final QuerySnapshot querySnapshot, FirebaseFirestoreException e) {

                            // On error the user gets a notification and this snapshot is skipped;
                            // the registration itself is kept.
                            if (e != null) {
                                NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("Error", "" + e.getMessage());
                                Log.v("MYTAG", "listen:error" + e);
                                return;
                            }


                            final ArrayList<ChatReportT> chatReportArrayList = new ArrayList<>();

                                for (DocumentChange dc : querySnapshot.getDocumentChanges()) {
                                    switch (dc.getType()) {
                                        case ADDED:
                                            Log.v("MYTAG", "New : " + dc.getDocument().getData());

                                            ChatReportT chatMessage = dc.getDocument().toObject(ChatReportT.class);
                                            String chatId = "" + dc.getDocument().getId();
                                            // The Firestore document id becomes the chat id, which
                                            // is also the key that REMOVED uses to delete the
                                            // stored copy.
                                            chatMessage.setChatId(chatId);

                                            // Incoming one-to-one messages are stored from the current user's side
                                            if (!chatMessage.isSelf(userId) && !chatMessage.isGroupChat()) {
                                                String senderId = chatMessage.getSenderId();
                                                String senderName = chatMessage.getSenderName();

                                                String toId = chatMessage.getToId();
                                                String toNmae = chatMessage.getToName();

                                                chatMessage.setToId(senderId);
                                                chatMessage.setToName(senderName);

                                                chatMessage.setSenderId(toId);
                                                chatMessage.setSenderName(toNmae);
                                            }

                                           // A recorded local path is kept only when it points to
                                           // a readable file on this device; otherwise it is
                                           // cleared so the media counts as not downloaded.
                                           if (MyUtilities.hasValue(chatMessage.getLocalFile())) {
                                                File fileObj = new File(chatMessage.getLocalFile());
                                                if( !fileObj.isFile() || !fileObj.canRead())
                                                {
                                                    chatMessage.setLocalFile("");
                                                }
                                            }

                                            chatReportArrayList.add(chatMessage);
                                            break;


                                        case MODIFIED:
                                            Log.v("MYTAG", "Modified : " + dc.getDocument().getData());
                                            // Changes to existing documents are only logged and
                                            // are not stored.
                                            break;

                                        case REMOVED:
                                            Log.v("MYTAG", "Removed : " + dc.getDocument().getData());
                                            String chat_id = dc.getDocument().getId();
                                            // A removed document is deleted from local storage by
                                            // its document id.
                                            viewModel.deleteReport(chat_id);
                                            break;

                                    }
                                }

                                // Runs once per snapshot with all added messages together, even
                                // when the list is empty.
                                viewModel.saveReports(chatReportArrayList);

                        }
                    });
            }

        } catch (Exception ex) {

            ex.printStackTrace();
            // A failure while building or attaching the query is shown as a notification.
            NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("Fire Catch", "catch=" + ex.getMessage());
        }

    }


    /** Listens again when the screen comes back after onStop removed the listener. */
    @Override
    protected void onStart() {
        super.onStart();
        listenForChanges();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listenerRegistration != null) {
            // Removing and then nulling the registration lets the next onStart add a fresh
            // listener, which again delivers every matching document as ADDED.
            listenerRegistration.remove();
            listenerRegistration = null;
        }

    }
}
