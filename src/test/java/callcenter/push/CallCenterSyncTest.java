package callcenter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.norrorex.lanvotra.PushMessageRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callcenter.ui.CallCentreAgent;
import callcenter.ui.ConnectTLActivity;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.CallCenterTrackerLogT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ConferenceAlertService;
import common.services.UserService;
import common.utils.UTILSharedPreference;
import server.ReplacementServer;
import testsupport.Wait;

/** Each kind of call-centre push, as the FCM service hands it to the router, while the agent is calling. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterSyncTest {
    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);
    /** Local broadcasts the pushes send, as "action reqType". */
    private final List<String> local = new CopyOnWriteArrayList<>();

    @Before
    public void freshServer() {
        ReplacementServer.shared().reset();
    }

    private void push(String message) {
        new PushMessageRouter().dispatchMessage(app, "spearon123/json/", message, false);
    }

    private Intent startedService(Class<?> type) {
        Wait.until(() -> {
            Intent next = shadowOf(app).peekNextStartedService();
            if (next != null && !next.getComponent().getClassName().equals(type.getName())) shadowOf(app).getNextStartedService();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return shadowOf(app).getNextStartedService();
    }

    private Intent startedActivity() {
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPushKindDoesItsWork() {
        CallCentreAgent.startedCalling();
        IntentFilter filter = new IntentFilter("com.product.pushreceived");
        filter.addAction("com.product.loginlogout");
        filter.addAction("com.product.conference.end");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent.getAction() + " " + intent.getStringExtra("reqType"));
            }
        }, filter);

        // New numbers: buffered, the stage-6 log stored, and (the buffer was empty) dialled.
        CallCentreAgent.numberPushedAndDialled();
        assertEquals(1, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId='c9'"));
        assertEquals(1, db.count(ContentUris2.AGENTS_FREE, "appNumStage=6"));

        // Numbers taken back by the server.
        push("{\"removeCids\":\"c9\"}");
        Wait.until(() -> local.contains("com.product.pushreceived null"));
        assertEquals(0, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, null));

        // The team leader asks for a call.
        String request = "{\"callStatus\":\"Request Call\",\"Name\":\"Suresh TL\",\"MobileNumber\":\"9000000010\"}";
        push(request);
        Intent connect = startedActivity();
        assertEquals(ConnectTLActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals(request, connect.getStringExtra("contactT"));
        assertEquals(1, db.count(ContentUris2.AGENTS_FREE, "MobileNumber='9000000010'"));

        // Login/logout from the server goes to the dashboard.
        push("{\"type\":\"2\",\"userId\":\"u101\"}");
        Wait.until(() -> local.contains("com.product.loginlogout {\"type\":\"2\",\"userId\":\"u101\"}"));

        // Changed settings: the user service downloads them.
        push("{\"apiActions\":\"dispositions\"}");
        startedService(UserService.class);

        // A conference review starts: its alert, kept pending, and the conference app asked for.
        String conference = "{\"projectId\":\"p1\",\"campaignId\":\"cmp1\",\"servType\":\"1\",\"servCampId\":\"sc1\"}";
        push(conference);
        assertEquals(conference, startedService(ConferenceAlertService.class).getStringExtra("content"));
        assertEquals(conference, UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"));
        assertEquals("Please install Video Conference.", ShadowToast.getTextOfLatestToast());

        // The conference ends: no longer pending, logged, and the end screen opened.
        push("{\"meeting_id\":\"m1\",\"meeting_to_id\":\"u101\"}");
        Wait.until(() -> local.contains("com.product.conference.end null"));
        assertNull(UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"));
        CallCenterDayLogT stopped = db.query(ContentUris2.DAY_LOG, "type=18", new CallCenterDayLogT()).get(0);
        assertEquals("Review Stopped", stopped.getSubStatus());
        assertEquals("com.video.screensharing.CallCenterEndActivity", startedActivity().getComponent().getClassName());
        assertTrue(local.size() == 3);
    }

    @Test
    public void numbersAlreadyCalledAreNotBufferedAndABusyBufferIsNotRedialled() {
        CallCentreAgent.startedCalling();
        CallCentreAgent.numberPushedAndDialled();
        // c8 has been called and dispositioned already (its tracker log is stored).
        CallCenterTrackerLogT called = new CallCenterTrackerLogT();
        called.setContactUniqueId("c8");
        called.setIsSynSalesTracker(0);
        db.save(ContentUris2.TRACKER_LOGS, called, true, null);

        push(CallCentreAgent.ONE_NUMBER.replace("c9", "c8"));
        push(CallCentreAgent.ONE_NUMBER.replace("c9", "c10").replace("9800000009", "9800000010"));
        Wait.until(() -> db.count(ContentUris2.AGENTS_FREE, "appNumStage=6") == 3);
        assertEquals(0, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId='c8'"));
        assertEquals(1, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId='c10'"));
        // c9 was still in the buffer: nothing more was dialled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
