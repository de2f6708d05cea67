/*
 * Holds one process-wide list of live activities. BaseActivity adds each activity in onCreate and
 * removes it in onDestroy, and AppExit finishes whatever is still listed.
 */
package com.ralvimex.suiyinlxm.Utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity registers each one) so that they can be closed together.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity; the process goes on, so the caller may open another screen.
     */
    public void AppExit(Context context) {
        // Loops over a copy, so a removeActivity call that reaches the list during the loop cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
