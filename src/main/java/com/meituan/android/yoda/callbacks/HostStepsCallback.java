package com.meituan.android.yoda.callbacks;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.interfaces.ActionCallback;

/**
 * A verify answer's next step, action or cancel goes to the host screen when it takes them; the
 * page says what a pass or a failure does.
 */
abstract class HostStepsCallback implements ActionCallback {
    private final FragmentActivity activity;

    HostStepsCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextVerify(String rc, int index, Bundle data) {
        if (activity instanceof ActionCallback) {
            ((ActionCallback) activity).onNextVerify(rc, index, data);
        }
    }

    @Override
    public void onAction(String rc, int act, Bundle data) {
        if (activity instanceof ActionCallback) {
            ((ActionCallback) activity).onAction(rc, act, data);
        }
    }

    @Override
    public void onCancel(String rc) {
        if (activity instanceof ActionCallback) {
            ((ActionCallback) activity).onCancel(rc);
        }
    }
}
