/*
 * Wraps PackageManager queries and activity starts: checking that a package is installed, reading
 * this app's version name and code, opening another package's launcher activity, and passing a
 * package identifier to an external app through a custom intent action. The methods keep no shared
 * state, and invokeAppSearch uses isPackageInstalled as a gate before it builds its intent.
 */
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class PackageUtils {
    private PackageUtils() {
    }

    /**
     * Asks PackageManager for the package's info and treats any exception, not just
     * NameNotFoundException, as not installed.
     */
    public static boolean isPackageInstalled(Context context, String pacName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;

        try {
            pm.getPackageInfo(pacName, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }

        return installed;
    }

    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    // get the app version code
    public static String getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionCode = "";

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The int code becomes its decimal string, so 37 becomes "37"; if the lookup fails,
            // the empty default is returned.
            versionCode = String.valueOf(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /**
     * 根据包名启动app
     * 
     * @param context
     * @param packageName
     */
    public static void launchApp(Activity context, String packageName) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without package info there is nothing to launch, so the call returns without telling
            // the caller.
            return;
        }

        // Intent to query the activity
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // querying the activity with the package manager
        resolveIntent.setPackage(packageinfo.packageName);
        // Lists only activities inside that package that handle MAIN with LAUNCHER, because
        // setPackage keeps matches from other apps out.
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(
                resolveIntent, 0);

        // Only the first match is used; with no match nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String pkgName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName componentName = new ComponentName(pkgName, className);
            intent.setComponent(componentName);
            // Exceptions from startActivity are not caught here and reach the caller.
            context.startActivity(intent);
        }
    }

    /**
     * Returns true only if the activity start below does not throw; a null activity, an empty
     * fuseId or a missing target package each return false before any intent is built.
     */
    public static boolean invokeAppSearch(Activity activity, String fuseId) {
        boolean ret = false;
        if (activity == null) {
            return ret;
        }
        if (TextUtils.isEmpty(fuseId)) {
            return ret;
        }

        final String BD_AS_PKG_NAME = "com.baidu.appsearch";
        if (!PackageUtils.isPackageInstalled(activity, BD_AS_PKG_NAME)) {
            return ret;
        }

        final String SCHEME_PREFIX = "com.baidu.appsearch.extinvoker.LAUNCH";

        Intent intent = new Intent(SCHEME_PREFIX);
        // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API level 12, so it is added just on
        // those versions.
        if (Build.VERSION.SDK_INT >= 12) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // The caller's own package name is sent as "id" and fuseId as "pkg"; "backop" and "func"
        // carry fixed strings unchanged.
        intent.putExtra("id", activity.getPackageName());
        intent.putExtra("backop", "0");
        intent.putExtra("func", "10");
        intent.putExtra("pkg", fuseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            // Any exception from startActivity, such as no activity handling the action, leaves
            // ret false.
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

}
