package com.vivo.httpdns.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

public class TlsSniSocketFactoryTest {
    /**
     * One password serves both the PKCS12 store and the key entry inside it, so the keystore load
     * and KeyManagerFactory.init both use it.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    /**
     * A fresh folder per test holds the generated keystore and is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpsServer server;

    @After
    public void tearDown() {
        // The server is null if startServer failed before HttpsServer.create, so there is nothing
        // to stop.
        if (server != null) {
            server.stop(0);
        }
    }

    /** HttpTask's IP connection: the handshake's certificate is checked against the connection's host name. */
    @Test
    public void certificateIsCheckedAgainstTheHostName() throws Exception {
        SSLContext trusting = startServer("ip:127.0.0.1");

        HttpsURLConnection connection = open(trusting);
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void certificateForAnotherHostIsRefused() throws Exception {
        SSLContext trusting = startServer("dns:ad.example.test");

        HttpsURLConnection connection = open(trusting);
        try {
            connection.getResponseCode();
            fail("a certificate for another host was accepted");
        } catch (SSLHandshakeException expected) {
            // the handshake itself fails: the certificate names ad.example.test, the connection 127.0.0.1
        }
    }

    private HttpsURLConnection open(SSLContext trusting) throws Exception {
        URL url = new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/");
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        // The trusting factory is set before TlsSniSocketFactory is built from this connection, so
        // the connection it receives already carries the factory that accepts the self-signed
        // certificate.
        connection.setSSLSocketFactory(trusting.getSocketFactory());
        connection.setSSLSocketFactory(new TlsSniSocketFactory(connection));
        // This verifier accepts every host, so HttpsURLConnection's own check after the handshake
        // never refuses; any refusal the tests see must come from the handshake itself.
        connection.setHostnameVerifier((hostname, session) -> true);
        return connection;
    }

    /** An HTTPS server on 127.0.0.1 whose self-signed certificate names only {@code san}; returns a context trusting it. */
    private SSLContext startServer(String san) throws Exception {
        File keystore = new File(folder.getRoot(), "server.p12");
        // keytool makes a 2048-bit RSA key pair with a self-signed certificate valid for 2 days,
        // naming only the given SAN, and writes it to a PKCS12 file in the temporary folder.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=stand-in", "-ext", "SAN=" + san, "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        // With stderr merged into stdout, reading all output stops keytool from blocking on a full
        // pipe before waitFor returns.
        keytool.getInputStream().readAllBytes();
        // A non-zero exit means no usable keystore, so the test fails here rather than at a
        // confusing load error.
        assertEquals(0, keytool.waitFor());

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server side needs only key managers; null trust managers and a null random source
        // leave the platform defaults.
        serverContext.init(keys.getKeyManagers(), null, null);

        // Port 0 lets the system choose a free port, and open reads it back through
        // getAddress().getPort().
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        // The client trusts exactly what this same keystore holds, so the test can reach its own
        // server without the platform's trust store.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        return clientContext;
    }
}
