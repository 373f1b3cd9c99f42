package jalvilia.chatui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.norrorex.bpo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.provider.CallCenterDatabase;
import common.utils.Singleton;
import jalvilia.roomdb.ChatMessengerService;
import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.task.ChatMediaDownloadService;
import lanvotra.logout.LogoutTask;
import server.ReplacementServer;
import testsupport.Wait;

/** A conversation in ChatRoomActivity, with the chat sync service running as after login. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String peer = "p" + System.nanoTime();
    private ServiceController<ChatMessengerService> messenger;

    @Before
    public void signInAndStartChatSync() {
        server.reset();
        JsonArray users = new JsonArray();
        users.add(server.table("users").get(0)); // u101, owner o1
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app); // a fresh process reads the stored user
        messenger = Robolectric.buildService(ChatMessengerService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle(); // the listener's first snapshot
    }

    @After
    public void stopChatSync() {
        messenger.destroy();
    }

    private ChatRoomActivity open(String toId, String toName, int isGrp) {
        Intent intent = new Intent(app, ChatRoomActivity.class)
                .putExtra("toId", toId).putExtra("toName", toName).putExtra("isGrp", isGrp);
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    private static void send(ChatRoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.edt_mssg)).setText(text);
        room.findViewById(R.id.fab_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages shown in the open room's list. */
    private static List<String> shown(ChatRoomActivity room) {
        RecyclerView list = room.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_mssg)).getText().toString());
        }
        return texts;
    }

    private static int viewType(ChatRoomActivity room, int position) {
        return ((RecyclerView) room.findViewById(R.id.recyclerView)).getAdapter().getItemViewType(position);
    }

    /** A column of the stored chat_messages rows of one conversation (toId), oldest first. */
    private List<String> stored(String column, String toId) {
        Cursor c = MyRoomDBManager.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT " + column + " FROM chat_messages WHERE toId=? ORDER BY createdDate", new Object[]{toId});
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(0));
        c.close();
        return values;
    }

    private static List<DocumentSnapshot> firestoreMessagesTo(String userId) {
        return FirebaseFirestore.getInstance().collection("chat_message").whereArrayContains("users", userId)
                .get().getResult().getDocuments();
    }

    /** What another user's app writes to Firestore when that user sends to u101, with any extra fields; gives the chatId. */
    private static String peerWrites(String peerId, String text, Object... extra) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("mssg", text);
        doc.put("senderId", peerId);
        doc.put("createdBy", peerId);
        doc.put("senderName", "Peer");
        doc.put("toId", "u101");
        doc.put("toName", "Asha Rao");
        doc.put("ownerId", "o1");
        doc.put("users", Arrays.asList(peerId, "u101"));
        doc.put("isGrp", 0);
        doc.put("chatType", 0);
        doc.put("createdDate", System.currentTimeMillis());
        doc.put("lastUpdateTime", System.currentTimeMillis());
        for (int i = 0; i < extra.length; i += 2) doc.put((String) extra[i], extra[i + 1]);
        return FirebaseFirestore.getInstance().collection("chat_message").add(doc).getResult().getId();
    }

    @Test
    public void sentMessageGoesToFirestoreAndComesBackIntoRoomAndTheList() {
        ChatRoomActivity room = open(peer, "Peer", 0);
        send(room, "hello peer");

        List<DocumentSnapshot> docs = firestoreMessagesTo(peer);
        assertEquals(1, docs.size());
        assertEquals("hello peer", docs.get(0).getData().get("mssg"));
        assertEquals("u101", docs.get(0).getData().get("senderId"));
        assertEquals(Arrays.asList("u101", peer), docs.get(0).getData().get("users"));

        Wait.until(() -> !stored("mssg", peer).isEmpty());
        assertEquals(Arrays.asList(docs.get(0).getId()), stored("chatId", peer));
        Wait.until(() -> shown(room).contains("hello peer"));
        assertEquals(3, viewType(room, 0)); // own message: right-hand bubble
        assertEquals("", ((EditText) room.findViewById(R.id.edt_mssg)).getText().toString());
    }

    @Test
    public void peersMessageIsShownInTheOpenRoomAndNotifiedOnceTheRoomIsClosed() {
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(app, ChatRoomActivity.class).putExtra("toId", peer).putExtra("toName", "Peer").putExtra("isGrp", 0)).setup();
        peerWrites(peer, "are you there?");
        Wait.until(() -> shown(controller.get()).contains("are you there?"));
        assertEquals(1, viewType(controller.get(), 0)); // the peer's: left-hand bubble
        assertEquals(Arrays.asList("1"), stored("isRead", peer)); // read: the room is open

        controller.pause().stop().destroy();
        peerWrites(peer, "call me");
        Wait.until(() -> stored("mssg", peer).size() == 2);
        assertEquals("0", stored("isRead", peer).get(1));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service clears and posts its notices again on its own thread, so the notice is
        // taken in the same look that finds it.
        Notification[] found = new Notification[1];
        Wait.until(() -> (found[0] = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "call me".equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().orElse(null)) != null);
        Notification notice = found[0];
        assertEquals("Peer : (1 messages)", notice.extras.getString(Notification.EXTRA_TITLE));
        // tapping it opens this conversation
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ChatRoomActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(peer, tap.getStringExtra("toId"));
    }

    @Test
    public void broadcastToManyMembersGoesOutInChunksOfOneSend() {
        String group = "bg" + System.nanoTime();
        server.put("groups", "{\"ownerId\":\"o1\",\"groupId\":\"" + group + "\",\"groupName\":\"All staff\",\"status\":\"1\",\"isRoomChat\":\"0\"}");
        for (int i = 0; i < 5100; i++) {
            server.put("group_contacts", "{\"groupId\":\"" + group + "\",\"contactId\":\"m" + i + "\",\"contactName\":\"M" + i + "\"}");
        }
        new ServerDataSyncer().onResult(app, ServerUrls.groupsUrl, "{}", new com.google.gson.Gson().toJson(server.table("groups")), 0);

        ChatRoomActivity room = open(group, "All staff", 2);
        // no members stored yet: the room asks the server for them (contacts.php) and then shows the count
        Wait.until(() -> "5100 members, Tap here to group info".equals(String.valueOf(
                ((android.support.v7.widget.Toolbar) room.findViewById(R.id.toolbar)).getSubtitle())));
        send(room, "holiday tomorrow");

        List<DocumentSnapshot> chunks = FirebaseFirestore.getInstance().collection("chat_message")
                .whereEqualTo("toId", group).get().getResult().getDocuments();
        assertEquals(2, chunks.size());
        Set<Object> everyone = new HashSet<>();
        Set<Object> broadcastIds = new HashSet<>();
        int biggest = 0;
        for (DocumentSnapshot chunk : chunks) {
            List<?> users = (List<?>) chunk.getData().get("users");
            biggest = Math.max(biggest, users.size());
            everyone.addAll(users);
            broadcastIds.add(chunk.getData().get("broadcastId"));
            assertEquals("holiday tomorrow", chunk.getData().get("mssg"));
        }
        assertEquals(5001, biggest);
        assertEquals(5101, everyone.size()); // every member once, plus the sender
        assertTrue(everyone.contains("u101") && everyone.contains("m0") && everyone.contains("m5099"));
        assertEquals(1, broadcastIds.size());
        // the chunk that holds the sender comes back through the sync service and is shown
        Wait.until(() -> shown(room).contains("holiday tomorrow"));
    }

    @Test
    public void pickedAttachmentIsUploadedSentAndDownloadedOnTheReceiversDevice() throws Exception {
        File picked = new File(app.getFilesDir(), "minutes.pdf");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("%PDF-1.4 minutes".getBytes("UTF-8"));
        }
        ChatRoomActivity room = open("u102", "Ravi Kumar", 0);
        room.findViewById(R.id.img_attach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("Attachment");
        sheet.getView().findViewById(R.id.txt_media_documents).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the document picker answers as Android would
        ShadowActivity.IntentForResult request = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(room).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Wait.until(() -> firestoreMessagesTo("u102").stream().anyMatch(d -> "minutes.pdf".equals(d.getData().get("fileName"))));
        ReplacementServer.Received upload = server.received("file_upload.php").get(0);
        assertEquals("minutes.pdf", upload.fileName);
        assertEquals("%PDF-1.4 minutes", new String(upload.file, "UTF-8"));
        DocumentSnapshot sent = firestoreMessagesTo("u102").stream()
                .filter(d -> "minutes.pdf".equals(d.getData().get("fileName"))).findFirst().get();
        String url = (String) sent.getData().get("remoteFile");
        assertEquals(server.table("chat_files").get(0).get("url").getAsString(), url);
        assertEquals(4L, sent.getData().get("chatType"));

        // the receiver (u102) signs in on a device without the file: its sync service stores the
        // message, its room starts the media download, which fetches the file
        messenger.destroy();
        room.finish();
        picked.delete();
        new LogoutTask(app, true).execute();
        Wait.until(() -> CallCenterDatabase.getInstance(app).getUser() == null);
        JsonArray receiver = new JsonArray();
        receiver.add(server.table("users").get(1)); // u102
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", receiver.toString(), 2);
        Singleton.getFreshInstance(app);
        messenger = Robolectric.buildService(ChatMessengerService.class).create().startCommand(0, 1);
        Wait.until(() -> stored("chatId", "u101").contains(sent.getId()));
        while (shadowOf(app).getNextStartedService() != null) { } // services started so far
        open("u101", "Asha Rao", 0);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ChatMediaDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(ChatMediaDownloadService.class, download).create().startCommand(0, 1);
        Wait.until(() -> {
            String local = localFileOf(sent.getId());
            return local != null && !local.isEmpty();
        });
        File downloaded = new File(localFileOf(sent.getId()));
        assertEquals("%PDF-1.4 minutes", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));
    }

    @Test
    public void mediaThatCannotBeFetchedIsLeftToFetchAgain() {
        // downloads go newest first, so the older message's file shows the run got past the missing one
        String older = peerWrites(peer, "media file", "chatType", 3L, "fileName", "voice.mp3", "remoteFile", server.baseUrl() + "audio/voice.mp3",
                "createdDate", System.currentTimeMillis() - 1000);
        String gone = peerWrites(peer, "media file", "chatType", 4L, "fileName", "gone.pdf", "remoteFile", server.baseUrl() + "gone.pdf");
        Wait.until(() -> stored("chatId", peer).containsAll(Arrays.asList(older, gone)));
        while (shadowOf(app).getNextStartedService() != null) { } // services started so far
        open(peer, "Peer", 0);
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ChatMediaDownloadService.class, download).create().startCommand(0, 1);
        Wait.until(() -> localFileOf(older) != null);
        assertNull(localFileOf(gone));
    }

    @Test
    public void recordDialogThatLostItsRoomCloses() {
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(app, ChatRoomActivity.class).putExtra("toId", peer).putExtra("toName", "Peer").putExtra("isGrp", 0)).setup();
        controller.get().findViewById(R.id.fab_mic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("Dialog_audio") != null);

        controller.recreate(); // as after a rotation
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("Dialog_audio"));
    }

    private String localFileOf(String chatId) {
        Cursor c = MyRoomDBManager.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT localFile FROM chat_messages WHERE chatId=?", new Object[]{chatId});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void notificationReusingTheRoomShowsOnlyTheNewConversation() {
        String other = "q" + System.nanoTime();
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(app, ChatRoomActivity.class).putExtra("toId", peer).putExtra("toName", "Peer").putExtra("isGrp", 0)).setup();
        peerWrites(peer, "first chat");
        Wait.until(() -> shown(controller.get()).contains("first chat"));

        // the chat notification's intent (SINGLE_TOP) brings the open room to another conversation
        controller.newIntent(new Intent(app, ChatRoomActivity.class).putExtra("toId", other).putExtra("toName", "Other").putExtra("isGrp", 0));
        peerWrites(other, "second chat");
        Wait.until(() -> shown(controller.get()).equals(Arrays.asList("second chat")));
        peerWrites(peer, "first chat again");
        Wait.until(() -> stored("mssg", peer).size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("second chat"), shown(controller.get()));
        assertEquals("Other", String.valueOf(((android.support.v7.widget.Toolbar) controller.get().findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void fileOverTenMillionBytesIsRefused() throws Exception {
        File big = new File(app.getFilesDir(), "big.mp4");
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(big, "rw")) {
            out.setLength(10000001L);
        }
        ChatRoomActivity room = open(peer, "Peer", 0);
        room.findViewById(R.id.img_attach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("Attachment")).getView()
                .findViewById(R.id.txt_media_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(room).getNextStartedActivityForResult();
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(room).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("You can't send more than 10 MB file.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before); // no Send/No prompt
        assertTrue(server.received("file_upload.php").isEmpty());
    }
}
