/*
 * Draws a vertical column of index letters anchored near the bottom of the view and reports the
 * letter under the user's finger. setData stores the list and derives the column width and the
 * stack height, which onMeasure uses for wrap-content sizes and onDraw uses to place each letter.
 * During a touch, onTouchEvent maps the y coordinate to a letter through a binary search over
 * per-letter vertical ranges built from the same geometry, and it fires the listener only when the
 * letter changes. init, which every constructor runs, measures the letter height and converts the
 * spacing that all of this math depends on. setData has to run before a touch reaches the search,
 * because the search reads the letter list.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.config.ui.UiConfigManager;
import com.meituan.android.yoda.interfaces.EventCallback;
import com.meituan.android.yoda.util.DimensionUtil;
import com.meituan.android.yoda.util.TextMeasureUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SlideBarView extends View {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Filled over the whole view while a touch is in progress.
     */
    private static int overlayColor;
    /**
     * Pixel gap of 40dp kept below the letter stack; both onDraw and the hit search subtract it
     * from the view height.
     */
    private static int bottomMargin;
    /**
     * Receives each newly selected letter; while it is null, touches go to the default View
     * handling.
     */
    public EventCallback<String> listener;
    private TextPaint textPaint;
    /**
     * Scratch pair holding the [top, bottom] range of the probed letter, reused by each search
     * step instead of allocating a new array.
     */
    private float[] rangeBounds;
    private List<String> letters;
    /**
     * Pixel height of "A" in the text paint, used as the height of every letter.
     */
    private float letterHeight;
    /**
     * Widest letter plus half the spacing, in pixels; it sets both the wrap-content width and the
     * x center of each letter.
     */
    private int textWidth;
    /**
     * Combined height of all letters plus the gaps between them, set in setData.
     */
    private int totalHeight;
    /**
     * Starts as 9 and is converted from dp to pixels once in init, so every later use is in
     * pixels.
     */
    private float itemSpacing;
    /**
     * True from a down event until the gesture ends; it controls the overlay.
     */
    private boolean touched;
    /**
     * Last letter sent to the listener, compared with each new hit so that moving within one
     * letter does not fire again.
     */
    private String selectedLetter;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "0030112c1ed9aaa8af18407c263a0539", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "0030112c1ed9aaa8af18407c263a0539", new Class[0], Void.TYPE);
        } else {
            overlayColor = Color.parseColor("#FFDDDDDD");
            bottomMargin = DimensionUtil.dpToPxInt(40.0F);
        }
    }

    /**
     * Each constructor assigns 9 to itemSpacing before calling init, because init converts that
     * value to pixels.
     */
    public SlideBarView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "c9d46248a121b10a9c490e92b3baea02", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "c9d46248a121b10a9c490e92b3baea02", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.rangeBounds = new float[2];
            this.textWidth = 0;
            this.totalHeight = 0;
            this.itemSpacing = 9.0F;
            this.touched = false;
            this.init();
        }
    }

    public SlideBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "aaf490049cd980f1130ca55377b7bc23", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "aaf490049cd980f1130ca55377b7bc23", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.rangeBounds = new float[2];
            this.textWidth = 0;
            this.totalHeight = 0;
            this.itemSpacing = 9.0F;
            this.touched = false;
            this.init();
        }
    }

    public SlideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "9d25610f178408f5ea782acfe421bd15", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "9d25610f178408f5ea782acfe421bd15", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.rangeBounds = new float[2];
            this.textWidth = 0;
            this.totalHeight = 0;
            this.itemSpacing = 9.0F;
            this.touched = false;
            this.init();
        }
    }

    // binary search for the letter whose vertical range contains the given y
    private String findLetterAt(float location, int start, int end) {
        if (PatchProxy.isSupport(new Object[]{location, start, end}, this, patchRedirect, false, "0b6f5605e13c4b01bcfc8cdf6333c227", 4611686018427387904L, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{location, start, end}, this, patchRedirect, false, "0b6f5605e13c4b01bcfc8cdf6333c227", new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (end < start) {
            return null;
        } else {
            // The indices are inclusive and mid rounds down; for example, start 0 and end 25 probe
            // index 12.
            int mid = (start + end) / 2;
            float[] bounds;
            if (PatchProxy.isSupport(new Object[]{mid}, this, patchRedirect, false, "1e3f522c7d27a589cf0a71cacbb04d33", 4611686018427387904L, new Class[]{Integer.TYPE}, float[].class)) {
                bounds = (float[]) PatchProxy.accessDispatch(new Object[]{mid}, this, patchRedirect, false, "1e3f522c7d27a589cf0a71cacbb04d33", new Class[]{Integer.TYPE}, float[].class);
            } else {
                // The first letter's range starts at 0, so touches above the stack still select
                // it.
                if (mid == 0) {
                    this.rangeBounds[0] = 0.0F;
                    this.rangeBounds[1] = (float) this.getHeight() - (float) this.totalHeight - (float) bottomMargin + this.letterHeight + (float) ((int) (0.5D * this.itemSpacing)) + this.itemSpacing;
                } else {
                    // Example: with height 600, totalHeight 300, bottomMargin 80, letterHeight 20
                    // and spacing 18, the base is 220; index 0 covers [0, 267], index 1 covers
                    // [267, 305] and index 2 starts at 305, so neighbouring ranges meet.
                    this.rangeBounds[0] = (float) this.getHeight() - (float) this.totalHeight - (float) bottomMargin + (float) mid * this.letterHeight + (float) ((int) (((double) mid + 0.5D) * this.itemSpacing));
                    // The last letter's range extends to the bottom edge, so touches in the bottom
                    // margin select it.
                    if (mid == this.letters.size() - 1) {
                        this.rangeBounds[1] = (float) this.getHeight();
                    } else {
                        this.rangeBounds[1] = this.rangeBounds[0] + this.letterHeight + this.itemSpacing;
                    }
                }

                bounds = this.rangeBounds;
            }

            // A y above the range searches the lower half and a y below it searches the upper
            // half; a y inside the range, edges included, returns that letter, and an empty
            // interval returns null.
            if (location < bounds[0]) {
                return this.findLetterAt(location, start, mid - 1);
            } else {
                return location > bounds[1] ? this.findLetterAt(location, mid + 1, end) : this.letters.get(mid);
            }
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f9b47857eea1c8fb51603aaf9fae09fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f9b47857eea1c8fb51603aaf9fae09fe", new Class[0], Void.TYPE);
        } else {
            this.textPaint = new TextPaint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setTextSize(DimensionUtil.spToPx(12.0F));
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setColor(UiConfigManager.getInstance().getTextColor());
            TextPaint paint = this.textPaint;
            // The letter height comes from measuring "A" with the configured paint, unless
            // PatchProxy supplies the value.
            if (PatchProxy.isSupport(new Object[]{paint, "A"}, null, TextMeasureUtil.patchRedirect, true, "e912f992f96a1711e07f22fba503ddf4", 4611686018427387904L, new Class[]{TextPaint.class, String.class}, Integer.TYPE)) {
                this.letterHeight = ((Integer) PatchProxy.accessDispatch(new Object[]{paint, "A"}, null, TextMeasureUtil.patchRedirect, true, "e912f992f96a1711e07f22fba503ddf4", new Class[]{TextPaint.class, String.class}, Integer.TYPE)).intValue();
            } else {
                this.letterHeight = (float) TextMeasureUtil.getTextHeight(paint, "A", new Rect());
            }
            // Converted only here; running init a second time would scale the spacing twice.
            this.itemSpacing = DimensionUtil.dpToPx(this.itemSpacing);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setElevation exists only from API 21.
                this.setElevation(50.0F);
            }

            // Being clickable lets the default View handling consume touches while no listener is
            // set.
            this.setClickable(true);
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "a4061adc7b3a7f5ea866cf0ce8ca3021", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "a4061adc7b3a7f5ea866cf0ce8ca3021", new Class[]{Canvas.class}, Void.TYPE);
        } else if (this.letters != null) {
            if (this.touched) {
                canvas.drawColor(overlayColor);
            }

            // Example: with a base of 220, spacing 18 and letter height 20, the first letter is
            // pushed down by one extra spacing and the baselines fall at 258, 296, 334 and so on.
            float y = (float) this.getHeight() - (float) this.totalHeight - (float) bottomMargin;

            for (int i = 0; i < this.letters.size(); ++i) {
                if (i == 0) {
                    y += this.itemSpacing;
                }

                y += this.letterHeight;
                // Passing half of textWidth as x centers each letter in the column, because the
                // paint aligns text to CENTER.
                canvas.drawText(this.letters.get(i), (float) (this.textWidth / 2), y, this.textPaint);
                y += this.itemSpacing;
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "b9d8ead6b6b2554bc64d3f630ae6c9c1", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, "b9d8ead6b6b2554bc64d3f630ae6c9c1", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width;
            // EXACTLY uses the given size; AT_MOST and UNSPECIFIED use the sizes from setData,
            // which are 0 until it runs.
            if (MeasureSpec.getMode(widthMeasureSpec) != Integer.MIN_VALUE && MeasureSpec.getMode(widthMeasureSpec) != 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            } else {
                width = this.textWidth;
            }

            int height;
            if (MeasureSpec.getMode(heightMeasureSpec) != Integer.MIN_VALUE && MeasureSpec.getMode(heightMeasureSpec) != 0) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                height = this.totalHeight;
            }

            this.setMeasuredDimension(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "6bc466600e5d113d02944bac4843a62b", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "6bc466600e5d113d02944bac4843a62b", new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (this.listener == null) {
            return super.onTouchEvent(event);
        } else {
            // Any action other than down and move, such as up or cancel, clears the selection and
            // the overlay, so the same letter is reported again on the next touch.
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                this.selectedLetter = null;
                this.touched = false;
                this.postInvalidate();
            } else {
                // Only the down action raises the overlay; move events leave it as it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.touched = true;
                    this.postInvalidate();
                }

                float eventY = event.getY();
                String letter = null;
                if (PatchProxy.isSupport(new Object[]{eventY}, this, patchRedirect, false, "e86e8f4f77f7dbb3a9c5a6ca52fcf04c", 4611686018427387904L, new Class[]{Float.TYPE}, String.class)) {
                    letter = (String) PatchProxy.accessDispatch(new Object[]{eventY}, this, patchRedirect, false, "e86e8f4f77f7dbb3a9c5a6ca52fcf04c", new Class[]{Float.TYPE}, String.class);
                } else {
                    // Searches across the whole letter list.
                    letter = this.findLetterAt(eventY, 0, this.letters.size() - 1);
                }

                // Fires only for a letter that was found and differs from the last one reported; a
                // touch that hits nothing keeps the previous selection.
                if (letter != null && !letter.equals(this.selectedLetter)) {
                    this.selectedLetter = letter;
                    this.listener.onEvent(this.selectedLetter);
                }
            }

            // Returning true keeps this gesture's later move and up events coming to this view.
            return true;
        }
    }

    @UiThread
    public void setData(@NonNull List<String> letters) {
        if (PatchProxy.isSupport(new Object[]{letters}, this, patchRedirect, false, "b0903068fb71e0b0c1f5a0f6823bd6cb", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{letters}, this, patchRedirect, false, "b0903068fb71e0b0c1f5a0f6823bd6cb", new Class[]{List.class}, Void.TYPE);
        } else {
            this.letters = letters;
            // Example: 26 letters with height 20 and spacing 18 give 26*20 + 25*18 = 970.
            this.totalHeight = (int) ((float) this.letters.size() * this.letterHeight + (float) (this.letters.size() - 1) * this.itemSpacing);

            float width;
            // textWidth is not reset here, so it keeps the largest width seen across all calls.
            for (String s : this.letters) {
                width = this.textPaint.measureText(s) + this.itemSpacing / 2.0F;
                if (width > (float) this.textWidth) {
                    this.textWidth = (int) width;
                }
            }

            // The new sizes change the wrap-content measurement, so a new layout pass is
            // requested.
            this.requestLayout();
        }
    }
}
