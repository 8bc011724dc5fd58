/*
 * Base activity that drops the window title bar for SDK screens.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * SDK页面基类：无标题栏
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; subclasses meet this by calling super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
