/*
 * Checks whether a URL is reachable by sending one request and treating any 2xx or 3xx status as
 * success. The check returns false at once when a context exists and reports no network. If
 * HttpDNS is enabled here, the config mode is 1 and the device is a vivo phone, the host is
 * swapped for the first resolved IP, and the connection is built to keep the original host for TLS
 * and hostname checks. If resolution yields nothing, the plain URL is used and a custom event is
 * reported in the background. Every exception ends in false, and the connection is always
 * disconnected.
 */
package com.vivo.mobilead.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyController;
import com.vivo.mobilead.util.StreamUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlChecker extends BaseHttp {

    private String appKey;
    private String adId;
    private String pkgName;
    private String source;

    /**
     * Set only by the constructor; HttpDNS is used only when the config and device conditions
     * below also hold.
     */
    private boolean useHttpDns = false;

    public UrlChecker(boolean useHttpDns, String appKey, String adId, String pkgName, String source) {
        this.useHttpDns = useHttpDns;
        this.appKey = appKey;
        this.adId = adId;
        this.pkgName = pkgName;
        this.source = source;
    }

    public boolean checkUrl(String url) {
        boolean flag = false;
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream stream = null;

        // With a null context the network check is skipped and the request is still tried.
        if(AdManager.getInstance().getContext()!=null&&NetworkUtils.isNoNetwork(AdManager.getInstance().getContext())) {
           return false;
        }
        try {
            URL mUrl = new URL(url);
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsMode() == 1
                    && SystemUtils.isVivoPhone()) {
                String host = mUrl.getHost();
                String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 48);
                String[] ips = HttpDnsSDKService.getIpsByHostSync(decrypt, host);
                if (ips != null && ips.length > 0) {
                    String newUrl = url.replaceFirst(host, ips[0]);
                    mUrl = new URL(newUrl);
                    // The original host is passed on so the TLS handshake and certificate check
                    // use the name, not the IP now in the URL.
                    conn = openConnection(mUrl, true, host);
                    // A request header is set to the original host name, so the server can tell
                    // which site is wanted even though the connection goes to an IP.
                    conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 168), host);
                } else {
                    conn = openConnection(mUrl);
                    // HttpDNS resolved no address, so the plain URL is used
                    ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtils.reportCustomEvent(appKey, adId, pkgName, source);
                        }
                    });
                }
            } else {
                conn = openConnection(mUrl);
            }

            // Connect and read each wait up to 10 000 ms, so a slow server can block this call for
            // about 20 seconds.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 230));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 35), PrivacyController.getInstance().getNetworkInfo());
            // getResponseCode sends the request and waits for the status line, and any network
            // failure is thrown from here.
            int code = conn.getResponseCode();
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 209);
            LogUtils.logVerbose(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 14) + code);
            // Redirects count as reachable: 204 or 302 gives true, while 404 or 500 gives false.
            flag = code >= 200 && code <= 399;
            return flag;
        } catch (EOFException e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 89), e);
            return flag;
        } catch (IOException ioException) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 140), ioException);
            return flag;
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 129), e);
            return flag;
        } finally {
            // Errors during cleanup are only logged; they do not change the value already
            // returned.
            try {
                StreamUtil.closeAll(output);
                StreamUtil.closeAll(stream);
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                String mst = Base64DecryptUtils.decrypt(new byte[]{}, 165) + e;
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 31), mst);
            }

        }
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        // The host argument is only read when useHttpDns is true, so the empty string here is
        // never used.
        return openConnection(url, false, "");
    }

    private HttpURLConnection openConnection(URL url, boolean useHttpDns, String host) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only HTTPS connections get a custom socket factory; plain HTTP connections are returned
        // unchanged.
        if (conn instanceof HttpsURLConnection) {
            if (useHttpDns) {
                HttpsURLConnection conn2 = (HttpsURLConnection) conn;
                conn2.setSSLSocketFactory(new TlsSniSocketFactory(conn2));
                conn2.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // The certificate is checked against the original host name rather than
                        // the string passed in, which would be the IP from the rewritten URL.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                    }
                });
            } else {
                // Without HttpDNS, AdReportHelper installs the socket factory on the HTTPS
                // connection.
                AdReportHelper.installSocketFactory((HttpsURLConnection) conn);
            }

        }
        return conn;
    }
}
