package jalvilia.chatcenterui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import jalvilia.roomdb.ChatMessengerService;
import jalvilia.roomdb.MyRoomDBManager;
import server.ReplacementServer;
import testsupport.Wait;

/** The customer's support threads (one per support team) and their rooms. */
@RunWith(RobolectricTestRunner.class)
public class ChatCustomerSupportThreadActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    /** u101 signs in on a device with no chat rows yet. */
    @Before
    public void signInOnAFreshDevice() throws Exception {
        server.reset();
        Thread clear = new Thread(() -> MyRoomDBManager.getInstance(app).clearAllTables());
        clear.start();
        clear.join();
        JsonArray users = new JsonArray();
        users.add(server.table("users").get(0));
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
    }

    /** Thread title -> the row view, as the list shows them. */
    private static Map<String, View> threads(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.txt_title)).getText().toString(), row);
        }
        return rows;
    }

    private static String badge(View row) {
        TextView count = row.findViewById(R.id.txt_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void eachTeamHasAThreadThatOpensItsRoom() {
        ChatCustomerSupportThreadActivity screen = Robolectric.buildActivity(ChatCustomerSupportThreadActivity.class).setup().get();
        Wait.until(() -> threads(screen).size() == 2);
        assertEquals(" Welcome to Technical Support Room",
                ((TextView) threads(screen).get("Technical Support").findViewById(R.id.txt_msg)).getText().toString());

        threads(screen).get("Technical Support").performClick();
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatCustomerSupportRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("99", room.getStringExtra("catId"));
        assertEquals("admin99", room.getStringExtra("toId"));

        ChatCustomerSupportRoomActivity opened = Robolectric.buildActivity(ChatCustomerSupportRoomActivity.class, room).setup().get();
        android.support.v7.widget.Toolbar bar = opened.findViewById(R.id.toolbar);
        assertEquals("Technical Support", String.valueOf(bar.getSubtitle()));
        RecyclerView messages = opened.findViewById(R.id.recyclerView);
        Wait.until(() -> messages.getAdapter().getItemCount() == 1); // the welcome row of this team only
    }

    @Test
    public void agentsReplyShowsAnUnreadBadgeUntilTheRoomIsOpened() {
        ServiceController<ChatMessengerService> messenger = Robolectric.buildService(ChatMessengerService.class).create().startCommand(0, 1);
        try {
            ActivityController<ChatCustomerSupportThreadActivity> list = Robolectric.buildActivity(ChatCustomerSupportThreadActivity.class).setup();
            Wait.until(() -> threads(list.get()).size() == 2);
            String agent = "a" + System.nanoTime();
            Map<String, Object> reply = new HashMap<>();
            reply.put("mssg", "how can I help?");
            reply.put("senderId", agent);
            reply.put("senderName", "Agent");
            reply.put("toId", "u101");
            reply.put("toName", "Asha Rao");
            reply.put("ownerId", "o1");
            reply.put("users", Arrays.asList(agent, "u101"));
            reply.put("categoryId", "99");
            reply.put("liveAgentId", agent);
            reply.put("createdBy", agent);
            reply.put("createdDate", System.currentTimeMillis());
            reply.put("lastUpdateTime", System.currentTimeMillis());
            FirebaseFirestore.getInstance().collection("chat_message").add(reply);

            Wait.until(() -> "1".equals(badge(threads(list.get()).get("Technical Support"))));
            assertEquals("", badge(threads(list.get()).get("Process Support")));

            threads(list.get()).get("Technical Support").performClick();
            Intent room = shadowOf(list.get()).getNextStartedActivity();
            Robolectric.buildActivity(ChatCustomerSupportRoomActivity.class, room).setup();
            Wait.until(() -> "".equals(badge(threads(list.get()).get("Technical Support"))));
        } finally {
            messenger.destroy();
        }
    }
}
