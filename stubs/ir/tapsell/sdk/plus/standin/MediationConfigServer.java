/*
 * Stand-in for the mediation config server (the SDK maker's service, not rebuilt here), served
 * by MockWebServer on 127.0.0.1 with a free port. It answers GET /config/<appKey> with the config
 * JSON that an example or a test gave for that app key, and 404 for any other key.
 */
package ir.tapsell.sdk.plus.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class MediationConfigServer {
    private static final String CONFIG_PATH = "/config/";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    /** The config JSON served for an app key. */
    public void setConfig(String appKey, String json) {
        configs.put(appKey, json);
    }

    /** Starts serving and returns the base address to give ConfigManager.setConfigUrl. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String config = path.startsWith(CONFIG_PATH) ? configs.get(path.substring(CONFIG_PATH.length())) : null;
                return config == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(config);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    /** The path and query of the next request the SDK made, waiting for it. */
    public String takeRequest() throws InterruptedException {
        return server.takeRequest().getPath();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
