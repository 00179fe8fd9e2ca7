// Stand-in for the vivo ad server (ad list, SDK config and event report endpoints), for tests on 127.0.0.1.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers /adlist and /config with the bodies of its data file (keys as the SDK's parsers read them:
 * the hidden field names are "" at run time) and /report with 200, keeping the report queries it got.
 * Start it on port 0 and point ApiUrls.setBaseUrl at {@link #baseUrl()}.
 */
public class AdServerStandIn {
    private final HttpServer server;
    private final JSONObject data;
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile boolean available = true;

    public AdServerStandIn(Path dataFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adlist", exchange -> answer(exchange, "adlist"));
        server.createContext("/config", exchange -> answer(exchange, "config"));
        server.createContext("/report", exchange -> {
            if (!available) {
                send(exchange, 503, "{}");
                return;
            }
            reports.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
            send(exchange, 200, "{}");
        });
    }

    public AdServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** While unavailable the server answers every report with 503 (as an overloaded server would). */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Query strings of the report requests received so far. */
    public List<String> reports() {
        return reports;
    }

    /** Paths of the ad-list and config requests received so far. */
    public List<String> requests() {
        return requests;
    }

    private void answer(HttpExchange exchange, String key) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes(); // drain the form body
        }
        requests.add(exchange.getRequestURI().getPath());
        JSONObject body = data.optJSONObject(key);
        if (body == null) {
            send(exchange, 404, "{}");
        } else {
            send(exchange, 200, body.toString());
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
