package com.norrorex.spearkit;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.norrorex.lanvotra.PushMessageRouter;

import common.db.tables.UserT;
import common.provider.CallCenterDatabase;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT messenger, bound with action SCM.START. It sends the app's messages (call-centre
 * tracker logs) and receives the pushes sent to the logged-in user's topics. The client connects
 * and reconnects on its own threads.
 */
public class SpearMessengerService extends Service {

    private static final String TAG = "MQTT";
    // The destinations PushMessageRouter routes; the user's inbox is each of them plus the user id.
    private static final String[] INBOX_PREFIXES = {"spearon123/json/", "spearon123/audit/", "spear/screening/", "spear/user/", "spear/alert/"};

    private final IBinder binder = new LocalBinder();
    private MqttAsyncClient client;

    public class LocalBinder extends Binder {
        public SpearMessengerService getService() {
            return SpearMessengerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            client = new MqttAsyncClient(ServiceController.brokerUri(), MqttAsyncClient.generateClientId(), new MemoryPersistence());
            client.setCallback(callback);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final MqttAsyncClient c = client;
        client = null;
        if (c == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // Ends a connect in progress or a reconnect wait as well as a live link.
                        c.disconnectForcibly();
                    } catch (MqttException e) {
                        Log.v(TAG, "disconnect: " + e.getMessage());
                    }
                    c.close();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Starts connecting unless connected; the client works on its own threads. */
    private void connect() {
        if (client == null || client.isConnected()) return;
        try {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            client.connect(options);
        } catch (MqttException e) {
            // A connect already in progress lands here too.
            Log.v(TAG, "connect: " + e.getMessage());
        }
    }

    /** 1 when connected, else 0; a lost connection is being re-established when this returns. */
    public int getConnectionState() throws RemoteException {
        if (client != null && client.isConnected()) return 1;
        connect();
        return 0;
    }

    /**
     * Publishes message on the destination topic. Returns 1 when the client took the message, 0
     * when not connected or the client refused it. id and key name the message in the log.
     */
    public int sendMessage(String id, String key, String destination, String message, int qos, boolean retained) {
        if (client == null || !client.isConnected()) {
            connect();
            return 0;
        }
        try {
            client.publish(destination, message.getBytes(ServiceController.UTF_8), qos, retained);
            Log.v(TAG, "sent " + id + "/" + key + " to " + destination);
            return 1;
        } catch (MqttException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The single point where received messages leave the messenger. */
    void onMessageArrived(String topic, String payload) {
        Log.v(TAG, "received on " + topic + ": " + payload);
        new PushMessageRouter().dispatchMessage(getApplicationContext(), topic, payload, true);
    }

    /** The logged-in user's id, or null. */
    private String currentUserId() {
        UserT user = CallCenterDatabase.getInstance(this).getUser();
        return user == null ? null : user.getUserId();
    }

    private final MqttCallbackExtended callback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // A clean session drops subscriptions, so they are made again on every connect.
            String userId = currentUserId();
            if (userId == null || client == null) return;
            String[] topics = new String[INBOX_PREFIXES.length];
            int[] qos = new int[INBOX_PREFIXES.length];
            for (int i = 0; i < topics.length; i++) {
                topics[i] = INBOX_PREFIXES[i] + userId;
                qos[i] = 1;
            }
            try {
                client.subscribe(topics, qos);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.v(TAG, "connection lost: " + cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            onMessageArrived(topic, new String(message.getPayload(), ServiceController.UTF_8));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {}
    };
}
