package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.db.tables.CallCenterDayLogT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.utils.UTILSharedPreference;
import server.ReplacementServer;

/** The manual-dialling setting, switched while calling is started. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void freshServer() {
        ReplacementServer.shared().reset();
    }

    /** Opens the settings and taps the first setting, manual dialling. */
    private Activity toggleManualDialling() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void manualDiallingSwitchWritesItsDayLogRow() {
        CallCentreAgent.startedCalling();
        CallCentreAgent.numberPushedAndDialled();

        Activity settings = toggleManualDialling();
        assertTrue(UTILSharedPreference.getBooleanPreference(app, "settings_manual_call"));
        CallCenterDayLogT on = db.query(ContentUris2.DAY_LOG, "type=14", new CallCenterDayLogT()).get(0);
        assertEquals("Manual Dialing On", on.getStatus());
        assertTrue(settings.isFinishing());

        // Switched off again, the buffered number is dialled.
        settings = toggleManualDialling();
        assertEquals(1, db.count(ContentUris2.DAY_LOG, "type=15 and status='Manual Dialing Off'"));
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals("tel:9800000009", call.getDataString());
    }
}
