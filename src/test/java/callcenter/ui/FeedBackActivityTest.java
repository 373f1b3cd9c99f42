package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callcenter.ui.fragments.DispositionsFragment;
import common.db.tables.CallCenterTrackerLogT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import server.ReplacementServer;
import testsupport.Broker;
import testsupport.Launcher;
import testsupport.Wait;

/** The disposition screen the app opens after a call, saving the call's outcome. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    static {
        ReplacementServer.shared();
        Broker.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);
    private final List<String> delivered = new CopyOnWriteArrayList<>();
    private MqttClient subscriber;

    @Before
    public void freshServer() throws Exception {
        ReplacementServer.shared().reset();
        subscriber = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "t4-subscriber", new MemoryPersistence());
        subscriber.connect();
        subscriber.subscribe("spearon123/delivery/server", 1, (t, m) -> {
            if (!m.isRetained()) delivered.add(new String(m.getPayload(), StandardCharsets.UTF_8));
        });
    }

    @After
    public void closeSubscriber() throws Exception {
        subscriber.disconnect();
        subscriber.close();
    }

    /** The number is pushed and dialled; the app then opens the disposition screen as PostLoginFeedbackTask does. */
    private FeedBackActivity afterACall() {
        CallCentreAgent.startedCalling();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CallCentreAgent.request(screen, ApiUrls.getInstance().dispositionsUrl, new JsonRequestBuilder(screen).buildProjectTimestampJson(screen));
        CallCentreAgent.numberPushedAndDialled();
        Launcher.bindMessenger();
        Intent intent = new Intent(app, FeedBackActivity.class).putExtra("frgmtType", 1)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        Wait.until(() -> AppController.messenger != null && AppController.messenger.getConnectionState() == 1);
        return feedback;
    }

    private static DispositionsFragment dispositions(FeedBackActivity feedback) {
        ((TabLayout) feedback.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : feedback.getSupportFragmentManager().getFragments())
            if (f instanceof DispositionsFragment) return (DispositionsFragment) f;
        throw new AssertionError("no dispositions tab");
    }

    @Test
    public void savedDispositionIsLoggedForTheCallAndSentToTheCallCentre() throws Exception {
        FeedBackActivity feedback = afterACall();
        DispositionsFragment tab = dispositions(feedback);
        RadioGroup options = tab.getView().findViewById(R.id.radio_caller_options);
        assertEquals("Interested", ((RadioButton) options.getChildAt(0)).getText().toString());
        options.getChildAt(1).performClick();

        tab.getView().findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CallCenterTrackerLogT log = db.query(ContentUris2.TRACKER_LOGS, null, new CallCenterTrackerLogT()).get(0);
        assertEquals("c9", log.getContactUniqueId());
        assertEquals("Not interested", log.getCallStatus());
        assertEquals("2", log.getdId());
        assertEquals("1", log.getConnectStatus());
        assertEquals(0, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, null));
        assertTrue(feedback.isFinishing());
        // The stage-3 call-centre log: stored, and delivered through the messenger.
        assertEquals(1, db.count(ContentUris2.AGENTS_FREE, "appNumStage=3"));
        Wait.until(() -> delivered.stream().anyMatch(m -> m.contains("\"appNumStage\":3")));
        for (String m : delivered) {
            JSONObject sent = new JSONObject(m);
            if (sent.optInt("appNumStage") == 3) assertEquals("c9", sent.getString("pConts"));
        }
    }
}
