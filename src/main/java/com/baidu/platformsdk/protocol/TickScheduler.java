/*
 * Starts BDPlatformService with the tick action and the interval extra, and starts it the same way
 * again after each tick; it also reports whether this app's process is in the foreground.
 */
package com.baidu.platformsdk.protocol;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.platformsdk.BDPlatformService;

import java.util.List;

/**
 * 定时心跳：启动BDPlatformService，每次心跳完成后再次预约下一次
 */
public class TickScheduler {
    public static final String ACTION_TICK = "com.baidu.platformsdk.BDPlatformService.tick";

    public static void start(Context context) {
        Intent intent = new Intent(context, BDPlatformService.class);
        intent.setAction(ACTION_TICK);
        intent.putExtra("time", BDPlatformService.TICK_INTERVAL_MILLIS);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // 后台时系统不允许启动服务，回到前台后随下次登录重新开始
            e.printStackTrace();
        }
    }

    public static void tickDone(Context context) {
        // Rescheduling is just another start, so each tick has to call this or the chain stops.
        start(context);
    }

    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // A missing ActivityManager or process list counts as background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked; processes with a
            // suffixed name are skipped.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
