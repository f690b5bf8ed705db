/*
 * Shows a map in a view whose height follows its width through a ratio, with the two bottom
 * corners rounded off and touches ignored unless enabled. onMeasure sets the height to the width
 * divided by mRatio. dispatchDraw draws the map, then masks it through drawBottomRoundPath, and
 * onSizeChanged passes each size change to one optional callback. The turn-arrow agent gets this
 * view through the whiteboard and adds its arrow to this view's map.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;

public class NaviVectorCrossView extends TextureMapView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * False by default, so dispatchTouchEvent keeps touches from the map until setCanClick(true)
     * is called.
     */
    private boolean mCanClick;
    private OnSizeChangeCallback mSizeChangeCallback;
    /**
     * Width-to-height ratio, 4:3 by default; a value of zero or below leaves the height spec from
     * the parent unchanged.
     */
    private float mRatio;
    /**
     * Used only as the layer paint; its DST_IN mode keeps the map pixels only where the layer
     * holds the rounded path.
     */
    private Paint drawPaint;
    private Paint roundPaint;
    /**
     * Corner radius: 13 dp converted to pixels.
     */
    private int mRadius;
    private Path mPath;

    public interface OnSizeChangeCallback {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    /**
     * Takes effect at the next measure pass; setting it does not request a layout.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public NaviVectorCrossView(@NonNull Context context) {
        super(context, 3);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ce57318dbd17fa8d09ba62a2df42a2fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ce57318dbd17fa8d09ba62a2df42a2fc");
            return;
        }
        this.mRatio = 1.3333334f;
        this.mCanClick = false;
        this.mRadius = PhoneUtils.dp2px(13.0f);
        this.mPath = new Path();
        this.drawPaint = new Paint(1);
        this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.roundPaint = new Paint(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "aecb68a442a183ba06e7d96cdd8b6a01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "aecb68a442a183ba06e7d96cdd8b6a01");
            return;
        }
        if (this.mRatio > 0.0f) {
            // For example, a width of 960 px at the default ratio gives a height of 720 px; the
            // int cast drops any fraction.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * (1.0f / this.mRatio)), 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ee65aaabbf86784ab1fa12fc59285627", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ee65aaabbf86784ab1fa12fc59285627");
            return;
        }
        // The children draw first, so the mask covers the finished map image.
        super.dispatchDraw(canvas);
        drawBottomRoundPath(canvas);
    }

    // Masks the view with a path that rounds the two bottom corners.
    private void drawBottomRoundPath(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e58c4cc8cbc7a2fa9aa934b922c17484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e58c4cc8cbc7a2fa9aa934b922c17484");
            return;
        }
        // Everything drawn into this layer is composited back with drawPaint on restore, so the
        // path acts as a mask over what is already on the canvas.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), this.drawPaint, 31);
        this.mPath.reset();
        this.mPath.moveTo(0.0f, 0.0f);
        this.mPath.lineTo(getWidth(), 0.0f);
        // Each bottom corner is a quadratic curve with its control point at the true corner,
        // spanning mRadius along both edges; the top corners stay square.
        this.mPath.lineTo(getWidth(), getHeight() - this.mRadius);
        this.mPath.quadTo(getWidth(), getHeight(), getWidth() - this.mRadius, getHeight());
        this.mPath.lineTo(this.mRadius, getHeight());
        this.mPath.quadTo(0.0f, getHeight(), 0.0f, getHeight() - this.mRadius);
        this.mPath.lineTo(0.0f, 0.0f);
        canvas.drawPath(this.mPath, this.roundPaint);
        canvas.restoreToCount(saveLayer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // With mCanClick false, the event is neither delivered to the map nor consumed, and the
        // view reports it as not handled.
        return PatchProxy.isSupport(objArr, this, redirect, false, "a57b9fe0648f260b34ace3bc1fe572a9", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "a57b9fe0648f260b34ace3bc1fe572a9")).booleanValue() : this.mCanClick ? super.dispatchTouchEvent(motionEvent) : false;
    }

    public void setCanClick(boolean canClick) {
        this.mCanClick = canClick;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Object[] objArr = {Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "71a04dbabb505bf754a1d6718cc91315", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "71a04dbabb505bf754a1d6718cc91315");
            return;
        }
        // The callback sees the new size only after the base class has handled it; setting a new
        // callback replaces the old one, and null stops notifications.
        super.onSizeChanged(w, h, oldw, oldh);
        OnSizeChangeCallback onSizeChangeCallback = this.mSizeChangeCallback;
        if (onSizeChangeCallback != null) {
            onSizeChangeCallback.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setSizeChangeCallback(OnSizeChangeCallback onSizeChangeCallback) {
        this.mSizeChangeCallback = onSizeChangeCallback;
    }
}
