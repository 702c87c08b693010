package com.fenvinia.receditor.screenrecorder.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in start order, kept by ActivityCallbacks from creation to
 * destruction.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Adds activity on top; an activity already held is not added twice. */
    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Drops the instances of cls that are finishing or destroyed; live ones stay. */
    public synchronized void removeActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass() == cls && (a.isFinishing() || a.isDestroyed())) {
                activities.remove(i);
            }
        }
    }

    /** True while an instance of cls is held and not finishing. */
    public synchronized boolean contains(Class<?> cls) {
        for (Activity a : activities) {
            if (a.getClass() == cls && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** The class of the most recently started activity still held, or null. */
    public synchronized Class<?> getTopActivityClass() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).getClass();
    }

    /** Finishes every instance of cls and drops it from the stack. */
    public synchronized void finishActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass() == cls) {
                activities.remove(i);
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    public void finish(Class<?> cls) {
        finishActivity(cls);
    }

    public void finishActivities(Class<?> cls) {
        finishActivity(cls);
    }

    public void remove(Class<?> cls) {
        finishActivity(cls);
    }
}
