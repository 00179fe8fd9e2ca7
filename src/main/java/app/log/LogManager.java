/*
 * Acts as a singleton front for logging. Each message goes whole to an optional custom
 * LogCallback, then goes to an AndroidLogger, with long messages split into 3000-character pieces.
 * Allowed tags and the force flag pass straight through to AndroidLogger.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public LogCallback callback;//全局自定义日志处理回调
    public AndroidLogger logger = new AndroidLogger();//当前支持Android系统日志记录来做处理
    public static volatile LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    public static LogManager getInstance() {
        // Double-checked creation; volatile ensures other threads see a fully built instance.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int logLevel, String tag, String msg, Throwable throwable) {
        // The custom callback receives every message unsplit, including empty or null ones, before
        // the splitting below.
        if (callback != null) {
            callback.log(logLevel, tag, msg, throwable);
        }
        if (logger != null && !TextUtils.isEmpty(msg)) {
            // For 7500 characters, MaxLength is 2: piece 0 is [0,3000) and piece 1 is [3000,7500),
            // because the last piece takes the remainder. Under 3000 characters the message is
            // logged whole.
            int partNum = 3000;
            int strLength = msg.length();
            int MaxLength = strLength / partNum;
            if (MaxLength >= 1) {
                for (int c = 0; c < MaxLength; c++) {
                    String temp;
                    if (c == MaxLength - 1) {
                        temp = msg.substring(partNum * c);
                    } else {
                        temp = msg.substring(partNum * c, partNum * (c + 1));
                    }
                    // Each piece carries the same throwable, so its stack is printed once per
                    // piece.
                    logger.log(logLevel, tag, temp, throwable);
                }
            } else {
                logger.log(logLevel, tag, msg, throwable);
            }
        }
    }

    /**
     * 允许打印指定tag
     *
     * @param logTag 多个tag
     */
    public void addAllowedTags(List<String> logTag) {
        AndroidLogger.addAllowedTags(logTag);
    }

    public void setForceLog(boolean isLog) {
        if (logger != null) {
            logger.setForceLog(isLog);
        }
    }
}
