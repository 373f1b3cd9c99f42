package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import common.db.tables.CallCenterDayLogT;
import common.db.tables.ConfigurationsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import server.ReplacementServer;
import testsupport.Launcher;
import testsupport.Wait;

/** The call-centre dashboard reached from the launcher: start calling, then stop calling with a reason. */
@RunWith(RobolectricTestRunner.class)
public class CallingFromLauncherTest {
    private static final ReplacementServer server = ReplacementServer.shared();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void freshServer() {
        server.reset();
    }

    private int loginStatus() {
        return db.query(ContentUris2.CONFIGURATIONS, "userId='u101'", new ConfigurationsT()).get(0).getLoginStatus();
    }

    @Test
    public void startAndStopCallingChangeTheLoginStatusAndTellTheServer() {
        Activity home = Launcher.loginAndLand("9000000001", "cc123");
        TextView calling = home.findViewById(R.id.btn_calling);

        calling.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> "STOP CALLING".contentEquals(calling.getText()));
        assertEquals(1, loginStatus());
        assertEquals(1, server.received("login_status.php").size());
        assertEquals(1, db.count(ContentUris2.DAY_LOG, "type=1"));
        assertEquals("Start Calling", server.table("day_logs").get(0).get("status").getAsString());

        calling.performClick();
        Wait.until(() -> "START CALLING".contentEquals(calling.getText()));
        assertEquals(0, loginStatus());
        assertEquals(1, server.received("logout_status.php").size());
        // the stop reason asked for after stopping
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reasons.isShowing());
        shadowOf(reasons).clickOnItem(1);
        CallCenterDayLogT reason = db.query(ContentUris2.DAY_LOG, "type=8", new CallCenterDayLogT()).get(0);
        assertEquals("Lunch Break", reason.getSubStatus());
    }
}
