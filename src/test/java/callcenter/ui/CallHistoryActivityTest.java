package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import common.db.tables.ContactsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import server.ReplacementServer;
import testsupport.Wait;

/** A follow-up contact's call history, shown before the app dials it after a countdown. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryActivityTest {
    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServer() {
        ReplacementServer.shared().reset();
    }

    @Test
    public void historyIsShownAndTheCountdownDialsTheContact() {
        CallCentreAgent.startedCalling();
        ContactsT followUp = new Gson().fromJson("{\"ContactUniqueId\":\"c1\",\"Name\":\"Rahul Verma\",\"MobileNumber\":\"9800000001\","
                + "\"AgentReportId\":\"ar1\",\"sid\":\"s1\",\"ownerId\":\"o1\",\"callType\":3}", ContactsT.class);
        // As the contacts list opens it for a follow-up (call type 3).
        Intent intent = new Intent(app, CallHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("contactT", new Gson().toJson(followUp)).putExtra("frgmtType", 1);
        Activity history = Robolectric.buildActivity(CallHistoryActivity.class, intent).setup().get();
        assertEquals(1, CallCenterDatabase.getInstance(app).count(ContentUris2.AGENTS_FREE, "appNumStage=2"));

        ListView list = history.findViewById(R.id.complaint_list);
        Wait.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1
                && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_history)).getText().toString().contains("Interested"));
        String shown = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_history)).getText().toString();
        assertTrue(shown, shown.contains("Status:Interested") && shown.contains("Asked for the brochure"));
        assertNull(shadowOf(history).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Intent call = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000001", call.getDataString());
        assertTrue(history.isFinishing());
    }
}
