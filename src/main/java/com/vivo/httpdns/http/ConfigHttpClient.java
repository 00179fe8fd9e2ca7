/*
 * Sends one HTTP(S) exchange to the current server of an HttpRequest2 with HttpURLConnection.
 * execute asks the request for its URL and body, counts the attempt, sends a GET or a POST, and
 * reports back through markResponseReceived or onFailed. The outcome is returned as an
 * HttpResponse or thrown as an HttpException. Moving to another server is left to the caller.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.DnsLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 对请求的当前服务器发一次 HTTP(S) 请求
 */
public class ConfigHttpClient {

    /**
     * The limit applies to both connecting and reading, and exceeding either raises a
     * SocketTimeoutException, which is recorded as a timeout.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private final HttpRequest2 request;
    private final Config config;
    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;

    public ConfigHttpClient(HttpRequest2 request, Config config, SSLSocketFactory socketFactory,
                            HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse execute() throws HttpException {
        String url = request.buildUrl(config);
        // A null URL means no server is left. The exception is thrown before onAttempt, so the
        // attempt count does not grow.
        if (url == null) {
            throw new HttpException("no server for " + request.getSummary());
        }
        byte[] body = request.buildBody(config);
        request.onAttempt();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The custom socket factory and verifier apply only to HTTPS connections, and a null
            // one leaves the connection's default in place.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                if (socketFactory != null) {
                    https.setSSLSocketFactory(socketFactory);
                }
                if (hostnameVerifier != null) {
                    https.setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Fixed-length mode sends Content-Length and streams the body without buffering
                // it.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream os = connection.getOutputStream();
                try {
                    os.write(body);
                } finally {
                    os.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            // Getting the status means the server answered, so the response is marked received
            // even for error codes.
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            request.markResponseReceived();
            try {
                // For codes of 400 and above the error stream is read, which may be null and then
                // gives a null body. A read failure after the status, including a timeout, is
                // caught just below and returned inside the response rather than thrown.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                return new HttpResponse(code, message, readAll(in), null);
            } catch (IOException e) {
                return new HttpResponse(code, message, null, new HttpException(e));
            }
        } catch (SocketTimeoutException e) {
            request.onFailed(true);
            throw new HttpException(e);
        } catch (IOException | RuntimeException e) {
            request.onFailed(false);
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error("ConfigHttpClient", url, e);
            }
            throw new HttpException(e);
        } finally {
            // The connection is disconnected on every path, and only after the body has been fully
            // read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A null stream gives null. Otherwise the stream is read to its end in 4096-byte chunks,
     * decoded as UTF-8 and closed even if a read fails.
     */
    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
