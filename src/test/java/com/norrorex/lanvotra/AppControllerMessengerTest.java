package com.norrorex.lanvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;

import com.norrorex.spearkit.SpearMessengerService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import callcenter.ui.ServiceBindingActivity;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.JsonRequestBuilder2;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.ServerUrls;
import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import server.ReplacementServer;
import testsupport.Broker;
import testsupport.Wait;

/** The call-centre log and the online presence, sent through the app's messenger to the MQTT broker. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerMessengerTest {

    static {
        ReplacementServer.shared();
        Broker.start();
    }

    private static final String DELIVERY = "spearon123/delivery/server";
    private final Application app = RuntimeEnvironment.getApplication();
    /** Payloads the broker delivered to the subscriber. */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private MqttClient subscriber;

    @Before
    public void freshServer() {
        ReplacementServer.shared().reset();
    }

    @After
    public void closeSubscriber() throws MqttException {
        if (subscriber != null) {
            subscriber.disconnect();
            subscriber.close();
        }
    }

    /** Subscribes to topic, first clearing what an earlier test left retained there. */
    private void subscribe(String topic) throws MqttException {
        subscriber = new MqttClient("tcp://127.0.0.1:" + Broker.port(), MqttClient.generateClientId(), new MemoryPersistence());
        subscriber.connect();
        subscriber.publish(topic, new byte[0], 1, true);
        subscriber.subscribe(topic, 1, (t, m) -> received.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
    }

    private void login(String mobile, String password) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> reply = new AtomicReference<>();
        ServerRequestTask.newInstance().runWithoutProgress(activity, ServerUrls.loginNumberUrl,
                new JsonRequestBuilder2(activity).buildMobileVerifyRequest(mobile, password), true,
                (response, id) -> reply.set(response), new ServerDataSyncer(), 2);
        Wait.until(() -> reply.get() != null);
    }

    private static String status(String presence) throws Exception {
        return new JSONObject(presence).getString("status");
    }

    @Test
    public void callCentreLogIsStoredAndSentThroughTheBoundMessenger() throws Exception {
        subscribe(DELIVERY);
        String unsent = "{\"AgentReportId\":\"r1\",\"appNumStage\":4}", sent = "{\"AgentReportId\":\"r2\",\"appNumStage\":2}";
        // No screen has bound the messenger yet: the log is only stored.
        assertEquals(0, AppController.getInstance().processCallCenterLog(app, "r1", "4", DELIVERY, unsent, 1));

        // A screen binds the messenger in onResume, as Android would deliver the service's binder.
        SpearMessengerService service = Robolectric.buildService(SpearMessengerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpearMessengerService.class), service.onBind(null));
        Robolectric.buildActivity(ServiceBindingActivity.class).setup();
        Wait.until(() -> AppController.messenger != null && AppController.messenger.getConnectionState() == 1);

        assertEquals(1, AppController.getInstance().processCallCenterLog(app, "r2", "2", DELIVERY, sent, 1));
        Wait.until(() -> received.size() == 1);
        assertEquals(sent, received.get(0));
        assertEquals(2, CallCenterDatabase.getInstance(app).count(ContentUris2.AGENTS_FREE, null));
    }

    @Test
    public void presenceIsPublishedAndTheWillFollowsADroppedConnection() throws Exception {
        login("9000000001", "cc123");
        subscribe("p1/u101");
        Server broker = Broker.start();
        Set<String> before = new HashSet<>();
        for (ClientDescriptor client : broker.listConnectedClients()) before.add(client.getClientID());
        AppController.getInstance().publishOnlineStatus(app);
        Wait.until(() -> received.size() == 1);
        JSONObject online = new JSONObject(received.get(0));
        assertEquals("u101", online.getString("userId"));
        assertEquals("1", online.getString("status"));

        // The phone loses its network: the broker drops the connection the app opened (clients of
        // earlier tests stand for other devices).
        for (ClientDescriptor client : broker.listConnectedClients())
            if (!before.contains(client.getClientID())) assertTrue(broker.disconnectClient(client.getClientID()));
        Wait.until(() -> received.size() >= 2);
        assertEquals("0", status(received.get(1)));
        // Reconnected, the app is online again.
        Wait.until(() -> received.size() >= 3);
        assertEquals("1", status(received.get(2)));
    }
}
