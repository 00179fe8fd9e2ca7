/*
 * Starts a JDK HttpServer on a free local port that records each request as method, URI and body
 * and answers "answer to" plus the path. It then checks HttpClientManager's async GET,
 * RequestClient's blocking POST, and an async GET to a port with no listener. The await helper
 * turns the callback into a return value.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    private HttpServer server;
    private String base;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The recorded line ends in a trailing space when the body is empty, as the GET check
            // expects.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + sent);
            byte[] body = ("answer to " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** As the ad config store asks: an async GET whose code and body come back in the HttpRequest. */
    @Test
    public void asyncGetDeliversCodeAndBody() throws Exception {
        HttpRequest response = await(callback -> HttpClientManager.getInstance()
                .getAsync(base + "/config", null, callback, "config"));

        // The status code comes back through getTimeout and the body through getTag.
        assertEquals(200, response.getTimeout());
        assertEquals("answer to /config", response.getTag());
        assertEquals("GET /config ", requests.get(0));
    }

    /** As the analytics and pay callers do: a blocking POST of a JSON text. */
    @Test
    public void postSendsTheTextAndReturnsTheAnswer() {
        HttpRequest response = new RequestClient().post(base + "/order", "{\"n\":1}");

        assertEquals(200, response.getTimeout());
        assertEquals("answer to /order", response.getTag());
        assertEquals("POST /order {\"n\":1}", requests.get(0));
    }

    @Test
    public void asyncGetOnARefusedConnectionReportsTheErrorCode() throws Exception {
        // A server socket is opened on a free port and closed at once, leaving a port with no
        // listener, so the connection is refused.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + deadPort + "/config";

        HttpRequest response = await(callback -> HttpClientManager.getInstance().getAsync(url, null, callback, "x"));

        // A refused connection still calls back, with HttpClientManager.errorCode in place of a
        // status.
        assertEquals(HttpClientManager.errorCode, response.getTimeout());
    }

    private interface Call {
        void start(RequestClient.ResponseCallback callback);
    }

    /**
     * Starts the call with a callback that stores the response and releases a one-count latch; if
     * nothing arrives within 10 seconds, the assertTrue fails the test.
     */
    private static HttpRequest await(Call call) throws InterruptedException {
        AtomicReference<HttpRequest> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.start(response -> {
            result.set(response);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }
}
