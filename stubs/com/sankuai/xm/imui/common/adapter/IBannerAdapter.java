package com.sankuai.xm.imui.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the chat UI's banner under the title bar: its view, whether it lies over the
 * messages, and its end with the page.
 */
public interface IBannerAdapter {
    boolean isOverlay();

    View onCreateView(LayoutInflater inflater, ViewGroup container);

    void onDestroy();
}
