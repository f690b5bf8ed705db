package com.facebook.react.modules.debug;

import android.view.Choreographer;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for React Native's frame-rate counter (shrunk name): counts the frames that the main
 * thread's Choreographer draws between start (c) and stop (e); f and g give the JS and UI frame
 * rates since the last reset (m). With no JS thread here, the JS rate is the UI rate.
 */
public class b implements Choreographer.FrameCallback {

    private final ReactContext reactContext;
    private boolean running;
    private long firstFrameNanos = -1;
    private long lastFrameNanos = -1;
    private int frames;

    public b(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (firstFrameNanos < 0) {
            firstFrameNanos = frameTimeNanos;
        }
        lastFrameNanos = frameTimeNanos;
        frames++;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Starts counting. */
    public void c() {
        running = true;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops counting. */
    public void e() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    /** The JS thread's frame rate. */
    public double f() {
        return g();
    }

    /** The UI thread's frame rate. */
    public double g() {
        if (frames < 2 || lastFrameNanos <= firstFrameNanos) {
            return 0;
        }
        return (frames - 1) * 1e9 / (lastFrameNanos - firstFrameNanos);
    }

    /** Resets the counts. */
    public void m() {
        firstFrameNanos = -1;
        lastFrameNanos = -1;
        frames = 0;
    }
}
