/*
 * Stand-in for the ad SDK's ad view (the ad SDK and its ad network are not to be had here). The
 * model name it is given is kept as an opaque key. load() fills the ad from a local inventory,
 * show() shows it, and every step is reported through RDInterface. With the inventory off
 * (setInventory(false), as with no network), load() reports a failure.
 */
package com.wq.rx.sdk.Interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewInterface {
    private static boolean inventory = true;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String model;
    private Activity activity;
    private RDInterface listener;
    private boolean ready;
    /** The ad network's loader object; the views call its extra methods by name. */
    protected Object loader = new Loader();
    protected boolean isLoad;

    public static void setInventory(boolean available) {
        inventory = available;
    }

    public void init(String model) {
        this.model = model;
    }

    public void init(String model, String json) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setInterface(Activity activity, RDInterface rInterface) {
        this.activity = activity;
        this.listener = rInterface;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = inventory && activity != null;
                isLoad = ready;
                if (listener != null) {
                    if (ready) {
                        listener.onAdReady();
                    } else {
                        listener.onAdFailed("no fill");
                    }
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onAdReward();
        listener.onAdClose();
    }

    protected void invokeLoaderMethod(String name, Class<?>[] types, Object[] args) {
        try {
            Method method = loader.getClass().getMethod(name, types);
            method.invoke(loader, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The loader's settings, as the ad network keeps them. */
    public static class Loader {
        public final List<String> calls = new ArrayList<>();

        public void setUserId(String userId) {
            calls.add("setUserId " + userId);
        }

        public void setRewardName(String name) {
            calls.add("setRewardName " + name);
        }

        public void setRewardAmount(int amount) {
            calls.add("setRewardAmount " + amount);
        }

        public void setExtra(String extra) {
            calls.add("setExtra " + extra);
        }

        public void load(int count) {
            calls.add("load " + count);
        }

        public void startActivity(android.content.Intent intent) {
            calls.add("startActivity " + intent);
        }
    }
}
