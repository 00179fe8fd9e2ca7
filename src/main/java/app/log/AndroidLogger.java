/*
 * Implements LogCallback by writing to android.util.Log under a prefixed tag, after first deciding
 * whether the message may be printed. A message is printed when its tag is in the static
 * allowedTags set, when forceLog is on (the default), or when Log.isLoggable holds for the default
 * tag or the message's own tag at that level. When the default tag is loggable, the message is
 * also prefixed with the simple class name, method and line number of a caller found at a fixed
 * stack depth.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.List;

public class AndroidLogger implements LogCallback {
    // 强制打印日志
    public boolean forceLog = true;

    // 追加打印函数标识
    public String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 251);

    // 默认的日志标签
    public String defaultTag = Base64DecryptUtils.decrypt(new byte[]{}, 252);

    // 允许打印指定标签日志
    public static HashMap<String, String> allowedTags = new HashMap<>();

    /**
     * 允许打印指定标签日志
     *
     * @param allowedTags 允许打印指定标签日志列表
     */
    public static void addAllowedTags(List<String> allowedTags) {
        // A null or empty list is a no-op; duplicate tags collapse because they become map keys
        // whose values are unused.
        if (allowedTags == null || allowedTags.size() <= 0) {
            return;
        }
        for (int i = 0; i < allowedTags.size(); i++) {
            AndroidLogger.allowedTags.put(allowedTags.get(i), "");
        }
    }

    @Override
    public void log(int logLevel, String tag, String msg, Throwable throwable) {
        // 开启强制日志 可允许不满足条件也打印日子，会无法控制日志等级
        if (TextUtils.isEmpty(tag)) {
            // An empty or null tag drops the message before forceLog or allowedTags are consulted.
            return;
        }
        // On API 25 and below, Log.isLoggable rejects tags longer than 23 characters, so such tags
        // are replaced by a fixed one. Byte length is checked, so ten UTF-8 Chinese characters (30
        // bytes) count as too long.
        if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
            tag = HexDecryptUtils.decrypt(new byte[]{}, 61);
        }
        boolean isDefaultTagLog = Log.isLoggable(defaultTag, logLevel);
        boolean isTagLog = Log.isLoggable(tag, logLevel);
        // 额外允许指定tag的日志打印
        boolean isTagIn = allowedTags == null || allowedTags.containsKey(tag);
        // Returns only when all four tests fail: the tag is not allowed, forceLog is off, and
        // neither the default tag nor this tag is loggable at this level.
        if (!isTagIn) {
            if (!forceLog) {
                if (!isDefaultTagLog) {
                    if (!isTagLog) {
                        return;
                    }
                }
            }
        }
        if (isDefaultTagLog) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Index 5 assumes a fixed call depth from the logging call to here; adding or removing
            // a wrapper layer changes which frame is reported.
            final StackTraceElement caller = stackTrace[5];
            final String className = caller.getClassName();
            final String methodName = caller.getMethodName();
            final int lineNumber = caller.getLineNumber();
            // lastIndexOf returns -1 when the separator is absent, so adding 1 keeps the whole
            // class name.
            msg = className.substring(className.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 251)) + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 85) + methodName + Base64DecryptUtils.decrypt(new byte[]{}, 159) + lineNumber + Base64DecryptUtils.decrypt(new byte[]{}, 121) + msg;
        }

        // The prefix is added only after the loggability checks, so isLoggable sees the unprefixed
        // tag.
        final String TAG = logPrefix + tag;
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(TAG, msg, throwable);
                break;
            case Log.DEBUG:
                Log.d(TAG, msg, throwable);
                break;
            case Log.INFO:
                Log.i(TAG, msg, throwable);
                break;
            case Log.WARN:
                Log.w(TAG, msg, throwable);
                break;
            case Log.ERROR:
                Log.e(TAG, msg, throwable);
                break;
            // Any other level, such as Log.ASSERT, prints at info and drops the throwable.
            default:
                Log.i(TAG, msg);
                break;
        }
    }

    /**
     * 设置强制打印日志
     *
     * @param isLog 日志开关
     */
    public void setForceLog(boolean isLog) {
        forceLog = isLog;
    }
}
