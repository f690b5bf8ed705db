/*
 * An image view that sizes itself three quarters as tall as it is wide and clips its drawing to a
 * rectangle with rounded corners. The constructors chain down to the three-argument one. That one
 * sets a 13 dp radius, and init copies it into each corner that is still zero. onLayout caches the
 * laid-out size in width and height. onDraw builds a closed path from that cached size and the
 * corner radii, then clips the canvas before the image is drawn, so clipping depends on a layout
 * pass having happened first.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;

public class RoundCornerImage extends AppCompatImageView {
    /**
     * Checked by PatchProxy at the start of each method; when it reports a replacement, the call
     * goes to accessDispatch and, where a return follows, the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-corner radii in pixels; all start at 0 and init replaces each zero with radius, so in
     * the shown code every corner ends up equal to radius.
     */
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    private int defaultRadius;
    /**
     * Laid-out size in pixels, refreshed in onLayout; both stay 0 until the first layout, so
     * onDraw skips clipping before that.
     */
    private float width, height;
    private Path path;
    private int radius;

    public RoundCornerImage(Context context) {
        // Delegates with no attributes to the two-argument constructor, which reaches the
        // three-argument one where the setup happens.
        this(context, null);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f0176e318ba7ba3048af7a73d275b1e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f0176e318ba7ba3048af7a73d275b1e7");
        }
    }

    public RoundCornerImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "19da1f5efb03e63383f1318f68c63450", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "19da1f5efb03e63383f1318f68c63450");
        }
    }

    public RoundCornerImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "909f3a2d0d10d45223eb650f71e0e889", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "909f3a2d0d10d45223eb650f71e0e889");
            return;
        }
        defaultRadius = 0;
        // Must be set before init runs, because init copies this pixel value for 13 dp into each
        // corner field.
        radius = PhoneUtils.dp2px(13.0F);
        path = new Path();
        init();
    }

    private void init() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b5fe517d8f786f842f1f90e20e4ee733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b5fe517d8f786f842f1f90e20e4ee733");
            return;
        }
        // Only a corner still at 0 takes the shared radius; a nonzero value already set would be
        // kept.
        if (leftTopRadius == 0) {
            leftTopRadius = radius;
        }
        if (rightTopRadius == 0) {
            rightTopRadius = radius;
        }
        if (rightBottomRadius == 0) {
            rightBottomRadius = radius;
        }
        if (leftBottomRadius == 0) {
            leftBottomRadius = radius;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Object[] args = {new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "80af68ff65109e437fca130ac4e5d4c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "80af68ff65109e437fca130ac4e5d4c3");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw, which reads these fields rather than asking the view for its size.
        width = getWidth();
        height = getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] args = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "81c746d3014cb0828912606a84d5c665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "81c746d3014cb0828912606a84d5c665");
            return;
        }
        // Height is forced to exactly 75% of the width spec's size, whatever the height spec says;
        // e.g. a width of 400 px gives a height of 300 px. The width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.75), MeasureSpec.EXACTLY));
    }

    //重写onDraw，对图片进行裁剪
    @Override
    public void onDraw(Canvas canvas) {
        Object[] args = {canvas};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "de769e940e27859a1fef852be314c905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "de769e940e27859a1fef852be314c905");
            return;
        }
        // Width needed so left and right corners do not overlap: the larger left radius plus the
        // larger right radius. bottom is the same check for height: the larger top radius plus the
        // larger bottom radius. With all four corners at 39 px, both are 78.
        int top = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int bottom = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        // Clipping is skipped when the view is too small for its corners, including before the
        // first layout when width and height are 0; the image is then drawn unclipped. The width
        // test accepts equality, while the height test does not.
        if ((width >= top) && (height > bottom)) {
            // The path starts where the top-left corner ends and runs clockwise. Each corner is a
            // quadratic curve whose control point is the view's actual corner, giving a rounded
            // rather than exactly circular corner.
            path.reset();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // The clip must be in place before super.onDraw so the image is drawn inside it.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

}
