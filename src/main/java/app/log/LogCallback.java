package app.log;

/**
 * 日志回调接口
 */
public interface LogCallback {
    /**
     * 打印日志
     *
     * @param logLevel  日志级别
     * @param tag       tag
     * @param msg       信息
     * @param throwable 异常
     */
    void log(int logLevel, String tag, String msg, Throwable throwable);
}
