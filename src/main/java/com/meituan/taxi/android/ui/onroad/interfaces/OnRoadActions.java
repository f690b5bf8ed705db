package com.meituan.taxi.android.ui.onroad.interfaces;

/**
 * What the on-road screen's fragments ask of the screen that hosts them.
 */
public interface OnRoadActions {

    /** The driver picked the in-app navigator. */
    void openInnerNavigation();

    /** The driver closed the in-app navigation. */
    void closeNavigation();
}
