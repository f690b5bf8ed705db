/*
 * Contract of a floating window: set up, show, hide, destroy and move it.
 */
package com.meituan.qcs.r.android.module.floatwindow.base.ui;

import android.content.Context;

public interface PopupWindow {

    void init(Context context);

    void show(Context context);

    void hide();

    void destroy();

    void updatePosition(double newX, double newY);
}
