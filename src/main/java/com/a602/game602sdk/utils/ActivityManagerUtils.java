/*
 * Lazily created singleton that keeps a stack of activities, with the most recent on top.
 * addActivity moves an activity to the top without making a duplicate, and currentActivity drops
 * finished entries above the bottom one. finishActivity finishes and removes the current top, and
 * AppExit empties the stack, finishing each activity that is still running.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagerUtils() {
    }

    public static ActivityManagerUtils getAppManager() {
        if (instance == null) {
            synchronized (ActivityManagerUtils.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtils();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removing the activity first means re-adding one already in the stack moves it to the top
        // instead of storing it twice.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        // The bottom entry is never popped here, so a stack with one entry can return an activity
        // that is already finishing.
        while (activityStack.size() > 1 && activityStack.lastElement().isFinishing()) {
            activityStack.pop();
        }
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void AppExit(Context context) {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
