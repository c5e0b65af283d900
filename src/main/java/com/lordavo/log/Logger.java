/*
 * Thin wrapper over android.util.Log that tags every message with the simple name of the class
 * given to getLog.
 */
package com.lordavo.log;

import android.util.Log;

/**
 * 日志工具，按类名作为日志标签
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLog(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public boolean isDebugEnable() {
        // Lets callers check whether DEBUG output for this tag is enabled before building a
        // message.
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void e(String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
