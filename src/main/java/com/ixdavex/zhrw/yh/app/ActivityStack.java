/*
 * Keeps the list of open activities so all of them can be finished at once.
 */
package com.ixdavex.zhrw.yh.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, pushed in BaseActivity.onCreate and popped in onDestroy.
 */
public class ActivityStack {
    private final List<Activity> activities = new ArrayList<Activity>();

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removing an activity that is not in the list does nothing.
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy, so pops made while the loop runs cannot disturb it.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }
}
