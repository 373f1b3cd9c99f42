package jalvilia.chatreport;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

/** A supervisor reads one agent's live support chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatReportActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String agent = "a" + System.nanoTime();

    @Before
    public void signIn() {
        server.reset();
        JsonArray users = new JsonArray();
        users.add(server.table("users").get(2)); // u103, the auditor
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
    }

    /** One support message between the agent and a customer, as their rooms write it. */
    private void message(String from, String fromName, String to, String toName, String text, long at) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("mssg", text);
        doc.put("senderId", from);
        doc.put("senderName", fromName);
        doc.put("toId", to);
        doc.put("toName", toName);
        doc.put("ownerId", "o1");
        doc.put("users", Arrays.asList(from, to));
        doc.put("categoryId", "99");
        doc.put("liveAgentId", agent);
        doc.put("createdBy", from);
        doc.put("createdDate", at);
        doc.put("lastUpdateTime", at);
        FirebaseFirestore.getInstance().collection("chat_message").add(doc);
    }

    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void agentsConversationsAreListedAndOneOpensItsMessages() {
        long now = System.currentTimeMillis();
        String c1 = "c1" + agent, c2 = "c2" + agent;
        message(c1, "Customer One", agent, "Technical Support", "login fails", now - 5000);
        message(agent, "Agent", c1, "Customer One", "try again now", now - 4000);
        message(c2, "Customer Two", agent, "Technical Support", "no dial tone", now - 3000);
        message(c1, "Customer One", "someone else", "Other", "not this agent's", now - 1000);

        Intent intent = new Intent(app, ChatReportActivity.class).putExtra("id", agent).putExtra("name", "Agent");
        ChatReportActivity report = Robolectric.buildActivity(ChatReportActivity.class, intent).setup().get();
        RecyclerView strip = report.findViewById(R.id.recycle_chat);
        Wait.until(() -> rows(strip).size() == 2);
        assertEquals(Arrays.asList("Customer Two", "Customer One"), texts(strip, R.id.txt_title)); // newest first

        rows(strip).get(1).performClick();
        RecyclerView messages = report.findViewById(R.id.recyclerView);
        Wait.until(() -> texts(messages, R.id.txt_mssg).equals(Arrays.asList("login fails", "try again now")));
        assertEquals(new SimpleDateFormat("d-MMM-yy HH:mm").format(new Date(now - 5000)), texts(messages, R.id.txt_mssg_date).get(0));
    }
}
