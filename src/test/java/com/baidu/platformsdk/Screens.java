package com.baidu.platformsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.impl.ID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the Android task for the SDK's screens: starts every activity that is launched, and hands a
 * finished activity's result to the activity that started it for a result.
 */
public class Screens {
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent launch;
        Screen parent;
    }

    private final List<Screen> screens = new ArrayList<Screen>();

    /** Runs the screens until the condition holds; fails after 20 s. */
    public void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (step() ? System.currentTimeMillis() > deadline + 20000 : System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached; screens: " + names());
            }
        }
    }

    /** Closes every screen still open, newest first, so no screen outlives its test. */
    public void closeAll() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = screens.get(i).controller;
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Runs the screens until one of this class shows the view, and returns it. */
    public <T extends Activity> T shown(final Class<T> type, final String viewId) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                T activity = top(type);
                return activity != null && activity.findViewById(ID.getId(activity, viewId)) != null;
            }
        });
        return top(type);
    }

    /** The newest screen of this class that is still open. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).controller.get();
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return (T) activity;
            }
        }
        return null;
    }

    public String names() {
        StringBuilder names = new StringBuilder();
        for (Screen screen : screens) {
            names.append(screen.controller.get().getClass().getSimpleName()).append(' ');
        }
        return names.toString().trim();
    }

    /** One round: deliver posted work, start a launched activity or close a finished one. */
    @SuppressWarnings("unchecked")
    private boolean step() throws InterruptedException {
        // posted work, delayed loads included
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Screen screen = new Screen();
            screen.launch = next;
            screen.parent = (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0 ? lastOpen() : null;
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen.controller = Robolectric.buildActivity(type, next).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            screens.add(screen);
            return true;
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                screens.remove(i);
                ShadowActivity child = shadowOf(activity);
                screen.controller.pause().stop().destroy();
                if (screen.parent != null && !screen.parent.controller.get().isFinishing()) {
                    shadowOf(screen.parent.controller.get()).receiveResult(screen.launch,
                            child.getResultCode(), child.getResultIntent());
                }
                return true;
            }
        }
        Thread.sleep(10);
        return false;
    }

    private Screen lastOpen() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).controller.get().isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }
}
