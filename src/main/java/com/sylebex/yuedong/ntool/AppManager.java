/*
 * Keeps a single static stack shared by all callers. Screens push themselves with addActivity and
 * are finished newest first.
 */
package com.sylebex.yuedong.ntool;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens of a flow (team, sign-up, payment), so that a flow can close the
 * screens it opened when it ends.
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<Activity>();

    public static void initStack() {
        // Replaces the stack without finishing the screens already on it.
        activityStack = new Stack<Activity>();
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void finishCurrentActivity() {
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * Finishes the last count screens added.
     */
    public static void finishActivitys(int count) {
        // A count larger than the stack simply empties it, because finishCurrentActivity does
        // nothing on an empty stack.
        for (int i = 0; i < count; i++) {
            finishCurrentActivity();
        }
    }
}
