package jalvilia.chatcenterui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import jalvilia.chatcenterui.adapter.ChatMessageAdapter;
import jalvilia.chatui.fragments.AttachmentDialogFragment;
import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.ChatLiveAgentsT;
import jalvilia.roomdb.tables.ChatLiveMssgT;
import jalvilia.roomdb.vm.ChatLiveMssgVM;
import jalvilia.task.ChatMediaDownloadService;
import jalvilia.task.MediaUploadTask;
import jalvilia.task.UploadInfo;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTrackingActivity;

import com.norrorex.bpo.R;
import com.files.multipicker.api.callbacks.AudioPickerCallback;
import com.files.multipicker.api.callbacks.FilePickerCallback;
import com.files.multipicker.api.callbacks.ImagePickerCallback;
import com.files.multipicker.api.callbacks.VideoPickerCallback;
import com.files.multipicker.api.entity.ChosenAudio;
import com.files.multipicker.api.entity.ChosenFile;
import com.files.multipicker.api.entity.ChosenImage;
import com.files.multipicker.api.entity.ChosenVideo;
import com.files.multipicker.utils.PickerManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.product.dialogs.AudioRecordDialog;

import common.callbacks.MessageListener;
import common.utils.DateUtils;
import common.utils.MySharedKeys;
import common.utils.MyUtilities;
import common.utils.NotificationUtils;
import common.utils.SharedPreferenceUtils;
import common.utils.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer side of one support room (one support team, extra "catId"): lists the room's messages,
 * and sends text, recorded audio and picked files to the team's agent. The agent is the one the
 * room already talks to (extra "toId") when that agent is on duty today, else the first agent who
 * took this team today in supp_team_live (ChatCategoriesDialog). Other extras: "toName",
 * "senderId", "senderName", "ownerId".
 */
public class ChatCustomerSupportRoomActivity extends UIStatsTrackingActivity implements AudioPickerCallback,
        FilePickerCallback, ImagePickerCallback, VideoPickerCallback, MessageListener {

    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter messageAdapter;
    private SharedPreferenceUtils preferences;
    private Toolbar toolbar;
    private FloatingActionButton micFab, sendFab;
    private EditText messageInput;
    private RecyclerView messageList;
    private ImageView attachButton;
    private PickerManager picker;
    private String roomTitle = "Support";
    private ChatLiveMssgVM viewModel;
    /** The agent this room talks to; null until one is known. */
    private String toId;
    private String categoryId;
    private String ownerId;
    private Singleton singleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_new);
        picker = new PickerManager(this);
        singleton = Singleton.getInstance(getApplicationContext());
        preferences = SharedPreferenceUtils.getInstance(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            toId = extras.getString("toId");
            roomTitle = extras.getString("toName");
            categoryId = extras.getString("catId");
            ownerId = extras.getString("ownerId");
        }
        if (!MyUtilities.hasValue(ownerId)) {
            ownerId = singleton.getOwnerId();
        }
        // Welcome rows are addressed to the team ("admin99"), not to an agent.
        if (toId != null && toId.startsWith("admin")) {
            toId = null;
        }
        setTrackingLabel(ReportTypes.CHAT_CENTER_ROOM);
        setupViews();
        setupListeners();

        viewModel = ViewModelProviders.of(this).get(ChatLiveMssgVM.class);
        viewModel.clearMessagesByUser(categoryId);
        viewModel.getPagedMessagesByUser(categoryId).observe(this, new Observer<PagedList<ChatLiveMssgT>>() {
            @Override
            public void onChanged(PagedList<ChatLiveMssgT> messages) {
                messageList.setVisibility(View.VISIBLE);
                messageAdapter.submitList(messages);
            }
        });
        viewModel.getAllMessages().observe(this, new Observer<List<ChatLiveMssgT>>() {
            @Override
            public void onChanged(List<ChatLiveMssgT> messages) {
                if (messages.size() > 0) {
                    ChatMediaDownloadService.startDownload(getApplicationContext(), 1);
                }
            }
        });
        findAgent();
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("" + roomTitle);
        toolbar.setSubtitle("" + FirestoreManager.getInstance().getTeamName(categoryId));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        micFab = (FloatingActionButton) findViewById(R.id.fab_mic);
        sendFab = (FloatingActionButton) findViewById(R.id.fab_send);
        attachButton = (ImageView) findViewById(R.id.img_attach);
        messageInput = (EditText) findViewById(R.id.edt_mssg);
        messageList = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new ChatMessageAdapter(getApplicationContext(), singleton.getUserId());
        messageList.setAdapter(messageAdapter);
        messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                layoutManager.smoothScrollToPosition(messageList, null, messageAdapter.getItemCount());
            }
        });
    }

    /** Looks up today's agents of this room's team; keeps the current agent if on duty. */
    private void findAgent() {
        String today = DateUtils.getInstance(getApplicationContext()).getCurrentDateByFormat("yyyy-MM-dd");
        FirestoreManager.getInstance().getDocument(FirestoreManager.suppTeamLiveTable)
                .whereEqualTo("ownerId", ownerId).whereEqualTo("sDate", today).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String onDuty = null;
                        for (DocumentSnapshot document : task.getResult().getDocuments()) {
                            ChatLiveAgentsT agent = document.toObject(ChatLiveAgentsT.class);
                            if (agent.getUserId() == null || !takesThisTeam(agent) || agent.getUserId().equals(singleton.getUserId())) {
                                continue;
                            }
                            if (agent.getUserId().equals(toId)) {
                                return;
                            }
                            if (onDuty == null) {
                                onDuty = agent.getUserId();
                            }
                        }
                        if (onDuty != null) {
                            toId = onDuty;
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                preferences.setValueByKey(MySharedKeys.CHAT_ID, "" + toId);
                            }
                        }
                        clearNotification();
                    }
                });
        clearNotification();
    }

    private boolean takesThisTeam(ChatLiveAgentsT agent) {
        if (FirestoreManager.technicalSupportTeamId.equals(categoryId)) {
            return agent.isTech();
        } else if (FirestoreManager.processSupportTeamId.equals(categoryId)) {
            return agent.isProcess();
        }
        return agent.isFinanch();
    }

    private void clearNotification() {
        try {
            NotificationUtils.getInstance(getApplicationContext()).clear(Integer.parseInt(toId));
        } catch (Exception e) {
            // not a numeric agent id yet
        }
    }

    private void sendMessage(String mssg, UploadInfo info, int chatType) {
        if (toId == null) {
            MyUtilities.showToast(getApplicationContext(), "No support agent is available now.");
            return;
        }
        ChatLiveMssgT message = new ChatLiveMssgT();
        message.setMssg(mssg);
        message.setSenderId(singleton.getUserId());
        message.setCreatedDate(System.currentTimeMillis());
        message.setLastUpdateTime(System.currentTimeMillis());
        message.setSenderName(singleton.getDisplayName());
        message.setOwnerId("" + ownerId);
        message.setToId(toId);
        message.setIsSync("0");
        ArrayList<String> users = new ArrayList<>();
        users.add(singleton.getUserId());
        users.add(toId);
        message.setUsers(users);
        message.setChatType(chatType);
        message.setCategoryId(categoryId);
        message.setToName(roomTitle);
        message.setIsGrp(0);
        message.setLiveAgentId(toId);
        message.setCreatedBy(singleton.getUserId());
        message.setStId(0);
        if (info != null) {
            message.setRemoteFile(info.getUrl());
            message.setFileName(info.getFileName());
            message.setLocalFile(info.getFilePath());
            message.setMssg("media file");
        }
        viewModel.deleteMessage(message);
        messageInput.setText("");
    }

    private void setupListeners() {
        micFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRecordDialog.newInstance(new MessageListener() {
                    @Override
                    public void onMessage(String path) {
                        if (MyUtilities.hasValue(path)) {
                            confirmAndSendFile(path);
                        }
                    }
                }).show(getSupportFragmentManager(), "Dialog_audio");
            }
        });
        sendFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageInput.getText().toString();
                if (MyUtilities.hasValue(text)) {
                    sendMessage(text, null, 0);
                }
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("RestrictedApi")
            @Override
            public void afterTextChanged(Editable editable) {
                boolean empty = messageInput.getText().toString().length() <= 0;
                attachButton.setVisibility(empty ? View.VISIBLE : View.GONE);
                micFab.setVisibility(empty ? View.VISIBLE : View.GONE);
                sendFab.setVisibility(empty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttachmentDialogFragment dialog = new AttachmentDialogFragment();
                picker = dialog.initPicker(ChatCustomerSupportRoomActivity.this, ChatCustomerSupportRoomActivity.this);
                dialog.show(getSupportFragmentManager(), "Attachment");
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

    @Override
    public void onError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> files) {
        for (ChosenImage file : files) {
            if (isFileSizeAllowed(file.getSize())) confirmAndSendFile(file.getOriginalPath());
        }
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> files) {
        for (ChosenVideo file : files) {
            if (isFileSizeAllowed(file.getSize())) confirmAndSendFile(file.getOriginalPath());
        }
    }

    @Override
    public void onAudiosChosen(List<ChosenAudio> files) {
        for (ChosenAudio file : files) {
            if (isFileSizeAllowed(file.getSize())) confirmAndSendFile(file.getOriginalPath());
        }
    }

    @Override
    public void onFilesChosen(List<ChosenFile> files) {
        for (ChosenFile file : files) {
            if (isFileSizeAllowed(file.getSize())) confirmAndSendFile(file.getOriginalPath());
        }
    }

    /** A file from the attachment sheet's audio recorder. */
    @Override
    public void onMessage(String filePath) {
        if (isFileSizeAllowed(new File(filePath).length())) {
            confirmAndSendFile(filePath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            picker.submit(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isFileSizeAllowed(long length) {
        if (length > 10000000L) {
            MyUtilities.showToast(getApplicationContext(), "You can't send more than 10 MB file.");
            return false;
        }
        return true;
    }

    private final MediaUploadTask.UploadListener uploadListener = new MediaUploadTask.UploadListener() {
        @Override
        public void onUploadFinished(UploadInfo info, boolean status, String msg) {
            if (status && MyUtilities.hasValue(info.getUrl())) {
                sendMessage("", info, info.getType());
            } else {
                MyUtilities.showToast(getApplicationContext(), "" + msg);
            }
        }
    };

    private void confirmAndSendFile(final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("" + new File(filePath).getName());
        builder.setCancelable(true);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (MyUtilities.isOnline(getApplicationContext())) {
                    new MediaUploadTask(ChatCustomerSupportRoomActivity.this, filePath, uploadListener).execute("");
                } else {
                    MyUtilities.showToast(getApplicationContext(), "No internet connection.");
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferences.setValueByKey(MySharedKeys.CHAT_ID, "" + toId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferences.setValueByKey(MySharedKeys.CHAT_ID, "");
    }
}
