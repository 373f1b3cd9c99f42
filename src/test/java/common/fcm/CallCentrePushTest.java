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

    @Test
    public void numbersPushedWhileCallingAreBufferedAndDialled() {
        Activity home = Launcher.loginAndLand("9000000001", "cc123");
        TextView calling = home.findViewById(R.id.btn_calling);
        calling.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> "STOP CALLING".contentEquals(calling.getText()));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // the arrival sound: Robolectric's player needs to be told the clip's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

        String contact = "{\"ContactUniqueId\":\"c9\",\"Name\":\"Neha\",\"MobileNumber\":\"9800000009\",\"AgentReportId\":\"ar9\","
                + "\"ccPattern\":\"3\",\"callType\":1,\"leadId\":\"0\",\"projectId\":\"p1\",\"ownerId\":\"o1\",\"DialerUniqueId\":\"dc9\"}";
        Intent push = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("body", "{\"Status\":\"1\",\"Mssg\":\"new numbers\",\"Content\":[{\"contactInfo\":[" + contact + "]}]}");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(1, db.count(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId='c9'"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000009", call.getDataString());
    }
}
