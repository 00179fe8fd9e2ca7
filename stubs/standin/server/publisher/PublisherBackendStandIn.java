// Stand-in for the publisher's backend (ad white/black lists that ad.display.ConfigStore fetches), for tests on 127.0.0.1.
package standin.server.publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every GET with {"": data} where data is the "list" text of its data file, AES/ECB/PKCS5-encrypted with the
 * MD5 of the data file's "key" and base64-encoded, as ConfigStore reads it (its hidden field name is "" at run time).
 * Start it on port 0 and point ConfigLoader2.setServerUrl at {@link #baseUrl()}.
 */
public class PublisherBackendStandIn {
    private final HttpServer server;
    private final String body;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public PublisherBackendStandIn(Path dataFile) throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            reply.put("", encrypt(data.getString("list"), data.optString("key")));
            body = reply.toString();
        } catch (Exception e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
    }

    private static String encrypt(String text, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public PublisherBackendStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The request paths received so far. */
    public List<String> requests() {
        return requests;
    }
}
