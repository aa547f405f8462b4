/*
 * Tracks live screens in one list in the order they were added, so the last entry is the top. The
 * kill methods remove a screen from the list before calling finish on it.
 */
package com.minotra.yrpiao.base;

import android.app.Activity;

import com.minotra.yrpiao.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live BaseActivity screens, top last.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Null when no screen is registered.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isRunning(Class<?> clazz) {
        for (Activity activity : activities) {
            // Only an exact class match counts; a subclass of clazz does not.
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    public void killActivity(Activity activity) {
        if (activity != null) {
            // Removing first keeps the list current at once, and a later removeActivity for the
            // same screen finds nothing to remove.
            activities.remove(activity);
            activity.finish();
        }
    }

    public void killTopActivity() {
        killActivity(getTopActivity());
    }

    public void killAllActivityExcept(Class<?> clazz) {
        // Iterates over a copy, because killActivity removes entries from the list and would break
        // iteration over it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != clazz) {
                killActivity(activity);
            }
        }
    }

    public void killAllActivityExceptMain() {
        killAllActivityExcept(MainActivity.class);
    }
}
