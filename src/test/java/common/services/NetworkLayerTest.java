package common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Service;

import com.product.model.ServiceResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import common.db.tables.CallCenterDispositionT;
import common.db.tables.CallCenterTrackerLogT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

/** Requests to the replacement server, and the replies stored locally, as the app's workers run them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void freshServer() {
        server.reset();
    }

    private ServiceResponse login(String mobile, String password) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<ServiceResponse> reply = new AtomicReference<>();
        ServerRequestTask.newInstance().runWithoutProgress(activity, ServerUrls.loginNumberUrl,
                new JsonRequestBuilder2(activity).buildMobileVerifyRequest(mobile, password), true,
                (response, id) -> reply.set(response), new ServerDataSyncer(), 2);
        Wait.until(() -> reply.get() != null);
        return reply.get();
    }

    /** Runs the service the app asked Android to start, as Android would. */
    private <T extends Service> void runStartedService(Class<T> type) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    @Test
    public void loginStoresTheServersUser() {
        assertTrue(login("9000000001", "cc123").isSuccess());
        assertEquals("u101", db.getUser().getUserId());
        assertEquals("12", db.getUser().getUserRole());
    }

    @Test
    public void statusZeroReplyStoresNothing() {
        ServiceResponse reply = login("9000000001", "wrong");
        assertTrue(!reply.isSuccess());
        assertNull(db.getUser());
    }

    @Test
    public void userServiceDownloadsTheDispositions() {
        login("9000000001", "cc123");
        UserService.startUserService(app);
        runStartedService(UserService.class);
        // the server's twenty dispositions, and the two sub-dispositions of the first
        Wait.until(() -> db.count(ContentUris2.DISPOSITION, null) == 22);
        assertEquals("Call back later", db.query(ContentUris2.DISPOSITION, "uid='11'", new CallCenterDispositionT()).get(0).getName());

        // a refused refresh (a user the server does not know) keeps the stored dispositions
        Singleton.getInstance(app).setUserId("u999");
        UserService.startUserService(app);
        ServiceController<UserService> refresh = Robolectric.buildService(UserService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        Wait.until(() -> shadowOf(refresh.get()).isStoppedBySelf());
        assertEquals(2, server.received("dispositions.php").size());
        assertEquals(22, db.count(ContentUris2.DISPOSITION, null));
    }

    @Test
    public void trackerLogWithRecordingIsUploadedAndMarkedSynced() throws Exception {
        login("9000000001", "cc123");
        File recording = new File(app.getFilesDir(), "call.mp3");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        CallCenterTrackerLogT log = new CallCenterTrackerLogT();
        log.setMobileNumber("9876500001");
        log.setUserId("u101");
        log.setFileBody(recording.getPath());
        log.setCallRecording("1");
        log.setIsTracker(1);
        log.setCallType(1);
        log.setIsSynSalesTracker(0);
        db.save(ContentUris2.TRACKER_LOGS, log, true, null);

        UCService.startUcWork(app);
        runStartedService(UCService.class);
        Wait.until(() -> db.count(ContentUris2.TRACKER_LOGS, "isSynSalesTracker='1'") == 1);

        ReplacementServer.Received upload = server.received("auto_dialer_audio2.php").get(0);
        assertEquals("9876500001", upload.json().getAsJsonObject().get("MobileNumber").getAsString());
        assertEquals(4, upload.file.length);
    }
}
