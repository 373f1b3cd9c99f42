package callcenter.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import callcenter.ui.CallCentreAgent;
import callcenter.ui.FeedBackActivity;
import common.crself.CallRecordService;
import common.db.tables.ConfigurationsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.utils.UTILSharedPreference;
import server.ReplacementServer;
import testsupport.Broker;
import testsupport.Launcher;

/** The phone's call states, as Android broadcasts them, during a call the app dialled. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    static {
        ReplacementServer.shared();
        Broker.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServer() {
        ReplacementServer.shared().reset();
    }

    private void phoneState(String state) {
        phoneState(state, "9800000009");
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answeredCallIsRecordedAndItsEndOpensTheDispositionScreen() {
        CallCentreAgent.startedCalling();
        CallCentreAgent.numberPushedAndDialled();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);

        Intent recording = shadowOf(app).getNextStartedService();
        assertEquals(CallRecordService.class.getName(), recording.getComponent().getClassName());
        assertEquals("9800000009", recording.getStringExtra("number_to_record"));
        ServiceController<CallRecordService> recorder = Robolectric.buildService(CallRecordService.class, recording).create().startCommand(0, 1);
        String file = UTILSharedPreference.getPreference("file_name");
        assertTrue(file, file.contains("9800000009") && file.endsWith(".3gpp"));

        // A second after the call starts the disposition screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), opened.getComponent().getClassName());
        Launcher.bindMessenger();
        Robolectric.buildActivity(FeedBackActivity.class, opened).setup();

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(CallRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        recorder.destroy();
        assertTrue(UTILSharedPreference.getPreference("CALL_END_TIME") != null);
        // The open screen reports the call's end: the stage-2 call-centre log.
        assertEquals(1, CallCenterDatabase.getInstance(app).count(ContentUris2.AGENTS_FREE, "appNumStage=2"));
    }

    @Test
    public void callsWhileCallingIsStoppedAreLeftAlone() {
        ConfigurationsT configuration = CallCentreAgent.startedCalling();
        CallCentreAgent.numberPushedAndDialled();
        configuration.setLoginStatus(0);
        CallCenterDatabase.getInstance(app).save(ContentUris2.CONFIGURATIONS, configuration, false, "userId='u101'");

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(UTILSharedPreference.getPreference("CALL_END_TIME"));
    }

    @Test
    public void ringingTeamLeaderIsCalledBackUnrecorded() {
        ConfigurationsT configuration = CallCentreAgent.startedCalling();
        configuration.setAllowTlNos("9000000010");
        CallCenterDatabase.getInstance(app).save(ContentUris2.CONFIGURATIONS, configuration, false, "userId='u101'");

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "9000000010");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "9000000010");
        assertEquals(1, CallCenterDatabase.getInstance(app).count(ContentUris2.BUFFERED_DAILER_CONTACTS, "CallSource='TL Number'"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("tel:9000000010", shadowOf(app).getNextStartedActivity().getDataString());
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; )
            assertTrue(!started.getComponent().getClassName().equals(CallRecordService.class.getName()));
    }
}
