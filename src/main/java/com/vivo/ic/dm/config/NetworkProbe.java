/*
 * Decides whether the active network reaches the internet by fetching a configured check URL and
 * classifying the reply, keeping the outcome per instance for later callers. Two lazy singletons
 * differ only by a type value (1 or 2) that reaches the HTTP connector and selects which network
 * condition gate applies. startProbe marks the instance RUNNING and runs canProbe, which builds
 * the URL and calls performProbe; performProbe loops over openConnection and readResponse, and
 * handleRedirect signals a new URL by throwing. The task then stores SUCCESS or FAILED with a
 * network id under lock and wakes any thread blocked in awaitResult.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnector;
import com.vivo.ic.dm.worker.HandlerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

public class NetworkProbe {

    public static final int DEFAULT_STATE = 0;

    /**
     * mState starts here through DEFAULT_STATE; after a probe begins it only moves among RUNNING,
     * SUCCESS and FAILED.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_RUNNING = 1;

    private static final int STATE_FAILED = 2;

    private static final int STATE_SUCCESS = 3;

    /**
     * Caps how many redirects one performProbe call follows; at the cap handleRedirect returns
     * normally and the attempt counts as not connected.
     */
    public static final int MAX_REDIRECTS = 7;

    /**
     * Applied to both connect and read, so one attempt can block for about twelve seconds before
     * timing out.
     */
    private static final int TIMEOUT_MS = 6000;

    /**
     * Compared with the shared attempts counter, which redirects also increment, so a timeout
     * after two redirects ends the loop at once.
     */
    private static final int MAX_RETRIES = 3;

    private static final int DEFAULT_ATTEMPTS = 6;

    private static NetworkProbe sInstance;

    private static NetworkProbe sSecondaryInstance;

    /**
     * Searched case-insensitively, in order, against the body of a 200 reply; the first entry that
     * matches makes the probe succeed.
     */
    private static final String[] PATTERNS = {};

    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 195);

    private static final String PROPERTY_KEY = HexDecryptUtils.decrypt(new byte[]{}, 176);

    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 39);

    /**
     * Monitor for the handoff between the probe task and awaitResult; the result is written and
     * waiters are notified while it is held.
     */
    private final Object lock = new Object();

    /**
     * Null means not yet resolved; canProbe then builds it from configuration, and an empty string
     * makes every later canProbe return false without asking again.
     */
    public String mCheckUrl = null;

    /**
     * Volatile because the probe task writes it on a worker thread while startIfIdle, startProbe
     * and awaitResult read it outside the lock.
     */
    private volatile int mState = DEFAULT_STATE;

    /**
     * 1 for the primary instance and 2 for the secondary; forwarded to the connector and used by
     * canProbe to pick the network gate.
     */
    private int mType;

    /**
     * Network id recorded when the last probe finished; awaitResult compares it with the current
     * id to decide whether a failed result still applies.
     */
    private String mSsid = null;

    /**
     * Thrown by handleRedirect after it updates RedirectState; because it extends Throwable, not
     * Exception, only its own catch in performProbe handles it.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * Created fresh for each performProbe call, so the redirect count and URLs never carry over
     * between probes.
     */
    public static class RedirectState {
        public int redirectCount;

        public String originalUrl;

        public String currentUrl;

        private RedirectState() {
        }
    }

    private NetworkProbe(int type) {
        mType = type;
        // The looked-up value decides whether mCheckUrl is preset here; when it is, canProbe skips
        // the configuration lookup.
        String key = callStaticGetter(Base64DecryptUtils.decrypt(new byte[]{}, 179),
                HexDecryptUtils.decrypt(new byte[]{}, 13));

        if (!key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
            mCheckUrl = HexDecryptUtils.decrypt(new byte[]{}, 64);
        }
    }

    /**
     * Double-checked locking under the class monitor: the inner null check stops two threads that
     * both saw null from each constructing an instance.
     */
    public static NetworkProbe getInstance() {
        if (sInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sInstance == null) {
                    sInstance = new NetworkProbe(1);
                }
            }
        }
        return sInstance;
    }

    public static NetworkProbe getSecondaryInstance() {
        if (sSecondaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sSecondaryInstance == null) {
                    sSecondaryInstance = new NetworkProbe(2);
                }
            }
        }

        return sSecondaryInstance;
    }

    /**
     * Since mState never returns to STATE_IDLE, only calls made before the first probe starts will
     * trigger one.
     */
    public void startIfIdle(Context context) {
        if (mState == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Prefers the Wi-Fi SSID and falls back to the SIM operator digits, so the id can be null when
     * both lookups give nothing.
     */
    private String getNetworkId(Context context) {
        String id = getWifiSsid(context);

        if (TextUtils.isEmpty(id)) {
            id = getSimOperator(context);
        }

        return id;
    }

    /**
     * Returns false without probing if the download manager is not initialised, so callers cannot
     * tell that case from a failed probe.
     */
    public boolean awaitResult(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        String id = getNetworkId(context);
        // A new probe runs unless the last result was FAILED on the same network id; a cached
        // SUCCESS is always rechecked.
        if (mSsid == null || !mSsid.equals(id) || mState != STATE_FAILED) {
            startProbe(context);

            // Off the main thread startProbe ran the probe inline, so the state is already final
            // and no wait happens; on the main thread the task is posted and this waits up to five
            // seconds.
            synchronized (lock) {
                // Checking under the same lock the task holds while it sets the state and calls
                // notifyAll means the notification cannot slip in between this check and wait.
                if (mState != STATE_FAILED && mState != STATE_SUCCESS) {
                    try {
                        lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // After a five-second timeout the state is usually still RUNNING, so the result is false
        // even if the probe later succeeds.
        return mState == STATE_SUCCESS;
    }

    /**
     * Returns true only when performProbe confirms access; missing configuration or a disallowed
     * network gives false without any request.
     */
    private boolean canProbe(Context context, int type) {
        if (mCheckUrl == null) {
            String url = ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 0), null);
            if (url == null) {
                // Storing an empty string instead of leaving null means later calls skip the
                // configuration lookup and fail fast.
                mCheckUrl = "";
            } else {
                mCheckUrl = HexDecryptUtils.decrypt(new byte[]{}, 63) +
                        url + Base64DecryptUtils.decrypt(new byte[]{}, 229);
            }
        }

        if (TextUtils.isEmpty(mCheckUrl)) {
            return false;
        }

        boolean result = false;
        // Type 2 probes whatever network is active; every other type requires a connected Wi-Fi
        // network.
        if (type == 2) {
            result = performProbe(type);
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    HexDecryptUtils.decrypt(new byte[]{}, 197));

            NetworkInfo info = manager.getActiveNetworkInfo();
            // Mobile data, no active network, or Wi-Fi that is not yet connected all leave result
            // false.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                result = false;
            } else if (info != null && info.getState() == NetworkInfo.State.CONNECTED &&
                    info.getType() == ConnectivityManager.TYPE_WIFI) {
                result = performProbe(type);
            }
        }

        return result;
    }

    // Calls a static String getter looked up by reflection, falling back to the default when it fails or is empty.
    private static String callStaticGetter(String key, String fallback) {
        String value;
        try {
            Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 32));
            value = (String) clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 137), String.class)
                    .invoke(null, key);
        } catch (Throwable e) {
            e.printStackTrace();
            value = fallback;
        }
        return value != null && value.length() != 0 ? value : fallback;
    }

    /**
     * Returns false when no connection can be created, after retries run out, or when
     * openConnection throws.
     */
    private boolean performProbe(int type) {
        int attempts = 0;
        boolean connected = false;

        boolean retry = true;
        HttpURLConnection connection = null;

        RedirectState state = new RedirectState();
        state.originalUrl = mCheckUrl;
        state.currentUrl = mCheckUrl;

        // Each pass resets retry, so the loop continues only after a redirect, or after a timeout
        // while attempts is below MAX_RETRIES.
        while (retry && attempts < 10) {
            retry = false;

            try {
                try {
                    connection = openConnection(state.currentUrl, type);
                    // The finally below still runs before this return; connection is null here, so
                    // nothing is disconnected.
                    if (connection == null)
                        return false;

                    connected = readResponse(state, connection);
                } catch (RedirectException e) {
                    VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                            HexDecryptUtils.decrypt(new byte[]{}, 253) + attempts);
                    // A redirect leaves connected false from before; the next pass requests
                    // state.currentUrl, which handleRedirect has already replaced.
                    ++attempts;
                    retry = true;
                    continue;
                } catch (SocketTimeoutException e) {
                    VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 31),
                            HexDecryptUtils.decrypt(new byte[]{}, 97) + attempts);
                    ++attempts;
                    // With MAX_RETRIES 3, timeouts on the first three attempts give attempts 1, 2,
                    // 3, so retry is true, true, then false, allowing three tries in all.
                    retry = attempts < MAX_RETRIES;
                    continue;
                } finally {
                    // Disconnects after every pass, including the continue paths, because finally
                    // runs before control returns to the loop.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                // Reached for IOExceptions raised while opening the connection, such as a
                // malformed URL; the loop stops with no retry.
                connected = false;
                String message = HexDecryptUtils.decrypt(new byte[]{}, 127) + e;
                VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 55), message);
                e.printStackTrace();
                break;
            }
        }

        VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 12)
                + connected + HexDecryptUtils.decrypt(new byte[]{}, 66) + mType);

        return connected;
    }

    /**
     * Returns null when the connector gives no connection, and performProbe treats that as a
     * failed probe.
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) HttpConnector.getInstance()
                .createConnection(new URL(url), null, type);
        if (connection == null) {
            return null;
        }

        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);

        connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 54),
                HexDecryptUtils.decrypt(new byte[]{}, 180));

        connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 45),
                Base64DecryptUtils.decrypt(new byte[]{}, 150));

        // Enabling output lets HttpURLConnection switch the request from GET to POST.
        connection.setDoOutput(true);
        connection.setDoInput(true);

        return connection;
    }

    /**
     * Only a 204 reply, a 200 reply whose body matches a PATTERNS entry, or an unverified TLS peer
     * yields true; other codes and I/O errors yield false.
     */
    private boolean readResponse(RedirectState state, HttpURLConnection connection) throws RedirectException {
        boolean connected = false;

        InputStream input = null;
        BufferedReader reader = null;
        try {
            int code = connection.getResponseCode();

            VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                    HexDecryptUtils.decrypt(new byte[]{}, 205) + code);

            if (code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_OK) {
                // A 204 succeeds at once; a 200 starts as false and becomes true only after a
                // pattern match in the body.
                connected = code == HttpURLConnection.HTTP_NO_CONTENT;
                input = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(input,
                        HexDecryptUtils.decrypt(new byte[]{}, 116)));

                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                line = builder.toString();
                VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 95),
                        Base64DecryptUtils.decrypt(new byte[]{}, 190) + line);

                if (!TextUtils.isEmpty(line)) {
                    boolean find = false;
                    String content = "";
                    // Each pattern is compiled with CASE_INSENSITIVE on every call, and the loop
                    // stops at the first entry that finds a match.
                    for (String pattern : PATTERNS) {
                        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = p.matcher(line);
                        if (matcher.find()) {
                            content = matcher.group();
                            find = true;
                            break;
                        }
                    }

                    if (find) {
                        VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                                HexDecryptUtils.decrypt(new byte[]{}, 148) + content);

                        connected = true;
                    }
                }
            } else if (code == HttpURLConnection.HTTP_MOVED_PERM ||
                    code == HttpURLConnection.HTTP_MOVED_TEMP ||
                    code == HttpURLConnection.HTTP_SEE_OTHER ||
                    code == 307) {
                // Either throws RedirectException to make performProbe retry, or returns normally,
                // leaving connected false.
                handleRedirect(state, connection, code);
            }
        } catch (SSLPeerUnverifiedException pe) {
            VLog.i(HexDecryptUtils.decrypt(new byte[]{}, 34),
                    Base64DecryptUtils.decrypt(new byte[]{}, 182) + pe);
            // An unverified peer still counts as a successful probe.
            connected = true;
        } catch (IOException ie) {
            // Timeouts thrown by getResponseCode or while reading the body are caught here, so
            // they give false rather than reaching performProbe's timeout retry.
            VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 51),
                    Base64DecryptUtils.decrypt(new byte[]{}, 25) + ie);
            ie.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return connected;
    }

    /**
     * Returns without throwing when the redirect cap is reached, the Location header is empty, or
     * it cannot be parsed; each of those ends the probe as not connected.
     */
    private void handleRedirect(RedirectState state, HttpURLConnection connection, int code) throws RedirectException {
        VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 67),
                Base64DecryptUtils.decrypt(new byte[]{}, 226) + code);

        if (state.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        String location = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 161));
        if (TextUtils.isEmpty(location)) {
            return;
        }

        VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 140),
                HexDecryptUtils.decrypt(new byte[]{}, 112) + location);

        try {
            // Resolves against originalUrl rather than currentUrl, so a relative Location such as
            // a bare path takes its scheme and host from the first URL.
            URI current = new URI(state.originalUrl);
            URI target = new URI(location);
            location = current.resolve(target).toString();
        } catch (URISyntaxException e) {
            VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 7),
                    Base64DecryptUtils.decrypt(new byte[]{}, 95) + location
                            + Base64DecryptUtils.decrypt(new byte[]{}, 169) + state.originalUrl);
            return;
        }

        // The count is incremented only when a usable target exists, so failed lookups do not use
        // up the MAX_REDIRECTS budget.
        state.redirectCount++;
        state.currentUrl = location;
        throw new RedirectException();
    }

    /**
     * Returns early if the download manager is not initialised, leaving mState unchanged.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit())
            return;

        // A probe already in progress is left alone; awaitResult callers then wait on the lock for
        // that probe's result.
        if (mState == STATE_RUNNING) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 200) + mType;
            VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 94), msg);
            return;
        }

        // The RUNNING check and this write are two separate steps rather than one atomic
        // operation.
        mState = STATE_RUNNING;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The network request runs outside lock, so awaitResult callers are not blocked
                // from entering their wait while it is in progress.
                boolean result = canProbe(context, mType);
                synchronized (lock) {
                    mState = result ? STATE_SUCCESS : STATE_FAILED;
                    mSsid = getNetworkId(context);

                    VLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                            Base64DecryptUtils.decrypt(new byte[]{}, 87) + mSsid
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 63) + mState);

                    lock.notifyAll();
                }

            }
        };

        // Android rejects network I/O on the main thread, so from there the task is posted to a
        // handler; from any other thread it runs synchronously and blocks the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerManager.getInstance().post(task, HexDecryptUtils.decrypt(new byte[]{}, 183));
        } else {
            task.run();
        }
    }

    /**
     * Returns an SSID only when the active network is Wi-Fi; otherwise, on a missing service, or
     * when an exception is caught, it returns null.
     */
    private String getWifiSsid(Context context) {
        String ssid = null;

        if (context == null)
            return null;

        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 16));
            if (manager == null) {
                return null;
            }

            NetworkInfo info = manager.getActiveNetworkInfo();
            if (null != info && ConnectivityManager.TYPE_WIFI == info.getType()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 94));
                if (wifiManager == null) {
                    return null;
                }

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return null;
                }

                ssid = wifiInfo.getSSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssid;
    }

    /**
     * Returns "0" when there is no TelephonyManager or the operator string is shorter than five
     * characters, and null when the outer lookup throws.
     */
    private String getSimOperator(Context context) {
        if (context == null)
            return null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{
                            54, 73, 68, 118, 103, 101, 81, 61, 10
                    }, 152));
            if (telephonyManager == null)
                return String.valueOf(0);

            String IMSI = telephonyManager.getSimOperator();
            if (IMSI == null || IMSI.length() < 5)
                return String.valueOf(0);

            StringBuilder mnc = new StringBuilder();
            try {
                // Scans at most the first six characters, skipping leading non-digits and stopping
                // at the first non-digit after digits begin: "46001" gives "46001", while "12a345"
                // gives "12".
                for (int i = 0, len = IMSI.length() > 6 ? 6 : IMSI.length(); i < len; i++) {
                    if (!Character.isDigit(IMSI.charAt(i))) {
                        if (mnc.length() > 0) {
                            break;
                        }
                    } else {
                        mnc.append(IMSI.charAt(i));
                    }
                }
                return mnc.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
