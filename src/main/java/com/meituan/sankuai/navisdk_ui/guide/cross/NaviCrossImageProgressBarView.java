/*
 * Draws a horizontal fill bar for cross image progress, clipped to a rounded rectangle.
 * updateProgress turns a guide-info percentage into the mProgressRate fraction and requests a
 * redraw. onMeasure rebuilds the rounded clip path from the measured size. onDraw clips to that
 * path and fills the left part of the view in proportion to the fraction, which relies on
 * mDrawPath having been built by a measure pass with nonzero width and height.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;

public class NaviCrossImageProgressBarView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fraction of the bar to fill, normally 0..1 from a 0..100 percentage. It starts at 0, so an
     * empty bar is drawn until the first update.
     */
    private float mProgressRate;

    private Paint mPaint;
    private RectF mRectF;
    private Path mDrawPath;
    /**
     * Corner radius of the clip path in pixels, computed once from 13dp.
     */
    private float mRadius;
    private int mWidth;
    private int mHeight;

    /**
     * Delegates through the two-argument constructor to the three-argument one, so all
     * initialisation runs before this patch check.
     */
    public NaviCrossImageProgressBarView(Context context) {
        this(context, null);
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "191e4f00f64d2b47c431e966cb380833",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "191e4f00f64d2b47c431e966cb380833");
            return;
        }
    }

    public NaviCrossImageProgressBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] os = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7335f2661f1951f595d643767934ea99",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7335f2661f1951f595d643767934ea99");
            return;
        }
    }

    public NaviCrossImageProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] os = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "044d94229586af8fb5d3ba60bcb6e62f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "044d94229586af8fb5d3ba60bcb6e62f");
            return;
        }
        // The radius must be set before any measure, because updateLayoutParams reads mRadius when
        // it builds the path.
        mProgressRate = 0;
        initRectRadius();
    }

    private void initRectRadius() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6c248193bd23b2dc002252d0e873a068",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6c248193bd23b2dc002252d0e873a068");
            return;
        }
        mRadius = PhoneUtils.dp2px(13.0F);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] os = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b3a6691f7f180ad5237d2864c34fc90d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b3a6691f7f180ad5237d2864c34fc90d");
            return;
        }
        // Measured width and height become available only after super.onMeasure, so the path is
        // rebuilt after it on every measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateLayoutParams();
    }

    private void updateLayoutParams() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c38e737d0bc0f8f2aec286e667578fcc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c38e737d0bc0f8f2aec286e667578fcc");
            return;
        }
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // A zero dimension skips the update and keeps the previous size and path. The path stays
        // null until the first nonzero measure.
        if (width != 0 && height != 0) {
            mWidth = width;
            mHeight = height;
            mDrawPath = new Path();
            mDrawPath.addRoundRect(0, mHeight, mWidth, 0, mRadius, mRadius, Path.Direction.CW);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a87b1ba2ac6324046bc5a808117ca31d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a87b1ba2ac6324046bc5a808117ca31d");
            return;
        }
        super.onDraw(canvas);
        // Clipping to the rounded path rounds the bar's left end always, and its right end once
        // the fill reaches full width.
        canvas.clipPath(mDrawPath);
        canvas.save();
        // The rect and paint are created on the first draw and reused on later frames, which
        // avoids allocating inside onDraw.
        if (null == mRectF) {
            mRectF = new RectF();
        }
        if (null == mPaint) {
            mPaint = new Paint();
        }

        // Filled width is the view width scaled by the fraction: 300 px at 0.4 gives 120 px. A
        // fraction above 1 gives a wider rect, and the clip cuts it back to the view.
        float rightWidth = mWidth * mProgressRate;
        mRectF.left = 0;
        mRectF.top = mHeight;
        mRectF.right = rightWidth;
        mRectF.bottom = 0;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(false);
        // The colour is looked up through MNStyleManager by resource id on every draw rather than
        // cached.
        mPaint.setColor(MNStyleManager.getColor(R.color.mtnv_cross_image_progress));
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();
    }

    public void updateProgress(CrossImageProgressInfo crossImageProgressInfo) {
        Object[] os = {crossImageProgressInfo};
        ChangeQuickRedirect changeQuickRedirect = NaviCrossImageProgressBarView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f3afc36ea19ff34145e427ef1d89f103",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f3afc36ea19ff34145e427ef1d89f103");
            return;
        }
        // Missing info or missing guide info leaves the bar unchanged.
        if (crossImageProgressInfo == null || crossImageProgressInfo.getVectorCrossGuideInfo() == null) {
            return;
        }
        float progress = crossImageProgressInfo.getVectorCrossGuideInfo().getProgressRate();
        // A negative rate is ignored, so the bar keeps its last fraction.
        if (progress < 0) {
            return;
        }
        // Converts the percentage to a fraction, so 40 becomes 0.4. invalidate then schedules
        // onDraw to repaint with it.
        mProgressRate = progress / 100.0f;
        invalidate();
    }

}
