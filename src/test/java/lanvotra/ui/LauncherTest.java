package lanvotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import callcenter.agent.ui.AgentHomeActivity;
import callcenter.ui.CallCenterDashboardActivity;
import common.db.tables.UserT;
import common.services.HierarchyDownloadService;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.ui.VideoActivity;
import common.utils.UTILSharedPreference;
import server.ReplacementServer;
import testsupport.Launcher;
import testsupport.Wait;

import java.util.ArrayList;
import java.util.List;

/** The app from its launcher: welcome, login, profile, start-up downloads, the home screen by role. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static final ReplacementServer server = ReplacementServer.shared();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void withoutStoredUserTheSplashOpensTheWelcomeScreen() {
        Activity splash = Launcher.start();
        Activity welcome = Launcher.next(splash);
        assertTrue(welcome instanceof VideoActivity);
        assertTrue(splash.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // a sign-up saved offline and sent since: the splash says so on its way to the welcome screen
        UTILSharedPreference.setPreference("offline_signup", "Y");
        assertTrue(Launcher.next(Launcher.start()) instanceof VideoActivity);
        assertEquals("Your SignUp Successfully saved. Please Login...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callCentreLoginThroughProfileRunsTheDownloadsAndLandsOnTheDashboard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        Activity welcome = Launcher.next(Launcher.start());
        welcome.findViewById(R.id.btn_login).performClick();
        Activity login = Launcher.next(welcome);
        ((EditText) login.findViewById(R.id.edt_username)).setText("9000000001");
        ((EditText) login.findViewById(R.id.edt_password)).setText("cc123");
        login.findViewById(R.id.btn_submit).performClick();

        Activity profile = Launcher.next(login);
        Launcher.bindMessenger();
        assertEquals("com.norrorex.login.ProfileActivity", profile.getClass().getName());
        ((EditText) profile.findViewById(R.id.edt_name)).setText("Asha R");
        profile.findViewById(R.id.btn_next).performClick();

        Activity splash = Launcher.next(profile);
        assertTrue(splash instanceof MySplashActivity);
        Activity home = Launcher.next(splash);

        assertTrue(home instanceof CallCenterDashboardActivity);
        assertEquals("1", home.getIntent().getStringExtra("sType"));
        UserT user = db.getUser();
        assertEquals("Asha R", user.getDisplayName());
        assertEquals(Integer.valueOf(2), user.getIsVerified());
        // the start-up downloads, stored from the server's replies
        assertEquals(1, db.count(ContentUris2.CONFIGURATIONS, "userId='u101'"));
        assertEquals(22, db.count(ContentUris2.DISPOSITION, null));
        assertEquals(1, db.count(ContentUris2.CALLS_REPORT, "userId='u101'"));
        assertFalse(server.received("app_control.php").isEmpty());
        assertFalse(server.received("groups.php").isEmpty());
        assertEquals("Asha R - 9000000001", ((TextView) home.findViewById(R.id.txtUser)).getText().toString());
        assertEquals("START CALLING", ((TextView) home.findViewById(R.id.btn_calling)).getText().toString());
    }

    @Test
    public void agentLoginLandsOnTheAgentHomeWithHeaderLeaderboardAndTiles() {
        Activity home = Launcher.loginAndLand("9000000002", "agent123");

        assertTrue(home instanceof AgentHomeActivity);
        Wait.until(() -> ((RecyclerView) home.findViewById(R.id.recycler_view_quick_access)).getAdapter() != null);
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Trainee agent - 9000000002", ((TextView) home.findViewById(R.id.txt_role)).getText().toString());
        RecyclerView leaderboard = home.findViewById(R.id.recycler_view_quick_access);
        assertEquals(server.table("leaderboard").size(), leaderboard.getAdapter().getItemCount());
        assertEquals("#1 - 120 pts", ((TextView) leaderboard.getChildAt(0).findViewById(R.id.txt_points)).getText().toString());
        // the server lists the agent's process with stage 1 not attempted: the interview comes first, no tiles yet
        assertEquals("START INTERVIEW", ((TextView) home.findViewById(R.id.btn_Submit)).getText().toString());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recycler_help_support)).getAdapter().getItemCount());
    }

    @Test
    public void auditorsStartUpDownloadsFillTheAuditTablesAndStartTheHierarchyDownload() {
        Activity home = Launcher.loginAndLand("9000000003", "audit123");

        assertTrue(home instanceof AgentHomeActivity);
        assertEquals(server.table("agents").size(), db.count(ContentUris2.AGENT, null));
        assertEquals(1, db.count(ContentUris2.PROCESS, "scriptId='s1'"));
        assertEquals(1, db.count(ContentUris2.SCREENING_CLIENT_RUBRICS, null));
        assertEquals(22, db.count(ContentUris2.DISPOSITION, null));
        assertTrue(startedServices().contains(HierarchyDownloadService.class.getName()));
    }

    @Test
    public void otherRolesStartUpDownloadsFillTheScreeningTables() {
        Activity home = Launcher.loginAndLand("9000000004", "rec123");

        assertTrue(home instanceof AgentHomeActivity);
        assertEquals(server.table("videos").size(), db.count(ContentUris2.VIDEO_PRACTICE, null));
        assertTrue(db.count(ContentUris2.MASTERS, null) > 0);
        assertEquals(1, db.count(ContentUris2.SCREENING_LEAD_FORM, "leadId='501'"));
        assertEquals(server.table("followups").stream().filter(f -> "u104".equals(f.get("userId").getAsString())).count(),
                db.count(ContentUris2.SCREENING_LEAD_FOLLOWUPS, null));
        assertEquals(1, db.count(ContentUris2.SCREENING_CLIENT_RUBRICS, null));
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }
}
