/*
 * A LinearLayout whose background switches between a day and a night drawable, and which tints
 * that background on press and fades the tint over a set time. The three-argument constructor
 * reads the MultifunctionButton attributes into fields and applies the day drawable;
 * setDayAndNightModel later swaps the background and selects which color pair is used.
 * onTouchEvent applies the start color on ACTION_DOWN, and on ACTION_UP or ACTION_CANCEL colorOver
 * animates toward the end color, with getCurrentColor blending the channels on each frame.
 */
package com.meituan.sankuai.navisdk_ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.R;

/**
 * 支持日夜背景切换、按下后背景颜色渐变恢复的LinearLayout
 */
public class MultifunctionLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 背景
     */
    private Drawable mDrawable;
    /**
     * 夜景背景
     */
    private Drawable mDrawableNight;
    /**
     * 起始颜色
     */
    private int mStartColor;
    /**
     * 夜景起始色
     */
    private int mStartColorNight;
    /**
     * 终点色
     */
    private int mEndColor;
    /**
     * 夜景终点色
     */
    private int mEndColorNight;
    /**
     * 颜色恢复时间
     */
    private int mDuration;
    //动画
    private ValueAnimator mAnimator;
    /**
     * 是否处于夜景
     */
    private boolean mIsNightState;

    /**
     * The this() call has already run the full three-argument constructor, so a registered
     * replacement here is dispatched in addition to that setup, not instead of it.
     */
    public MultifunctionLinearLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "13b5e5797593885fa10995b5f207f0a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "13b5e5797593885fa10995b5f207f0a0");
        }
    }

    public MultifunctionLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cdbcef5a2b5c724d1a1eee979dfaa7d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cdbcef5a2b5c724d1a1eee979dfaa7d0");
        }
    }

    /**
     * Only this constructor returns early on a registered replacement, skipping the attribute
     * reads and initView.
     */
    public MultifunctionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "330f27af41001e2a99113713f044e32c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "330f27af41001e2a99113713f044e32c");
            return;
        }
        // Only the indices present in the XML are visited, so an attribute left out leaves its
        // field at 0 (transparent for a color, no fade time for duration) rather than at the
        // Color.BLACK or Color.WHITE passed to getColor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultifunctionButton);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.MultifunctionButton_fun_drawable) {
                mDrawable = typedArray.getDrawable(index);
            } else if (index == R.styleable.MultifunctionButton_fun_drawable_night) {
                mDrawableNight = typedArray.getDrawable(index);
            } else if (index == R.styleable.MultifunctionButton_start_color) {
                mStartColor = typedArray.getColor(R.styleable.MultifunctionButton_start_color, Color.BLACK);
            } else if (index == R.styleable.MultifunctionButton_start_color_night) {
                mStartColorNight = typedArray.getColor(R.styleable.MultifunctionButton_start_color_night, Color.BLACK);
            } else if (index == R.styleable.MultifunctionButton_end_color) {
                mEndColor = typedArray.getColor(R.styleable.MultifunctionButton_end_color, Color.WHITE);
            } else if (index == R.styleable.MultifunctionButton_end_color_night) {
                mEndColorNight = typedArray.getColor(R.styleable.MultifunctionButton_end_color_night, Color.WHITE);
            } else if (index == R.styleable.MultifunctionButton_duration) {
                mDuration = typedArray.getInteger(R.styleable.MultifunctionButton_duration, 0);
            }

        }
        typedArray.recycle();
        // Runs after the loop so mDrawable is already read.
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "30cec0bcbf1c53ecb2fc4d858ba93a52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "30cec0bcbf1c53ecb2fc4d858ba93a52");
            return;
        }
        // Without fun_drawable the background set by the superclass constructor, if any, is kept.
        if (mDrawable != null) {
            this.setBackground(mDrawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "ff4d2470046886801498fe741a236bd6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "ff4d2470046886801498fe741a236bd6");
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a fade still running from an earlier release so its frame updates do not
                // overwrite the press color set below.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                // Without a background nothing is tinted. initView sets one only when fun_drawable was given.
                // SRC_ATOP tints only the drawable's own pixels, so its shape is kept.
                Drawable background = getBackground();
                if (background != null) {
                    background.setColorFilter(mIsNightState ? mStartColorNight : mStartColor, PorterDuff.Mode.SRC_ATOP);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // A cancelled gesture ends the press the same way as a release.
            case MotionEvent.ACTION_CANCEL:
                colorOver();
                break;
            case MotionEvent.ACTION_UP:
                colorOver();
                break;
        }
        // The result comes from LinearLayout, which returns false on ACTION_DOWN unless the view
        // is clickable; in that case the later UP or CANCEL is not delivered and colorOver is not
        // reached.
        return super.onTouchEvent(ev);
    }

    private void colorOver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f512f213058cb84faf6bf534a7628fbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f512f213058cb84faf6bf534a7628fbc");
            return;
        }
        // A new animator is built on each release; the previous one is replaced here and is
        // cancelled only by the next ACTION_DOWN. With a duration of 0 the animation finishes at
        // once on the end color.
        mAnimator = ValueAnimator.ofFloat(0, (float) 1);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "66317fa147cc1ae823ea169d5531e313", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "66317fa147cc1ae823ea169d5531e313");
                    return;
                }
                // 根据动画进度更新背景颜色
                float value = (float) animation.getAnimatedValue();
                Drawable background = getBackground();
                if (background != null) {
                    // The night flag is read on every frame, so switching mode during a fade
                    // changes the color pair from the next frame on.
                    background.setColorFilter(getCurrentColor(value, mIsNightState ? mStartColorNight : mStartColor, mIsNightState ? mEndColorNight : mEndColor), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * 渐变色计算
     */
    private int getCurrentColor(float fraction, int startColor, int endColor) {
        if (PatchProxy.isSupport(new Object[]{fraction, startColor, endColor}, this, changeQuickRedirect, false, "bbde8edc2f1e17ece88c19b8555e7aec", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{fraction, startColor, endColor}, this, changeQuickRedirect, false, "bbde8edc2f1e17ece88c19b8555e7aec");
        }
        // Interpolates each channel linearly. For example, with red going from 200 to 100 at
        // fraction 0.25, the result is 200 + 0.25 × (−100) = 175, and alpha going from 0 to 255 at
        // 0.5 gives 127.5, truncated to 127.
        int redCurrent;
        int blueCurrent;
        int greenCurrent;
        int alphaCurrent;

        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int alphaStart = Color.alpha(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int alphaEnd = Color.alpha(endColor);

        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        int alphaDifference = alphaEnd - alphaStart;

        // The cast truncates toward zero, and a fraction between 0 and 1 keeps each channel
        // between its start and end values.
        redCurrent = (int) (redStart + fraction * redDifference);
        blueCurrent = (int) (blueStart + fraction * blueDifference);
        greenCurrent = (int) (greenStart + fraction * greenDifference);
        alphaCurrent = (int) (alphaStart + fraction * alphaDifference);

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }

    /**
     * Sets the flag before swapping drawables so the next press and fade use the matching color
     * pair even when no drawable is configured for that mode. A color filter stays on the drawable
     * object that received it, so switching back shows that drawable with its last tint.
     */
    public void setDayAndNightModel(boolean isNightState) {
        if (PatchProxy.isSupport(new Object[]{isNightState}, this, changeQuickRedirect, false, "10e266360b2c11c4ddf1dfa4387c6e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isNightState}, this, changeQuickRedirect, false, "10e266360b2c11c4ddf1dfa4387c6e89");
            return;
        }
        mIsNightState = isNightState;
        if (isNightState) {
            if (mDrawableNight != null) {
                this.setBackground(mDrawableNight);
            }
        } else {
            if (mDrawable != null) {
                this.setBackground(mDrawable);
            }
        }
    }
}
