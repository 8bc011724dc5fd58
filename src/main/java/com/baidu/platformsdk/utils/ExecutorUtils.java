/*
 * Supplies one shared pool of four threads, plus new single-thread executors on request.
 */
package com.baidu.platformsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {
    private static final ExecutorService SHARED = Executors.newFixedThreadPool(4);

    /**
     * SDK共用的线程池
     */
    public static ExecutorService getExecutorService() {
        return SHARED;
    }

    /**
     * 新建单线程执行器，任务按提交顺序执行
     */
    public static ExecutorService newExecutor() {
        // Each call creates a new executor that belongs to the caller, who must shut it down.
        return Executors.newSingleThreadExecutor();
    }
}
