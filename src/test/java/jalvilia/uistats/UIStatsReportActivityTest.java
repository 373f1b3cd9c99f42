package jalvilia.uistats;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import jalvilia.uistats.fragment.ReportFragment;
import server.ReplacementServer;
import testsupport.Wait;

/** The time log of one agent, from the visits the reports server holds. */
@RunWith(RobolectricTestRunner.class)
public class UIStatsReportActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final String today = day.format(new Date());
    private final String yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L));

    @Before
    public void signInAsSupervisor() {
        server.reset();
        JsonArray users = new JsonArray();
        users.add(server.table("users").get(2)); // u103
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
    }

    /** A visit as UIStatsLogIntentService uploads it. */
    private void uploadedVisit(String userId, String uiTag, String date, long millis) {
        long out = System.currentTimeMillis();
        server.put("ui_stats", "{\"statsId\":\"o1_" + userId + "_" + (out - millis) + uiTag + "\",\"dateTimeIn\":" + (out - millis)
                + ",\"dateTimeOut\":" + out + ",\"differTime\":" + millis + ",\"userId\":\"" + userId
                + "\",\"ownerId\":\"o1\",\"uiTag\":\"" + uiTag + "\",\"tagDate\":\"" + date + "\",\"name\":\"null\"}");
    }

    /** Card label -> time shown, in the tab with this title. */
    private static Map<String, String> cards(UIStatsReportActivity screen, String title) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReportFragment && title.equals(fragment.getArguments().getString("title"))) {
                RecyclerView list = ((ReportFragment) fragment).recyclerView;
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                Map<String, String> cards = new LinkedHashMap<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    View card = list.getChildAt(i);
                    cards.put(((TextView) card.findViewById(R.id.txt_event_info)).getText().toString(),
                            ((TextView) card.findViewById(R.id.txt_date)).getText().toString());
                }
                return cards;
            }
        }
        return new LinkedHashMap<>();
    }

    @Test
    public void todaysAndYesterdaysVisitsAreSummedPerApp() {
        uploadedVisit("u102", ReportTypes.CHAT_CENTER_HOME, today, 90000);
        uploadedVisit("u102", ReportTypes.CHAT_ROOM, today, 30000);
        uploadedVisit("u102", ReportTypes.CALL_CENTER_HOME, today, 3600000);
        uploadedVisit("u102", ReportTypes.CHAT_ROOM, yesterday, 45000);
        uploadedVisit("u104", ReportTypes.CHAT_ROOM, today, 600000); // another agent

        Intent intent = new Intent(app, UIStatsReportActivity.class).putExtra("id", "u102")
                .putExtra("name", "Ravi Kumar").putExtra("ownerId", "o1");
        UIStatsReportActivity screen = Robolectric.buildActivity(UIStatsReportActivity.class, intent).setup().get();
        Wait.until(() -> "01:02:00".equals(cards(screen, "To-day").get("Over All")));

        Map<String, String> todays = cards(screen, "To-day");
        assertEquals("00:00:30", todays.get("Chat"));
        assertEquals("00:01:30", todays.get("Chat Center"));
        assertEquals("01:00:00", todays.get("Call Center"));
        assertEquals("00:00:00", todays.get("Auditing"));
        assertEquals("00:00:45", cards(screen, "Yesterday").get("Over All"));
        assertEquals("u102", server.received("agentsAppTrackDetails").get(0).json().getAsJsonObject().get("userId").getAsString());
    }
}
