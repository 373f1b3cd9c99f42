/*
 * Keeps two Firestore snapshot listeners open for the signed-in user, one on chat messages and one
 * on room-chat groups, writes each change into local repositories, and rebuilds status-bar
 * notifications from what is stored. Binding and starting both call listenChatMessages,
 * listenChatGroups and showChatNotification, and each listener is registered only while its field
 * is null, so repeated calls do not stack listeners. onStartCommand also sets isStarted, which
 * stops onUnbind from removing the listeners, and puts the service in the foreground. After each
 * event a listener saves the device time in shared preferences, and the next registration asks
 * only for documents updated after that time. Messages without a categoryId go to the notification
 * store and the others go to the live message store, and each store has its own notification
 * builders that run on background threads.
 */
package jalvilia.roomdb;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import jalvilia.chatcenterui.ChatCustomerSupportThreadActivity;
import jalvilia.chatcenterui.ChatLiveSupportThreadActivity;
import jalvilia.chatui.ChatRoomActivity;
import jalvilia.roomdb.store.ChatGroupRepository;
import jalvilia.roomdb.store.ChatLiveMssgRepository;
import jalvilia.roomdb.store.ChatNotificationRepository;
import jalvilia.roomdb.tables.ChatGroupT;
import jalvilia.roomdb.tables.ChatLiveMssgT;
import jalvilia.roomdb.tables.ChatNT;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;

import common.utils.MySharedKeys;
import common.utils.MyUtilities;
import common.utils.NotificationUtils;
import common.utils.SharedPreferenceUtils;
import common.utils.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatMessengerService extends Service {
    /**
     * Id of the notification channel that onStartCommand creates on API 26 and later.
     */
    public static String channelId = "spearon_bpo";
    /**
     * The three repositories are created in onCreate, and the methods that use them create them
     * again if they are null.
     */
    private ChatNotificationRepository chatNtStore;
    private ChatLiveMssgRepository chatLiveMssgStore;
    private ChatGroupRepository chatGroupStore;
    /**
     * Holds the last-update times that set the lower bound of each listener query, and the CHAT_ID
     * value used to mark messages as read.
     */
    private SharedPreferenceUtils prefs;

    // Binder given to clients
    private IBinder binder = new ChatMessengerService.LocalBinder();
    // local listener
    private long lastSyncTime = 0;
    /**
     * A null value means no chat listener is registered; the field is checked before registering
     * and cleared after each remove.
     */
    private ListenerRegistration chatListener = null;
    /**
     * Same null rule as chatListener, for the group listener.
     */
    private ListenerRegistration groupListener = null;
    /**
     * Set to true in onStartCommand and not reset anywhere in this class, so once the service is
     * started, onUnbind keeps both listeners.
     */
    private boolean isStarted = false;

    /**
     * Binder handed to bound clients.
     */
    public class LocalBinder extends Binder {
    }

    /**
     * Only builds the stores and prefs from the application context; the listeners are registered
     * later, in onBind or onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("CHAT", "onCreate");
        chatNtStore = new ChatNotificationRepository(getApplicationContext());
        chatLiveMssgStore = new ChatLiveMssgRepository(getApplicationContext());
        chatGroupStore = new ChatGroupRepository(getApplicationContext());
        prefs = SharedPreferenceUtils.getInstance(getApplicationContext());

    }

    /**
     * Below API 26, this schedules a one-shot alarm that starts this service again 1000 ms of
     * elapsed real time after its task is removed; on API 26 and later nothing is scheduled. Any
     * exception is printed and swallowed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        try{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent restartService = new Intent(getApplicationContext(), this.getClass());
                restartService.setPackage(getPackageName());
                PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Registers the listeners if they are missing and rebuilds the notifications, then returns the
     * binder even if those steps throw; LocalBinder declares no methods, so a client gets only the
     * connection.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        Log.v("CHAT", "in onBind");
        try {
            this.listenChatMessages();
            this.listenChatGroups();
            this.showChatNotification(getApplicationContext());
        } catch (Exception e){
            e.printStackTrace();
        }
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        // Called when clients have connected to the service after it had previously been notified
        // that all had disconnected in its onUnbind(Intent).
        Log.v("CHAT", "in onRebind");
        super.onRebind(intent);
    }

    /**
     * An exception from remove is printed and shown as a notification, and true is still returned.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        Log.v("CHAT", "in onUnbind");

        // A started service keeps its listeners; otherwise clearing each field lets the next bind
        // or start register a fresh listener.
        try {
            if (this.chatListener != null && !this.isStarted) {
                this.chatListener.remove();
                this.chatListener = null;
            }
            if (this.groupListener != null && !this.isStarted) {
                this.groupListener.remove();
                this.groupListener = null;
            }


        } catch (Exception e) {
            NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("onDestroy", e.getMessage());
            e.printStackTrace();
        }
        return true;  // Ensures onRebind() is called when a client re-binds.
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("CHAT", "onStartCommand");
        // Set before anything else, so a later onUnbind keeps the listeners even if a step below
        // throws.
        this.isStarted = true;

        // Notification channels exist only from API 26; the channel is created with low importance
        // under the channelId field.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = channelId;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Spear_ON_BACK", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

        }
        // The foreground notice has its own try block, so a failure there still lets the listeners
        // register.
        try {
            Context context = getApplicationContext();
            showForegroundNotice(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.listenChatMessages();
            this.listenChatGroups();
            this.showChatNotification(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    /**
     * Unlike onUnbind, this removes both listeners whatever isStarted holds, and it nulls the
     * fields so a later call starts from no listener.
     */
    @Override
    public void onDestroy() {

        Log.v("CHAT", "onDestroy");

        try {
            if (this.chatListener != null) {
                this.chatListener.remove();
                this.chatListener = null;
            }
            if (this.groupListener != null) {
                this.groupListener.remove();
                this.groupListener = null;
            }


        } catch (Exception e) {
            NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("onDestroy", e.getMessage());
            e.printStackTrace();
        }

        Log.v("CHAT", "onDestroy 1");

        super.onDestroy();
    }

    // send notice on statusbar
    private void showForegroundNotice(Context context) {
        // Builds an ongoing notification that cannot be auto-cancelled and promotes the service to
        // foreground with notification id 4; any failure is printed and the service stays in the
        // background.
        try {
            int icon_ok = 0;
            try {
                // Resources.getIdentifier returns 0 rather than throwing when no resource has the
                // name, so the ic_launcher lookup runs only if the call itself throws.
                icon_ok = getApplicationContext().getResources().getIdentifier("ic_stat_notification", "drawable", getPackageName());
            } catch (Exception e) {
                icon_ok = getApplicationContext().getResources().getIdentifier("ic_launcher", "drawable", getPackageName());
            }

            Intent notificationIntent = null;
            try {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and an empty Intent is used in that case so the PendingIntent can
                // still be built.
                notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (notificationIntent == null) {
                notificationIntent = new Intent();
            }

            // With CLEAR_TOP and SINGLE_TOP, a tap brings back an existing instance of the target
            // activity instead of stacking a new one on top of it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            // The builder takes its channel id from AppController, not from the channelId field
            // that onStartCommand creates.
            Notification notification = new NotificationCompat.Builder(this, AppController.getInstance().channelId)
                    .setCategory("service")
                    .setContentTitle((CharSequence) getString(R.string.app_name))
                    .setContentText((CharSequence) "App is running")
                    .setSmallIcon(icon_ok)
                    .setPriority(1)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .build();
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;


            startForeground(4, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers at most one message listener per service instance, filtered by the owner and user
     * ids from Singleton; an exception is printed and shown as a "Fire Catch" notification.
     */
    private void listenChatMessages() {
        try {
            final String userId = Singleton.getInstance(getApplicationContext()).getUserId();
            final String ownerId = Singleton.getInstance(getApplicationContext()).getOwnerId();
            if (this.prefs == null) {
                this.prefs = SharedPreferenceUtils.getInstance(getApplicationContext());
            }
            // The lower bound is read under the chatMessageAllTable key, while the query below
            // runs against chatMessageTable.
            long tempLastUpdatedTime = this.prefs.getValueLongByLong(FirestoreManager.chatMessageAllTable);

            // With no saved time (zero or less), the bound is now minus seven days; for example,
            // noon on day 100 of the year gives noon on day 93.
            if (tempLastUpdatedTime <= 0) {
                // one week back
                final Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -7);
                tempLastUpdatedTime = cal.getTimeInMillis();
            }
            final long lastUpdatedTime = tempLastUpdatedTime;
            if (this.chatNtStore == null) {
                this.chatNtStore = new ChatNotificationRepository(getApplicationContext());
            }
            // The query matches documents of this owner whose users array contains userId and
            // whose lastUpdateTime is above the bound, ordered by that field. Firestore reports
            // every match in the first snapshot as an ADDED change.
            if (this.chatListener == null) {
                this.chatListener = FirestoreManager
                        .getInstance()
                        .getDocument(FirestoreManager.chatMessageTable)
                        .whereEqualTo("ownerId", ownerId)
                        .whereArrayContains("users", userId)
                        .whereGreaterThan("lastUpdateTime", lastUpdatedTime)
                        .orderBy("lastUpdateTime")
                        .addSnapshotListener(new EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(QuerySnapshot snapshots,
                                          com.google.firebase.firestore.FirebaseFirestoreException e) {

                                // On an error the event is dropped before the saved time is
                                // updated, so the next registration asks again from the old bound.
                                if (e != null) {
                                    NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("Error", "" + e.getMessage());
                                    Log.v("MYTAG", "listen:error" + e);
                                    return;
                                }

                                List<ChatNT> documents = new ArrayList<>();
                                List<ChatLiveMssgT> liveDocs = new ArrayList<>();

                                // Changes are handled one at a time in the order the snapshot
                                // lists them, and each ADDED change is saved at once rather than
                                // in a batch.
                                for (DocumentChange dc : snapshots.getDocumentChanges()) {


                                    switch (dc.getType()) {
                                        case ADDED:

                                            Log.v("MYTAG", "New : " + dc.getDocument().getData());
                                            // A null or empty categoryId means a ChatNT for the
                                            // notification store; any other value means a
                                            // ChatLiveMssgT for the live message store. In both
                                            // cases the Firestore document id becomes the chat id.
                                            String cteamId = (String) dc.getDocument().getData().get("categoryId");
                                            if (cteamId == null || cteamId.equalsIgnoreCase("")) {
                                                ChatNT docItem = dc.getDocument().toObject(ChatNT.class);
                                                docItem.setChatId(dc.getDocument().getId() + "");
                                                ChatMessengerService.this.saveChatNt(docItem, userId);

                                            } else {
                                                ChatLiveMssgT docItem = dc.getDocument().toObject(ChatLiveMssgT.class);
                                                docItem.setChatId(dc.getDocument().getId() + "");
                                                ChatMessengerService.this.saveChatLiveMssg(docItem, userId);
                                            }


                                            break;
                                        // Modified documents are only logged, so edits never reach
                                        // either local store.
                                        case MODIFIED:
                                            Log.v("MYTAG", "Modified : " + dc.getDocument().getData());
                                            break;
                                        // A removed document is deleted by its document id from
                                        // the notification store only; the live message store
                                        // keeps its row.
                                        case REMOVED:
                                            Log.v("MYTAG", "Removed : " + dc.getDocument().getData());
                                            String id = dc.getDocument().getId();
                                            ChatMessengerService.this.chatNtStore.deleteNotificationsByUser(id);
                                            break;
                                    }
                                }
                                // lastSyncTime becomes non-zero only after the whole first
                                // snapshot is processed, which is why saveChatNt and
                                // saveChatLiveMssg store every message of that snapshot as read.
                                // The device clock value saved here becomes the next lower bound.
                                ChatMessengerService.this.lastSyncTime = System.currentTimeMillis();
                                SharedPreferenceUtils.getInstance(getApplicationContext()).setLongValueByKey(FirestoreManager.chatMessageAllTable, System.currentTimeMillis());
                            }
                        });
            }


        } catch (Exception e) {
            e.printStackTrace();
            NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("Fire Catch", "catch=" + e.getMessage());
        }
    }

    /**
     * Clears all notifications at once, then on a new thread waits 800 ms and rebuilds one
     * notification per chat key in the notification store. The rebuild runs inside a lock on the
     * service, so it cannot interleave with showChatNotificationForUser; exceptions thrown before
     * the thread starts are printed.
     */
    private void showChatNotification(Context context) {
        try {
            if (this.chatNtStore == null) {
                this.chatNtStore = new ChatNotificationRepository(context);
            }
            Log.v("MYTAG", "showChatNotification");

            final NotificationUtils notificationUtils = NotificationUtils.getInstance(context);
            notificationUtils.clearAll();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    synchronized (ChatMessengerService.this) {
                    // Clearing again inside the lock removes whatever another rebuild posted
                    // during the 800 ms wait.
                    notificationUtils.clearAll();
                    List<String> notifyByUserIds = ChatMessengerService.this.chatNtStore.getAllNotificationKeys();
                    for (int i = 0; i < notifyByUserIds.size(); i++) {
                        String chatId = notifyByUserIds.get(i);
                        List<ChatNT> tempNotifyList = ChatMessengerService.this.chatNtStore.getNotificationsList(chatId);
                        String toName = "";
                        long createdDate = 0;
                        String message = "";
                        int isGrpChat = 0;
                        String toId = "0";
                        // Lines are joined with newlines, and group messages get a "sender : "
                        // prefix. toName, toId and isGrp come from the last row and createdDate
                        // from the first. For example, group rows "hi" from A and "ok" from B give
                        // "A : hi\nB : ok" under the title "Name : (2 messages)".
                        for (int j = 0; j < tempNotifyList.size(); j++) {
                            ChatNT beanTChatNotification = tempNotifyList.get(j);
                            toName = beanTChatNotification.getToName();
                            // If getToId throws, toId keeps the previous row's value, or "0" for
                            // the first row.
                            try {
                                toId = beanTChatNotification.getToId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isGrpChat = beanTChatNotification.getIsGrp();
                            String senderName = "";
                            if (beanTChatNotification.isGroupChat()) {
                                senderName = beanTChatNotification.getSenderName() + " : ";
                            }
                            if (j == 0) {
                                message = senderName + beanTChatNotification.getMssg();
                            } else {
                                message += "\n" + senderName + beanTChatNotification.getMssg();
                            }
                            if (j == 0) {
                                createdDate = beanTChatNotification.getCreatedDate();
                            }
                        }
                        // A tap opens ChatRoomActivity with toId, toName and isGrp as extras.
                        Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
                        intent.putExtra("toId", "" + toId);
                        intent.putExtra("toName", toName);
                        intent.putExtra("isGrp", isGrpChat);
                        // The current time cast to int keeps only its low 32 bits, so the value
                        // can be negative and differs for calls made in different milliseconds.
                        notificationUtils.notifyWithIntent(toId, (int) System.currentTimeMillis(), createdDate, toName + " : (" + tempNotifyList.size() + " messages)", message, intent);
                    }
                    }


                }
            });
            t.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-chat form of showChatNotification: it also clears every notification first, so after
     * the 800 ms wait only the chat keyed by userTempId is posted again. Its title has no " : "
     * before the count, and any exception inside the thread is printed.
     */
    private void showChatNotificationForUser(Context context, String userTempId) {
        if (this.chatNtStore == null) {
            this.chatNtStore = new ChatNotificationRepository(context);
        }
        final String userId = userTempId;
        final NotificationUtils notificationUtils = NotificationUtils.getInstance(context);
        notificationUtils.clearAll();
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (ChatMessengerService.this) {
                notificationUtils.clearAll();
                try {
                    List<ChatNT> tempNotifyList = ChatMessengerService.this.chatNtStore.getNotificationsList(userId);
                    String toName = "";
                    String toId = "0";
                    long createdDate = 0;
                    String message = "";
                    int isGrp = 0;
                    for (int j = 0; j < tempNotifyList.size(); j++) {
                        ChatNT beanTChatNotification = tempNotifyList.get(j);
                        toName = beanTChatNotification.getToName();
                        toId = beanTChatNotification.getToId();
                        isGrp = beanTChatNotification.getIsGrp();

                        String senderName = "";
                        if (beanTChatNotification.isGroupChat()) {
                            senderName = beanTChatNotification.getSenderName() + " : ";
                        }
                        if (j == 0) {
                            message = senderName + beanTChatNotification.getMssg();
                        } else {
                            message += "\n" + senderName + beanTChatNotification.getMssg();
                        }
                        if (j == 0) {
                            createdDate = beanTChatNotification.getCreatedDate();
                        }
                    }
                    Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
                    intent.putExtra("toId", "" + toId);
                    intent.putExtra("toName", toName);
                    intent.putExtra("isGrp", isGrp);
                    notificationUtils.notifyWithIntent(toId, (int) System.currentTimeMillis(), createdDate, toName + "(" + tempNotifyList.size() + " messages)", message, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }


            }
        });
        t.start();

    }

    private void saveChatNt(ChatNT insertObj, String userId) {
        // When isSelf(userId) is false for a one-to-one message, sender and recipient are swapped,
        // so sender A with recipient B is stored as sender B with recipient A. toId then names the
        // other party and serves as the chat key.
        if (!insertObj.isSelf(userId) && !insertObj.isGroupChat()) {
            String tmpId = insertObj.getSenderId();
            String tmpName = insertObj.getSenderName();
            String toId = insertObj.getToId();
            String toName = insertObj.getToName();
            insertObj.setToId(tmpId);
            insertObj.setToName(tmpName);
            insertObj.setSenderId(toId);
            insertObj.setSenderName(toName);
        }
        // A localFile path that is not a readable regular file is blanked, so the stored row does
        // not point at a missing file.
        if (MyUtilities.hasValue(insertObj.getLocalFile())) {
            File file = new File(insertObj.getLocalFile());

            if (!file.isFile() || !file.canRead()) {
                insertObj.setLocalFile("");
            }
        }
        // A row whose toId equals the stored CHAT_ID, ignoring case, is saved as read; otherwise
        // it is saved as unread.
        String chatId = this.prefs.getKeyByValue(MySharedKeys.CHAT_ID);
        if (MyUtilities.hasValue(chatId) && chatId.equalsIgnoreCase(insertObj.getToId())) {
            insertObj.setIsRead(1);
            Log.v("MYTAG", "chat mssg  : read 1");
        } else {
            insertObj.setIsRead(0);
            Log.v("MYTAG", "chat mssg  : unread 0");
        }
        // Overrides the CHAT_ID rule: until the first snapshot finishes, lastSyncTime is 0 and
        // every message is stored as read.
        if (this.lastSyncTime <= 0) {
            Log.v("MYTAG", "chat mssg  : first instaert 1");
            insertObj.setIsRead(1);
        }
        Log.v("MYTAG", "Insert : " + chatId + " chatId=" + insertObj.getIsGrp());
        // After the insert, an empty CHAT_ID rebuilds all notifications, a different CHAT_ID
        // rebuilds only this chat, and a matching CHAT_ID posts nothing.
        this.chatNtStore.insertNotification(insertObj);
        if (!MyUtilities.hasValue(chatId)) {
            ChatMessengerService.this.showChatNotification(getApplicationContext());
        } else if (!chatId.equalsIgnoreCase(insertObj.getToId())) {
            ChatMessengerService.this.showChatNotificationForUser(getApplicationContext(), insertObj.getToId());
        }
    }

    /**
     * Same swap, file check and read rules as saveChatNt, applied to live messages. The row is
     * inserted through insertMessageAsync, and userId is passed to the notification builders for
     * their isLiveAgent check.
     */
    private void saveChatLiveMssg(ChatLiveMssgT insertObj, String userId) {
        if (!insertObj.isSelf(userId) && !insertObj.isGroupChat()) {
            String tmpId = insertObj.getSenderId();
            String tmpName = insertObj.getSenderName();
            String toId = insertObj.getToId();
            String toName = insertObj.getToName();
            insertObj.setToId(tmpId);
            insertObj.setToName(tmpName);
            insertObj.setSenderId(toId);
            insertObj.setSenderName(toName);
        }
        if (MyUtilities.hasValue(insertObj.getLocalFile())) {
            File file = new File(insertObj.getLocalFile());

            if (!file.isFile() || !file.canRead()) {
                insertObj.setLocalFile("");
            }
        }
        String chatId = this.prefs.getKeyByValue(MySharedKeys.CHAT_ID);
        if (MyUtilities.hasValue(chatId) && chatId.equalsIgnoreCase(insertObj.getToId())) {
            insertObj.setIsRead(1);
            Log.v("MYTAG", "chat center mssg  : read 1");
        } else {
            insertObj.setIsRead(0);
            Log.v("MYTAG", "chat center mssg  : unread 0");
        }
        if (this.lastSyncTime <= 0) {
            Log.v("MYTAG", "chat center mssg  : first insert 1");
            insertObj.setIsRead(1);
        }
        Log.v("MYTAG", "Insert : " + chatId + " chatId=" + insertObj.getIsGrp());
        this.chatLiveMssgStore.insertMessageAsync(insertObj);
        if (!MyUtilities.hasValue(chatId)) {
            ChatMessengerService.this.showJalviLiaNotification(getApplicationContext(), userId);
        } else if (!chatId.equalsIgnoreCase(insertObj.getToId())) {
            ChatMessengerService.this.showJalviLiaNotificationForUser(getApplicationContext(), insertObj.getToId(), userId);
        }
    }

    /**
     * Posts one notification per room id in the live message store after an 800 ms wait on a new
     * thread. Unlike the notification-store builders, it neither clears existing notifications nor
     * takes the lock on the service.
     */
    private void showJalviLiaNotification(Context context, String userId) {
        if (this.chatLiveMssgStore == null) {
            this.chatLiveMssgStore = new ChatLiveMssgRepository(context);
        }
        Log.v("MYTAG", "showJalviLiaNotification");
        final NotificationUtils notificationUtils = NotificationUtils.getInstance(context);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<String> notifyByChatIds = ChatMessengerService.this.chatLiveMssgStore.getAllRoomIds();
                for (int i = 0; i < notifyByChatIds.size(); i++) {
                    String chatId = notifyByChatIds.get(i);
                    List<ChatLiveMssgT> tempNotifyList = ChatMessengerService.this.chatLiveMssgStore.getMessagesList(chatId);
                    String createdByName = "";
                    String createdByTeamId = "";
                    // Starts as true, so a room with no rows opens the live support screen.
                    boolean isThisLiveSupport = true;
                    long createdDate = 0;
                    String message = "";
                    int toId = 0;
                    // createdByName, createdByTeamId, toId and isThisLiveSupport come from the
                    // last row and createdDate from the first; message lines are joined with
                    // newlines and have no sender prefix.
                    for (int j = 0; j < tempNotifyList.size(); j++) {
                        ChatLiveMssgT beanTChatNotification = tempNotifyList.get(j);
                        createdByName = beanTChatNotification.getToName();
                        createdByTeamId = beanTChatNotification.getCategoryId();
                        try {
                            // A toId that does not parse as an int is printed and skipped, so toId
                            // keeps the previous row's value, or 0.
                            toId = Integer.parseInt(beanTChatNotification.getToId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.v("MYTAG", "inside Chat=" + userId + "," + beanTChatNotification.getLiveAgentId());
                        isThisLiveSupport = beanTChatNotification.isLiveAgent(userId);
                        if (j == 0) {
                            message = beanTChatNotification.getMssg();
                        } else {
                            message += "\n" + beanTChatNotification.getMssg();
                        }
                        if (j == 0) {
                            createdDate = beanTChatNotification.getCreatedDate();
                        }
                    }
                    Intent intent;
                    String toName;
                    // For a live agent, the notification opens ChatLiveSupportThreadActivity with
                    // the title "Chat Center : name"; otherwise it opens
                    // ChatCustomerSupportThreadActivity with the team name that FirestoreManager
                    // finds for the category id.
                    if (isThisLiveSupport) {
                        intent = new Intent(getApplicationContext(), ChatLiveSupportThreadActivity.class);
                        toName = "Chat Center : " + createdByName;
                    } else {
                        intent = new Intent(getApplicationContext(), ChatCustomerSupportThreadActivity.class);
                        toName = FirestoreManager.getInstance().getTeamName(createdByTeamId);
                    }

                    intent.putExtra("toId", "" + toId);
                    intent.putExtra("toName", createdByName);
                    intent.putExtra("isGrp", 0);
                    // This overload takes toId as an int, so a notification is keyed by the parsed
                    // number rather than by the string id.
                    notificationUtils.notifyWithIntent(toId, createdDate, toName + " : (" + tempNotifyList.size() + " messages)", message, intent);
                }

            }
        });
        t.start();
    }

    /**
     * Single-room version of showJalviLiaNotification for chatIdTemp, with userId as the id
     * checked by isLiveAgent. No created date is passed to the notification here.
     */
    private void showJalviLiaNotificationForUser(Context context, String chatIdTemp, String userId) {
        if (this.chatLiveMssgStore == null) {
            this.chatLiveMssgStore = new ChatLiveMssgRepository(context);
        }
        final String chatId = chatIdTemp;
        final String liveAgentId = userId;
        Log.v("MYTAG", "showJalviLiaByUserNotification");
        final NotificationUtils notificationUtils = NotificationUtils.getInstance(context);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Here parseInt is not caught per row, so one non-numeric toId aborts the whole
                // build and no notification is posted.
                try {
                    List<ChatLiveMssgT> tempNotifyList = ChatMessengerService.this.chatLiveMssgStore.getMessagesList(chatId);
                    String toName = "";
                    String createdByTeamId = "";
                    boolean isThisLiveSupport = true;
                    String message = "";
                    int toId = 0;
                    for (int j = 0; j < tempNotifyList.size(); j++) {
                        ChatLiveMssgT beanTChatNotification = tempNotifyList.get(j);
                        toName = beanTChatNotification.getToName();
                        toId = Integer.parseInt(beanTChatNotification.getToId());
                        createdByTeamId = beanTChatNotification.getCategoryId();

                        Log.v("MYTAG", "inside Chat=" + liveAgentId + "," + beanTChatNotification.getLiveAgentId());
                        isThisLiveSupport = beanTChatNotification.isLiveAgent(liveAgentId);

                        if (j == 0) {
                            message = beanTChatNotification.getMssg();
                        } else {
                            message += "\n" + beanTChatNotification.getMssg();
                        }
                    }
                    Intent intent;
                    String categoryName;
                    if (isThisLiveSupport) {
                        intent = new Intent(getApplicationContext(), ChatLiveSupportThreadActivity.class);
                        categoryName = "Chat Center : " + toName;
                    } else {
                        intent = new Intent(getApplicationContext(), ChatCustomerSupportThreadActivity.class);
                        categoryName = FirestoreManager.getInstance().getTeamName(createdByTeamId);
                    }

                    intent.putExtra("toId", "" + toId);
                    intent.putExtra("toName", toName);
                    intent.putExtra("isGrp", 0);
                    // This call passes no created date, and the title has no " : " before the
                    // count.
                    notificationUtils.notifyWithIntent(toId, categoryName + "(" + tempNotifyList.size() + " messages)", message, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        t.start();

    }

    // group
    private void listenChatGroups() {
        // Registers at most one listener on room-chat groups. Unlike listenChatMessages, it uses
        // the saved time as it is, with no seven-day fallback, and it never updates lastSyncTime.
        try {
            final String userId = Singleton.getInstance(getApplicationContext()).getUserId();
            final String ownerId = Singleton.getInstance(getApplicationContext()).getOwnerId();
            if (this.prefs == null) {
                this.prefs = SharedPreferenceUtils.getInstance(getApplicationContext());
            }
            final long lastUpdatedTime = this.prefs.getValueLongByLong(FirestoreManager.chatGroupsTable);

            if (this.chatGroupStore == null) {
                this.chatGroupStore = new ChatGroupRepository(getApplicationContext());
            }
            // Adds an isRoomChat equals 1 filter to the owner, user and time filters used for
            // messages.
            if (this.groupListener == null) {
                this.groupListener = FirestoreManager
                        .getInstance()
                        .getDocument(FirestoreManager.chatGroupsTable)
                        .whereEqualTo("ownerId", ownerId)
                        .whereEqualTo("isRoomChat", 1)
                        .whereArrayContains("users", userId)
                        .whereGreaterThan("lastUpdateTime", lastUpdatedTime)
                        .orderBy("lastUpdateTime")
                        .addSnapshotListener(new EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(QuerySnapshot snapshots,
                                          com.google.firebase.firestore.FirebaseFirestoreException e) {

                                if (e != null) {
                                    NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("Error", "" + e.getMessage());
                                    Log.v("MYTAG", "Chat Groups listen:error" + e);
                                    return;
                                }

                                List<ChatGroupT> documents = new ArrayList<>();

                                for (DocumentChange dc : snapshots.getDocumentChanges()) {


                                    switch (dc.getType()) {
                                        // Added groups are collected and inserted in one batch
                                        // after the loop.
                                        case ADDED:

                                            Log.v("MYTAG", "New : " + dc.getDocument().getData());
                                            ChatGroupT docItem = dc.getDocument().toObject(ChatGroupT.class);
                                            docItem.setGroupId(dc.getDocument().getId() + "");
                                            documents.add(docItem);


                                            break;
                                        case MODIFIED:
                                            Log.v("MYTAG", "Modified : " + dc.getDocument().getData());
                                            // A modified group is written at once, and the same
                                            // call renames matching notification rows and sets
                                            // their status to 1; a failure in that second step is
                                            // printed and does not stop the loop.
                                            ChatGroupT docItemNew = dc.getDocument().toObject(ChatGroupT.class);
                                            docItemNew.setGroupId(dc.getDocument().getId() + "");
                                            ChatMessengerService.this.chatGroupStore.insertGroup(docItemNew);
                                            // update TCHAT rows also
                                            try {
                                                ChatMessengerService.this.chatNtStore.updateNotificationStatus(1, docItemNew.getGroupId(), docItemNew.getGroupName());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                            break;
                                        case REMOVED:
                                            Log.v("MYTAG", "Removed : " + dc.getDocument().getData());
                                            String id = dc.getDocument().getId() + "";
                                            // A removed group is deleted by document id; its
                                            // notification rows are left as they are.
                                            ChatMessengerService.this.chatGroupStore.deleteGroup(id);
                                            break;
                                    }
                                }
                                // The new bound is saved before the batch insert, so if that
                                // insert throws, the next registration still starts after these
                                // groups.
                                SharedPreferenceUtils.getInstance(getApplicationContext()).setLongValueByKey(FirestoreManager.chatGroupsTable, System.currentTimeMillis());
                                if (documents.size() > 0) {
                                    ChatMessengerService.this.chatGroupStore.insertGroups(documents);
                                }

                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            NotificationUtils.getInstance(getApplicationContext()).notifyWithoutIntent("Fire Catch", "catch=" + e.getMessage());
        }

    }

}
