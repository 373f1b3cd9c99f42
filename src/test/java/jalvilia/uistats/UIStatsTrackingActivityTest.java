package jalvilia.uistats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import jalvilia.chatcenterui.ChatLiveSupportThreadActivity;
import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.task.UIStatsLogIntentService;
import server.ReplacementServer;
import testsupport.Wait;

/** A visit to a tracked screen is stored, then uploaded to the reports API. */
@RunWith(RobolectricTestRunner.class)
public class UIStatsTrackingActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() throws Exception {
        server.reset();
        Thread clear = new Thread(() -> MyRoomDBManager.getInstance(app).clearAllTables());
        clear.start();
        clear.join();
    }

    private void signIn(JsonObject user) {
        JsonArray users = new JsonArray();
        users.add(user);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
    }

    private void runUpload() {
        UIStatsLogIntentService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UIStatsLogIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UIStatsLogIntentService.class, started).create().startCommand(0, 1);
    }

    /** statsId, uiTag, userId, tagDate, differTime of the stored visits. */
    private List<String[]> storedVisits() {
        Cursor c = MyRoomDBManager.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT statsId, uiTag, userId, tagDate, differTime, dateTimeIn, dateTimeOut FROM ui_stats");
        List<String[]> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)});
        }
        c.close();
        return rows;
    }

    @Test
    public void visitIsStoredAndUploadedThenRemoved() {
        signIn(server.table("users").get(0)); // u101, owner o1
        ActivityController<ChatLiveSupportThreadActivity> screen = Robolectric.buildActivity(ChatLiveSupportThreadActivity.class).setup();
        screen.pause();
        Wait.until(() -> storedVisits().size() == 1);
        String[] visit = storedVisits().get(0);
        assertTrue(visit[0].startsWith("o1_u101_"));
        assertEquals(ReportTypes.CHAT_CENTER_HOME, visit[1]);
        assertEquals("u101", visit[2]);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), visit[3]);
        assertEquals(Long.parseLong(visit[6]) - Long.parseLong(visit[5]), Long.parseLong(visit[4]));

        runUpload();
        Wait.until(() -> storedVisits().isEmpty());

        JsonArray sent = server.received("agentsAppTrack").get(0).json().getAsJsonArray();
        assertEquals(1, sent.size());
        JsonObject row = sent.get(0).getAsJsonObject();
        assertEquals(visit[0], row.get("statsId").getAsString());
        assertEquals("4", row.get("uiTag").getAsString());
        assertEquals(Long.parseLong(visit[4]), row.get("differTime").getAsLong());
        assertEquals(1, server.table("ui_stats").size());
    }

    @Test
    public void visitsStayWhenTheReportsServerRefusesThem() throws Exception {
        JsonObject stranger = server.table("users").get(0);
        stranger.addProperty("userId", "u999"); // not known to the reports server
        signIn(stranger);
        Robolectric.buildActivity(ChatLiveSupportThreadActivity.class).setup().pause();
        Wait.until(() -> storedVisits().size() == 1);

        runUpload();
        Wait.until(() -> server.received("agentsAppTrack").size() == 1);
        Thread.sleep(300);
        assertEquals(1, storedVisits().size()); // kept for the next run
        assertEquals(0, server.table("ui_stats").size());
    }
}
