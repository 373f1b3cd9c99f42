package com.norrorex.spearkit;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Online presence over MQTT. startPresence keeps a connection whose will message (the offline
 * status, retained) the broker publishes when the connection is lost, and publishes the online
 * status, retained, on the same topic. All network work runs on one background thread.
 */
public class ServiceController {

    static final Charset UTF_8 = Charset.forName("UTF-8");
    // The default host of common.services.ServerUrls; the setting bpo.server overrides it.
    private static final String DEFAULT_HOST = "login.service.example";

    private static ServiceController instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private MqttClient client;
    private String topic, onSetMessage, willMessage;

    public static synchronized ServiceController getInstance(Context context) {
        if (instance == null) instance = new ServiceController();
        return instance;
    }

    /** tcp://host:port, the host taken from the server setting bpo.server, the port from bpo.mqtt.port. */
    static String brokerUri() {
        String host = DEFAULT_HOST, server = System.getProperty("bpo.server");
        if (server != null && URI.create(server.trim()).getHost() != null) host = URI.create(server.trim()).getHost();
        return "tcp://" + host + ":" + Integer.getInteger("bpo.mqtt.port", 1883);
    }

    public void startPresence(final String topic, final String onSetMessage, final String willMessage) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client == null || !client.isConnected() || !topic.equals(ServiceController.this.topic)
                            || !willMessage.equals(ServiceController.this.willMessage)) {
                        goOffline();
                        MqttClient c = new MqttClient(brokerUri(), MqttClient.generateClientId(), new MemoryPersistence());
                        MqttConnectOptions options = new MqttConnectOptions();
                        options.setCleanSession(true);
                        options.setAutomaticReconnect(true);
                        options.setWill(topic, willMessage.getBytes(UTF_8), 1, true);
                        c.setCallback(reconnectCallback);
                        c.connect(options);
                        client = c;
                        ServiceController.this.topic = topic;
                        ServiceController.this.willMessage = willMessage;
                    }
                    ServiceController.this.onSetMessage = onSetMessage;
                    client.publish(topic, onSetMessage.getBytes(UTF_8), 1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Publishes the offline status and closes the connection. */
    public void stopPresence() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                goOffline();
            }
        });
    }

    private void goOffline() {
        if (client == null) return;
        try {
            if (client.isConnected()) {
                client.publish(topic, willMessage.getBytes(UTF_8), 1, true);
                client.disconnect();
            } else {
                // Ends a reconnect in progress, so the old client stops coming back online.
                client.disconnectForcibly();
            }
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = null;
        topic = null;
    }

    // After a lost connection the broker has published the will, so the online status is sent again.
    private final MqttCallbackExtended reconnectCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            if (!reconnect) return;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (client != null && client.isConnected())
                            client.publish(topic, onSetMessage.getBytes(UTF_8), 1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void connectionLost(Throwable cause) {}

        @Override
        public void messageArrived(String topic, MqttMessage message) {}

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {}
    };
}
