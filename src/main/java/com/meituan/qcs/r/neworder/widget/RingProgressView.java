/*
 * Draws a circular progress indicator: a full circle in ringColor with an arc in ringProgressColor
 * on top, sweeping currentProgress / maxProgress of a turn. The three-argument constructor reads
 * colors, width and progress from XML attributes, falls back to the field defaults, and prepares a
 * stroke Paint. onMeasure forces a square by passing the width spec for both dimensions, then
 * derives the center, radius and arc bounds that onDraw uses. The setters store the new value and
 * call invalidate so the ring is redrawn.
 */
package com.meituan.qcs.r.neworder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.qcs.r.neworder.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆形进度
 */
public class RingProgressView extends View {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * One stroke paint shared by both draws; onDraw switches its color between them, so the circle
     * must be drawn before the color changes.
     */
    private Paint paint;

    /**
     * Kept so that dp2px can reach the display metrics.
     */
    private Context context;

    // 圆环背景颜色
    private int ringColor = 0xff00ff00;

    // 进度条颜色
    private int ringProgressColor = 0xffff0000;

    // 圆环线条宽度
    private int ringWidth = 10;

    // 当前进度
    private float currentProgress = 0;

    // 最大进度
    private float maxProgress = 100;

    /**
     * Bounds for drawArc, inset by half the stroke width so the stroke stays inside the view;
     * created once in initRect and reset on every measure.
     */
    private RectF arcRect;

    /**
     * The center and radius are all set in onMeasure and stay zero until the first measure pass.
     */
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * Side of the square in pixels, taken from the measured width.
     */
    private int viewSize;

    public RingProgressView(Context context) {
        // Delegates down to the three-argument constructor, where attributes and the paint are set
        // up.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "c46be4125784c3c9362848f0e0ccefb2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "c46be4125784c3c9362848f0e0ccefb2", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "7bb32227b1f98a51071b463b516a321b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "7bb32227b1f98a51071b463b516a321b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "dacf8a268d6edc56aa898e73870bc239", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "dacf8a268d6edc56aa898e73870bc239", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.context = context;
        // Each attribute falls back to the current field value, so the defaults declared on the
        // fields apply when the XML leaves one out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        ringColor = typedArray.getColor(R.styleable.RingProgressView_ringColor, ringColor);
        ringProgressColor = typedArray.getColor(R.styleable.RingProgressView_ringProgressColor, ringProgressColor);
        // The default width of 10 is treated as dp: on a density of 2.0 it becomes 20 px. dp2px
        // reads this.context, so that field must be assigned first. The float from getDimension is
        // truncated by the cast.
        ringWidth = (int) typedArray.getDimension(R.styleable.RingProgressView_ringWidth, dp2px(ringWidth));
        currentProgress = typedArray.getFloat(R.styleable.RingProgressView_currentProgress, currentProgress);
        maxProgress = typedArray.getFloat(R.styleable.RingProgressView_maxProgress, maxProgress);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Uses the resolved pixel width, which onMeasure and initRect also rely on to inset the
        // ring.
        paint.setStrokeWidth(ringWidth);
    }

    private int dp2px(int dp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, patchRedirect, false, "9ce3994ff65caf06f56f6ff1028e7f93", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, patchRedirect, false, "9ce3994ff65caf06f56f6ff1028e7f93", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "bc4621d850f389e4b86b62021e9764cd", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "bc4621d850f389e4b86b62021e9764cd", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        /*
         * 画背景圆环
         */
        paint.setColor(ringColor);
        // Background circle at the stroke-centered radius computed in onMeasure.
        canvas.drawCircle(centerX, centerY, radius, paint);


        /*
         * 画进度圆弧
         */
        paint.setColor(ringProgressColor);

        //用于定义的圆弧的形状和大小的界限
        canvas.drawArc(arcRect, -90f, -360f * currentProgress / maxProgress, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "f174db8f4cefc5111514ad0856c6d403", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "f174db8f4cefc5111514ad0856c6d403", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 高度也按宽度测量
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        // Both specs were the width spec, so the measured width equals the measured height and
        // serves as the square's side.
        viewSize = getMeasuredWidth();
        // initRect reads viewSize, so it has to follow the assignment above.
        initRect();
        centerX = viewSize / 2;
        centerY = viewSize / 2;
        // Integer division applies here: with viewSize 101 and ringWidth 10, the center is 50 and
        // the radius is 50 - 5 = 45, so the 10 px stroke spans 40 to 50 px from the center.
        radius = viewSize / 2 - ringWidth / 2;

    }

    private void initRect() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "534bb75529716e574415516d106dfc24", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "534bb75529716e574415516d106dfc24", new Class[0], Void.TYPE);
            return;
        }
        if (arcRect == null) {
            arcRect = new RectF();
        }
        // For viewSize 100 and ringWidth 10 the rect is (5,5) to (95,95). Its half-width of 45
        // matches the circle's radius, so the arc lies exactly over the background ring.
        arcRect.set(ringWidth / 2, ringWidth / 2, viewSize - ringWidth / 2, viewSize - ringWidth / 2);
    }


    public void setCurrentProgress(float currentProgress) {
        if (PatchProxy.isSupport(new Object[]{new Float(currentProgress)}, this, patchRedirect, false, "bdd1985b085e90af35783b2a21cd9699", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(currentProgress)}, this, patchRedirect, false, "bdd1985b085e90af35783b2a21cd9699", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.currentProgress = currentProgress;
        // invalidate schedules onDraw, which recomputes the sweep from the new value.
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        if (PatchProxy.isSupport(new Object[]{new Float(maxProgress)}, this, patchRedirect, false, "46a218eada3498d759ec53e570e68106", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(maxProgress)}, this, patchRedirect, false, "46a218eada3498d759ec53e570e68106", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Changing the maximum rescales the arc for the same current value: 50 of 100 is half a
        // turn, while 50 of 200 is a quarter.
        this.maxProgress = maxProgress;
        invalidate();
    }

}
