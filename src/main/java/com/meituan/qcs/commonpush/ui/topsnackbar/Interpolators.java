package com.meituan.qcs.commonpush.ui.topsnackbar;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolators of the top snackbar's slide in and out.
 */
class Interpolators {
    static final Interpolator BANNER_INTERPOLATOR = new DecelerateInterpolator();

    private Interpolators() {
    }
}
