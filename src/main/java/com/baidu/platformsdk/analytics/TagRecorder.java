/*
 * Batches analytics records from one app-wide instance and sends each batch in a single
 * synchronous request, once at first and then after 1, 3 and 9 seconds while sends fail. onTag
 * adds records to a lock-guarded pending list and posts a Retry on the main-thread handler with
 * the delay for its attempt. Retry moves the work to the executor, which drains the list and sends
 * it. lastSendTime, shared across threads, throttles new triggers for 25 seconds after a send.
 * init queues the start-up record, and destroy empties the list and stops the executor, both on
 * the main thread.
 */
package com.baidu.platformsdk.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolExecutor;
import com.baidu.platformsdk.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class TagRecorder {
    /**
     * Throttle window compared against lastSendTime in scheduleRetry: 25 s.
     */
    private static final long RETRY_WINDOW_MS = 25 * 1000L;
    /**
     * Index i is the delay before attempt i: attempt 0 runs at once, and retries 1 to 3 wait 1, 3
     * and 9 seconds. The list size, 4, caps the attempts per batch.
     */
    private static List<Long> RETRY_DELAYS_MS = new ArrayList<Long>(4);

    static {
        Collections.addAll(RETRY_DELAYS_MS, 0L, 1000L, 3000L, 9000L);
    }

    /**
     * Read and replaced only in handler-posted code, in sendInitRecord, shutdown and Retry.run, so
     * all access happens on the main thread.
     */
    private ExecutorService executor = ExecutorUtils.newExecutor();

    /**
     * Guards only pendingTags; every add to or swap of that list happens inside
     * synchronized(lock).
     */
    private Object lock = new Object();

    private List<AnalyticsRecord> pendingTags = new ArrayList<AnalyticsRecord>();

    /**
     * Bound to the main looper, so each Retry, init and shutdown step runs on the main thread in
     * posting order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts at construction, so within 25 s of the instance being created, a record that finds
     * others already pending is only queued.
     */
    private volatile long lastSendTime = SystemClock.elapsedRealtime();

    private TagRecorder() {}

    private static TagRecorder instance() {
        // Holder idiom: the instance is built on first call, and class initialization makes that
        // thread-safe.
        return TagRecorderHolder.INSTANCE;
    }

    private void postInitRecord() {
        // Off the main thread the work is posted; on it the work runs at once. Either way the
        // executor field is only touched on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    sendInitRecord();
                }
            });
        } else {
            sendInitRecord();
        }
    }

    /**
     * initialize analytic
     */
    private void sendInitRecord() {

        // After destroy, the shut-down executor is replaced so records can flow again.
        if (executor.isShutdown()) {
            executor = ExecutorUtils.newExecutor();
        }

        // Only queues the record; it goes out with the next batch that onTag or retryTag
        // schedules.
        TagRecorder.instance().addPending(AnalyticsRecord.create(AccountTag.BD_SDK_INIT_RECORD));
    }

    private void postShutdown() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    shutdown();;
                }
            });
        } else {
            shutdown();
        }
    }

    /**
     * shutdown this analytic
     */
    private void shutdown() {

        //drop all the un-handle analytics
        drainPending();
        // shutdownNow interrupts a running flush, and flushPending checks that interrupt flag so a
        // cancelled send is not rescheduled.
        executor.shutdownNow();
    }

    /**
     * initialize and add the default tag
     *
     * @param context
     *            context
     */
    public static void init(Context context) {
        instance().postInitRecord();
    }

    public static void onTag(final Context context, AnalyticsRecord record) {
        instance().enqueueTag(context, record);
    }

    public static void retryTag(Context context) {
        // A null record adds nothing but still posts an immediate attempt that skips the throttle
        // check, so anything already pending, such as the init record, gets sent.
        onTag(context, null);
    }

    /**
     * shutdown the analytic
     */
    public static void destroy() {
        instance().postShutdown();
    }

    private void enqueueTag(final Context context, AnalyticsRecord record) {
        List<AnalyticsRecord> prependingTags = null;
        if (record != null) {
            prependingTags = new ArrayList<AnalyticsRecord>(1);
            prependingTags.add(record);
        }

        scheduleRetry(context, 0, prependingTags);
    }

    private boolean addAllPending(List<AnalyticsRecord> tags) {
        boolean re;

        synchronized (lock) {
            // True when this call filled an empty list, which tells scheduleRetry that this batch
            // is the first one waiting.
            re = pendingTags.size() == 0;
            pendingTags.addAll(tags);
        }

        return re;
    }

    private boolean addPending(AnalyticsRecord tag) {
        boolean re;

        synchronized (lock) {
            re = pendingTags.size() == 0;
            pendingTags.add(tag);
        }

        return re;
    }

    private List<AnalyticsRecord> drainPending() {

        List<AnalyticsRecord> tags = null;

        synchronized (lock) {
            // Swaps in a fresh list instead of copying, so the caller owns the returned list and
            // later adds go to the new one.
            tags = pendingTags;
            pendingTags = new ArrayList<AnalyticsRecord>();
        }

        return tags;
    }

    private static boolean sendTags(Context context, int retriedCount,
                                    List<AnalyticsRecord> tags) {

        ProtocolExecutor executor = ProtocolExecutor.getInstance();
        TagListRequest request = TagListRequest.create(context, retriedCount,
                tags);

        // Runs synchronously on the executor thread; the outcome is then read from the request,
        // and result code 0 counts as success.
        executor.executeSync(request, null);

        return request.getResultCode() == 0;
    }

    private void scheduleRetry(final Context context, final int retriedCount,
                               List<AnalyticsRecord> tags) {

        boolean isEmptyPending = false;
        // Attempts are numbered from 0. With retriedCount at 4 or more nothing is posted, and a
        // batch passed in at that point is not put back in the pending list.
        if (retriedCount < RETRY_DELAYS_MS.size()) {
            if (tags != null && tags.size() > 0) {

                // Example: with records already pending and the last send 10 s ago, a new record
                // is added and the method returns; if the last send was 30 s ago, it posts an
                // immediate Retry.
                if (retriedCount == 0) {
                    isEmptyPending = addAllPending(tags);
                    // If analytics trigger too much in windows time, only allow the first to trigger analytic
                    if (!isEmptyPending && (SystemClock.elapsedRealtime() - lastSendTime) < RETRY_WINDOW_MS) {
                        return;
                    }
                } else {
                    // A retry re-adds the failed batch without the throttle check, because the
                    // batch was drained from the list before sending.
                    addAllPending(tags);
                }
            }

            // Example: retriedCount 2 waits RETRY_DELAYS_MS.get(2), which is 3000 ms, before the
            // Retry runs.
            handler.postDelayed(new Retry(context, retriedCount),
                    RETRY_DELAYS_MS.get(retriedCount));
        }
    }

    private static class TagRecorderHolder {

        static final TagRecorder INSTANCE = new TagRecorder();
    }

    private class Retry implements Runnable {

        private Context context;
        /**
         * Attempt number for this run; flushPending increments it and passes the new value to the
         * next Retry, so successive attempts carry 0, 1, 2 and 3.
         */
        private int retryCount;

        Retry(Context context, int retryCount) {
            this.context = context;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            // Posted runs arrive on the main thread, and the network work moves to the executor. A
            // shut-down executor drops the run.
            if (!executor.isShutdown()) {

                executor.submit(new Runnable() {

                    @Override
                    public void run() {
                        flushPending();
                    }
                });
            }
        }

        private boolean isCancelled() {
            // True once shutdownNow has interrupted the executor thread running this flush.
            return Thread.currentThread().isInterrupted();
        }

        /**
         * Drain, send and any reschedule happen in that order on the executor thread, so records
         * added meanwhile wait for a later attempt.
         */
        private void flushPending() {
            if (!isCancelled()) {
                List<AnalyticsRecord> tags = drainPending();

                // An empty drain means another flush has already taken the records, so nothing is
                // sent.
                if (tags.size() > 0) {
                    // Without a session id the records are put back and no new attempt is posted;
                    // they wait for the next onTag or retryTag.
                    if (ProtocolContext.getInstance().getSessionId() == null) {
                        addAllPending(tags);
                    } else {
                        // Set before sending, so a slow or failed send still starts the 25 s
                        // throttle window.
                        lastSendTime = SystemClock.elapsedRealtime();
                        // If sending failed, retry later with the next delay
                        if (!sendTags(context, retryCount, tags) && !isCancelled()) {
                            scheduleRetry(context, ++retryCount, tags);
                        }
                    }

                }
            }
        }
    }
}
