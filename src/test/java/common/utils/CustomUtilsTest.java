package common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import server.ReplacementServer;

/** Placing a call from the dialer's buffer. */
@RunWith(RobolectricTestRunner.class)
public class CustomUtilsTest {

    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static ContactsT buffered(String number, int priority) {
        ContactsT contact = new ContactsT();
        contact.setName("Lead " + number);
        contact.setMobileNumber(number);
        contact.setAltNo("9123400000");
        contact.setCallPriority(priority);
        contact.setTimeStamp("2026-01-05 10:00:00");
        return contact;
    }

    @Test
    public void theNextBufferedContactIsCalledAndItsNumberRemembered() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        new ServerDataSyncer().onResult(app, ServerUrls.configurationsUrl, "{}",
                "[{\"userId\":\"u101\",\"loginStatus\":1}]", 1);
        ConfigurationsT configuration = RecordStore.getInstance(app).findConfiguration(null);
        CallCenterDatabase db = CallCenterDatabase.getInstance(app);
        db.save(ContentUris2.BUFFERED_DAILER_CONTACTS, buffered("9876500001", 1), true, null);
        db.save(ContentUris2.BUFFERED_DAILER_CONTACTS, buffered("9876500002", 5), true, null);

        CustomUtils.dialNextNumber(app, configuration);

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500002", call.getData().toString());
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("9876500002", UTILSharedPreference.getPreference("LAST_DAIL_NUM"));
        assertEquals("9876500002", ((ContactsT) SingleCallInfo.getTrackerLog()).getMobileNumber());

        // a redial on the alternative number (the dispositions screen passes contact.getAltNo())
        ContactsT contact = (ContactsT) SingleCallInfo.getTrackerLog();
        CustomUtils.dialNumber(app, contact, contact.getAltNo());
        assertEquals("tel:9123400000", shadowOf(app).getNextStartedActivity().getData().toString());
        assertEquals("9123400000", UTILSharedPreference.getPreference("LAST_DAIL_NUM"));

        CustomUtils.ResetDialNo(app);
        assertNull(UTILSharedPreference.getPreference("LAST_DAIL_NUM"));
    }
}
