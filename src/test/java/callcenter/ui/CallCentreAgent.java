package callcenter.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.PushMessageRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicInteger;

import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.JsonRequestBuilder;
import common.services.JsonRequestBuilder2;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.ServerUrls;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;
import testsupport.Wait;

/**
 * The seed's call-centre agent u101 at work: logged in (the server's user stored as login stores
 * it), the configuration the splash downloads, and calling started as the dashboard's Start
 * Calling stores it (that job itself: CallingFromLauncherTest).
 */
public final class CallCentreAgent {
    private CallCentreAgent() {
    }

    public static ConfigurationsT startedCalling() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Robolectric plays no media: the app's notification sound gets a length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.notification_sound),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        request(screen, ServerUrls.loginNumberUrl, new JsonRequestBuilder2(screen).buildMobileVerifyRequest("9000000001", "cc123"));
        Singleton.getFreshInstance(app);
        request(screen, ServerUrls.configurationsUrl, new JsonRequestBuilder(screen).buildUserDetailsJson());
        ConfigurationsT configuration = RecordStore.getInstance(app).findConfiguration(null);
        configuration.setLoginStatus(1);
        CallCenterDatabase.getInstance(app).save(ContentUris2.CONFIGURATIONS, configuration, false, "userId='u101'");
        UTILSharedPreference.setPreferenceByInteger("cnst_rec_lib_mode", configuration.getRecLibType());
        return configuration;
    }

    /** A number the server pushes while the agent is calling: one contact of pattern 1. */
    public static final String ONE_NUMBER = "{\"Status\":\"1\",\"Content\":[{\"contactInfo\":[{\"ContactUniqueId\":\"c9\",\"Name\":\"Neha Joshi\","
            + "\"MobileNumber\":\"9800000009\",\"UserId\":\"u101\",\"callType\":1,\"AgentReportId\":\"ar9\",\"sid\":\"s1\",\"fid\":\"f1\","
            + "\"ccPattern\":\"1\",\"projectId\":\"p1\",\"ownerId\":\"o1\",\"DialerUniqueId\":\"dc1\",\"leadId\":\"0\",\"callPriority\":1,"
            + "\"timeStamp\":\"2024-01-10 09:00:00\"}]}]}";

    /** ONE_NUMBER arrives as the FCM service hands it on; the app buffers it and dials it (the ACTION_CALL is taken). */
    public static void numberPushedAndDialled() {
        Application app = RuntimeEnvironment.getApplication();
        new PushMessageRouter().dispatchMessage(app, "spearon123/json/u101", ONE_NUMBER, false);
        Wait.until(() -> {
            Intent call = shadowOf(app).getNextStartedActivity();
            return call != null && Intent.ACTION_CALL.equals(call.getAction()) && "tel:9800000009".equals("" + call.getData());
        });
    }

    /** One request through the app's request task, its reply stored by ServerDataSyncer. */
    public static void request(Activity screen, String url, String json) {
        AtomicInteger replies = new AtomicInteger();
        ServerRequestTask.newInstance().runWithoutProgress(screen, url, json, true, (response, id) -> replies.incrementAndGet(), new ServerDataSyncer(), 0);
        Wait.until(() -> replies.get() == 1);
    }
}
