/*
 * Each call writes to logcat and also appends a timestamped line to bdp_sdk.log in the app's files
 * directory, but only once ApplicationHolder has an Application; before that, logcat alone gets
 * the line.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SDK日志：输出到logcat，应用已登记时同时追加到日志文件
 */
public class LogUtils {
    private static final String LOG_FILE = "bdp_sdk.log";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
        write(tag, msg);
    }

    public static void log(Class<?> clazz, String msg) {
        log(clazz.getSimpleName(), msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
        write(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        write(tag, msg);
    }

    public static void deleteLogFile() {
        File file = getLogFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    private static File getLogFile() {
        Context context = ApplicationHolder.getInstance().getContext();
        return context == null ? null : new File(context.getFilesDir(), LOG_FILE);
    }

    /**
     * Synchronized so lines from several threads do not interleave; the file is opened and closed
     * for every line.
     */
    private static synchronized void write(String tag, String msg) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each line holds epoch milliseconds, the tag, a colon and the message.
            writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // Write failures go to logcat only, so logging never recurses into write.
            Log.w(tag, "log file: " + e.getMessage());
        }
    }
}
