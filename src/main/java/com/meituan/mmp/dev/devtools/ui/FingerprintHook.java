package com.meituan.mmp.dev.devtools.ui;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The dev tools' floating panel (kept under its name): a panel laid over an activity's content,
 * which the user drags about; a tap (not a drag, nor a second tap right after) goes to its
 * {@link SingleClickListener}.
 */
public class FingerprintHook extends FrameLayout {

    /** Taps closer together than this count once. */
    private static final long MIN_CLICK_INTERVAL = 500;

    /** Hears a tap on the panel. */
    public interface SingleClickListener {
        void onSingleClick(View view);
    }

    private SingleClickListener singleClickListener;
    private long lastClickTime = -MIN_CLICK_INTERVAL;
    private float downX;
    private float downY;
    private boolean dragging;

    public FingerprintHook(Context context) {
        super(context);
    }

    public void setOnSingleClickListener(SingleClickListener listener) {
        this.singleClickListener = listener;
        setClickable(listener != null);
    }

    /** Lays the panel over the activity's content, at its top end; it leaves any parent it had. */
    public void attachTo(Activity activity) {
        if (activity == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The panel takes its children's touches, so that it is dragged and tapped as a whole.
        return singleClickListener != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (dragging || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        long now = SystemClock.elapsedRealtime();
        if (singleClickListener != null && now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            singleClickListener.onSingleClick(this);
            return true;
        }
        return handled;
    }
}
