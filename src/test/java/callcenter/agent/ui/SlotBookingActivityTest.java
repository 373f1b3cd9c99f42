package callcenter.agent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

/** The agent books a training slot: picks a date and one of the server's slots, and sends it. */
@RunWith(RobolectricTestRunner.class)
public class SlotBookingActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInAgent() {
        server.reset();
        JsonArray users = new JsonArray();
        for (JsonObject u : server.table("users")) if ("u102".equals(u.get("userId").getAsString())) users.add(u);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
    }

    @Test
    public void chosenSlotIsSentAndTheRepliedMessageShown() {
        SlotBookingActivity activity = Robolectric.buildActivity(SlotBookingActivity.class).setup().get();
        // the slot master is downloaded because none is stored yet
        Wait.until(() -> CallCenterDatabase.getInstance(app).count(ContentUris2.SLOT_BOOKING, null) == 2);

        // submitting without a date is refused and sends nothing
        activity.findViewById(R.id.btn_Slot_Submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select date. ", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("save_conf_slot.php").isEmpty());

        // tomorrow, from the date picker
        activity.findViewById(R.id.edt_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String date = String.format("%tF", tomorrow);
        assertEquals(date, ((EditText) activity.findViewById(R.id.edt_date)).getText().toString());

        // the second slot, from the slot list
        activity.findViewById(R.id.edt_timeSlot).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(slots).clickOnItem(1);
        assertEquals("15:00 - 16:00", ((EditText) activity.findViewById(R.id.edt_timeSlot)).getText().toString());

        activity.findViewById(R.id.btn_Slot_Submit).performClick();
        Wait.until(activity::isFinishing);
        JsonObject sent = server.received("save_conf_slot.php").get(0).json().getAsJsonObject();
        assertEquals("u102", sent.get("userId").getAsString());
        assertEquals("2", sent.get("slotNo").getAsString());
        assertEquals(date, sent.get("slotDate").getAsString());
        assertEquals("Slot booked.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("slot_bookings").size());
    }
}
