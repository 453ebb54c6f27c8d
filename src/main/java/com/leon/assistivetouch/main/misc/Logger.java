/*
 * Static wrappers over android.util.Log. Methods without a tag argument log under TAG. d and debug
 * write at debug level, i, info and log at info level, warn at warning level, and e, error and
 * logException at error level.
 */
package com.leon.assistivetouch.main.misc;

import android.util.Log;

/**
 * The app's log: every message goes to the Android log under one tag unless a tag is given.
 * DEBUG, debug and debugEnabled switch the extra debug output on.
 */
public final class Logger {
    public static final String TAG = "AssistiveTouch";
    public static boolean DEBUG = false;
    /**
     * debug and debugEnabled copy DEBUG once, when the class is initialised, so assigning DEBUG
     * later leaves them unchanged. None of the log methods here read any of the three flags.
     */
    public static boolean debug = DEBUG;
    public static boolean debugEnabled = DEBUG;

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * This and the two overloads taking a message and a throwable wrap msg in String.valueOf, so a
     * null message is logged as the text null. The tagged error overload passes msg as given.
     */
    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
