package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.db.tables.ContactsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import server.ReplacementServer;
import testsupport.Wait;

/** The agent's numbers downloaded from the server into the dial buffer, and the first one dialled. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    static {
        ReplacementServer.shared();
    }

    private final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void refreshDownloadsTheNumbersAndDialsTheFirst() {
        CallCentreAgent.startedCalling();
        Activity contacts = Robolectric.buildActivity(ContactsActivity.class,
                new Intent(app, ContactsActivity.class).putExtra("frgmtType", 2)).setup().get();

        shadowOf(contacts).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, null) == 3);
        assertEquals(1, server.received("ack_contacts.php").size());
        assertEquals("c1,c2,c3", server.received("ack_contacts.php").get(0).json().getAsJsonObject().get("tId").getAsString());
        assertEquals("Rahul Verma", db.query(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId='c1'", new ContactsT()).get(0).getName());

        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000001", call.getDataString());
    }

    @Test
    public void downloadNumbersScreenFillsTheBuffer() {
        CallCentreAgent.startedCalling();
        Activity download = Robolectric.buildActivity(CallCenterGenericActivity.class,
                new Intent(app, CallCenterGenericActivity.class).putExtra("frgmtType", 3)).setup().get();
        TextView count = download.findViewById(R.id.txt_msg);
        assertEquals("Numbers to dial: 0", count.getText().toString());

        download.findViewById(R.id.btn_download).performClick();
        Wait.until(() -> "Numbers to dial: 3".contentEquals(count.getText()));
        assertEquals(1, server.received("ack_contacts.php").size());
    }
}
