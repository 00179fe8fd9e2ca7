// Stand-in for the HTTP DNS config and resolver service (com.vivo.httpdns), for tests on 127.0.0.1.
package standin.server.httpdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers a POST (the config fetch) with the data file's "config" object and a GET (a resolve query) with its
 * "resolve" object, in the JSON shapes ConfigFetcher and DnsJsonParser read (their hidden field names are "" at
 * run time). Start it on port 0 and set the system property ConfigManager.SERVER_PROPERTY to {@link #baseUrl()}.
 */
public class HttpDnsServerStandIn {
    private final HttpServer server;
    private final String config;
    private final String resolve;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public HttpDnsServerStandIn(Path dataFile) throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            config = data.getJSONObject("config").toString();
            resolve = data.getJSONObject("resolve").toString();
        } catch (Exception e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        requests.add(method + " " + exchange.getRequestURI());
        exchange.getRequestBody().readAllBytes();
        // Every resolve query gets the same fixed answer, whatever host it names, unlike a real
        // resolver.
        byte[] bytes = ("POST".equals(method) ? config : resolve).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public HttpDnsServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests received so far, as "METHOD uri". */
    public List<String> requests() {
        return requests;
    }
}
