// Stand-in for the game's order server and pay-notify server (outside services), on 127.0.0.1.
// Answers from its data file (order-server.json beside this file): settings, order query, unshipped
// orders, order token, sub-order query. Every order stays unpaid unless a test's own call (markPaid,
// or a POST to notify) sets it paid.
package standin.server.billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderServerStandIn {

    public static final Path DATA_FILE = Paths.get("stubs/standin/server/billing/order-server.json");

    private final HttpServer server;
    private final JSONObject data;

    public OrderServerStandIn(Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static OrderServerStandIn start() throws IOException, JSONException {
        return new OrderServerStandIn(DATA_FILE);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // pays an order; an order the data file does not name is added (as placed by the game)
    public synchronized void markPaid(String orderId) throws JSONException {
        JSONObject orders = data.getJSONObject("orders");
        if (!orders.has(orderId)) {
            orders.put(orderId, new JSONObject()
                    .put("order", new JSONObject().put("orderId", orderId).put("productId", "").put("price", 0)
                            .put("createTime", System.currentTimeMillis()).put("store", "orders"))
                    .put("detail", new JSONObject().put("key", orderId).put("status", "0").put("title", "")
                            .put("summary", "").put("description", "")));
        }
        JSONObject order = orders.getJSONObject(orderId).getJSONObject("order");
        order.put("paid", true);
        order.put("state", 1);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceFirst("^order/", "");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body;
        try {
            switch (path) {
                case "settings":
                    body = data.getJSONObject("settings").toString();
                    break;
                case "query":
                case "sub":
                case "token":
                    body = orderAnswer(query.get("orderId")).toString();
                    break;
                case "unshipped":
                    body = unshipped().toString();
                    break;
                case "notify":
                    Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    markPaid(form.get("cpOrderNumber"));
                    body = "success";
                    break;
                default:
                    send(exchange, 404, "{\"code\":404}");
                    return;
            }
        } catch (JSONException e) {
            send(exchange, 400, "{\"code\":400}");
            return;
        }
        send(exchange, 200, body);
    }

    private JSONObject orderAnswer(String orderId) throws JSONException {
        JSONObject entry = orderId == null ? null : data.getJSONObject("orders").optJSONObject(orderId);
        if (entry == null) {
            return new JSONObject().put("code", 404);
        }
        return new JSONObject().put("code", 0).put("order", entry.getJSONObject("order")).put("detail", entry.getJSONObject("detail"));
    }

    // paid orders not yet shipped
    private JSONObject unshipped() throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject orders = data.getJSONObject("orders");
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            JSONObject entry = orders.getJSONObject(it.next());
            if (entry.getJSONObject("order").optBoolean("paid")) {
                list.put(entry.getJSONObject("detail"));
            }
        }
        return new JSONObject().put("code", 0).put("orders", list);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
