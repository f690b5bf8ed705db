package com.meituan.qcs.r.module.popview;

import android.view.View;

/**
 * Where the float view is: attached to a window or not, and which screen side it sticks to.
 */
public interface PopViewListener {

    void onAttached(View view);

    void onDetached(View view);

    /**
     * @param isLeft true when the view now sticks to the left side
     */
    void onSideChanged(boolean isLeft, View view);

    /**
     * Called when the view has settled at its side after a drag.
     */
    void onSideChangeEnd(boolean isLeft, View view);
}
