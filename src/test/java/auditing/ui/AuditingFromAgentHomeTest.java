package auditing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import callcenter.agent.ui.AgentHomeActivity;
import common.db.tables.ConfigurationsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import server.ReplacementServer;
import testsupport.Launcher;
import testsupport.Wait;

/** The agent home's Auditing tile opens the auditor home, where auditing starts and stops. */
@RunWith(RobolectricTestRunner.class)
public class AuditingFromAgentHomeTest {
    private static final ReplacementServer server = ReplacementServer.shared();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void freshServer() {
        server.reset();
    }

    private int auditLoginStatus() {
        return db.query(ContentUris2.CONFIGURATIONS, "userId='u103'", new ConfigurationsT()).get(0).getAuditLoginStatus();
    }

    /** Logs the auditor in and opens the auditor home from the Auditing tile. */
    private TextView auditingButton(boolean withoutStoredConfiguration) {
        Activity agentHome = Launcher.loginAndLand("9000000003", "audit123");
        assertTrue(agentHome instanceof AgentHomeActivity);
        if (withoutStoredConfiguration)
            db.delete(ContentUris2.CONFIGURATIONS, null);
        RecyclerView tiles = agentHome.findViewById(R.id.recycler_help_support);
        RecyclerView.ViewHolder auditing = tiles.findViewHolderForAdapterPosition(2);
        assertEquals("Auditing", ((TextView) auditing.itemView.findViewById(R.id.txt_date)).getText().toString());
        auditing.itemView.findViewById(R.id.ll_parent_view).performClick();

        Activity auditorHome = Launcher.next(agentHome);
        assertTrue(auditorHome instanceof AuditorDashboardActivity);
        return auditorHome.findViewById(R.id.btn_calling);
    }

    private void startAuditing(TextView button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> "STOP AUDITING".contentEquals(button.getText()));
    }

    @Test
    public void auditingTileOpensTheAuditorHomeWhereAuditingStartsAndStops() {
        TextView button = auditingButton(false);
        assertEquals("START AUDITING", button.getText().toString());
        startAuditing(button);
        assertEquals(1, auditLoginStatus());
        assertEquals(1, server.received("audit_login.php").size());
        assertEquals("Start Auditing", server.table("day_logs").get(0).get("status").getAsString());
        assertEquals("u103", server.table("day_logs").get(0).get("userId").getAsString());

        button.performClick();
        Wait.until(() -> "START AUDITING".contentEquals(button.getText()));
        assertEquals(0, auditLoginStatus());
        assertEquals(1, server.received("audit_logout_status.php").size());
    }

    @Test
    public void withoutAStoredConfigurationTheFirstTapFetchesItAndTheNextStartsAuditing() {
        TextView button = auditingButton(true);
        int fetched = server.received("getConfigurations.php").size();
        button.performClick();
        Wait.until(() -> db.count(ContentUris2.CONFIGURATIONS, "userId='u103'") == 1);
        shadowOf(Looper.getMainLooper()).idle();

        startAuditing(button);
        assertEquals(fetched + 1, server.received("getConfigurations.php").size());
        assertEquals(1, auditLoginStatus());
    }
}
