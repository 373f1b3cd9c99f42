package callcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import callcenter.ui.fragments.DispositionsFragment;
import common.db.tables.CallCenterTrackerLogT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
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
        subscriber = new MqttClient("tcp://127.0.0.1:" + Broker.port(), MqttClient.generateClientId(), new MemoryPersistence());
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
        // the newest log waits (flag 2) for the stop-calling reply, which uploads it with the others
        new ServerDataSyncer().onResult(app, ApiUrls.getInstance().logoutStatusUrl, "{}", "[{\"serverHitTime\":\"2024-01-10 18:00:00\"}]", 1);
        assertEquals(1, db.count(ContentUris2.TRACKER_LOGS, "isSynSalesTracker='1'"));
        assertEquals("c9", ReplacementServer.shared().received("auto_dialer_audio.php").get(0).json().getAsJsonObject().get("ContactUniqueId").getAsString());
    }

    @Test
    public void withSeveralNumbersBufferedTheDispositionIsLoggedWithoutTheStage3Log() {
        CallCentreAgent.startedCalling();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CallCentreAgent.request(screen, ApiUrls.getInstance().dispositionsUrl, new JsonRequestBuilder(screen).buildProjectTimestampJson(screen));
        // The day's numbers downloaded (three of pattern 1), the first one dialled.
        shadowOf(Robolectric.buildActivity(ContactsActivity.class).setup().get()).clickMenuItem(R.id.menu_refresh);
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("tel:9800000001", shadowOf(app).getNextStartedActivity().getDataString());
        Launcher.bindMessenger();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class).putExtra("frgmtType", 1)).setup().get();

        dispositions(feedback).getView().findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CallCenterTrackerLogT log = db.query(ContentUris2.TRACKER_LOGS, null, new CallCenterTrackerLogT()).get(0);
        assertEquals("c1", log.getContactUniqueId());
        assertEquals("Interested", log.getCallStatus());
        assertEquals(2, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, null));
        assertEquals(0, db.count(ContentUris2.AGENTS_FREE, "appNumStage=3"));
    }

    private static void pickDateAndTime(Calendar when) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followUpMustBeLaterThanNow() {
        FeedBackActivity feedback = afterACall();
        View tab = dispositions(feedback).getView();
        CheckBox followUp = tab.findViewById(R.id.check_followup);
        Calendar earlier = Calendar.getInstance();
        earlier.set(Calendar.HOUR_OF_DAY, 0);
        earlier.set(Calendar.MINUTE, 0);
        followUp.performClick();
        pickDateAndTime(earlier);
        tab.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select follow-up on time greater-than current time.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.count(ContentUris2.TRACKER_LOGS, null));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 11);
        tomorrow.set(Calendar.MINUTE, 30);
        followUp.performClick();
        followUp.performClick();
        pickDateAndTime(tomorrow);
        tab.findViewById(R.id.btn_save).performClick();
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()) + " 11:30:00";
        assertEquals(expected, db.query(ContentUris2.TRACKER_LOGS, null, new CallCenterTrackerLogT()).get(0).getCallBackTime());
        // uploaded, it becomes the user's call back
        new ServerDataSyncer().onResult(app, ApiUrls.getInstance().logoutStatusUrl, "{}", "[{\"serverHitTime\":\"2024-01-10 18:00:00\"}]", 1);
        assertTrue(ReplacementServer.shared().table("reminders").stream().anyMatch(r -> "u101".equals(r.get("userId").getAsString())
                && expected.equals(r.get("cbTime").getAsString()) && "2".equals(r.get("rType").getAsString())));
    }
}
