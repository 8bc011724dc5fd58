/*
 * Base class for one screen in a ViewControllerManager stack. Subclasses override the lifecycle
 * hooks, and the manager drives them through onResumeWrapper and onActivityResultFromController.
 * Each instance tracks its own discard callbacks and broadcast receivers and releases them in
 * onDestroy, and navigation calls are forwarded to the owning manager. Activity results are routed
 * through a request code that startActivityForResultFromController draws from a counter shared by
 * all instances.
 */
package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.baidu.platformsdk.DiscardCallback;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen managed by a ViewControllerManager. The order is onCreateView, onInitView, onResume
 * with isInit true; later onResume with isInit false, onPause and onDestroy.
 */
public class ViewController {

    /**
     * Static, so request codes stay distinct across all controllers in the process. Each start
     * takes the next value: 1, 2, 3 and so on.
     */
    private static int requestCodeSeed = 0;

    public ViewControllerManager manager;
    /**
     * 0 means no request is waiting. It is reset to 0 once a matching result arrives, so a second
     * delivery with the same code is not taken.
     */
    private int pendingRequestCode = 0;
    private List<DiscardCallback<?>> discardCallbacks;
    private List<BroadcastReceiver> broadcastReceivers;
    private Bundle bundle; // 弹出参数
    private LoadingDialog loadingDialog;
    /**
     * -1 until the first onResumeWrapper stores the real orientation. Later resumes compare
     * against this stored value.
     */
    private int screenOrientation = -1;// 当前屏幕方向
    /**
     * Set by ViewControllerManager.pushController: true when the stack held at least two
     * controllers after this one was pushed.
     */
    private boolean canGoBack = false;

    public ViewController(ViewControllerManager vcmanager) {
        manager = vcmanager;
        // The dialog is built from the manager's activity here, so the manager must already hold
        // its activity when a controller is constructed.
        loadingDialog = new LoadingDialog(getActivity());
        discardCallbacks = new ArrayList<DiscardCallback<?>>();
        broadcastReceivers = new ArrayList<BroadcastReceiver>();
    }

    protected boolean canGoBack() {
        return canGoBack;
    }

    void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    /**
     * 获取ViewController弹出的时候的参数
     */
    protected final Bundle getBundle() {
        return bundle;
    }

    /**
     * 设置ViewController弹出的时候的参数
     */
    protected final void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Controller自身view的创建方法，子类可以重写此方法自定制view， 也可以在此方法内初始化view中的控件状态
     * 此方法必须返回一个非空的view
     * 
     * @param activity 目标Activity
     */
    protected View onCreateView(Activity activity) {
        return null;
    }

    /**
     * Controller已经返回了自身的View，在这个方法内，可以对view内的控件做点击事件的绑定， 在这个状态下，可以保证view中的控件已经是可以访问的了
     * 
     * @param activity 目标Activity
     * @param view 由之前的onCreateView方法创建的view
     */
    protected void onInitView(Activity activity, View view) {
    }

    /**
     * 子类可以重写此方法对onActivityResult进行定制处理
     */
    protected void onActivityResult(int resultCode, Intent intent) {
    }

    /**
     * On the first resume the orientation is only recorded. On later resumes a changed orientation
     * fires onScreenOrientationChanged before onResume, so the subclass sees the change first. The
     * orientation is updated only when it differs.
     */
    final void onResumeWrapper(ViewControllerManager.ViewControllerWrapper wrapper, boolean isInit,
            Bundle from) {

        if (isInit) {
            screenOrientation = DisplayUtils.getScreenOrientation(getActivity());
            onResume(true, from);
        } else {
            int currentOrientation = DisplayUtils.getScreenOrientation(getActivity());
            // Example: recorded 0, now 1, so onScreenOrientationChanged runs and the stored value
            // becomes 1. If it is still 0, only onResume(false) runs.
            if (currentOrientation != screenOrientation) {
                onScreenOrientationChanged();
                screenOrientation = currentOrientation;
            }
            onResume(false, from);
        }
    }

    /**
     * 重新显示了Controller的时候，执行此方法
     * 
     * @param isInit 是否首次显示
     * @param from 显示时携带的参数，没有则为null
     */
    protected void onResume(boolean isInit, Bundle from) {

    }

    /**
     * 屏幕方向发生变化的时候，执行此方法
     */
    protected void onScreenOrientationChanged() {
    }

    /**
     * 隐藏了Controller的视图时，this will be called.
     */
    protected void onPause() {
    }

    /**
     * 被移除显示的时候，this will be called.
     */
    protected void onDestroy() {

        // 自动丢弃注册的回调
        for (int i = 0; i < discardCallbacks.size(); ++i) {
            // Each callback registered through appendDiscardCallback is discarded so it does
            // nothing after the screen is gone. Null entries are skipped.
            DiscardCallback<?> callback = discardCallbacks.get(i);
            if (callback != null) {
                callback.discard();
            }
        }
        discardCallbacks.clear();
        
        // Receivers registered through this controller are unregistered from the same activity
        // they were registered on, and the list is cleared so a second onDestroy does not
        // unregister them again.
        for (int i = 0; i < broadcastReceivers.size(); ++i) {
            BroadcastReceiver br = broadcastReceivers.get(i);
            if (br != null) {
                getActivity().unregisterReceiver(br);
            }
        }
        broadcastReceivers.clear();
    }

    /**
     * 返回持有该Controller的Manager，ViewController的显示切换都需要通过Manager来控制
     */
    public final ViewControllerManager getViewControllerManager() {
        return manager;
    }

    /**
     * The pending code is overwritten on each call, so if a controller starts a second request
     * before the first returns, only the latest one is matched.
     */
    public void startActivityForResultFromController(Intent intent) {
        requestCodeSeed++;
        pendingRequestCode = requestCodeSeed;
        manager.getActivity().startActivityForResult(intent, pendingRequestCode);
    }

    final boolean onActivityResultFromController(int requestCode, int resultCode, Intent data) {
        // Returns true only for the request code this controller is waiting on, which lets the
        // manager stop at the first controller that accepts the result.
        if (pendingRequestCode == requestCode) {
            pendingRequestCode = 0;
            this.onActivityResult(resultCode, data);
            return true;
        }
        return false;
    }

    final void appendDiscardCallback(DiscardCallback<?> discardCallback) {
        discardCallbacks.add(discardCallback);
    }

    final Intent registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The receiver is tracked before registering so onDestroy can unregister it.
        broadcastReceivers.add(receiver);
        return getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Removing the receiver from the list first keeps onDestroy from unregistering it a second
     * time.
     */
    final void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        broadcastReceivers.remove(receiver);
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Finish the hosting Activity.
     */
    public final void finishActivityFromController() {
        manager.finishActivity();
    }

    /**
     * 从Controller的管理器中显示next，将隐藏当前显示的，并将当前显示的Controller保留在栈中
     */
    public final void showNextFromController(ViewController viewController, Bundle data) {
        manager.showNext(viewController, data);
    }

    /**
     * 从controller的管理器中显示下一个controller，将不会将controller加入移去栈，相当于只是修改了当前的controller
     */
    public final void showNextWithoutStackFromController(ViewController viewController, Bundle data) {
        manager.showNextWithoutStack(viewController, data);
    }

    /**
     * 从Controller的管理器中显示previous
     * 
     * @param data
     *            回退的时候携带的数据
     */
    public final boolean showPrevious(Bundle data) {
        return manager.showPrevious(data);
    }

    /**
     * 从Controller的管理器中显示指定数量的previous
     * 
     * @param interval 回退间隔
     * @param data 回退的时候携带的数据
     */
    public final boolean showPrevious(int interval, Bundle data) {
        return manager.showPreviousCount(interval, data);
    }

    /**
     * Stores result code, message and parcelable extra under fixed extra keys, always with
     * Activity.RESULT_OK. The real outcome is carried in the result code extra, and the activity
     * stays open.
     */
    public final <T extends Parcelable> void setActivityCallbackResult(int resultCode,
            String message, T data) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_callback_result_code", resultCode);
        intent.putExtra("intent_key_callback_result_desc", message);
        intent.putExtra("intent_key_callback_extradata", data);

        this.getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Sets the result before finishing, since the result has to be in place before the activity
     * finishes in order to reach the caller.
     */
    public final <T extends Parcelable> void setFinishActivityCallbackResult(int resultCode,
            String message, T data) {
        setActivityCallbackResult(resultCode, message, data);
        finishActivityFromController();
    }

    public final Context getContext() {
        // The application context outlives the hosting activity, unlike getActivity.
        return manager.getActivity().getApplicationContext();
    }

    public final Activity getActivity() {
        return manager.getActivity();
    }

    /**
     * 返回键点击时的回调
     * 
     * @return boolean value, if discard the back press event, return true.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 耗时操作显示加载层.
     * 
     * @param msg 提示对话框内容.
     */
    public final void loadStatusShow(String msg) {

        loadingDialog.loadStatusShow(msg);
    }

    /**
     * 耗时操作显示加载层.
     * 
     * @param msgResId 提示对话框内容资源id.
     */
    public final void loadStatusShow(int msgResId) {
        loadingDialog.loadStatusShow(msgResId);
    }

    /**
     * 耗时操作完成关闭加载层.
     */
    public final void loadStatusHide() {
        this.loadingDialog.loadStatusHide();
    }
}
