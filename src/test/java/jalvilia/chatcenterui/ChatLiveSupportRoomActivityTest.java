package jalvilia.chatcenterui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import jalvilia.roomdb.ChatMessengerService;
import jalvilia.roomdb.MyRoomDBManager;
import server.ReplacementServer;
import testsupport.Wait;

/** The agent's support room, with the chat sync service running as after login. */
@RunWith(RobolectricTestRunner.class)
public class ChatLiveSupportRoomActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String customer = "c" + System.nanoTime();
    private ServiceController<ChatMessengerService> messenger;

    @Before
    public void signInAsAgentAndStartChatSync() {
        server.reset();
        JsonArray users = new JsonArray();
        users.add(server.table("users").get(0)); // u101, owner o1
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
        messenger = Robolectric.buildService(ChatMessengerService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopChatSync() {
        messenger.destroy();
    }

    /** As ChatLiveSupportThreadActivity opens a room. */
    private ChatLiveSupportRoomActivity openRoom() {
        Intent intent = new Intent(app, ChatLiveSupportRoomActivity.class).putExtra("toId", customer)
                .putExtra("toName", "Customer").putExtra("senderId", "u101").putExtra("senderName", "Asha Rao")
                .putExtra("ownerId", "o1").putExtra("catId", "99");
        return Robolectric.buildActivity(ChatLiveSupportRoomActivity.class, intent).setup().get();
    }

    private static List<String> shown(Activity room) {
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

    private List<String> stored(String column) {
        Cursor c = MyRoomDBManager.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT " + column + " FROM chat_live_messages WHERE toId=? ORDER BY createdDate", new Object[]{customer});
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(0));
        c.close();
        return values;
    }

    private List<DocumentSnapshot> fromAgent() {
        return FirebaseFirestore.getInstance().collection("chat_message").whereEqualTo("toId", customer)
                .get().getResult().getDocuments();
    }

    /** What the customer's support room (ChatCustomerSupportRoomActivity) writes to the agent. */
    private void customerWrites(String text) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("mssg", text);
        doc.put("senderId", customer);
        doc.put("senderName", "Customer");
        doc.put("toId", "u101");
        doc.put("toName", "Technical Support");
        doc.put("ownerId", "o1");
        doc.put("users", Arrays.asList(customer, "u101"));
        doc.put("categoryId", "99");
        doc.put("liveAgentId", "u101");
        doc.put("isGrp", 0);
        doc.put("chatType", 0);
        doc.put("createdBy", customer);
        doc.put("createdDate", System.currentTimeMillis());
        doc.put("lastUpdateTime", System.currentTimeMillis());
        FirebaseFirestore.getInstance().collection("chat_message").add(doc);
    }

    @Test
    public void customersMessageIsShownAndTheAgentsReplyIsSent() {
        ChatLiveSupportRoomActivity room = openRoom();
        customerWrites("my dialer is stuck");
        Wait.until(() -> shown(room).contains("my dialer is stuck"));
        assertEquals(Arrays.asList("1"), stored("isRead")); // the open room reads it

        ((EditText) room.findViewById(R.id.edt_mssg)).setText("restart it please");
        room.findViewById(R.id.fab_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Object> reply = fromAgent().get(0).getData();
        assertEquals("restart it please", reply.get("mssg"));
        assertEquals("99", reply.get("categoryId"));
        assertEquals("u101", reply.get("liveAgentId"));
        assertEquals(Arrays.asList("u101", customer), reply.get("users"));
        Wait.until(() -> shown(room).equals(Arrays.asList("my dialer is stuck", "restart it please")));
    }

    @Test
    public void pickedImageIsUploadedAndItsMessageStored() throws Exception {
        Uri photo = Uri.parse("content://media.test/images/screen.jpg");
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        ChatLiveSupportRoomActivity room = openRoom();
        room.findViewById(R.id.img_attach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("Attachment");
        sheet.getView().findViewById(R.id.txt_media_images).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult request = shadowOf(room).getNextStartedActivityForResult();
        assertEquals("image/*", request.intent.getType());
        shadowOf(room).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Wait.until(() -> !stored("remoteFile").isEmpty());
        ReplacementServer.Received upload = server.received("file_upload.php").get(0);
        assertTrue(upload.fileName.endsWith("screen.jpg"));
        assertEquals(5, upload.file.length);
        assertEquals(server.table("chat_files").get(0).get("url").getAsString(), stored("remoteFile").get(0));
        assertEquals(Arrays.asList("1"), stored("chatType")); // image
        assertEquals(Arrays.asList("99"), stored("categoryId"));
        assertEquals(upload.fileName, stored("fileName").get(0));
    }
}
