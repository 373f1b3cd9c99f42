/*
 * Shows one conversation and lets the user send text, recorded audio and picked files into it; the
 * isGrp extra selects a direct chat or one of two group kinds. handleIntent reads the target and,
 * for groups, fills members and the toolbar header. loadMessages then binds paged message LiveData
 * to the adapter, and track records every observed LiveData so onNewIntent can detach them before
 * switching chats. Outgoing files pass a 10,000,000-byte check, a confirm dialog and
 * MediaUploadTask, whose callback calls sendMessage to build a ChatNT and save it through ChatNVM.
 * members is shared state: background threads, the group observer and onNewIntent write it, and
 * sendMessage and the headers read it.
 */
package jalvilia.chatui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import callcenter.agent.ui.AgentHomeActivity;

import jalvilia.chatui.adapter.ChatMessageAdapter;
import jalvilia.chatui.fragments.AttachmentDialogFragment;
import jalvilia.roomdb.tables.ChatGroupT;
import jalvilia.roomdb.tables.ChatNT;
import jalvilia.roomdb.vm.ChatGroupVM;
import jalvilia.roomdb.vm.ChatNVM;
import jalvilia.task.ChatMediaDownloadService;
import jalvilia.task.MediaUploadTask;
import jalvilia.task.UploadInfo;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTrackingActivity;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.CampaignGroupInfoActivity;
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
import com.product.model.ServiceResponse;

import common.callbacks.MessageListener;
import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.db.tables.GroupsT;
import common.services.JsonRequestBuilder2;
import common.services.ServerRequestTask;
import common.services.ServerUrls;
import common.services.SyncDataHandler;
import common.utils.MySharedKeys;
import common.utils.MyUtilities;
import common.utils.SharedPreferenceUtils;
import common.utils.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomActivity extends UIStatsTrackingActivity implements AudioPickerCallback, FilePickerCallback, ImagePickerCallback, VideoPickerCallback, MessageListener, ResponseListener {
    private ChatMessageAdapter messageAdapter;
    private Toolbar toolbar;
    /**
     * toName is shown as the title; its "Chat Room" default only survives when the intent carries
     * no extras at all, since a bundle without toName sets it to null. loadGroupMembersAsync and
     * the group observer overwrite it with the stored group name.
     */
    private String toName = "Chat Room", toId;
    private ImageView attachButton;
    private FloatingActionButton micButton,sendButton;
    private EditText messageInput;
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;
    private Singleton singleton4;
    private PickerManager filePicker;
    private SharedPreferenceUtils prefs;
    /**
     * Selects the conversation mode: 0 is a direct chat, 1 is a ChatGroupT observed through
     * ChatGroupVM, and 2 is a GroupsT read from CallCenterDatabase. Any other value still takes
     * the non-zero paths: the group message window and the chunked save in sendMessage.
     */
    private int isGroup=0;
    private ChatNVM messageViewModel;
    private ChatGroupVM groupViewModel;
    private ChatGroupT chatGroup;
    /**
     * Recipient ids for group sends. It is refilled from the group record or the database, and
     * cleared when onNewIntent opens another chat.
     */
    private ArrayList<String> members;
    private TextView alertText;
    private LinearLayout composerLayout;
    private GroupsT groupInfo;
    private String categoryId=null;
    /** What this screen observes for the open chat; dropped when onNewIntent opens another one. */
    private final ArrayList<LiveData<?>> observed = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_new);
       // handleIntent runs before initViews, yet its UI updates still find the views. LiveData
       // delivers only after the activity has started, and runOnUiThread posts from the worker
       // thread wait until onCreate returns.
       try {
           filePicker = new PickerManager(this);
           singleton4 = Singleton.getInstance(getApplicationContext());
           prefs = SharedPreferenceUtils.getInstance(getApplicationContext());
           members=new ArrayList<>();
           groupViewModel = ViewModelProviders.of(this).get(ChatGroupVM.class);
           messageViewModel = ViewModelProviders.of(this).get(ChatNVM.class);
           setTrackingLabel(ReportTypes.CHAT_ROOM);
           handleIntent(getIntent());
           initViews();
           initListeners();
           loadMessages();
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
         try {
             // The old chat's observers are detached first; otherwise its message pages would keep
             // being submitted to the shared adapter alongside the new chat's.
             for (LiveData<?> data : observed) data.removeObservers(this);
             observed.clear();
             // Clears group state and the header so nothing from the previous chat carries over.
             // The toolbar click listener stays in place, but it checks isGroup at tap time.
             members.clear();
             alertText.setVisibility(View.GONE);
             composerLayout.setVisibility(View.VISIBLE);
             toolbar.setSubtitle(null);
             // If the new intent has no extras, handleIntent keeps the previous toId, toName and
             // isGroup, so the same chat is simply reloaded.
             handleIntent(intent);
             prefs.setValueByKey(MySharedKeys.CHAT_ID, "" + toId);
             toolbar.setTitle("" + toName);
             loadMessages();

         }catch (Exception e){
             e.printStackTrace();
         }
    }

    /**
     * Direct chats page through getChatsPage and every non-zero mode uses getChatsWindow. Both
     * feed the same adapter, and the download watcher is added in either case.
     */
    private void loadMessages(){
        messageViewModel.deleteChat(toId);
        if(isGroup==0){
            observeChatMessages();
        }else {
            observeGroupMessages();
        }
        observeMediaDownloads();
    }
    /**
     * Every LiveData observed for the current chat must go through here, or onNewIntent cannot
     * detach it and it keeps firing for the old chat.
     */
    private <T> LiveData<T> track(LiveData<T> data) {
        observed.add(data);
        return data;
    }
    private void observeMediaDownloads() {
        // A start request is sent to the download service on every non-empty emission of
        // getAllChats, not just once.
        track(messageViewModel.getAllChats()).observe(this, new Observer<List<ChatNT>>() {
            @Override
            public void onChanged(List<ChatNT> chatNTS) {
                if(chatNTS.size()>0){
                    ChatMediaDownloadService.startDownload(getApplicationContext(), 0);
                }
            }
        });
    }
    private void observeChatMessages() {
        track(messageViewModel.getChatsPage(toId,isGroup)).observe(this, new Observer<PagedList<ChatNT>>() {
            @Override
            public void onChanged(PagedList<ChatNT> chatNTS) {
                messageList.setVisibility(View.VISIBLE);
                messageAdapter.submitList(chatNTS);
            }
        });
    }

    private void observeGroupMessages() {
        track(messageViewModel.getChatsWindow(toId,isGroup)).observe(this, new Observer<PagedList<ChatNT>>() {
            @Override
            public void onChanged(PagedList<ChatNT> chatNTS) {
                messageList.setVisibility(View.VISIBLE);
                messageAdapter.submitList(chatNTS);
            }
        });
    }
    /**
     * In mode 2 the subtitle carries the member count; for example, 3 members gives "3 members,
     * Tap here to group info", and an empty list drops the count prefix. The title is set again
     * because loadGroupMembersAsync replaced toName with the stored group name.
     */
    private void showGroupHeader(){
        if(isGroup==2){
            String sub=members.size()==0?"":members.size()+" members, ";
            toolbar.setSubtitle(sub+"Tap here to group info");
            toolbar.setTitle(""+toName);
        }
        // isGroup is read when the toolbar is tapped, so this opens the group info screen for any
        // mode of 1 or more and does nothing once a direct chat is open.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(isGroup>=1) {
                        Intent groupInfoIntent = new Intent(ChatRoomActivity.this, CampaignGroupInfoActivity.class);
                        groupInfoIntent.putExtra("id", toId);
                        groupInfoIntent.putExtra("groupName", toName);
                        // isRoom is sent as the string "0" here but as the int isGroup in
                        // showBroadcastHeader, so each target screen must read the matching type.
                        groupInfoIntent.putExtra("isRoom","0");
                        startActivity(groupInfoIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The mode 1 counterpart of showGroupHeader. The ChatGroupT observer calls it after refreshing
     * toName, and its header opens ChatBroadGroupInfoActivity.
     */
    private void showBroadcastHeader(){
        if(isGroup==1){
            toolbar.setTitle(""+toName);
            toolbar.setSubtitle("Tap here to group info");
        }
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(isGroup>=1) {
                        Intent groupInfoIntent = new Intent(ChatRoomActivity.this, ChatBroadGroupInfoActivity.class);
                        groupInfoIntent.putExtra("id", toId);
                        groupInfoIntent.putExtra("groupName", toName);
                        groupInfoIntent.putExtra("isRoom", isGroup);
                        startActivity(groupInfoIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void initViews() {
         toolbar = (Toolbar) findViewById(R.id.toolbar);
         toolbar.setTitle("" + toName);
         setSupportActionBar(toolbar);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);

         micButton = (FloatingActionButton) findViewById(R.id.fab_mic);
         sendButton = (FloatingActionButton) findViewById(R.id.fab_send);
         attachButton = (ImageView) findViewById(R.id.img_attach);
         messageInput = (EditText) findViewById(R.id.edt_mssg);
         messageList = (RecyclerView) findViewById(R.id.recyclerView);
         alertText= (TextView) findViewById(R.id.txt_alert);
         composerLayout= (LinearLayout) findViewById(R.id.lay_composer);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom, and the observer below
        // scrolls there whenever the paged list inserts items.
        layoutManager.setStackFromEnd(true);
         messageList.setLayoutManager(layoutManager);

        messageAdapter = new ChatMessageAdapter(getApplicationContext(), singleton4.getUserId());
        messageList.setAdapter(messageAdapter);
        messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                layoutManager.smoothScrollToPosition(messageList, null, messageAdapter.getItemCount());
            }
        });
    }



    /**
     * Receives the outcome of the MediaUploadTask started in showSendDialog. A success is passed
     * on with empty text, which sendMessage replaces with "media file", and the upload's type
     * becomes the chat type.
     */
    MediaUploadTask.UploadListener uploadCallback = new MediaUploadTask.UploadListener() {
        @Override
        public void onUploadFinished(UploadInfo info,boolean isSuccess, String errorMessage) {
            // A message is saved only when the upload succeeded and MyUtilities.hasValue accepts the
            // returned URL. Otherwise the error is toasted, which shows "null" when errorMessage
            // is null.
            if (isSuccess && MyUtilities.hasValue(info.getUrl())) {
                sendMessage("", info,info.getType());
            } else {
                MyUtilities.showToast(getApplicationContext(), "" + errorMessage);
            }
        }
    };
    /**
     * Passed to AudioRecordDialog. A non-empty recorded path goes straight to the confirm dialog,
     * without the size check that onMessage applies.
     */
    MessageListener fileCallback=new MessageListener() {
        @Override
        public void onMessage(String result) {
            if(MyUtilities.hasValue(result)){
                showSendDialog(result);
            }
        }
    };
    /**
     * Builds one outgoing ChatNT, marked with isSync "0" and stId 0, and saves it through ChatNVM;
     * text messages pass null info and type 0. Recipients are the user and toId for a direct chat,
     * and otherwise a copy of members.
     */
    private void sendMessage(String mssg, UploadInfo info,int typeId) {
        ChatNT mssgObj = new ChatNT();
        mssgObj.setMssg(mssg);
        mssgObj.setSenderId(singleton4.getUserId());
        mssgObj.setCreatedDate(System.currentTimeMillis());
        mssgObj.setLastUpdateTime(System.currentTimeMillis());
        mssgObj.setSenderName(singleton4.getDisplayName());
        mssgObj.setOwnerId(""+singleton4.getOwnerId());
        mssgObj.setToId(toId);
        mssgObj.setIsSync("0");
        ArrayList<String> users = new ArrayList<>();
        if(isGroup==0){
            users.add(singleton4.getUserId());
            users.add(toId);
        }else {
            users.addAll(members);
        }
        mssgObj.setChatType(typeId);
        mssgObj.setUsers(users);
        mssgObj.setCategoryId(categoryId);
        mssgObj.setToName(toName);
        mssgObj.setIsGrp(isGroup);
        mssgObj.setCreatedBy(singleton4.getUserId());
        mssgObj.setStId(0);
        // For uploads, the stored text is replaced by "media file" and the remote URL, file name
        // and local path are attached.
        if (info != null) {
            mssgObj.setRemoteFile(info.getUrl());
            mssgObj.setFileName(info.getFileName());
            mssgObj.setLocalFile(info.getFilePath());
            mssgObj.setMssg("media file");
        }
        // Modes 0 and 1 save a single record. Every other mode takes the branch below, where all
        // chunks share one broadcastId built from the user id and the current time.
        if(isGroup==1){
            messageViewModel.saveChat(mssgObj);
            messageInput.setText("");
        }else if(isGroup==0) {
            messageViewModel.saveChat(mssgObj);
            messageInput.setText("");
        }else {
            Log.v("MYTAG","Start braodacst="+members.size());
            mssgObj.setBroadcastId(singleton4.getUserId()+"_"+System.currentTimeMillis());
            try {
                // Split the recipients into chunks of at most 5000 users, one saved message per chunk
                ArrayList<String> temp=new ArrayList<>();
                temp.add(singleton4.getUserId());
                HashMap<Integer,ArrayList<String>> map=new HashMap<>();
                for (int i = 0; i < members.size(); i++) {
                    temp.add(members.get(i));

                    // A chunk is cut when temp reaches 5001 entries, keyed by the member index.
                    // With 12000 members, the first chunk is the sender plus members 0–4999 (key
                    // 4999) and the second is members 5000–10000 (key 10000, sender not re-added).
                    // The 1999 left over go under key 1000 below, giving three saves.
                    if (temp.size()>5000) {
                        ArrayList<String> temp1=new ArrayList<>();
                        for(int j=0;j<temp.size();j++){
                            temp1.add(temp.get(j));
                        }
                        map.put(i,temp1);
                        temp.clear();
                    }
                }

                // The leftover key 1000 never collides with a cut key, since cuts fall at 4999,
                // 10000, 15001 and so on. With no members, the sender alone remains here, so one
                // record is still saved.
                if(temp.size()>0){
                    ArrayList<String> temp1=new ArrayList<>();
                    for(int k=0;k<temp.size();k++){
                        temp1.add(temp.get(k));
                    }
                    map.put(1000,temp1);
                    temp.clear();
                }
                // HashMap iteration does not follow insertion order, so chunks are saved in no
                // fixed sequence. The same mssgObj is pointed at each chunk's users before each
                // saveChat.
                for (Map.Entry<Integer, ArrayList<String>> entry : map.entrySet()) {
                    Integer key=entry.getKey();
                   ArrayList<String> values=entry.getValue();
                    mssgObj.setUsers(values);
                    messageViewModel.saveChat(mssgObj);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clears the composer in every mode; the TextWatcher then swaps the send button back for
        // attach and mic.
        messageInput.setText("");

    }


    private void initListeners() {
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRecordDialog.newInstance(fileCallback).show(
                        ChatRoomActivity.this.getSupportFragmentManager(),
                        "Dialog_audio");
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = messageInput.getText().toString();
                // Text is sent only when MyUtilities.hasValue accepts it, as chat type 0 with no
                // upload info.
                if (MyUtilities.hasValue(message)) {
                    sendMessage(message, null,0);

                }
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            @SuppressLint("RestrictedApi")
            public void afterTextChanged(Editable editable) {
                // The composer shows either the send button (text present) or attach and mic
                // (empty), never both sets at once.
                if (messageInput.getText().toString().length() <= 0) {
                    attachButton.setVisibility(View.VISIBLE);
                    micButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    attachButton.setVisibility(View.GONE);
                    micButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog supplies a fresh picker that replaces filePicker, so onActivityResult
                // hands results to the picker this dialog set up. The activity is passed as both
                // arguments, and it implements the four picker callbacks.
                AttachmentDialogFragment mediaDialog = new AttachmentDialogFragment();
                filePicker=mediaDialog.initPicker(ChatRoomActivity.this,ChatRoomActivity.this);
                mediaDialog.show(getSupportFragmentManager(), "Attachment");


            }
        });
    }

    private void handleIntent(Intent intent) {
        try {
            // Without extras the fields keep their current values. A bundle that lacks a key gives
            // null for the strings and 0 for isGrp.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                toId = bundle.getString("toId");
                toName = bundle.getString("toName");
                isGroup=bundle.getInt("isGrp");
            }

            // Mode 1 observes the chat group record and mode 2 loads members off the main thread;
            // a direct chat needs no setup here.
            if(isGroup==1){
                observeChatGroup();
            }else if(isGroup==2){
                loadGroupMembersAsync();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the group and its member ids from CallCenterDatabase on a new thread, then posts UI
     * work back with runOnUiThread. A found group with members shows the header. A found group
     * without members asks the server for group info, handled in onResponse as request 3. A
     * missing group hides the composer behind the alert.
     */
    private void loadGroupMembersAsync() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                groupInfo = CallCenterDatabase.getInstance(getApplicationContext()).getGroup(toId);
                if (groupInfo != null) {
                    toName=groupInfo.getGroupName();
                    // The id is embedded in the selection with single quotes doubled, so a'b
                    // becomes groupId ='a''b'; a null toId is written as "null".
                    ArrayList<String> grpMembers= CallCenterDatabase.getInstance(getApplicationContext()).getMemberIds("groupId ='"+String.valueOf(toId).replace("'", "''")+"'");
                    members.addAll(grpMembers);
                    if(members.size()>0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread because onNewIntent may clear
                                // members between posting and running.
                                if (members != null && members.size() > 0) {
                                    showGroupHeader();
                                } else {
                                    alertText.setVisibility(View.VISIBLE);
                                    alertText.setText("You can't send any messages in this group.");
                                    composerLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ServerRequestTask.newInstance().run(ChatRoomActivity.this, ServerUrls.contactsUrl,
                                        new JsonRequestBuilder2(getApplicationContext()).buildGroupInfoRequest(toId), true, ChatRoomActivity.this, new SyncDataHandler(), 3);

                            }
                        });
                    }
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                alertText.setVisibility(View.VISIBLE);
                                alertText.setText("You can't send any messages in this group.");
                                composerLayout.setVisibility(View.GONE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }
    /**
     * Each emission replaces members with the record's users and refreshes the title and header. A
     * null record hides the composer behind the alert.
     */
    private void observeChatGroup() {
        track(groupViewModel.getGroupByGroupId(toId)).observe(this, new Observer<ChatGroupT>() {
            @Override
            public void onChanged(ChatGroupT chatGroupT) {
                try {
                    Log.v("MYTAG", "onChanged");
                    if (chatGroupT != null) {
                        chatGroup = chatGroupT;
                        toName = chatGroup.getGroupName();
                        members.clear();
                        members.addAll(chatGroup.getUsers());
                        showBroadcastHeader();
                    } else {
                        alertText.setVisibility(View.VISIBLE);
                        alertText.setText("You can't send any messages in this group.");
                        composerLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through goBack, as the back key does; super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            goBack();
        }
        return super.onOptionsItemSelected(item);
    }

    private void promptSendFile(String doc){
        showSendDialog(doc);
    }
    @Override
    public void onError(String error) {
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // Each chosen item is checked on its own: items over the limit get a toast, and each
        // remaining one opens its own confirm dialog.
        for(ChosenImage file:list){
            if(isFileSizeAllowed(file.getSize())){
                promptSendFile(file.getOriginalPath());
            }
        }
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> list) {
        for(ChosenVideo file:list){
            if(isFileSizeAllowed(file.getSize())){
                promptSendFile(file.getOriginalPath());
            }
        }
    }

    @Override
    public void onFilesChosen(List<ChosenFile> list) {
        for(ChosenFile file:list){
            if(isFileSizeAllowed(file.getSize())){
                promptSendFile(file.getOriginalPath());
            }
        }

    }

    @Override
    public void onAudiosChosen(List<ChosenAudio> list) {
        for(ChosenAudio file:list){
            if(isFileSizeAllowed(file.getSize())){
                promptSendFile(file.getOriginalPath());
            }
        }
    }

    @Override
    public void onMessage(String file) {
        try{
            // File.length() returns 0 for a path that does not exist, so such a path passes the
            // size check and reaches the dialog.
            File file1=new File(file);
           if(isFileSizeAllowed(file1.length())){
                promptSendFile(file);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The picker runs first so chosen media reaches the callbacks. A failure in it is only
            // logged, and the superclass still runs.
            filePicker.submit(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isFileSizeAllowed(long fileSize){
        // The limit is 10,000,000 bytes, so a file of exactly that size is allowed and one of
        // 10,000,001 is rejected.
        if(fileSize>10000000L){
            MyUtilities.showToast(getApplicationContext(),"You can't send more than 10 MB file.");
            return  false;
        }
        return true;
    }

    /**
     * Only the file name is shown. Send checks connectivity, then starts the upload, whose outcome
     * returns through uploadCallback; the dialog closes either way.
     */
    private void showSendDialog(String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("" + (new File(filePath)).getName());
        builder.setCancelable(true);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (MyUtilities.isOnline(getApplicationContext())) {
                    new MediaUploadTask(ChatRoomActivity.this, filePath, uploadCallback).execute("");
                } else {
                    MyUtilities.showToast(getApplicationContext(), "No internet connection.");
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CHAT_ID holds the open chat's id while this screen is in the foreground ("null" when
        // toId is null) and is emptied on pause.
        prefs.setValueByKey(MySharedKeys.CHAT_ID, "" + toId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        prefs.setValueByKey(MySharedKeys.CHAT_ID, "");
    }

    @Override
    public void onResponse(ServiceResponse response, int which) {
        // Only request 3, sent from loadGroupMembersAsync, is handled; a failed response leaves
        // the screen unchanged.
        if(which==3){
            if(response.isSuccess()) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // After a successful server call, members is reloaded from the local
                            // database with the same quoted selection, then the header or alert is
                            // updated on the main thread.
                            members.clear();
                            ArrayList<String> grpMembers= CallCenterDatabase.getInstance(getApplicationContext()).getMemberIds("groupId ='"+String.valueOf(toId).replace("'", "''")+"'");
                             members.addAll(grpMembers);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (members != null && members.size() > 0) {
                                        showGroupHeader();
                                    } else {
                                        alertText.setVisibility(View.VISIBLE);
                                        alertText.setText("You can't send any messages in this group.");
                                        composerLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
    private void goBack(){
       // The screen finishes either way; AgentHomeActivity is started only when no running task
       // has it as its base activity.
       if(isActivityRunning(AgentHomeActivity.class)){
           finish();
       }else {
           finish();
           Intent intent=new Intent(getApplicationContext(),AgentHomeActivity.class);
           startActivity(intent);
       }
    }
    protected Boolean isActivityRunning(Class activityClass)
    {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Only each task's base activity is compared, by canonical class name and ignoring case,
        // so an AgentHomeActivity higher in a task is not found.
        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(Integer.MAX_VALUE))
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;

        return false;
    }
}
