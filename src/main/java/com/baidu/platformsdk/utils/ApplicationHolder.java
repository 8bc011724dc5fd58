/*
 * Process-wide holder for the host Application; until init runs, getContext returns null, which
 * LogUtils treats as having no log file.
 */
package com.baidu.platformsdk.utils;

import android.app.Application;
import android.content.Context;

/**
 * 保存宿主Application，供没有Context的工具类使用
 */
public class ApplicationHolder {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();
    private Application application;

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the stored Application.
     */
    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }
}
