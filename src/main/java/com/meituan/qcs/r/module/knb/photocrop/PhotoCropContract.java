package com.meituan.qcs.r.module.knb.photocrop;

import android.graphics.RectF;

/**
 * What the crop screen's two views tell each other and the activity.
 */
public interface PhotoCropContract {

    /**
     * Touches on the image (PhotoCropImageView): a gesture starts and ends.
     */
    interface CropStateListener {
        void onTouchStart();

        void onTouchEnd();
    }

    /**
     * The crop frame (PhotoCropMaskView): set at the first layout, touched, released, animated
     * back to its default square, and the animation done. Each rect is the listener's own copy.
     */
    interface CropAreaListener {
        void onRectReset(RectF rect);

        void onTouchDown();

        void onTouchRelease(RectF rect);

        void onRectAnimate(RectF rect);

        void onAnimationFinish();
    }

    /**
     * Where a finger landed on the crop frame: a corner, an edge, or elsewhere.
     */
    enum FingerDownPosition {
        leftTop, topRight, rightBottom, bottomLeft, left, top, right, bottom, other
    }
}
