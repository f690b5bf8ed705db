/*
 * Horizontal row of star images that shows a float rating and can also take a rating from touch.
 * Settings come from XML in init or from setters. Each change to a drawable, the spacing or the
 * count rebuilds every child in updateStars, which then reapplies the stored rating through
 * setRating and setStarLevel. Each star is a level-list image: level 0 shows the background
 * drawable, 1 the secondary (half) drawable and 2 the progress (full) drawable. Touches map the x
 * position to a rating, redraw the stars and report the value to the optional listener.
 */
package com.meituan.qcs.rider.module.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomRatingBar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Drawable backgroundStarDrawable;
    /**
     * Read from XML this defaults to true, but an instance built in code keeps false. Changing it
     * does not redraw, so it takes effect on the next setRating or rebuild.
     */
    private boolean halfStarEnable;
    private boolean isIndicator;
    private OnRatingChangeListener onRatingChangeListener;
    private int numStars;
    /**
     * Kept unrounded, so a touch can leave a value such as 2.6; setStarLevel decides how each star
     * shows it.
     */
    private float rating;
    private Drawable progressStarDrawable;
    private Drawable secondaryProgressDrawable;
    /**
     * Total gap wanted between neighbouring stars, split as padding on both sides of each star.
     */
    private float starSpaceSize;
    /**
     * Read only in onTouchEvent, and only when half stars are disabled.
     */
    private boolean zeroStarEnable;

    public interface OnRatingChangeListener {
        /**
         * actionUp is true only for the ACTION_UP event that produced the rating; programmatic
         * setRating calls never notify.
         */
        void onRatingChanged(float rating, boolean actionUp);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When a Robust patch is registered through changeQuickRedirect, accessDispatch runs it in
        // place of this body, and init is skipped.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "dc38093dcc99b1faf5c0b813a2a0dde4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "dc38093dcc99b1faf5c0b813a2a0dde4");
            return;
        }
        init(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ea92f9e5495521dfc187d3940e25d454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ea92f9e5495521dfc187d3940e25d454");
            return;
        }
        init(context, attrs);
    }

    public CustomRatingBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a2b9b660f3b7b36853b12ace56a47d43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a2b9b660f3b7b36853b12ace56a47d43");
            return;
        }
        // With no attribute set, init only sets the orientation, so the bar has zero stars until
        // setNumStars is called.
        init(context, null);
    }

    public void setBackgroundStarDrawable(Drawable backgroundStarDrawable) {
        if (PatchProxy.isSupport(new Object[]{backgroundStarDrawable}, this, changeQuickRedirect, false, "e7fcafddb861265d8631866b60f6b112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{backgroundStarDrawable}, this, changeQuickRedirect, false, "e7fcafddb861265d8631866b60f6b112");
            return;
        }
        this.backgroundStarDrawable = backgroundStarDrawable;
        // Existing stars captured the old drawable when they were created, so every star is
        // rebuilt.
        updateStars();
    }

    public void setProgressStarDrawable(Drawable progressStarDrawable) {
        if (PatchProxy.isSupport(new Object[]{progressStarDrawable}, this, changeQuickRedirect, false, "c48d24a7e0e08c9d50f9cc08861f7b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{progressStarDrawable}, this, changeQuickRedirect, false, "c48d24a7e0e08c9d50f9cc08861f7b74");
            return;
        }
        this.progressStarDrawable = progressStarDrawable;
        updateStars();
    }

    public void setSecondaryProgressDrawable(Drawable secondaryProgressDrawable) {
        if (PatchProxy.isSupport(new Object[]{secondaryProgressDrawable}, this, changeQuickRedirect, false, "ab45439f2e8f6d77ef6db71af3d1eac8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{secondaryProgressDrawable}, this, changeQuickRedirect, false, "ab45439f2e8f6d77ef6db71af3d1eac8");
            return;
        }
        this.secondaryProgressDrawable = secondaryProgressDrawable;
        updateStars();
    }

    public void setStarSpaceSize(float starSpaceSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(starSpaceSize)}, this, changeQuickRedirect, false, "7ccb95cc93d5429e250e679c1c4f37cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(starSpaceSize)}, this, changeQuickRedirect, false, "7ccb95cc93d5429e250e679c1c4f37cf");
            return;
        }
        this.starSpaceSize = starSpaceSize;
        // Padding is fixed when a star is created, hence the rebuild.
        updateStars();
    }

    public void setNumStars(int numStars) {
        if (PatchProxy.isSupport(new Object[]{new Integer(numStars)}, this, changeQuickRedirect, false, "09d32ca569a7d9146a1b900939b5ea03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(numStars)}, this, changeQuickRedirect, false, "09d32ca569a7d9146a1b900939b5ea03");
            return;
        }
        this.numStars = numStars;
        // Rebuilds exactly numStars children; zero or a negative count leaves the bar empty.
        updateStars();
    }

    public void setHalfStarEnable(boolean halfStarEnable) {
        // Nothing is redrawn here; the new mode applies on the next setRating.
        this.halfStarEnable = halfStarEnable;
    }

    public void setZeroStarEnable(boolean zeroStarEnable) {
        this.zeroStarEnable = zeroStarEnable;
    }

    /**
     * When true, touches are still consumed but no longer change the rating.
     */
    public void setIndicator(boolean indicator) {
        this.isIndicator = indicator;
    }

    /**
     * Assumes every child is a star ImageView made by updateStars. It only relevels existing
     * children and never adds stars or calls the listener.
     */
    public void setRating(float rating) {
        if (PatchProxy.isSupport(new Object[]{new Float(rating)}, this, changeQuickRedirect, false, "361f504babed950dd96b5de839d76b01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rating)}, this, changeQuickRedirect, false, "361f504babed950dd96b5de839d76b01");
            return;
        }
        this.rating = rating;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            setStarLevel((ImageView) getChildAt(i), i, rating);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f7fc3118ec595fcbf323fd239b360ac1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f7fc3118ec595fcbf323fd239b360ac1");
            return;
        }
        // Stars run left to right, which matches the x-to-rating mapping in onTouchEvent.
        setOrientation(LinearLayout.HORIZONTAL);
        // Without attributes no field is read and no star is built.
        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
            if (a != null) {
                this.backgroundStarDrawable = a.getDrawable(R.styleable.CustomRatingBar_backgroundStarDrawable);
                this.secondaryProgressDrawable = a.getDrawable(R.styleable.CustomRatingBar_secondaryProgressDrawable);
                this.progressStarDrawable = a.getDrawable(R.styleable.CustomRatingBar_progressStarDrawable);
                this.starSpaceSize = a.getDimension(R.styleable.CustomRatingBar_starSpaceSize, 0.0f);
                this.numStars = a.getInteger(R.styleable.CustomRatingBar_numStars, 0);
                this.isIndicator = a.getBoolean(R.styleable.CustomRatingBar_isIndicator, false);
                this.halfStarEnable = a.getBoolean(R.styleable.CustomRatingBar_halfStarEnable, true);
                this.zeroStarEnable = a.getBoolean(R.styleable.CustomRatingBar_zeroStarEnable, true);
                this.rating = a.getFloat(R.styleable.CustomRatingBar_rating, 0.0f);
                // The TypedArray is released only after every value has been copied into a field.
                a.recycle();
            }
            // Builds the stars from the values just read and applies the XML rating to them.
            updateStars();
        }
    }

    private void updateStars() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3d46602fc7096812c417bda2e53cbf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3d46602fc7096812c417bda2e53cbf2");
            return;
        }
        // Discards all existing stars so that no child keeps stale drawables or padding.
        removeAllViews();
        for (int i = 0; i < this.numStars; i++) {
            addView(createStarView(getContext(), 0));
        }
        // New stars start at level 0; this pass raises each one to the level the stored rating
        // needs.
        setRating(this.rating);
    }

    private ImageView createStarView(Context context, int level) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(level)}, this, changeQuickRedirect, false, "5002b62d2f8521cc76d679658ae3a2b1", 4611686018427387904L)) {
            return (ImageView) PatchProxy.accessDispatch(new Object[]{context, new Integer(level)}, this, changeQuickRedirect, false, "5002b62d2f8521cc76d679658ae3a2b1");
        }
        ImageView imageView = new ImageView(context);
        // Each star is sized by its drawable plus padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half the gap goes on each side. For example, 9px gives Math.round(4.5) = 5 per side, so
        // neighbours sit 10px apart, and the row also has about half a gap at each end.
        int padding = Math.round(this.starSpaceSize / 2.0f);
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setLayoutParams(params);
        LevelListDrawable drawable = new LevelListDrawable();
        drawable.addLevel(0, 0, this.backgroundStarDrawable);
        drawable.addLevel(1, 1, this.secondaryProgressDrawable);
        drawable.addLevel(2, 2, this.progressStarDrawable);
        imageView.setImageDrawable(drawable);
        imageView.setImageLevel(level);
        return imageView;
    }

    /**
     * In half-star mode, stars wholly under floor(rating) are full, the next star shows the
     * fraction, and later stars are empty. For example, rating 2.5 with five stars gives indexes 0
     * and 1 full, index 2 half, and 3 and 4 empty.
     */
    private void setStarLevel(ImageView imageView, int index, float rating) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Integer(index), new Float(rating)}, this, changeQuickRedirect, false, "603c2058e69a235a7d09ce58f7ec3a1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Integer(index), new Float(rating)}, this, changeQuickRedirect, false, "603c2058e69a235a7d09ce58f7ec3a1e");
            return;
        }
        if (this.halfStarEnable) {
            // When index+1 <= floor(rating), the star is fully covered and the else branch shows
            // level 2.
            if (index + 1 > Math.floor(rating)) {
                double d = index + 1;
                double floor = Math.floor(rating) + 1.0d;
                // Both sides are whole numbers and d is at least floor here, so this tolerance
                // test matches only when index+1 equals floor(rating)+1, the star just after the
                // covered ones.
                if (d - floor <= 1.0E-5d) {
                    // the star holding the fraction: below 0.3 empty, from 0.7 full, otherwise half
                    float fractionPart = (float) (rating - Math.floor(rating));
                    if (((double) fractionPart) < 0.3d) {
                        imageView.setImageLevel(0);
                        return;
                    } else if (((double) fractionPart) >= 0.7d) {
                        imageView.setImageLevel(2);
                        return;
                    } else {
                        imageView.setImageLevel(1);
                        return;
                    }
                } else {
                    imageView.setImageLevel(0);
                    return;
                }
            } else {
                imageView.setImageLevel(2);
                return;
            }
        }
        // Whole-star mode rounds up: a star is full while index+1 <= ceil(rating), so 2.1 lights
        // three stars and 0 lights none.
        double d2 = index + 1;
        double d3 = rating;
        if (d2 <= Math.ceil(d3)) {
            imageView.setImageLevel(2);
        } else {
            imageView.setImageLevel(0);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "cb8aad4b5a9a80c3dd21414e951d10cd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "cb8aad4b5a9a80c3dd21414e951d10cd")).booleanValue();
        }
        if (!this.isIndicator) {
            // Truncates x to whole pixels and scales it by numStars/width. For example, width 500,
            // five stars and x 260.7 give 260*5/500 = 2.6, shown as two full stars and a half.
            this.rating = (((int) event.getX()) * this.numStars) / ((float) getWidth());
            float f = this.rating;
            // Dragging past either edge reports x outside the view, so the result is clamped to
            // 0..numStars.
            if (f < 0.0f) {
                this.rating = 0.0f;
            } else if (f > ((float) this.numStars)) {
                this.rating = (float) this.numStars;
            }
            // Zero becomes one star only when both zero and half stars are disabled; with half
            // stars enabled, 0 stays 0.
            if (!this.zeroStarEnable && this.rating == 0.0f && !this.halfStarEnable) {
                this.rating = 1.0f;
            }
            // The redraw uses the clamped value, which is also the value the listener receives.
            setRating(this.rating);
            if (this.onRatingChangeListener != null) {
                // Every move reports actionUp false; only the final lift reports true.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.onRatingChangeListener.onRatingChanged(this.rating, true);
                } else {
                    this.onRatingChangeListener.onRatingChanged(this.rating, false);
                }
            }
        }
        // Returns true even in indicator mode, so the view takes every touch sequence that reaches
        // it, including later moves and the up event.
        return true;
    }
}
