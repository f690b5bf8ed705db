/*
 * Wraps a StepDetector and debounces its state changes before passing them to a single
 * MoveListener.
 */
package com.meituan.android.edfu.sensor;

import android.content.Context;

/**
 * Tells whether the phone moves (StepDetector.STATE_STEPPING) or holds still
 * (StepDetector.STATE_STILL). A change is reported once it has held for the configured time.
 */
public class MoveSensor implements StepDetector.StepListener {

    public interface MoveListener {
        void onSensorEvent(int event);
    }

    private StepDetector detector;
    private MoveListener listener;
    private long stableMillis;
    /**
     * reportedState starts at 0, so a state whose value is 0 is not reported until another state
     * has been.
     */
    private int reportedState;
    private int pendingState;
    private long pendingSince;

    public MoveSensor(Context context) {
        detector = new StepDetector(context);
        detector.setListener(this);
    }

    /**
     * @param stableMillis how long a new state must hold before it is reported
     */
    public void setConfig(long stableMillis) {
        // Negative values become 0, and a change is then reported on the first event that carries
        // it.
        this.stableMillis = Math.max(0, stableMillis);
    }

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    public void setMoveLevel(MoveLevel level) {
        detector.setMoveLevel(level);
    }

    public void start() {
        detector.start();
    }

    public void stop() {
        detector.stop();
    }

    public void release() {
        detector.stop();
        // The listener is cleared, so events still arriving are not reported.
        listener = null;
    }

    @Override
    public void onMoveStateChanged(int state) {
        // Move state changes go through the same debounce as acceleration state changes.
        onAccelStateChanged(state);
    }

    @Override
    public void onMagnitudeChanged(float magnitude) {
    }

    @Override
    public void onAccelStateChanged(int state) {
        long now = System.currentTimeMillis();
        // Only a new state restarts the timer. Repeats of the pending state keep its start time.
        if (state != pendingState) {
            pendingState = state;
            pendingSince = now;
        }
        // This check runs only when an event arrives. Example: with stableMillis 500, a change at
        // t=0 and events at 300 and 600, the change is reported at 600.
        if (pendingState != reportedState && now - pendingSince >= stableMillis) {
            reportedState = pendingState;
            if (listener != null) {
                listener.onSensorEvent(reportedState);
            }
        }
    }
}
