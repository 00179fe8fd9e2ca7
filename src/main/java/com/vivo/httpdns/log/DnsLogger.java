/*
 * Sends SDK log calls to ExternalLogger and, once init has created it, to a FileLogger. Switches
 * read from system properties when the class loads decide which outputs run and which parts each
 * message carries. Each call goes through log, which builds the full text with buildMessage, cuts
 * it into 4000-character chunks and hands every chunk to dispatch. Until init runs, packageSuffix
 * is empty and fileWriter is null, so output goes only to ExternalLogger and the process part of
 * each message is empty.
 */
package com.vivo.httpdns.log;

import logger.output.ExternalLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.device.PropertyReader;

import java.io.File;

/**
 * SDK Logger
 *
 * 日志输出工具，提供统一管理
 */
public final class DnsLogger {
    /**
     * 内部日志的前置开关，由系统属性控制
     */
    public static final boolean internalLogAllowed = PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 147))
            .equals(Base64DecryptUtils.decrypt(new byte[]{}, 127));

    /**
     * True only when the property string equals the expected constant; dispatch uses it to gate
     * console output for DEBUG and VERBOSE, and it is one of the two inputs to internalLogEnabled.
     */
    private static final boolean devLogEnabled = Base64DecryptUtils.decrypt(new byte[]{}, 0).equals(PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 178)));
    /**
     * Defaults to false; when true, init creates the file writer even if the caller passes fileLog
     * false, and it also counts toward internalLogEnabled.
     */
    private static final boolean fileLogEnabled = PropertyReader.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 87), false);
    /**
     * A file size in megabytes; the default -1 means unset, and init clamps any value to the 5 to
     * 100 range.
     */
    private static final int cacheSizeMb = PropertyReader.getInt(HexDecryptUtils.decrypt(new byte[]{}, 11), -1);
    /**
     * When true, log replaces the caller's tag with one fixed tag and buildMessage moves the
     * caller's tag into the message text; when false, the caller's tag is used as it is.
     */
    private static final boolean prefixEnabled = PropertyReader.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 156), true);
    /**
     * When true, buildMessage adds the calling thread's id and name to each message.
     */
    private static final boolean threadInfoEnabled = PropertyReader.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 90), true);
    /**
     * When true, buildMessage adds packageSuffix to each message; the suffix is empty until init
     * has run.
     */
    private static final boolean processTagEnabled = PropertyReader.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 206), true);

    /**
     * HttpDns 内部日志开关控制
     *
     * 开关开启的条件：前置开关打开，并且开启了控制台日志或文件日志
     */
    public static final boolean internalLogEnabled;

    /**
     * 由系统属性控制的开关
     */
    public static final boolean featureEnabled;

    /**
     * 单次解析链路追踪日志开关：内部日志开启并且系统属性开关打开
     */
    public static final boolean traceEnabled;

    /**
     * 缓存拦截器读取的内部日志开关
     */
    public static final boolean enabled;

    static {
        //加载是否开启内部日志的配置
        internalLogEnabled = internalLogAllowed && (devLogEnabled || fileLogEnabled);

        //加载开关的配置
        featureEnabled = PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 192))
                .equals(Base64DecryptUtils.decrypt(new byte[]{}, 65));
        // Needs both switches, so a set feature property has no effect while internal logging is
        // off.
        traceEnabled = internalLogEnabled && featureEnabled;
        // Holds the same value as internalLogEnabled.
        enabled = internalLogEnabled;
    }

    /**
     * SDK 引用调试控制
     */
    private static boolean debuggable = false;

    /**
     * Set by init to the part of the package name after the last separator, or to the whole name
     * when the separator is absent or at index 0.
     */
    private static String packageSuffix = "";
    /**
     * Created at most once, under the class lock in init; dispatch and flush read it without the
     * lock, and null means no file output.
     */
    private static FileLogger fileWriter = null;

    private static final String captionText = Base64DecryptUtils.decrypt(new byte[]{}, 175);
    private static final String markerText = HexDecryptUtils.decrypt(new byte[]{}, 155);
    private static final String noteText = HexDecryptUtils.decrypt(new byte[]{}, 132);
    private static final String titleText = Base64DecryptUtils.decrypt(new byte[]{}, 88);
    private static final String hintText = Base64DecryptUtils.decrypt(new byte[]{}, 179);
    private static final String tokenText = Base64DecryptUtils.decrypt(new byte[]{}, 40);
    private static final String stampText = Base64DecryptUtils.decrypt(new byte[]{}, 80);
    private static final String badgeText = HexDecryptUtils.decrypt(new byte[]{}, 24);
    private static final String signText = Base64DecryptUtils.decrypt(new byte[]{}, 252);
    private static final String symbolText = Base64DecryptUtils.decrypt(new byte[]{}, 3);

    /**
     * 记录 Debug 日志
     *
     * @param tag Log tag
     * @param msg Log message
     */
    public static void debug(String tag, String msg) {
        // Every public overload passes an android.util.Log priority constant to log; the overloads
        // without a throwable pass null.
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * 记录 Error 日志
     *
     * @param tag Log tag
     * @param msg Log message
     */
    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    /**
     * 记录 Info 日志
     *
     * @param tag Log tag
     * @param msg Log message
     * @param tr  An exception to log
     */
    public static void info(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    /**
     * 记录 Verbose 日志
     *
     * @param tag Log tag
     * @param msg Log message
     */
    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    /**
     * 记录 Warning 日志
     *
     * @param tag Log tag
     * @param msg Log message
     */
    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    /**
     * 记录 Debug 日志
     *
     * @param tag Log tag
     * @param msg Log message
     * @param tr  An exception to log
     */
    public static void debug(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    /**
     * 记录 Error 日志
     *
     * @param tag Log tag
     * @param msg Log message
     * @param tr  An exception to log
     */
    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    /**
     * 记录 Verbose 日志
     *
     * @param tag Log tag
     * @param msg Log message
     * @param tr  An exception to log
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    /**
     * 记录 Info 日志
     *
     * @param tag Log tag
     * @param msg Log message
     */
    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    /**
     * 记录 Warning日志
     *
     * @param tag Log tag
     * @param msg Log message
     * @param tr  An exception to log
     */
    public static void warn(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    /**
     * 初始化
     *
     * @param context 应用上下文
     * @param fileLog 是否记录文件日志
     */
    public static void init(@NonNull Context context, boolean fileLog) {
        // A null context is still handled in spite of @NonNull: debuggable and packageSuffix keep
        // their old values and no file writer is created.
        if (context != null) {
            // Runs before packageSuffix is updated, so the info line that isAppDebuggable may
            // write still uses the previous suffix, which is empty on the first call.
            debuggable = isAppDebuggable(context);

            context = context.getApplicationContext();
            String pkgName = context.getPackageName();
            int lastDotIndex = pkgName.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 90));
            // lastDotIndex is -1 when there is no separator, so that case and a separator at index
            // 0 both keep the whole name; the upper bound is always met once the index is
            // non-negative.
            if (lastDotIndex > 0 && lastDotIndex < pkgName.length()) {
                packageSuffix = pkgName.substring(lastDotIndex + 1);
            } else {
                packageSuffix = pkgName;
            }
        }

        // File logging starts if either the system property or the caller asks for it.
        if ((fileLogEnabled || fileLog) && context != null) {
            // Checking null under the class lock means concurrent init calls create a single
            // writer; later calls neither replace it nor change its size limit.
            synchronized (DnsLogger.class) {
                if (fileWriter == null) {
                    // getExternalFilesDir can return null, and the directory may fail to be
                    // created; either way fileWriter stays null, so a later init call can try
                    // again.
                    File fileDir = context.getExternalFilesDir(HexDecryptUtils.decrypt(new byte[]{-14, -122, -14, -126, -81, -53, -91, -42, -5, -105, -8, -97}, 0x9a));
                    if (fileDir != null && (fileDir.exists() || fileDir.mkdirs())) {
                        fileWriter = new FileLogger(new File(fileDir, Base64DecryptUtils.decrypt(new byte[]{}, 79)), packageSuffix);
                        // 文件大小限制在 5 ~ 100 MB
                        int size = (cacheSizeMb >= 5 ? cacheSizeMb : 5);
                        // Clamp example: the default -1 becomes 5, 250 becomes 100, and 20 stays
                        // 20.
                        size = (size > 100 ? 100 : size);
                        // The trailing L makes the product long; for 20 this gives 20 * 1024 *
                        // 1024 = 20971520 bytes.
                        fileWriter.setMaxFileSize(size * 1024 * 1024L);
                    }
                }
            }
        }
    }

    /**
     * 是否处于调试模式
     */
    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * INFO, WARN and ERROR always go to ExternalLogger, while DEBUG and VERBOSE go there only when
     * devLogEnabled is set; every known level also goes to the file writer when one exists, and
     * any other priority is dropped.
     */
    private static void dispatch(int priority, String tag, String msg, Throwable tr) {
        try {
            switch (priority) {
                case Log.DEBUG:
                    if (devLogEnabled) {
                        if (null == tr) {
                            ExternalLogger.debug(tag, msg);
                        } else {
                            ExternalLogger.debug(tag, msg, tr);
                        }
                    }
                    if (null != fileWriter) {
                        fileWriter.logDebug(tag, msg, tr);
                    }
                    break;
                case Log.INFO:
                    if (null == tr) {
                        ExternalLogger.info(tag, msg);
                    } else {
                        ExternalLogger.info(tag, msg, tr);
                    }
                    if (null != fileWriter) {
                        fileWriter.logInfo(tag, msg, tr);
                    }
                    break;
                case Log.ERROR:
                    if (null == tr) {
                        ExternalLogger.error(tag, msg);
                    } else {
                        ExternalLogger.error(tag, msg, tr);
                    }
                    if (null != fileWriter) {
                        fileWriter.logError(tag, msg, tr);
                    }
                    break;
                case Log.VERBOSE:
                    if (devLogEnabled) {
                        if (null == tr) {
                            ExternalLogger.verbose(tag, msg);
                        } else {
                            ExternalLogger.verbose(tag, msg, tr);
                        }
                    }
                    if (null != fileWriter) {
                        fileWriter.logVerbose(tag, msg, tr);
                    }
                    break;
                case Log.WARN:
                    if (null == tr) {
                        ExternalLogger.warn(tag, msg);
                    } else {
                        ExternalLogger.warn(tag, msg, tr);
                    }
                    if (null != fileWriter) {
                        fileWriter.logWarn(tag, msg, tr);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from either output is caught and written with android.util.Log, so a
            // logging failure never reaches the caller.
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 94) + e);
        }
    }

    /**
     * 刷新缓存到文件
     *
     * @return 是否存在文件日志
     */
    public static boolean flush() {
        // Returns true only when a file writer exists and has been flushed; without one it does
        // nothing and returns false.
        boolean result = false;
        if (null != fileWriter) {
            fileWriter.flush();
            result = true;
        }
        return result;
    }

    /**
     * The message is built once with the caller's tag, before that tag may be replaced by the
     * fixed one.
     */
    private static void log(int priority, String tag, String msg, Throwable tr) {
        String msgContent = buildMessage(tag, msg);
        String finalTag = prefixEnabled ? Base64DecryptUtils.decrypt(new byte[]{}, 117) : tag;

        // 按固定长度分段输出
        int index = 0;
        int length = msgContent.length();
        int maxLength = 4000;
        // This is a ceiling division: 9000 characters give 2 + 1 = 3 chunks (0 to 4000, 4000 to
        // 8000, 8000 to 9000). An empty result gives 0 chunks and nothing is logged. The same
        // throwable is passed with every chunk.
        int counts = length / maxLength + (0 == length % maxLength ? 0 : 1);
        while (counts-- > 0) {
            // Only the last, shorter chunk takes the rest of the string, so substring never goes
            // past the end.
            String content = ((length < index + maxLength) ? msgContent.substring(index) : msgContent.substring(index, index + maxLength));
            index += maxLength;
            dispatch(priority, finalTag, content, tr);
        }
    }

    /**
     * Returns true when the FLAG_DEBUGGABLE bit is set in the application's flags; if reading the
     * flags throws, it returns false.
     */
    private static boolean isAppDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int flag = applicationInfo.flags;
            if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
            if (internalLogEnabled) {
                info(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 97), e);
            }
        }
        // The result is logged through info, which goes through log and dispatch like any other
        // call.
        if (internalLogEnabled) {
            info(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 83) + debuggable);
        }
        return debuggable;
    }

    /**
     * The parts are appended in a fixed order (tag part, package suffix part, thread part, then
     * msg), and each disabled part adds nothing; StringBuilder appends a null msg as the text
     * "null".
     */
    private static String buildMessage(String tag, String msg) {
        StringBuilder result = new StringBuilder();
        result.append((prefixEnabled ? (Base64DecryptUtils.decrypt(new byte[]{}, 171) + tag + Base64DecryptUtils.decrypt(new byte[]{}, 22)) : ""));
        result.append((processTagEnabled ? HexDecryptUtils.decrypt(new byte[]{}, 222) + packageSuffix + Base64DecryptUtils.decrypt(new byte[]{}, 183) : ""));
        result.append((threadInfoEnabled ? HexDecryptUtils.decrypt(new byte[]{}, 73) + Thread.currentThread().getId() + Base64DecryptUtils.decrypt(new byte[]{}, 52) + Thread.currentThread().getName() + HexDecryptUtils.decrypt(new byte[]{}, 126) : ""));
        result.append(msg);
        return result.toString();
    }
}
