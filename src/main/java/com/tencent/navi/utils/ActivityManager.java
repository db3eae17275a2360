package com.tencent.navi.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, oldest first, as NavigationInitUtils' lifecycle callbacks report them.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * No locking; add and remove come from lifecycle callbacks, which run on the main thread.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** The newest activity alive, or null. */
    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** The newest activity alive of this class, or null. */
    public Activity findActivity(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            // Exact class match: an instance of a subclass of cls does not count.
            if (mActivities.get(i).getClass().equals(cls)) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    /** Finishes every activity alive of this class. */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy, so the list can change while activities finish.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
