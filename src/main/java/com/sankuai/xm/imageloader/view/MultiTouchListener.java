package com.sankuai.xm.imageloader.view;

import android.view.View;

/**
 * What a preview image hands on: a confirmed single tap and a long press.
 */
public interface MultiTouchListener {
    void onClick();

    boolean onLongClick(View v);
}
