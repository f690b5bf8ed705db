/*
 * Draws a mask colour over the whole view except a transparent rounded-rectangle hole, plus four
 * corner brackets around that hole. setHoleParams builds the hole path, the stroke paint and the
 * bracket path from a HoleParams; onDraw then clips the hole out, fills the rest with the mask
 * colour and strokes the brackets. Until setHoleParams has run, onDraw draws nothing of its own,
 * and setHoleParams itself does not ask for a redraw.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 在蒙层中设置一个透明空洞 空洞为圆角边框 并且边框可绘制边线
 * 原理: 使用两个path进行绘制 一个是实心path用来挖空 另外一个是空心path用来绘制四个圆角边框
 */
public class HoleMaskView extends FrameLayout {
    /**
     * 每个圆角两端延伸出的直线长度
     */
    private static final float OUTLINE_WIDTH = 10;

    private Paint paint;
    private Path strokePath;
    private Path holePath;
    private int maskColor;

    public HoleMaskView(@NonNull Context context) {
        this(context,null);
    }

    public HoleMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        // A FrameLayout skips onDraw by default, so drawing must be enabled for the mask to
        // appear.
        setWillNotDraw(false);
    }

    /**
     * Reuses existing Path and Paint objects, resetting them each call, so repeated calls do not
     * allocate; params and its rect must be non-null.
     */
    public void setHoleParams(HoleParams holeParams){
        RectF rect = HoleParams.getRect(holeParams);
        float radius = HoleParams.getRadius(holeParams);
        int strokeWidth = HoleParams.getStrokeWidth(holeParams);
        int color = HoleParams.getColor(holeParams);
        maskColor = HoleParams.getMaskColor(holeParams);

        // init inner hollow path
        if(holePath == null) {
            holePath = new Path();
        }
        holePath.reset();
        holePath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // init paint
        if(paint == null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

        // init stroke path
        if(strokePath == null){
            strokePath = new Path();
        }
        // Inset by half the stroke width (integer shift) so a stroke centred on the path stays
        // inside the rect: left 100 with width 4 gives 102, the stroke covering 100 to 104.
        float oriLeft = rect.left + (strokeWidth >> 1);
        float oriTop = rect.top + (strokeWidth >> 1);
        float oriRight = rect.right - (strokeWidth >> 1);
        float oriBottom = rect.bottom - (strokeWidth >> 1);
        strokePath.reset();
        // Each corner is a line of OUTLINE_WIDTH, a 90 degree arc and another line; for top-left
        // with inset edges 102 and radius 20: start at (102,132), line to (102,122), arc from 180
        // to 270 degrees to (122,102), line to (132,102).
        strokePath.moveTo(oriLeft, oriTop + radius + OUTLINE_WIDTH);
        strokePath.lineTo(oriLeft, oriTop + radius);
        strokePath.arcTo(oriLeft, oriTop, oriLeft + 2 * radius, oriTop + 2 * radius, 180, 90, true);
        strokePath.lineTo(oriLeft + radius + OUTLINE_WIDTH, oriTop);

        // moveTo starts a separate contour per corner, so the four brackets are not joined along
        // the edges.
        strokePath.moveTo(oriRight - radius - OUTLINE_WIDTH, oriTop);
        strokePath.lineTo(oriRight - radius, oriTop);
        strokePath.arcTo(oriRight - 2 * radius, oriTop, oriRight, oriTop + 2 * radius, 270, 90, true);
        strokePath.lineTo(oriRight, oriTop + radius + OUTLINE_WIDTH);

        strokePath.moveTo(oriRight, oriBottom - radius - OUTLINE_WIDTH);
        strokePath.lineTo(oriRight, oriBottom - radius);
        strokePath.arcTo(oriRight - 2 * radius, oriBottom - 2 * radius, oriRight, oriBottom, 0, 90, true);
        strokePath.lineTo(oriRight - radius - OUTLINE_WIDTH, oriBottom);

        strokePath.moveTo(oriLeft + radius + OUTLINE_WIDTH, oriBottom);
        strokePath.lineTo(oriLeft + radius, oriBottom);
        strokePath.arcTo(oriLeft, oriBottom - 2 * radius, oriLeft + 2 * radius, oriBottom, 90, 90, true);
        strokePath.lineTo(oriLeft, oriBottom - radius - OUTLINE_WIDTH);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(holePath != null && strokePath != null && paint != null){
            canvas.save();
            // DIFFERENCE removes the hole from the clip, so drawColor fills only outside it;
            // restore drops the clip before the brackets, which lie inside the hole, so they are
            // not cut off.
            canvas.clipPath(holePath, Region.Op.DIFFERENCE);
            canvas.drawColor(maskColor);
            canvas.restore();
            canvas.drawPath(strokePath, paint);
        }
    }

    public static class HoleParams{
        private RectF rect;
        private float radius;
        private int strokeWidth;
        private int color;
        private int maskColor;

        public static RectF getRect(HoleParams params){
            return params.rect;
        }

        public static float getRadius(HoleParams params){
            return params.radius;
        }

        public static int getStrokeWidth(HoleParams params){
            return params.strokeWidth;
        }

        public static int getColor(HoleParams params){
            return params.color;
        }

        public static int getMaskColor(HoleParams params){
            return params.maskColor;
        }

        public HoleParams setRect(RectF rect) {
            this.rect = rect;
            return this;
        }

        public HoleParams setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public HoleParams setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public HoleParams setColor(int color) {
            this.color = color;
            return this;
        }

        public HoleParams setMaskColor(int maskColor) {
            this.maskColor = maskColor;
            return this;
        }
    }
}
