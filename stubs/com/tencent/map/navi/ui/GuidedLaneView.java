package com.tencent.map.navi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Tencent navigation SDK's lane guidance: a picture of the lanes ahead, placed
 * below the panel (layout mode 0) or below the enlarged intersection (mode 1).
 */
public class GuidedLaneView extends ImageView {
    private int marginTop;
    private float enlargedAspectRatio;

    public GuidedLaneView(Context context, int marginTop, float enlargedAspectRatio) {
        super(context);
        this.marginTop = marginTop;
        this.enlargedAspectRatio = enlargedAspectRatio;
        setVisibility(INVISIBLE);
        setGuidelinePosition(marginTop);
    }

    /** A null picture hides the lanes. */
    public void updateGuidedLine(Bitmap bitmap) {
        setImageBitmap(bitmap);
        setVisibility(bitmap == null ? INVISIBLE : VISIBLE);
    }

    public void setEnlargedAspectRatio(float aspectRatio) {
        enlargedAspectRatio = aspectRatio;
    }

    public void setMarginTop(int top) {
        marginTop = top;
    }

    public int getMarginTop() {
        return marginTop;
    }

    /** Puts the lanes' top edge at the given offset in the parent. */
    public void setGuidelinePosition(int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = top;
        setLayoutParams(params);
    }

    /**
     * Mode 1 places the lanes under the enlarged intersection (its picture height from the
     * aspect ratio, plus its distance bar); mode 0 under the panel.
     */
    public void updateLayout(int mode, int top, int bottom, int side, int progressHeight) {
        if (mode == 1 && enlargedAspectRatio > 0) {
            int width = getResources().getDisplayMetrics().widthPixels - 2 * side;
            setGuidelinePosition(top + (int) (width / enlargedAspectRatio) + Math.max(progressHeight, 0));
        } else {
            setGuidelinePosition(marginTop);
        }
    }
}
