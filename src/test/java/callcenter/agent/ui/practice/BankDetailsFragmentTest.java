package callcenter.agent.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import callcenter.ui.CallCenterGenericActivity;
import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

/** The call-centre user's "Bank details" tile: the form goes to the server and into the stored configuration. */
@RunWith(RobolectricTestRunner.class)
public class BankDetailsFragmentTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logged in as u101, with the configuration the call-centre dashboard downloads. */
    @Before
    public void loggedInCallCentreUser() {
        server.reset();
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", rows("users"), 2);
        new ServerDataSyncer().onResult(app, ServerUrls.configurationsUrl, "{}", rows("configurations"), 1);
        Singleton.getFreshInstance(app);
    }

    private String rows(String table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : server.table(table)) if ("u101".equals(row.get("userId").getAsString())) rows.add(row);
        return rows.toString();
    }

    private void type(CallCenterGenericActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private CallCenterGenericActivity filledForm(String confirmNumber) {
        Intent intent = new Intent(app, CallCenterGenericActivity.class).putExtra("frgmtType", 6);
        CallCenterGenericActivity activity = Robolectric.buildActivity(CallCenterGenericActivity.class, intent).setup().get();
        type(activity, R.id.edt_act_no, "123456789");
        type(activity, R.id.edt_confirm_act_no, confirmNumber);
        type(activity, R.id.edt_bank_name, "State Bank");
        type(activity, R.id.edt_branch_name, "MG Road");
        type(activity, R.id.edt_ifsc_code, "SBIN0001");
        type(activity, R.id.edt_name_as_per_bank, "Asha Rao");
        type(activity, R.id.edt_adhar_no, "111122223333");
        return activity;
    }

    @Test
    public void formIsSavedOnTheServerAndInTheConfiguration() {
        CallCenterGenericActivity activity = filledForm("123456780");

        // a confirm number that differs is refused
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Account number and Confirm account number not matched.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.edt_confirm_act_no, "123456789");
        activity.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> "123456789".equals(RecordStore.getInstance(app).findConfiguration("userId='u101'").getAcntNo()));
        assertTrue(activity.isFinishing());
        assertEquals("Bank details saved.", ShadowToast.getTextOfLatestToast());

        JsonObject saved = server.table("configurations").get(0);
        assertEquals("123456789", saved.get("acntNo").getAsString());
        assertEquals("SBIN0001", saved.get("ifscCode").getAsString());
        assertEquals("111122223333", saved.get("adharNo").getAsString());
        ConfigurationsT stored = RecordStore.getInstance(app).findConfiguration("userId='u101'");
        assertEquals("State Bank", stored.getBankName());
        assertEquals("Asha Rao", stored.getAcntName());
    }

    @Test
    public void withoutAStoredConfigurationTheDetailsAreStoredUnderTheUser() {
        CallCenterDatabase.getInstance(app).delete(ContentUris2.CONFIGURATIONS, null);
        CallCenterGenericActivity activity = filledForm("123456789");
        activity.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> RecordStore.getInstance(app).findConfiguration("userId='u101'") != null);
        assertEquals("123456789", RecordStore.getInstance(app).findConfiguration("userId='u101'").getAcntNo());
    }
}
