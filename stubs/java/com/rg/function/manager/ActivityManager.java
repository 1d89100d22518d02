package com.rg.function.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside UI library com.rg.function (not served by any registry): the stack of
 * open activities. addActivity tracks one, removeActivity drops it; keepActivity(cls) finishes every
 * tracked instance of cls but the newest.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void keepActivity(Class<?> cls) {
        Activity newest = null;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() != cls) continue;
            if (newest == null) {
                newest = activity;
            } else {
                activities.remove(i);
                activity.finish();
            }
        }
    }
}
