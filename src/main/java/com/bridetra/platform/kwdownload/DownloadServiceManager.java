/*
 * Process-wide holder of the Application: init stores it and getApplication returns it. The value
 * is null until init runs, and a later init call replaces it.
 */
package com.bridetra.platform.kwdownload;

import android.app.Application;

/**
 * 下载模块的入口，保存应用供下载数据库使用
 */
public class DownloadServiceManager {
    private static final DownloadServiceManager INSTANCE = new DownloadServiceManager();
    private Application application;

    public static DownloadServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
