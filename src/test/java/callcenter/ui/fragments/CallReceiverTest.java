package callcenter.ui.fragments;

import static org.junit.Assert.assertEquals;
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
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.UCService;
import common.utils.UTILSharedPreference;
import server.ReplacementServer;

/** The phone's call states, as Android broadcasts them, during a call the app dialled. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServer() {
        ReplacementServer.shared().reset();
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "9800000009"));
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
        Robolectric.buildActivity(FeedBackActivity.class, opened).setup();

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(CallRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        recorder.destroy();
        assertTrue(UTILSharedPreference.getPreference("CALL_END_TIME") != null);
        assertEquals(UCService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The open screen reports the call's end: the stage-2 call-centre log.
        assertEquals(1, CallCenterDatabase.getInstance(app).count(ContentUris2.AGENTS_FREE, "appNumStage=2"));
    }
}
