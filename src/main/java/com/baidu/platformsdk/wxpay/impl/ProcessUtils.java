/*
 * Runs shell commands one after another on a new thread, each bounded by a timeout, then calls the
 * listener. For each command, exec starts a process and a Worker thread. The Worker drains stderr
 * and stdout concurrently through CacheConsumer tasks and waits for the process to exit. The
 * calling thread waits on the Worker for at most the timeout and then destroys the process in
 * every case. Output lines are decoded as GBK and logged.
 */
package com.baidu.platformsdk.wxpay.impl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProcessUtils {
    interface ProcessListener {
        void finish();
    }

    /**
     * processListener must be non-null; finish is called after every command has run, whether or
     * not any of them failed or timed out.
     */
    public static void executeProcess(final String[] command, final Object cmmParam, final long timeout, final ProcessListener processListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String cmm : command) {
                    exec(cmm, timeout);
                }

                processListener.finish();
            }
        }).start();
    }

    private static void exec(String command, long timeout) {
        Process process = null;
        Worker worker = null;
        try {
            process = Runtime.getRuntime().exec(command);
            worker = new Worker(process);
            worker.start();
            // join returns after timeout ms even if the process is still running; the destroy in
            // finally then ends it, which also releases the Worker's waitFor.
            worker.join(timeout);
        } catch (IOException | InterruptedException e) {
            if (worker != null) {
                worker.interrupt();
            }
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static class Worker extends Thread {
        private final Process process;

        private Worker(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            try {
                // Reading both pipes prevents the child from blocking on a full output buffer;
                // readStreamInfo returns immediately, so waitFor is what blocks here.
                readStreamInfo(process.getErrorStream(), process.getInputStream());
                process.waitFor();
                process.destroy();
            } catch (InterruptedException ignore) {

            }
        }
    }

    private static void readStreamInfo(InputStream... inputStream) {
        // One thread per stream lets both be read at once; shutdown lets the queued readers finish
        // and then frees the pool threads.
        ExecutorService threadPoolExecutor = Executors.newFixedThreadPool(inputStream.length);
        for (InputStream stream : inputStream) {
            Runnable task = new CacheConsumer(stream);
            threadPoolExecutor.execute(task);
        }
        threadPoolExecutor.shutdown();
    }

    private static class CacheConsumer implements Runnable {
        private InputStream in;

        CacheConsumer(InputStream in) {
            this.in = in;
        }

        /**
         * Gathers the whole stream before logging it once, and only if it was non-empty; the
         * stream is closed in every case.
         */
        public void run() {
            BufferedReader br;
            try {
                br = new BufferedReader(new InputStreamReader(in, "GBK"));
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                if (sb.length() > 0) {
                    Log.i("ProcessCacheConsumer", "==> " + sb.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
