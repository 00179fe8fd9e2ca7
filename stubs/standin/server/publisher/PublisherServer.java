// Stand-in for the publisher's backend (event upload, tracker rules, remote config, notices), for tests on 127.0.0.1.
package standin.server.publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.billing.OrderServerStandIn;

/**
 * Answers a request for /a/b/c with the data file a/b/c.json of its folder, else a/b.json, else a.json
 * (so a path that ends in an encoded payload is answered by its prefix's file); 404 when there is none.
 * Every request is kept (method, path and query, body). Start it on port 0; the app's backend setting
 * (ConfigLoader2.setServerUrl) takes {@link #baseUrl()}. Paths under /order/ are the order server's, answered by
 * {@link #orders}.
 */
public class PublisherServer {
    private final HttpServer server;
    private final Path dataDir;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    public final OrderServerStandIn orders;

    public static final class Request {
        public final String method;
        public final String uri;
        public final String body;

        Request(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }
    }

    public PublisherServer(Path dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        orders = OrderServerStandIn.start();
        server.createContext("/order/", orders::handle);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
        Path file = null;
        for (String each = path; each.length() > 1; each = each.substring(0, each.lastIndexOf('/'))) {
            Path candidate = dataDir.resolve(each.substring(1) + ".json");
            if (Files.isRegularFile(candidate)) {
                file = candidate;
                break;
            }
        }
        byte[] reply = file == null ? new byte[0] : Files.readAllBytes(file);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(file == null ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public PublisherServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        orders.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        return requests;
    }

    // the requests whose path starts with the prefix, waiting up to the timeout for at least count of them
    public List<Request> await(String pathPrefix, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            List<Request> found = new CopyOnWriteArrayList<>();
            for (Request each : requests) {
                if (each.uri.startsWith(pathPrefix)) {
                    found.add(each);
                }
            }
            if (found.size() >= count || System.currentTimeMillis() > end) {
                return found;
            }
            Thread.sleep(20);
        }
    }
}
