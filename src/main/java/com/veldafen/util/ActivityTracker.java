/*
 * Tracks every activity between its onActivityCreated and onActivityDestroyed callbacks in one
 * list, held by a lazily created singleton, and closeAll finishes them. The add and remove
 * callbacks and closeAll's copy all lock on the list itself, so they can be called from different
 * threads. The other lifecycle callbacks do nothing.
 */
package com.veldafen.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every live activity of the process, from onActivityCreated to onActivityDestroyed, so a
 * logout can close them all. AppLike registers it on the Application.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;

    /**
     * Holds strong references, so an activity stays in the list until its destroy callback runs.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityTracker() {
    }

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Finishes every tracked activity. Each one leaves the list when its onDestroy runs.
     */
    public void closeAll() {
        List<Activity> live;
        synchronized (activities) {
            // Iterates a copy, so the list can change while activities are being finished without
            // disturbing the loop.
            live = new ArrayList<>(activities);
        }
        for (Activity activity : live) {
            // Activities that are already finishing are skipped rather than finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}
