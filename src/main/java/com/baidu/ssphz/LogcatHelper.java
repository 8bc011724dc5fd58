/*
 * Copies this process's logcat output into a private file so that AppActivity.uploadLog can read
 * it. getInstance lazily creates one shared helper, and start launches a daemon thread that runs
 * logcat filtered to this process id. That thread appends each line to the file and flushes it at
 * once. The file is opened in append mode, so it keeps growing across runs.
 */
package com.baidu.ssphz;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * 把本进程的logcat日志写入文件（应用私有目录 logs/app.log），供日志上传
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    /**
     * Path fixed at construction, under the app files directory.
     */
    private final File logFile;
    /**
     * The current dump thread; start does nothing while it is alive.
     */
    private Thread dumper;

    private LogcatHelper(Context context) {
        logFile = new File(new File(context.getFilesDir(), "logs"), "app.log");
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public File getLogFile() {
        return logFile;
    }

    public synchronized void start() {
        if (dumper != null && dumper.isAlive()) {
            return;
        }
        dumper = new Thread(new Runnable() {
            @Override
            public void run() {
                dump();
            }
        }, "LogcatHelper");
        // A daemon thread, so a logcat read that blocks never keeps the JVM alive.
        dumper.setDaemon(true);
        dumper.start();
    }

    private void dump() {
        java.lang.Process logcat = null;
        // The directory is created first, or FileWriter would fail on the first run.
        logFile.getParentFile().mkdirs();
        try (Writer out = new FileWriter(logFile, true)) {
            try {
                // If logcat cannot be started, the reason is written to the file and the thread
                // ends.
                logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + Process.myPid()});
            } catch (IOException e) {
                out.write("logcat unavailable: " + e.getMessage() + "\n");
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            String line;
            // Ends when logcat closes its output or the thread is interrupted; an interrupt takes
            // effect only after the next line arrives, since readLine blocks.
            while (!Thread.currentThread().isInterrupted() && (line = reader.readLine()) != null) {
                out.write(line);
                out.write('\n');
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Stops the logcat child process on every exit path.
            if (logcat != null) {
                logcat.destroy();
            }
        }
    }
}
