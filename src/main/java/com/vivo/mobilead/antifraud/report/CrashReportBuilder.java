/*
 * Builds device and app report payloads and turns a throwable into a JSON string for crash
 * reporting, all through one shared instance. createReport and buildErrorJson fill the same
 * payload fields: constant strings, the OS release and model from Build, the app id and token from
 * the option when one is set, and three ids from DeviceIdManager2. buildErrorJson adds a truncated
 * stack trace and encodes the payload's JSON with HashUtils. It then wraps the payload, the
 * encoded log, the token and fixed values in an outer JSON object.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.deviceid.ReportPayload;
import com.vivo.mobilead.antifraud.codec.HashUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class CrashReportBuilder {
    /**
     * Read once, when the singleton is built, so a later reassignment of the static
     * VivoAntiFraud.option is not picked up; when it is null, the app id and token fields are left
     * unset.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
    private CrashReportBuilder(){}

    /**
     * The holder class is initialized on its first getInstance call, and the JVM runs that
     * initialization only once, so every caller gets the same instance.
     */
    public static final class InstanceHolder {
        private static final CrashReportBuilder instance = new CrashReportBuilder();

        private InstanceHolder() {}

        public static CrashReportBuilder getInstance() {
            return instance;
        }
    }

    public static CrashReportBuilder getInstance() {
        return InstanceHolder.getInstance();
    }


    public ReportPayload createReport() {
        ReportPayload report = new ReportPayload();
        report.setAppId(HexDecryptUtils.decrypt(new byte[]{}, 105));
        report.setDeviceType(Base64DecryptUtils.decrypt(new byte[]{}, 46));
        report.setOsName(HexDecryptUtils.decrypt(new byte[]{}, 251));
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setModel(Build.MODEL);
        if (option != null) {
            report.setVivoAppId(option.getAppId());
            report.setVivoToken(option.getToken());
        }
        report.setDeviceId(DeviceIdManager2.getInstance().getHashId());
        report.setFileId(DeviceIdManager2.getInstance().getFileId());
        report.setAnyId(DeviceIdManager2.getInstance().getAnyId());
        return report;
    }

    private static String toStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            Throwable currentThrowable = throwable;

            // The throwable and then each cause in turn are printed into one buffer; the loop ends
            // when getCause returns null.
            do {
                currentThrowable.printStackTrace(printWriter);
            } while ((currentThrowable = currentThrowable.getCause()) != null);

            printWriter.close();
            String result = stringWriter.toString();
            
            // The output is cut to its first 4096 characters; a null throwable, or any exception
            // while printing, yields an empty string instead.
            return result.length() > 4096
                    ? result.substring(0, 4096)
                    : result;
        } catch (Exception ignored) {
            return "";
        }
    }

    public final String buildErrorJson(Throwable e) {
        try {
            ReportPayload report = new ReportPayload();
            report.setAppId(Base64DecryptUtils.decrypt(new byte[]{}, 129));
            report.setDeviceType(HexDecryptUtils.decrypt(new byte[]{}, 255));
            report.setOsName(HexDecryptUtils.decrypt(new byte[]{}, 212));
            report.setOsVersion(Build.VERSION.RELEASE);
            report.setModel(Build.MODEL);
            if (option != null) {
                report.setVivoAppId(option.getAppId());
                report.setVivoToken(option.getToken());
            }
            report.setDeviceId(DeviceIdManager2.getInstance().getHashId());
            report.setFileId(DeviceIdManager2.getInstance().getFileId());
            report.setAnyId(DeviceIdManager2.getInstance().getAnyId());
            report.setStackTrace(toStackTraceString(e));
            // crashLog is the encoded form of the payload's JSON bytes in the platform default
            // charset, and the plain payload object is stored next to it below.
            String crashLog = HashUtils.encode(HashUtils.toJson(report).toString().getBytes());
            JSONObject data = new JSONObject();
            // Both the inner and outer catches return throwable.toString(), so on any failure the
            // caller gets that text rather than JSON.
            try {
                data.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), report.toJsonObject());
                data.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 75));
                if (option != null) {
                    data.put(HexDecryptUtils.decrypt(new byte[]{}, 147), option.getToken());
                }
                // A fixed integer 1 here and the two empty strings below are stored under their
                // keys on every call.
                data.put(HexDecryptUtils.decrypt(new byte[]{}, 9), 1);
                data.put(HexDecryptUtils.decrypt(new byte[]{}, 119), crashLog);
                data.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), "");
                data.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), "");
                return data.toString();
            } catch (Throwable throwable) {
                return throwable.toString();
            }
        } catch (Throwable throwable) {
            return throwable.toString();
        }
    }
}
