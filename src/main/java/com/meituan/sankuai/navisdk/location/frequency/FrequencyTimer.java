/*
 * Drives a callback from the display frame clock at half the frame rate. start posts a
 * Choreographer frame callback that reposts itself while the timer is running. On each frame a
 * counter decides whether the listener runs, and stop clears the running flag and removes any
 * pending callback.
 */
package com.meituan.sankuai.navisdk.location.frequency;

import android.view.Choreographer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public class FrequencyTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 降频的采样点
     */
    private static final int SAMPLE_SIZE = 2;

    /**
     * 帧计数的循环上限
     */
    private static final int COUNT_CAPACITY = 1000;

    private Runnable mRunnable;
    private int mCount;
    private boolean mIsRunning;

    @NotNull
    private Choreographer.FrameCallback mCallback;

    public FrequencyTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bffd816722fad9f185fe3e302ab111c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bffd816722fad9f185fe3e302ab111c");
            return;
        }
        mCount = 0;
        mIsRunning = false;
        mCallback = new Choreographer.FrameCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doFrame(long frameTimeNanos) {
                if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "a56b0914015969248478b4c0b3cf055e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "a56b0914015969248478b4c0b3cf055e");
                    return;
                }
                if (mRunnable != null && mCount % SAMPLE_SIZE == 0) {
                    mRunnable.run();
                }
                // A frame callback fires only once, so it must repost itself to keep ticking;
                // after stop the flag is false and the chain ends.
                if (mIsRunning) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
                mCount = (mCount + 1) % COUNT_CAPACITY;
            }

        };
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b2c9f369c89be336c4727bc112a4026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b2c9f369c89be336c4727bc112a4026");
            return;
        }
        mIsRunning = true;
        // Choreographer.getInstance is per thread and needs a Looper, so start and stop must run
        // on the same Looper thread for stop to remove this callback.
        Choreographer.getInstance().postFrameCallback(mCallback);
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d455f1d01e26043f1bd6a76bfe38a71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d455f1d01e26043f1bd6a76bfe38a71");
            return;
        }
        mIsRunning = false;
        Choreographer.getInstance().removeFrameCallback(mCallback);
    }
    /**
     * The runnable is read afresh on each frame; while it is null, frames keep ticking without
     * doing any work.
     */
    public void setListener(Runnable runnable) {
        mRunnable = runnable;
    }

}
