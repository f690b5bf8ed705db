/*
 * Draws a horizontal row of star images whose fill follows a float rating, set either from code or
 * by touch. initAttributes reads the styled attributes (three drawables, spacing, star count and
 * flags), then updateStars builds one ImageView per star. Each star holds a LevelListDrawable:
 * level 0 is the background drawable, 1 the secondary drawable and 2 the progress drawable.
 * setRating maps the rating to each star's level, and onTouchEvent turns a touch x position into a
 * rating, applies it and reports it to the listener. Setters for drawables, spacing or star count
 * rebuild the stars, while flag setters affect only later touches or setRating calls.
 */
package com.meituan.taxi.android.ui.widget;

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
import com.meituan.taxi.android.R;

public class CustomRatingBar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Drawable backgroundStarDrawable;
    /**
     * When true, the star just past the whole part of the rating shows level 0, 1 or 2 depending
     * on the fraction; when false, setRating rounds up to whole stars. The attribute default is
     * true.
     */
    private boolean halfStarEnable;
    /**
     * When true, onTouchEvent consumes touch events without changing the rating.
     */
    private boolean indicator;
    private int numStars;
    private Drawable progressStarDrawable;
    private OnRatingChangeListener ratingChangeListener;
    private Drawable secondaryProgressDrawable;
    /**
     * Total gap between neighbouring stars in pixels, applied as half that amount of padding on
     * each side of every star.
     */
    private float starSpaceSize;
    /**
     * Read only in onTouchEvent, and only when halfStarEnable is false, to raise a touch rating of
     * 0 to 1.
     */
    private boolean zeroStarEnable;
    /**
     * onTouchEvent keeps this within 0..numStars, but setRating stores whatever value it is given.
     */
    private float rating;

    public interface OnRatingChangeListener {
        /**
         * finished is true only for the ACTION_UP event; every other touch event reports false.
         */
        void onRatingChanged(float rating, boolean finished);
    }

    /**
     * Built from code there are no attributes, so initAttributes skips reading them and does not
     * build any stars. The row stays empty until setNumStars with a positive count runs
     * updateStars.
     */
    public CustomRatingBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e2df296eeecc5b680f9226e3a58c7508", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e2df296eeecc5b680f9226e3a58c7508", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        initAttributes(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "750f0b0a709c06f0c5a40e38c163f00c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "750f0b0a709c06f0c5a40e38c163f00c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        initAttributes(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "30b3359b5df76bd87e73d825cf1c8329", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "30b3359b5df76bd87e73d825cf1c8329", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        initAttributes(context, attrs);
    }

    /**
     * Removes every child, adds numStars new stars built from the current drawables and spacing,
     * then reapplies the stored rating so the new stars show the right levels. A count of 0 or
     * less leaves the row empty.
     */
    private void updateStars() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40001180ce2a898df1a2853989182652", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40001180ce2a898df1a2853989182652", new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        int i = 0;
        while (i < this.numStars) {
            ImageView star = createStar(getContext(), 0);
            addView(star);
            i++;
        }
        setRating(this.rating);
    }

    /**
     * Every star gets the same padding and drawables. Example: starSpaceSize 10.0 gives 5 px
     * padding on the left and right of each star, so neighbours sit 10 px apart.
     */
    private ImageView createStar(Context context, int index) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(index)}, this, changeQuickRedirect, false, "9706685acffcf4302131713585f43c4e", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, ImageView.class)) {
            return (ImageView) PatchProxy.accessDispatch(new Object[]{context, new Integer(index)}, this, changeQuickRedirect, false, "9706685acffcf4302131713585f43c4e", new Class[]{Context.class, Integer.TYPE}, ImageView.class);
        }
        ImageView imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int pixels = Math.round(this.starSpaceSize / 2.0f);
        imageView.setPadding(pixels, 0, pixels, 0);
        imageView.setLayoutParams(params);
        // Each star gets its own LevelListDrawable holding the current drawables, which is why
        // changing a drawable needs a rebuild. Level 0 is set first, and setRating moves stars to
        // level 1 or 2 afterwards.
        LevelListDrawable starDrawable = new LevelListDrawable();
        starDrawable.addLevel(0, 0, this.backgroundStarDrawable);
        starDrawable.addLevel(1, 1, this.secondaryProgressDrawable);
        starDrawable.addLevel(2, 2, this.progressStarDrawable);
        imageView.setImageDrawable(starDrawable);
        imageView.setImageLevel(0);
        return imageView;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "b0d24437f030b8559cba8c217b9ff0ec", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "b0d24437f030b8559cba8c217b9ff0ec", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // The stars are laid out in a single row.
        setOrientation(LinearLayout.HORIZONTAL);
        if (context != null && attrs != null) {
            // getDrawable, getDimension and the other reads use indices 0 to 8 into the
            // CustomRatingBar styleable. When an attribute is absent, the defaults are: 0 spacing,
            // 0 stars, not an indicator, half stars and zero stars allowed, and rating 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
            if (a != null) {
                this.backgroundStarDrawable = a.getDrawable(0);
                this.secondaryProgressDrawable = a.getDrawable(1);
                this.progressStarDrawable = a.getDrawable(2);
                this.starSpaceSize = a.getDimension(3, 0.0f);
                this.numStars = a.getInteger(4, 0);
                this.indicator = a.getBoolean(5, false);
                this.halfStarEnable = a.getBoolean(6, true);
                this.zeroStarEnable = a.getBoolean(7, true);
                this.rating = a.getFloat(8, 0.0f);
                // recycle hands the TypedArray back to the framework, so it has to come after the
                // last read.
                a.recycle();
            }
            // Runs even when obtainStyledAttributes returned null, building stars from whatever
            // values the fields already hold.
            updateStars();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "716e759993d61a85dabeffe60eeb2d17", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "716e759993d61a85dabeffe60eeb2d17", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.indicator) {
            return true;
        } else {
            // The x position is cut to whole pixels, then scaled so that the full width maps to
            // numStars. Example: 5 stars, width 500 and a touch at x=230.7 give 230*5/500 = 2.3.
            float value = ((float) (((int) event.getX()) * this.numStars)) / ((float) getWidth());
            this.rating = value;
            // Clamps the rating into 0..numStars, because a drag can leave the view and report x
            // below 0 or past the width.
            if (value < 0.0f) {
                this.rating = 0.0f;
            } else if (this.rating > ((float) this.numStars)) {
                this.rating = (float) this.numStars;
            }
            // Only when both zero stars and half stars are disabled is a 0 rating raised to one
            // star. With half stars enabled, a 0 rating stays 0.
            if (!this.zeroStarEnable && this.rating == 0.0f && !this.halfStarEnable) {
                this.rating = 1.0f;
            }
            // Star levels are updated on every touch event, so a drag redraws the stars as it
            // moves.
            setRating(this.rating);
            // The lift (ACTION_UP) reports finished = true, while every other event reports an
            // intermediate value with finished = false.
            if (this.ratingChangeListener == null) {
                // Returns true even with no listener, so the rest of the gesture keeps being
                // delivered to this view.
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.ratingChangeListener.onRatingChanged(this.rating, true);
                return true;
            }
            this.ratingChangeListener.onRatingChanged(this.rating, false);
            return true;
        }
    }

    /**
     * Each star keeps the LevelListDrawable it was built with, so every drawable setter rebuilds
     * all stars for the change to show.
     */
    public void setBackgroundStarDrawable(Drawable backgroundStarDrawable) {
        if (PatchProxy.isSupport(new Object[]{backgroundStarDrawable}, this, changeQuickRedirect, false, "eadd65277f9905d4dfbf85d3140b1511", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{backgroundStarDrawable}, this, changeQuickRedirect, false, "eadd65277f9905d4dfbf85d3140b1511", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        this.backgroundStarDrawable = backgroundStarDrawable;
        updateStars();
    }

    /**
     * Takes effect on the next setRating call; the stars already drawn keep their current levels.
     */
    public void setHalfStarEnable(boolean halfStarEnable) {
        this.halfStarEnable = halfStarEnable;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    /**
     * Rebuilds the row with the new count and reapplies the stored rating to the new stars.
     */
    public void setNumStars(int numStars) {
        if (PatchProxy.isSupport(new Object[]{new Integer(numStars)}, this, changeQuickRedirect, false, "88c0157f23dba81c9177b476e6ccc6ad", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(numStars)}, this, changeQuickRedirect, false, "88c0157f23dba81c9177b476e6ccc6ad", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.numStars = numStars;
        updateStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.ratingChangeListener = onRatingChangeListener;
    }

    public void setProgressStarDrawable(Drawable progressStarDrawable) {
        if (PatchProxy.isSupport(new Object[]{progressStarDrawable}, this, changeQuickRedirect, false, "9c7ac70685655a0e418f979f6d3cdcf4", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progressStarDrawable}, this, changeQuickRedirect, false, "9c7ac70685655a0e418f979f6d3cdcf4", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        this.progressStarDrawable = progressStarDrawable;
        updateStars();
    }

    /**
     * Walks the current children and sets each star's level from its 1-based position. The rating
     * is stored exactly as given, without clamping.
     */
    public void setRating(float rating) {
        if (PatchProxy.isSupport(new Object[]{new Float(rating)}, this, changeQuickRedirect, false, "38f95d7e5ad86bca524ff7c55ca2b245", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rating)}, this, changeQuickRedirect, false, "38f95d7e5ad86bca524ff7c55ca2b245", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.rating = rating;
        int count = getChildCount();
        int i = 0;
        while (i < count) {
            ImageView star = (ImageView) getChildAt(i);
            // Each star's level step has its own patch check, so a replacement can take over for
            // one star while the loop goes on to the next.
            if (PatchProxy.isSupport(new Object[]{star, new Integer(i), new Float(rating)}, this, changeQuickRedirect, false, "5aac75c29e50d6295d7eebda3c3ed12d", 4611686018427387904L, new Class[]{ImageView.class, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{star, new Integer(i), new Float(rating)}, this, changeQuickRedirect, false, "5aac75c29e50d6295d7eebda3c3ed12d", new Class[]{ImageView.class, Integer.TYPE, Float.TYPE}, Void.TYPE);
            } else {
                int startIndex = i + 1;
                if (this.halfStarEnable) {
                    // With half stars, positions up to floor(rating) are full and position
                    // floor(rating)+1 takes its level from the fraction; later positions are
                    // empty. Example: rating 2.5 on 5 stars gives stars 1 and 2 level 2, star 3 a
                    // fraction of 0.5 and so level 1, and stars 4 and 5 level 0.
                    if (startIndex <= Math.floor((double) rating)) {
                        star.setImageLevel(2);
                    } else if (startIndex != Math.floor((double) rating) + 1.0) {
                        star.setImageLevel(0);
                    } else {
                        float subRating;
                        float floatPart = (float) (((double) rating) - Math.floor((double) rating));
                        // A fraction below 0.3 shows empty, 0.3 up to but not including 0.7 shows
                        // the secondary drawable, and 0.7 or more shows full. For example, rating
                        // 3.8 makes star 4 full.
                        if (floatPart < 0.3) {
                            subRating = 0.0f;
                        } else if (floatPart < 0.7) {
                            subRating = 1.0f;
                        } else {
                            subRating = 2.0f;
                        }
                        star.setImageLevel((int) subRating);
                    }
                } else if (startIndex <= Math.ceil((double) rating)) {
                    star.setImageLevel(2);
                } else {
                    star.setImageLevel(0);
                }
            }
            i++;
        }
    }

    public void setSecondaryProgressDrawable(Drawable secondaryProgressDrawable) {
        if (PatchProxy.isSupport(new Object[]{secondaryProgressDrawable}, this, changeQuickRedirect, false, "cf3ba3a419f0e091cc5c61610095e294", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{secondaryProgressDrawable}, this, changeQuickRedirect, false, "cf3ba3a419f0e091cc5c61610095e294", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        this.secondaryProgressDrawable = secondaryProgressDrawable;
        updateStars();
    }

    /**
     * Padding is set only when a star is created, so a new spacing needs the rebuild to take
     * effect.
     */
    public void setStarSpaceSize(float starSpaceSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(starSpaceSize)}, this, changeQuickRedirect, false, "209750ef29b363851c0564bb393101da", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(starSpaceSize)}, this, changeQuickRedirect, false, "209750ef29b363851c0564bb393101da", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.starSpaceSize = starSpaceSize;
        updateStars();
    }

    /**
     * Read only in onTouchEvent, so the current rating is not changed by this call.
     */
    public void setZeroStarEnable(boolean zeroStarEnable) {
        this.zeroStarEnable = zeroStarEnable;
    }
}
