package common.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import server.ReplacementServer;
import testsupport.Launcher;
import testsupport.Wait;

/** An FCM push of new numbers reaches the call-centre branch: the number is buffered and dialled. */
@RunWith(RobolectricTestRunner.class)
public class CallCentrePushTest {
    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void freshServer() {
        server.reset();
    }

    private void startCalling() {
        Activity home = Launcher.loginAndLand("9000000001", "cc123");
        TextView calling = home.findViewById(R.id.btn_calling);
        calling.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> "STOP CALLING".contentEquals(calling.getText()));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // the arrival sound: Robolectric's player needs to be told the clip's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static String contact(String id, String pattern) {
        return "{\"ContactUniqueId\":\"" + id + "\",\"Name\":\"Neha\",\"MobileNumber\":\"9800000" + String.format("%03d", Integer.parseInt(id.substring(1))) + "\",\"AgentReportId\":\"ar9\","
                + "\"ccPattern\":\"" + pattern + "\",\"callType\":1,\"leadId\":\"0\",\"projectId\":\"p1\",\"ownerId\":\"o1\",\"DialerUniqueId\":\"dc9\"}";
    }

    private void push(String content) {
        Intent push = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("body", "{\"Status\":\"1\",\"Mssg\":\"new numbers\",\"Content\":[" + content + "]}");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void numbersPushedWhileCallingAreBufferedAndDialled() {
        startCalling();
        push("{\"contactInfo\":[" + contact("c9", "3") + "]}");

        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(1, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId='c9'"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000009", call.getDataString());
    }

    @Test
    public void eachPushedGroupLogsItsOwnContactIds() {
        startCalling();
        push("{\"contactInfo\":[" + contact("c11", "1") + "," + contact("c12", "1") + "]},"
                + "{\"contactInfo\":[" + contact("c21", "1") + "," + contact("c22", "1") + "]}");

        Wait.until(() -> db.count(ContentUris2.AGENTS_FREE, "tId IS NOT NULL") == 2);
        assertEquals(1, db.count(ContentUris2.AGENTS_FREE, "tId='c11,c12'"));
        assertEquals(1, db.count(ContentUris2.AGENTS_FREE, "tId='c21,c22'"));
    }
}
