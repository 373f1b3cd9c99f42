package testsupport;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * The MQTT broker of tests and runs: Moquette on a free localhost port, in memory, started once per
 * JVM. start() sets bpo.mqtt.port to it; the host comes from bpo.server (ReplacementServer.shared()).
 */
public final class Broker {
    private static Server server;
    private static int port;

    private Broker() {
    }

    public static synchronized Server start() {
        if (server == null) {
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", String.valueOf(port));
            config.setProperty("allow_anonymous", "true");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            server = new Server();
            try {
                server.startServer(new MemoryConfig(config));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("bpo.mqtt.port", String.valueOf(port));
        return server;
    }

    public static int port() {
        return port;
    }
}
