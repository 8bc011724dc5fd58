/*
 * Stand-in for the DK platform SDK (the DK SDK and its server are not to be had here). Plain: init
 * answers init_state 1 when the settings carry an app id, the float window data answers 1021, the
 * exit dialog asks and calls exitGame, there is no announcement, no old DK login and no ad page.
 * A switch of account from the float window (state 2005) and a failed DK session (state 1004)
 * reach the callbacks the game set, through switchAccountFromFloatWindow and failSession.
 */
package com.bridetra.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bridetra.platform.bean.SynLoginUserInfo;

import java.util.List;

public class DkPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static IDKSDKCallBack suspendWindowCallBack;
    private static IDKSDKCallBack sessionFailedCallBack;
    private static boolean floatWindowShown;

    public static void initApplication(Application app) {
        application = app;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void init(Activity activity, DkPlatformSettings settings, final IDKSDKCallBack callBack) {
        final int state = application != null && !TextUtils.isEmpty(settings.getAppid()) ? 1 : 0;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse("{\"init_state\":" + state + "}");
            }
        });
    }

    public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
        suspendWindowCallBack = callBack;
    }

    public static void setDkSessionFailedCallBack(IDKSDKCallBack callBack) {
        sessionFailedCallBack = callBack;
    }

    /** The user picks "switch account" in the float window. */
    public static void switchAccountFromFloatWindow() {
        if (suspendWindowCallBack != null) {
            suspendWindowCallBack.onResponse("{\"state_code\":2005}");
        }
    }

    /** The DK session has failed. */
    public static void failSession() {
        if (sessionFailedCallBack != null) {
            sessionFailedCallBack.onResponse("{\"state_code\":1004}");
        }
    }

    public static void getFloatWindowData(final IDKSDKCallBack callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse("{\"state_code\":1021}");
            }
        });
    }

    public static void showFloatView(Activity activity) {
        floatWindowShown = true;
    }

    public static void closeFloatWindow() {
        floatWindowShown = false;
    }

    public static boolean isFloatWindowShown() {
        return floatWindowShown;
    }

    public static void showExitDialog(Activity activity, final DkExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exitGame();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** No old DK login on this device. */
    public static SynLoginUserInfo getAutoLoginUserInfo() {
        return null;
    }

    /** The DK announcement server is not here: there is never an announcement to show. */
    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void resetLoginState() {
        floatWindowShown = false;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** There is no ad page here: the page is done at once. */
    public static void pause(final DkPageCallbackListener.AdPageListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }

    public static void closeAdView(DkPageCallbackListener.AdPageListener listener) {
        MAIN.removeCallbacksAndMessages(null);
    }
}
