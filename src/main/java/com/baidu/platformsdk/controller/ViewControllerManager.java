/*
 * Keeps a stack of ViewController screens inside one container view of an activity. showNext
 * pauses the top screen and pushes a new one. showNextWithoutStack and showPrevious destroy
 * screens from the top, and showPrevious then re-attaches the screen underneath. The host activity
 * forwards back presses, activity results and orientation changes here, and they go to the top
 * screen. finishActivity releases everything in a fixed order and finishes the activity.
 */
package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.baidu.platformsdk.DiscardCallback;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class ViewControllerManager {

    /**
     * Bottom of the stack is index 0. Only the top wrapper's view is attached to the container.
     */
    private List<ViewControllerWrapper> controllerWrappers;
    private List<DiscardCallback<?>> discardCallbacks; // 结束Activity时需要丢弃的回调
    private List<BroadcastReceiver> broadcastReceivers;
    private Activity activity;
    private ViewGroup container;
    private OnActivityResultCallback activityResultCallback;

    public interface OnActivityResultCallback {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static ViewControllerManager newInstance(Activity activity, ViewGroup container) {
        return new ViewControllerManager(activity, container);
    }

    private ViewControllerManager(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        controllerWrappers = new ArrayList<ViewControllerWrapper>();
        discardCallbacks = new ArrayList<DiscardCallback<?>>();
        broadcastReceivers = new ArrayList<BroadcastReceiver>();
    }

    public void showNext(ViewController controller, Bundle data) {
        hideSoftInput();

        // The top controller is paused and detached but kept on the stack without onDestroy, so
        // showPrevious can attach its view again.
        popTopController();
        pushController(controller, data);
    }

    /**
     * Replaces the top screen: it is paused, detached and destroyed before the new one is pushed.
     * On an empty stack the pop does nothing and the push still happens.
     */
    public void showNextWithoutStack(ViewController controller, Bundle data) {
        hideSoftInput();

        // Done before the push so the old view leaves the container before the new one joins it.
        popControllers(1);// top
        pushController(controller, data);
    }

    public void hideSoftInput() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            View view = getActivity().getCurrentFocus();
            if (view != null) {
                IBinder binder = view.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void appendDiscardCallback(DiscardCallback<?> discardCallback) {
        discardCallbacks.add(discardCallback);
    }

    public Intent registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastReceivers.add(receiver);
        return getActivity().registerReceiver(receiver, filter);
    }

    public void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        broadcastReceivers.remove(receiver);
        getActivity().unregisterReceiver(receiver);
    }

    public Activity getActivity() {
        return activity;
    }

    /*
     * package
     */
    boolean showPrevious(Bundle data) {
        popControllers(1);
        return resumePreviousController(data);
    }

    /*
     * package
     */
    boolean showPreviousCount(int interval, Bundle data) {
        // Example: stack A, B, C with interval 2 destroys C then B and resumes A. Interval 4 on
        // that stack pops nothing and returns false.
        boolean result = popControllers(interval);
        return result && resumePreviousController(data);
    }

    /**
     * Only pauses and detaches. The wrapper stays in the list and onDestroy is not called, so the
     * screen can come back later.
     */
    private void popTopController() {
        int count = controllerWrappers.size();
        if (count > 0) {
            ViewControllerWrapper wrapper = controllerWrappers.get(count - 1);
            wrapper.controller.onPause();
            container.removeView(wrapper.view);
        }
    }

    /**
     * Order matters: the bundle is set before onCreateView so the subclass can read it there. The
     * view is added to the container before onInitView so its widgets are attached when bound. The
     * first resume comes last.
     */
    private void pushController(ViewController controller, Bundle data) {
        ViewControllerWrapper wrapper = new ViewControllerWrapper();

        controller.setBundle(data);

        wrapper.controller = controller;
        View controllerView = controller.onCreateView(activity);
        wrapper.view = controllerView;
        controllerWrappers.add(wrapper);
        // The first screen cannot go back. Every screen pushed on top of another can.
        if (controllerWrappers.size() >= 2) {
            controller.setCanGoBack(true);
        }else {
            controller.setCanGoBack(false);
        }
        container.addView(controllerView);

        controller.onInitView(activity, controllerView);

        controller.onResumeWrapper(wrapper, true, data);
    }

    /**
     * Re-attaches the saved view instead of creating it again. onResumeWrapper(false) then catches
     * any orientation change that happened while the screen was hidden.
     */
    private boolean resumePreviousController(Bundle data) {
        int count = controllerWrappers.size();
        if (count <= 0) {
            return false;
        } else {
            ViewControllerWrapper wrapper = controllerWrappers.get(count - 1);
            container.addView(wrapper.view);
            wrapper.controller.onResumeWrapper(wrapper, false, data);
            return true;
        }
    }

    /**
     * Each popped screen is paused, detached and destroyed, in that order, before it leaves the
     * list. If fewer than interval screens exist, nothing is popped and false is returned.
     */
    private boolean popControllers(int interval) {
        int count = controllerWrappers.size();
        if (count < interval) {
            return false;
        } else {
            // 从栈顶开始依次移除interval个Controller
            while (interval >= 1) {
                ViewControllerWrapper wrapper = controllerWrappers.get(count - 1);
                wrapper.controller.onPause();
                container.removeView(wrapper.view);
                wrapper.controller.onDestroy();
                controllerWrappers.remove(count - 1);
                --interval;
                --count;
            }
            return true;
        }
    }

    /*
     * handle back key press.
     */
    private boolean handleBack() {
        // Only the top screen is asked. An empty stack reports the back press as not handled.
        int count = controllerWrappers.size();
        if (count <= 0) {
            return false;
        } else {
            ViewControllerWrapper wrapper = controllerWrappers.get(count - 1);
            return wrapper.controller.onBackPressed();
        }
    }

    public void setOnActivityResultCallback(OnActivityResultCallback activityResultCallback) {
        this.activityResultCallback = activityResultCallback;
    }

    /**
     * The activity-level callback sees every result, even ones a controller later claims.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1, 处理来自于外层Activity的onActivityResult回调
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, data);
        }

        // 2, 分发回调到对应的ViewController
        for (int i = controllerWrappers.size() - 1; i >= 0; --i) {
            // Search runs from the top down and stops at the first controller whose pending code
            // matches. A result that no controller claims is only logged.
            ViewControllerWrapper wrapper = controllerWrappers.get(i);
            if (wrapper.controller.onActivityResultFromController(requestCode, resultCode, data)) {
                return;
            }
        }

        String log = "null";
        if (data != null) {
            log = data.toString();
        }
        LogUtils.warn(ViewControllerManager.class.getSimpleName(),
                "Miss Controller onActivityResult, requestCode:" + requestCode
                        + ", resultCode:" + resultCode + ", intent:" + log);
    }

    /**
     * When the top screen does not consume back, one screen is popped. Returns false once no
     * screen remains to show, leaving the activity to handle the key.
     */
    public boolean onBackPressed() {
        if (!handleBack()) {
            return showPrevious(null);
        } else {
            return true;
        }
    }

    /**
     * The top screen gets onResumeWrapper(false, null), which calls onScreenOrientationChanged if
     * the orientation differs from the one it recorded, and then onResume. Nothing happens when
     * the stack is empty.
     */
    public void onActivityScreenOrientationChanged() {
        int count = controllerWrappers.size();
        if (count > 0) {
            hideSoftInput();

            ViewControllerWrapper wrapper = controllerWrappers.get(count - 1);
            wrapper.controller.onResumeWrapper(wrapper, false, null);
        }
    }

    public void finishActivity() {

        // 1, 丢弃注册的回调并注销广播接收器
        for (int i = 0; i < discardCallbacks.size(); ++i) {
            // Manager-level callbacks and receivers are released first. Each controller's own ones
            // are released later by its onDestroy.
            DiscardCallback<?> callback = discardCallbacks.get(i);
            if (callback != null) {
                callback.discard();
            }
        }
        discardCallbacks.clear();

        for (int i = 0; i < broadcastReceivers.size(); ++i) {
            BroadcastReceiver br = broadcastReceivers.get(i);
            if (br != null) {
                getActivity().unregisterReceiver(br);
            }
        }
        broadcastReceivers.clear();

        // 2, 释放Controller持有的资源
        for (int i = controllerWrappers.size() - 1; i >= 0; --i) {
            ViewControllerWrapper wrapper = controllerWrappers.get(i);
            // Only the top screen is still attached and resumed, so only it is paused and
            // detached. The lower screens were already detached by showNext and get only
            // onDestroy, going from top to bottom.
            if (i == controllerWrappers.size() - 1) {
                wrapper.controller.onPause();
                container.removeView(wrapper.view);
                wrapper.controller.onDestroy();
            } else {
                wrapper.controller.onDestroy();
            }
        }
        controllerWrappers.clear();

        // The activity is finished only after every receiver has been unregistered and every
        // controller destroyed.
        getActivity().finish();
    }

    /**
     * Same extras and RESULT_OK convention as ViewController.setActivityCallbackResult, for code
     * that holds the manager but no controller.
     */
    public final <T extends Parcelable> void setActivityCallbackResult(int resultCode,
            String message, T data) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_callback_result_code", resultCode);
        intent.putExtra("intent_key_callback_result_desc", message);
        intent.putExtra("intent_key_callback_extradata", data);

        this.getActivity().setResult(Activity.RESULT_OK, intent);
    }

    public final <T extends Parcelable> void setFinishActivityCallbackResult(int resultCode,
            String message, T data) {
        setActivityCallbackResult(resultCode, message, data);
        finishActivity();
    }

    static class ViewControllerWrapper {
        public View view;
        public ViewController controller;

    }
}
