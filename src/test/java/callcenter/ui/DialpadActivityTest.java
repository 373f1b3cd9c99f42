package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import server.ReplacementServer;

/** Manual dialling from the dial pad while calling is started. */
@RunWith(RobolectricTestRunner.class)
public class DialpadActivityTest {
    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServer() {
        ReplacementServer.shared().reset();
    }

    private static void type(Activity pad, String digits) {
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        for (char c : digits.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
        pad.findViewById(R.id.callButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tenDigitNumberIsDialledAndAShortOneRefused() {
        CallCentreAgent.startedCalling();
        Activity pad = Robolectric.buildActivity(DialpadActivity.class).setup().get();

        type(pad, "9812345678");
        Intent call = shadowOf(pad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9812345678", call.getDataString());
        ContactsT buffered = CallCenterDatabase.getInstance(app).query(ContentUris2.BUFFERED_DAILER_CONTACTS, null, new ContactsT()).get(0);
        assertEquals("9812345678", buffered.getMobileNumber());
        assertEquals("Manual Dial", buffered.getCallSource());

        type(pad, "98123");
        assertEquals("Please enter 10 digit number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pad).getNextStartedActivity());
    }

    @Test
    public void withCallingStoppedTheNumberIsCalledUnrecorded() {
        ConfigurationsT configuration = CallCentreAgent.startedCalling();
        configuration.setLoginStatus(0);
        CallCenterDatabase.getInstance(app).save(ContentUris2.CONFIGURATIONS, configuration, false, "userId='u101'");
        Activity pad = Robolectric.buildActivity(DialpadActivity.class).setup().get();

        type(pad, "9812345678");
        assertEquals("You are not Logged-In,So call was not recording.", ShadowToast.getTextOfLatestToast());
        assertEquals("tel:9812345678", shadowOf(pad).getNextStartedActivity().getDataString());
        assertEquals(0, CallCenterDatabase.getInstance(app).count(ContentUris2.BUFFERED_DAILER_CONTACTS, null));
    }
}
