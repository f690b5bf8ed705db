/*
 * Frames here come from a main-looper Handler every 16 ms, where the library steps on display
 * frames from Choreographer; start and cancel also run from any thread here, while the library
 * throws an AndroidRuntimeException off the main thread.
 */
package android.support.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the support library's dynamic-animation module: an animation driven by physics,
 * stepped on the main thread every frame (16 ms) until it settles or is cancelled.
 */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {
    public abstract static class ViewProperty extends FloatPropertyCompat<View> {
        ViewProperty(String name) {
            super(name);
        }
    }

    public static final ViewProperty X = new ViewProperty("x") {
        @Override
        public float getValue(View view) {
            return view.getX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setX(value);
        }
    };

    public static final ViewProperty Y = new ViewProperty("y") {
        @Override
        public float getValue(View view) {
            return view.getY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setY(value);
        }
    };

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    static final long FRAME_MILLIS = 16;

    private final Object target;
    private final FloatPropertyCompat<Object> property;
    private final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    float value;
    float velocity;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            boolean done = step(FRAME_MILLIS);
            property.setValue(target, value);
            for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners)) {
                listener.onAnimationUpdate(DynamicAnimation.this, value, velocity);
            }
            if (!running) {
                return;
            }
            if (done) {
                end(false);
            } else {
                main.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    @SuppressWarnings("unchecked")
    <K> DynamicAnimation(K target, FloatPropertyCompat<K> property) {
        this.target = target;
        this.property = (FloatPropertyCompat<Object>) (FloatPropertyCompat<?>) property;
    }

    /** Advances the physics by the given time; true once it has settled. */
    abstract boolean step(long deltaMillis);

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        this.velocity = startVelocity;
        return (T) this;
    }

    /**
     * The library throws UnsupportedOperationException when an update listener is added while the
     * animation runs; this stub adds it anyway.
     */
    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (listener != null && !endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public void start() {
        if (running) {
            return;
        }
        // The start value is always read from the property, since this stub has no setStartValue,
        // unlike the library.
        value = property.getValue(target);
        running = true;
        main.postDelayed(frame, FRAME_MILLIS);
    }

    public void cancel() {
        if (running) {
            end(true);
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void end(boolean canceled) {
        running = false;
        main.removeCallbacks(frame);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }
}
