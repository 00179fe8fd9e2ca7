/*
 * Runs one HTTP request described by a BaseRequest over HttpURLConnection and hands the parsed
 * body back through that request. execute checks connectivity and request state, turns the
 * request's map into a form-encoded body for type 2, and opens a connection. That connection can
 * go to an IP from HttpDnsSDKService, with TLS set up and certificates checked against the
 * original host. It sends the request and, on HTTP 200, calls parseResponse and then
 * deliverResult. A non-200 status or an exception caught during the exchange ends in
 * RequestException 40216, which requestWithRetry counts as one failed attempt.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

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
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Description: Request Executor，仅支持单次请求
 */
public class HttpTask extends BaseHttp {

    /**
     * Supplies the URL, the type code, the parameter map, the charset used to encode the body
     * (getRequestTag) and the parse and deliver callbacks.
     */
    private BaseRequest request;

    /**
     * Only one of three conditions for the HTTP DNS path; the remote config switch and the device
     * check must also pass.
     */
    private boolean useHttpDns = false;

    /**
     * These four values are passed unchanged to AdReportUtils.reportCustomEvent, and only when
     * HTTP DNS returns no addresses.
     */
    private String tag;
    private String reportUrl;
    private String reportData;
    private String reportExtra;

    /**
     * 重试机制，最多请求n次，全部失败时抛出异常
     */
    public Object requestWithRetry(int n) throws RequestException {
        // Each RequestException from execute uses up one attempt, and the first success returns at
        // once; with n = 3 the attempts are i = 0, 1, 2. With n <= 0 the loop never runs and the
        // exception below is thrown straight away.
        int i = 0;
        while (i < n) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 136) + i);
            try {
                return execute();
            } catch (RequestException e) {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 139),
                        HexDecryptUtils.decrypt(new byte[]{}, 178));
                i++;
            }
        }
        // The last attempt's own code and message are dropped; callers always see 40216 after all
        // attempts fail.
        throw new RequestException(40216,
                Base64DecryptUtils.decrypt(new byte[]{}, 241));
    }

    /**
     * 初始化
     */
    public HttpTask(BaseRequest request) {
        // Leaves useHttpDns false, so requests built this way never take the HTTP DNS branch and
        // the report fields stay null.
        this.request = request;
    }

    public HttpTask(BaseRequest request, boolean useHttpDns, String tag, String reportUrl, String reportData, String reportExtra) {
        this.request = request;
        this.useHttpDns = useHttpDns;
        this.tag = tag;
        this.reportUrl = reportUrl;
        this.reportData = reportData;
        this.reportExtra = reportExtra;
    }

    /**
     * 执行请求
     */
    public Object execute() throws RequestException {
        // The network check runs only when AdManager has a context; without one the request goes
        // ahead and any failure surfaces as an I/O error instead.
        if (AdManager.getInstance().getContext() != null && NetworkUtils.isNoNetwork(AdManager.getInstance().getContext())) {
            throw new RequestException(40216, Base64DecryptUtils.decrypt(new byte[]{}, 34));
        }
        String url = request.getUrl();
        // A request already marked executed is rejected with 402127 unless it has also been
        // cancelled.
        if (request.isExecuted() && !request.isCancelled()) {
            throw new RequestException(402127, Base64DecryptUtils.decrypt(new byte[]{}, 255));
        }
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 24),
                Base64DecryptUtils.decrypt(new byte[]{}, 190) + url + HexDecryptUtils.decrypt(new byte[]{}, 50));

        // Type 2 sends a body, type 1 sets a request method with no body, and any other value
        // keeps the connection's default method.
        int method = request.getType();
        Uri.Builder builder = new Uri.Builder();
        // 类型2时参数作为请求体提交
        if (method == 2) {
            // Entries from getHeaders become body parameters, not HTTP headers; a null map is
            // replaced by an empty one. For other types nothing is added and params is not used.
            Map<String, String> paramsMap = request.getHeaders();
            if (paramsMap == null) {
                paramsMap = new HashMap<String, String>();
            }

            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Each key and value is percent-encoded, so {"a": "1 2"} becomes "a=1%202".
        String params = builder.build().getEncodedQuery();
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 124) + url);
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            URL getUrl = new URL(url);
            if (useHttpDns && ConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String host = getUrl.getHost();
                // Only the first address returned is used.
                String[] ips = HttpDnsSDKService.getIpsByHostSync(HexDecryptUtils.decrypt(new byte[]{}, 172), host);
                if (ips != null && ips.length > 0) {
                    connection = openConnectionWithHost(url.replaceFirst(host, ips[0]), true, host);
                    connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 241), host);
                } else {
                    // Falls back to connecting by name and reports the event on a small thread
                    // pool, so the report does not delay this request.
                    connection = openConnection(url);
                    ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtils.reportCustomEvent(tag, reportUrl, reportData, reportExtra);
                        }
                    });
                }
            } else {
                connection = openConnection(url);

            }

            // 10 seconds each for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            switch (method) {
                case 2:
                    connection.setDoOutput(true);
                    // The length comes from the default charset while the bytes come from the
                    // request's charset. They match because the encoded query holds only ASCII,
                    // which fixed-length streaming needs.
                    connection.setFixedLengthStreamingMode(params.getBytes().length);
                    connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                    os = connection.getOutputStream();
                    bos = new BufferedOutputStream(os);
                    bos.write(params.getBytes(this.request.getRequestTag()));
                    bos.flush();
                    // 写完即关闭，读取响应前释放输出流
                    bos.close();
                    bos = null;
                    os.close();
                    os = null;
                    break;
                case 1:
                    connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 160));
                    break;
            }

            // Reading the header fields sends the request if it has not been sent yet, so headers
            // are captured before the status check.
            Map<String, String> headers = AdReportHelper.flattenHeaders(
                    connection.getHeaderFields());
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 67)
                    + connection.getResponseCode());
            // Only 200 counts as success; other 2xx codes such as 204 fall through to the failure
            // exception.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                try {
                    // 回调
                    Object resultObj;
                    // A null result is returned as a success without calling deliverResult, so
                    // requestWithRetry does not retry it.
                    resultObj = this.request.parseResponse(new NetResponse(is, headers));
                    if (resultObj != null) {
                        this.request.deliverResult(resultObj);
                    }
                    return resultObj;
                } catch (RequestException e) {
                    throw e;
                }
            }

            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                    Base64DecryptUtils.decrypt(new byte[]{}, 196) + "false");

        } catch (EOFException e) {
            // I/O and other exceptions are logged and not rethrown; control goes on to the failure
            // exception after the finally block.
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 109), e);
        }  catch (IOException e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 239), e);
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 164), e);
        } finally {
            // Runs on success as well. Each close has its own try, so one failing close does not
            // skip the others, and disconnect releases the connection last.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 113),
                            Base64DecryptUtils.decrypt(new byte[]{}, 242) + e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 155),
                            Base64DecryptUtils.decrypt(new byte[]{}, 55) + e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 78),
                            Base64DecryptUtils.decrypt(new byte[]{}, 215) + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a non-200 status or after a caught exception.
        throw new RequestException(40216, Base64DecryptUtils.decrypt(new byte[]{}, 152));
    }

    private HttpURLConnection openConnection(String fullUrl) throws IOException {
        // Plain connection with no SNI handling; HTTPS connections get the helper's socket factory
        // instead.
        return openConnectionWithHost(fullUrl, false, "");
    }

    private HttpURLConnection openConnectionWithHost(String fullUrl, boolean sni, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();

        if (connection instanceof HttpsURLConnection) {
            if (sni) {
                // 以IP直连时，证书按原始域名校验
                final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                // This factory is built from the connection itself, and the verifier below is what
                // ties the certificate check to the original host.
                httpsURLConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsURLConnection));
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(host, session);
                    }
                });
            } else {
                // HTTP connections are returned as opened; only HTTPS ones get this socket
                // factory.
                AdReportHelper.installSocketFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }

}
