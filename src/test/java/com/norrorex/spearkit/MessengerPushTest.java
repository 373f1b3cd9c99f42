package com.norrorex.spearkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonArray;
import com.norrorex.lanvotra.AppController;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.DeviceUtils;
import lanvotra.ui.MySplashActivity;
import server.ReplacementServer;
import testsupport.Broker;
import testsupport.Launcher;
import testsupport.Wait;

/** Messages on the user's MQTT topics, as the messenger hands them to the push router. */
@RunWith(RobolectricTestRunner.class)
public class MessengerPushTest {
    static {
        Broker.start();
    }

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void freshServer() {
        server.reset();
    }

    @Test
    public void logoutMessageForThisUserAndDeviceLogsOut() throws Exception {
        // connected before the app starts, so the broker answers at once from then on
        MqttClient sender = new MqttClient("tcp://127.0.0.1:" + Broker.port(), MqttClient.generateClientId(), new MemoryPersistence());
        sender.connect();
        Activity home = Launcher.loginAndLand("9000000001", "cc123");
        SpearMessengerService messenger = AppController.messenger; // the one the home screen bound after sign-in
        String imei = DeviceUtils.getInstance(app).getImeiNo();

        messenger.onMessageArrived("spear/user/u101", "{\"action\":\"logout\",\"imei\":\"other\",\"userId\":\"u101\"}");
        Thread.sleep(300);
        Wait.until(() -> true);
        assertEquals(1, db.count(ContentUris2.USERS, null));

        // sent to the user's topic through the broker (retained: it waits for the messenger's subscription)
        String logout = "{\"action\":\"logout\",\"imei\":\"" + imei + "\",\"userId\":\"u101\"}";
        sender.publish("spear/user/u101", logout.getBytes(StandardCharsets.UTF_8), 1, true);
        Activity splash = Launcher.next(home);
        assertTrue(splash instanceof MySplashActivity);
        assertEquals(0, db.count(ContentUris2.USERS, null));
        sender.publish("spear/user/u101", new byte[0], 1, true);
        sender.disconnect();
        sender.close();
    }

    @Test
    public void userAndAlertTopicsUpdateTheStoredUserGroupsAndApps() {
        JsonArray users = new JsonArray();
        users.add(server.table("users").get(0));
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        SpearMessengerService messenger = Robolectric.setupService(SpearMessengerService.class);

        messenger.onMessageArrived("spear/user/u101", "{\"userId\":\"u101\",\"designation\":\"Team lead\",\"ownerName\":\"Norrorex BPO\",\"projectId\":\"p1\"}");
        messenger.onMessageArrived("spear/user/u101", "{\"groupId\":\"g7\",\"groupName\":\"Night shift\",\"isRoomChat\":\"1\",\"ownerId\":\"o1\"}");
        messenger.onMessageArrived("spear/alert/u101", "[{\"appId\":\"a1\",\"appName\":\"BPO\",\"packageName\":\"" + app.getPackageName()
                + "\",\"mobIcon\":\"\",\"isActive\":\"1\"},{\"appId\":\"a2\",\"appName\":\"Chat\",\"packageName\":\"com.norrorex.chat\",\"mobIcon\":\"\",\"isActive\":\"1\"}]");

        Wait.until(() -> db.count(ContentUris2.USER_APPS, null) == 2 && db.count(ContentUris2.GROUPS, "groupId='g7'") == 1
                && "Team lead".equals(db.getUser().getDesignation()));
        assertEquals("Asha Rao", db.getUser().getDisplayName());
        assertEquals("Night shift", db.getGroup("g7").getGroupName());
        // installed apps are active (3); the others are to be installed (1)
        assertEquals(1, db.count(ContentUris2.USER_APPS, "appId='a1' and isActive='3'"));
        assertEquals(1, db.count(ContentUris2.USER_APPS, "appId='a2' and isActive='1'"));
    }
}
