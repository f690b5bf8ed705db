package com.meituan.taxi.android.ui.common;

import android.os.Bundle;

import com.meituan.taxi.android.ui.base.Step;
import com.meituan.taxi.android.ui.base.StepHost;

/**
 * Shows the steps it is sent through showStep; a loading step and a retry step (with the request
 * to retry) are shown by the retry page.
 */
public abstract class BaseStepManager implements StepHost {

    public abstract void showStep(Step step, boolean addToBackStack);

    @Override
    public void navigateTo(Step step) {
        showStep(step, false);
    }

    @Override
    public void navigateTo(Step step, boolean addToBackStack) {
        showStep(step, addToBackStack);
    }

    /** The retry page with its spinner. */
    public class LoadingStep extends Step {
        public LoadingStep() {
            Bundle arguments = new Bundle();
            arguments.putBoolean("extra_loading", true);
            setArguments(arguments);
        }
    }

    /** The retry page with its button; a tap retries requestId. */
    public class RetryStep extends Step {
        public RetryStep(int requestId) {
            Bundle arguments = new Bundle();
            arguments.putInt("extra_req_id", requestId);
            setArguments(arguments);
        }
    }
}
