package screening.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;
import com.norrorex.lanvotra.PushMessageRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.services.SyncManager;
import screening.ui.ScreeningHomeActivity;
import screening.ui.details.LeadListFragment;
import server.ReplacementServer;
import testsupport.Wait;

/** Screening pushes ("spear/screening/..."): lead and follow-up rows stored over their server ids, and the open list reloaded. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningSyncTest {
    static {
        ReplacementServer.shared();
    }

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    /** Recruiter u104 logged in, with the server's leads downloaded. */
    @Before
    public void recruiterWithDownloadedLeads() {
        server.reset();
        JsonArray user = new JsonArray();
        server.table("users").stream().filter(u -> "u104".equals(u.get("userId").getAsString())).forEach(user::add);
        ServerDataSyncer syncer = new ServerDataSyncer();
        syncer.onResult(app, ServerUrls.loginNumberUrl, "{}", user.toString(), 2);
        syncer.onResult(app, ApiUrls.getInstance().leadsListUrl, "{}", server.table("leads").toString(), 2);
    }

    private static List<String> leadNames(ScreeningHomeActivity activity) {
        List<String> names = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeadListFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 4000);
                for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void pushedLeadsAndFollowupsAreStoredOverTheirIdsAndTheListReloads() {
        ScreeningHomeActivity activity = Robolectric.buildActivity(ScreeningHomeActivity.class).setup().get();
        Wait.until(() -> leadNames(activity).contains("Sunil Jain"));

        new PushMessageRouter().dispatchMessage(app, "spear/screening/u104", "{\"leads\":["
                + "{\"leadId\":\"501\",\"name\":\"Sunil K Jain\",\"mobile_number\":\"9811111111\",\"leadStageId\":\"3\",\"leadInfo\":{\"City\":\"Mumbai\"},\"mDate\":\"2024-01-12 10:00:00\"},"
                + "{\"leadId\":\"503\",\"name\":\"Ravi Kumar\",\"mobile_number\":\"9833333333\",\"leadStageId\":\"1\",\"leadInfo\":{\"City\":\"Delhi\"},\"mDate\":\"2024-01-12 11:00:00\"}],"
                + "\"followups\":[{\"leadId\":\"503\",\"followupId\":\"f530\",\"followupType\":\"16\",\"followupDate\":\"2030-02-01 10:00:00\",\"remarks\":\"First call\",\"isComp\":0}]}", true);
        Wait.until(() -> leadNames(activity).contains("Ravi Kumar"));

        assertEquals(1, db.count(ContentUris2.SCREENING_LEAD_FORM, "leadId='501'"));
        LeadT sunil = (LeadT) db.query(ContentUris2.SCREENING_LEAD_FORM, "leadId='501'", new LeadT()).get(0);
        assertEquals("Sunil K Jain", sunil.getName());
        assertEquals("{\"City\":\"Mumbai\"}", sunil.getLeadData());
        LeadT ravi = (LeadT) db.query(ContentUris2.SCREENING_LEAD_FORM, "leadId='503'", new LeadT()).get(0);
        LeadFollowupT call = (LeadFollowupT) db.query(ContentUris2.SCREENING_LEAD_FOLLOWUPS, "followupId='f530'", new LeadFollowupT()).get(0);
        assertEquals(ravi.get_id(), call.getLocalId());
        assertTrue(leadNames(activity).contains("Sunil K Jain"));
    }

    @Test
    public void pushedLeadNotYetOnTheServerIsUploadedUnderItsUser() {
        new PushMessageRouter().dispatchMessage(app, "spear/screening/u104", "{\"leads\":[{\"userId\":\"u104\",\"ownerId\":\"o1\","
                + "\"name\":\"Ravi Kumar\",\"mobile_number\":\"9833333333\",\"leadStageId\":\"1\",\"leadInfo\":{\"City\":\"Delhi\"},\"isSyn\":0}]}", true);
        Wait.until(() -> db.count(ContentUris2.SCREENING_LEAD_FORM, "isSyn=0") == 1);
        new SyncManager(app).syncLeads();

        JsonObject stored = server.table("leads").get(2);
        assertEquals("Ravi Kumar", stored.get("name").getAsString());
        assertEquals("u104", stored.get("userId").getAsString());
        assertEquals("o1", stored.get("ownerId").getAsString());
        LeadT ravi = (LeadT) db.query(ContentUris2.SCREENING_LEAD_FORM, "name='Ravi Kumar'", new LeadT()).get(0);
        assertEquals(stored.get("leadId").getAsString(), ravi.getLeadId());
        assertEquals(Integer.valueOf(1), ravi.getIsSyn());
    }
}
