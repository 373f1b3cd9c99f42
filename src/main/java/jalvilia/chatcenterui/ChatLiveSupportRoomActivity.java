/*
 * Runs one chat room: it shows its paged messages, sends text, and uploads and sends media files.
 * onCreate reads the room from the intent extras first, because the toolbar, the outgoing message
 * fields and the message query all use toId, roomTitle, isGroup and categoryId. Files from the
 * picker, from the audio recorder or from the MessageListener callback all pass a 10,000,000-byte
 * size check. Each then goes to a confirm dialog, which starts a MediaUploadTask. That task's
 * listener builds the outgoing media message from the returned UploadInfo. While the room is in
 * the foreground, its toId is kept under the CHAT_ID preference key, and it is cleared on pause.
 */
package jalvilia.chatcenterui;

import android.annotation.SuppressLint;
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
import com.product.dialogs.AudioRecordDialog;

import common.callbacks.MessageListener;
import common.utils.MySharedKeys;
import common.utils.MyUtilities;
import common.utils.NotificationUtils;
import common.utils.SharedPreferenceUtils;
import common.utils.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatLiveSupportRoomActivity extends UIStatsTrackingActivity implements AudioPickerCallback,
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
    /**
     * Stays "Chat Room" when the intent has no extras; otherwise it is replaced by the "toName"
     * extra.
     */
    private String roomTitle = "Chat Room";
    /**
     * Bundle.getInt falls back to 0 when "isGrp" is absent, so a room opened without it is treated
     * as one-to-one.
     */
    private int isGroup = 0;
    private ChatLiveMssgVM viewModel;
    private String toId;
    private String categoryId;
    private NotificationUtils notificationUtils;
    private Singleton singleton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_new);
        notificationUtils = new NotificationUtils(getApplicationContext());
        picker = new PickerManager(this);
        singleton2 = Singleton.getInstance(getApplicationContext());
        preferences = SharedPreferenceUtils.getInstance(getApplicationContext());
        // Must run before setupViews and before the view model queries, since they read toId,
        // roomTitle and categoryId.
        readIntentExtras();
        setTrackingLabel(ReportTypes.CHAT_CENTER_ROOM);
        setupViews();
        setupListeners();

        viewModel = ViewModelProviders.of(this).get(ChatLiveMssgVM.class);
        viewModel.clearMessagesByGroup(toId);
        // Subscribes with toId from the extras, so the list shows only this room's rows.
        observeRoomMessages();
        startMediaDownloads();
    }

    private void startMediaDownloads() {
        viewModel.getAllMessages().observe(this, new Observer<List<ChatLiveMssgT>>() {
            @Override
            public void onChanged(List<ChatLiveMssgT> chatMessageTS) {
                // Any non-empty result from the full message list starts the media download
                // service with argument 1; this repeats on every non-empty emission.
                if (chatMessageTS.size() > 0) {
                    ChatMediaDownloadService.startDownload(getApplicationContext(), 1);
                }
            }
        });
    }

    private void observeRoomMessages() {
        viewModel.getPagedMessagesByGroup(toId).observe(this, new Observer<PagedList<ChatLiveMssgT>>() {
            @Override
            public void onChanged(PagedList<ChatLiveMssgT> messages) {
                messageList.setVisibility(View.VISIBLE);
                messageAdapter.submitList(messages);
            }
        });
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
        // Stacking from the end keeps the newest messages at the bottom of the screen, as in a
        // chat view.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new ChatMessageAdapter(getApplicationContext(), singleton2.getUserId());
        messageList.setAdapter(messageAdapter);

        messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Every insertion, whether a new message or a freshly loaded page, triggers a
                // smooth scroll toward the end of the list.
                layoutManager.smoothScrollToPosition(messageList, null, messageAdapter.getItemCount());
            }
        });
    }


    /**
     * Builds a ChatLiveMssgT from the current user, the room fields and the given chat type (0 for
     * typed text, the upload's type for media), then empties the input box.
     */
    private void sendMessage(String mssg, UploadInfo info, int chatType) {
        ChatLiveMssgT message = new ChatLiveMssgT();
        message.setMssg(mssg);
        message.setSenderId(singleton2.getUserId());
        message.setCreatedDate(System.currentTimeMillis());
        message.setLastUpdateTime(System.currentTimeMillis());
        message.setSenderName(singleton2.getDisplayName());
        message.setOwnerId("" + singleton2.getOwnerId());
        message.setToId(toId);
        message.setIsSync("0");
        ArrayList<String> users = new ArrayList<>();
        // For a one-to-one room, the users list holds the sender and then the recipient, e.g. user
        // "42" and toId "7" give ["42", "7"]. For a group, it holds only the group's toId.
        if (isGroup == 0) {
            users.add(singleton2.getUserId());
        }
        users.add(toId);
        message.setChatType(chatType);
        message.setUsers(users);
        message.setCategoryId(categoryId);
        message.setToName(roomTitle);
        message.setIsGrp(isGroup);
        message.setLiveAgentId(singleton2.getUserId());
        message.setCreatedBy(singleton2.getUserId());
        message.setStId(0);
        // Media messages carry the uploaded file's URL, name and local path, and their text is
        // replaced by "media file" whatever mssg was passed in.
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
                // The recorder dialog reports its file through mediaSelectListener, which goes
                // straight to the confirm dialog; this path skips the size check that the picker
                // callbacks apply.
                AudioRecordDialog.newInstance(mediaSelectListener).show(getSupportFragmentManager(), "Dialog_audio");
            }
        });

        sendFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendingMessage = messageInput.getText().toString();
                // Text is sent only when MyUtilities.hasValue accepts it, with chat type 0.
                if (MyUtilities.hasValue(sendingMessage))
                    sendMessage(sendingMessage, null, 0);
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("RestrictedApi")
            @Override
            public void afterTextChanged(Editable arg0) {
                // An empty box shows the attach and mic buttons and hides send; any typed
                // character swaps them. The send button's visibility therefore always follows the
                // box's contents.
                if (messageInput.getText().toString().length() <= 0) {
                    attachButton.setVisibility(View.VISIBLE);
                    micFab.setVisibility(View.VISIBLE);
                    sendFab.setVisibility(View.GONE);
                } else {
                    attachButton.setVisibility(View.GONE);
                    micFab.setVisibility(View.GONE);
                    sendFab.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttachmentDialogFragment attachmentDialogFragment = new AttachmentDialogFragment();
                // The activity's picker is replaced by the one the dialog creates, so that
                // onActivityResult hands the chosen files to that picker, which reports back
                // through this activity's chooser callbacks.
                picker = attachmentDialogFragment.initPicker(ChatLiveSupportRoomActivity.this, ChatLiveSupportRoomActivity.this);
                attachmentDialogFragment.show(getSupportFragmentManager(), "Attachment");
            }
        });
    }

    private void readIntentExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                toId = extras.getString("toId");
                roomTitle = extras.getString("toName");
                isGroup = extras.getInt("isGrp");
                categoryId = extras.getString("catId");
                // toId must parse as an int to clear its notification. The fields above are
                // already set when parsing fails, so a non-numeric toId still leaves the room
                // usable, and the exception is only printed.
                notificationUtils.clear(Integer.parseInt(toId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home (up) arrow closes the room; super still runs afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onFileSelected(String filePath) {
        final String mfilePath = filePath;
        confirmAndSendFile(mfilePath);
    }

    @Override
    public void onError(String error) {
        Toast.makeText(getApplicationContext(),
                error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> imageFiles) {

        // Each chosen file is checked on its own: an oversized one shows a toast and is skipped,
        // and every allowed one opens its own confirm dialog.
        for (ChosenImage imageFile : imageFiles) {
            boolean isFileAllowed = isFileSizeAllowed(imageFile.getSize());
            if (isFileAllowed)
                onFileSelected(imageFile.getOriginalPath());
        }
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> videoFiles) {
        for (ChosenVideo imageFile : videoFiles) {
            boolean isFileAllowed = isFileSizeAllowed(imageFile.getSize());
            if (isFileAllowed)
                onFileSelected(imageFile.getOriginalPath());
        }
    }

    @Override
    public void onAudiosChosen(List<ChosenAudio> audioFiles) {
        for (ChosenAudio imageFile : audioFiles) {
            boolean isFileAllowed = isFileSizeAllowed(imageFile.getSize());
            if (isFileAllowed)
                onFileSelected(imageFile.getOriginalPath());
        }
    }

    @Override
    public void onFilesChosen(List<ChosenFile> docFiles) {
        for (ChosenFile imageFile : docFiles) {
            boolean isFileAllowed = isFileSizeAllowed(imageFile.getSize());
            if (isFileAllowed)
                onFileSelected(imageFile.getOriginalPath());
        }
    }

    @Override
    public void onMessage(String filePath) {
        try {
            File file = new File(filePath);
            // File.length returns 0 for a path that does not exist, so such a path passes the size
            // check and still reaches the confirm dialog.
            long length = file.length();
            boolean isFileAllowed = isFileSizeAllowed(length);
            if (isFileAllowed) {
                onFileSelected(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results from any activity started with a request code are given to the picker. An
            // exception there is printed, and super still runs.
            picker.submit(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isFileSizeAllowed(long length) {
        // The limit is in bytes: 10,000,000 passes, 10,000,001 is rejected with a toast.
        if (length > 10000000L) {
            MyUtilities.showToast(getApplicationContext(),
                    "You can't send more than 10 MB file.");
            return false;
        }
        return true;
    }

    MediaUploadTask.UploadListener downloadListener = new MediaUploadTask.UploadListener() {
        @Override
        public void onUploadFinished(UploadInfo info, boolean status, String msg) {
            // A media message is built only when the upload reports success and returns a
            // non-empty URL; otherwise the task's message is shown as a toast.
            if (status && MyUtilities.hasValue(info.getUrl())) {
                sendMessage("", info, info.getType());
            } else {
                MyUtilities.showToast(getApplicationContext(), "" + msg);
            }
        }
    };

    private void confirmAndSendFile(final String filePath) {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        // The dialog shows only the file's name, not its full path.
        builder2.setMessage("" + new File(filePath).getName());
        builder2.setCancelable(true);
        builder2.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Connectivity is checked when Send is tapped, so the upload is never started
                // offline; the dialog closes in both cases.
                if (MyUtilities.isOnline(getApplicationContext())) {
                    MediaUploadTask task = new MediaUploadTask(ChatLiveSupportRoomActivity.this, filePath, downloadListener);
                    task.execute("");
                } else {
                    MyUtilities.showToast(getApplicationContext(), "No internet connection.");
                }
                dialog.cancel();
            }
        });

        builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog2 = builder2.create();
        dialog2.show();
    }


    MessageListener mediaSelectListener = new MessageListener() {
        @Override
        public void onMessage(String mediaPath) {
            // Empty paths from the recorder are ignored, so no dialog opens.
            if (MyUtilities.hasValue(mediaPath)) {
                confirmAndSendFile(mediaPath);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // CHAT_ID holds this room's toId only between onResume and onPause; pausing resets it to
        // an empty string.
        preferences.setValueByKey(MySharedKeys.CHAT_ID, "" + toId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferences.setValueByKey(MySharedKeys.CHAT_ID, "");
    }
}
