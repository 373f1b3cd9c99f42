package lanvotra.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import common.db.tables.CallCenterTrackerLogT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.ui.VideoActivity;
import common.utils.MySharedKeys;
import common.utils.SharedPreferenceUtils;
import lanvotra.ui.MySplashActivity;
import server.ReplacementServer;
import testsupport.Launcher;
import testsupport.Wait;

/** Logout from the call-centre dashboard's menu clears the stored data and returns to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutFromDashboardTest {
    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void logoutClearsTablesAndPreferencesAndReturnsToWelcome() {
        Activity home = Launcher.loginAndLand("9000000001", "cc123");
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(app);
        prefs.setValueByKey(MySharedKeys.CHAT_ID, "g1");
        assertEquals(1, db.count(ContentUris2.CONFIGURATIONS, null));
        // a call whose disposition was saved but not yet uploaded
        CallCenterTrackerLogT pending = new CallCenterTrackerLogT();
        pending.setMobileNumber("9876500001");
        pending.setUserId("u101");
        pending.setAgentReportId("ar77");
        pending.setIsTracker(1);
        pending.setCallType(1);
        pending.setIsSynSalesTracker(2);
        db.save(ContentUris2.TRACKER_LOGS, pending, true, null);

        shadowOf(home).clickMenuItem(R.id.menu_logout);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity splash = Launcher.next(home);
        assertTrue(splash instanceof MySplashActivity);
        assertEquals(1, server.received("logout_status.php").size());
        // the pending call went to the server before the tables were cleared
        assertEquals("9876500001", server.received("auto_dialer_audio2.php").get(0).json().getAsJsonObject().get("MobileNumber").getAsString());
        assertEquals(0, db.count(ContentUris2.TRACKER_LOGS, null));
        assertEquals(0, db.count(ContentUris2.USERS, null));
        assertEquals(0, db.count(ContentUris2.CONFIGURATIONS, null));
        assertEquals(0, db.count(ContentUris2.CALLS_REPORT, null));
        assertNull(prefs.getKeyByValue(MySharedKeys.CHAT_ID));
        assertTrue(Launcher.next(splash) instanceof VideoActivity);
    }
}
