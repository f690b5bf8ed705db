/*
 * Wraps a BaseActivity in a Runnable whose run() finishes that activity, so the finish can be
 * posted or scheduled as a task.
 */
package com.meituan.passport;

public final class ActivityFinisher implements Runnable {
    private final BaseActivity activity;

    public ActivityFinisher(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new ActivityFinisher(activity);
    }

    @Override
    public void run() {
        activity.finish();
    }
}
