/*
 * SSLSocketFactory for one HttpsURLConnection that reaches a server by IP. Each createSocket
 * delegates to the factory the connection had before, then sets SNI and HTTPS endpoint
 * identification to the peer name. It completes the handshake before returning the socket, so the
 * certificate is checked against the domain rather than the IP.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 以 IP 直连 HTTPS 时使用：握手带上原始域名（SNI，取自请求头 Host，没有时用连接的主机名），
 * 并按这个域名校验证书
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private static final String HOST_HEADER = "Host";

    private final HttpsURLConnection connection;
    private final SSLSocketFactory delegate;

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
        // The delegate is taken at construction, so this factory must be built before it is
        // installed on the connection. Otherwise it would delegate to itself.
        this.delegate = connection.getSSLSocketFactory();
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        String peerHost = peerHost(host);
        return verified((SSLSocket) delegate.createSocket(plain, peerHost, port, autoClose), peerHost);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return verified((SSLSocket) delegate.createSocket(host, port), peerHost(host));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return verified((SSLSocket) delegate.createSocket(host, port, localHost, localPort), peerHost(host));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // The InetAddress forms fall back to the textual address, which gets no SNI unless a Host
        // property is set.
        return verified((SSLSocket) delegate.createSocket(host, port), peerHost(host.getHostAddress()));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return verified((SSLSocket) delegate.createSocket(address, port, localAddress, localPort),
                peerHost(address.getHostAddress()));
    }

    private String peerHost(String host) {
        String peerHost = connection.getRequestProperty(HOST_HEADER);
        return peerHost == null || peerHost.isEmpty() ? host : peerHost;
    }

    /**
     * 握手时带上 SNI，并要求证书与这个域名相符（HTTPS 端点校验），不符时握手失败
     */
    private SSLSocket verified(SSLSocket socket, String peerHost) throws IOException {
        SSLParameters parameters = socket.getSSLParameters();
        // an address literal (IPv6, or ending in a digit as no top-level domain does) carries no SNI
        if (peerHost.indexOf(':') < 0 && !Character.isDigit(lastChar(peerHost))) {
            parameters.setServerNames(Collections.<SNIServerName>singletonList(new SNIHostName(peerHost)));
        }
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        socket.setSSLParameters(parameters);
        try {
            // The handshake is forced here so a certificate mismatch fails inside createSocket,
            // and the socket is closed on failure so it is not left open.
            socket.startHandshake();
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    private static char lastChar(String host) {
        // An empty host reads as a digit, so no SNIHostName is built from it, since that
        // constructor rejects an empty name.
        return host.isEmpty() ? '0' : host.charAt(host.length() - 1);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are reported as those of the delegate.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
