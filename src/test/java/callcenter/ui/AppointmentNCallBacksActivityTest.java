package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import testsupport.Wait;

/** The agent's appointments for a chosen date range, from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentNCallBacksActivityTest {
    static {
        ReplacementServer.shared();
    }

    private final ReplacementServer server = ReplacementServer.shared();

    @Before
    public void freshServer() {
        server.reset();
    }

    private static void pick(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void next(Activity screen, String from, String to) {
        int asked = server.received("reminders.php").size();
        pick(screen, R.id.txt_from_date, Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(5, 7)) - 1, Integer.parseInt(from.substring(8)));
        pick(screen, R.id.txt_to_date, Integer.parseInt(to.substring(0, 4)), Integer.parseInt(to.substring(5, 7)) - 1, Integer.parseInt(to.substring(8)));
        screen.findViewById(R.id.btn_next).performClick();
        Wait.until(() -> server.received("reminders.php").size() == asked + 1);
        Wait.until(() -> !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void appointmentsOfTheChosenDatesAreListed() {
        CallCentreAgent.startedCalling();
        Activity screen = Robolectric.buildActivity(AppointmentNCallBacksActivity.class).setup().get();
        TextView noData = screen.findViewById(R.id.txt_nodata);
        RecyclerView list = screen.findViewById(R.id.recycle_listview);

        next(screen, "2029-12-01", "2029-12-31");
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("2029-12-01", server.received("reminders.php").get(0).json().getAsJsonObject().get("fromDate").getAsString());

        next(screen, "2030-01-01", "2030-01-31");
        Wait.until(() -> list.getChildCount() == 1);
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText() + "\n"
                + ((TextView) list.getChildAt(0).findViewById(R.id.txt_msg)).getText();
        assertTrue(row, row.contains("Rahul Verma") && row.contains("2030-01-01 10:00:00") && row.contains("Visit branch"));
        assertEquals(View.GONE, noData.getVisibility());
    }
}
