/*
 * Base for SDK dialogs themed with bdp_dialog_style. onCreate removes the title, installs the view
 * the subclass inflates, then calls onScreenOrientationChanged once so the window fits the current
 * orientation.
 */
package com.baidu.platformsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.baidu.gamesdk.impl.ID;

/**
 * SDK对话框基类：子类提供内容视图，并在显示、横竖屏切换时调整宽度
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context, ID.getStyle(context, "bdp_dialog_style"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onInflateView(LayoutInflater.from(context)));
        onScreenOrientationChanged();
    }

    protected abstract View onInflateView(LayoutInflater inflater);

    public abstract void onScreenOrientationChanged();
}
