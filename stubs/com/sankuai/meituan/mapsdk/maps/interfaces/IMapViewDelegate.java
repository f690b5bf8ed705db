package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import android.view.ViewParent;

import com.sankuai.meituan.mapsdk.maps.UiSettings;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): what a map object asks of the
 * view that hosts it (size, context, parent, UI settings).
 */
public interface IMapViewDelegate {
    int getWidth();

    int getHeight();

    Context getContext();

    ViewParent getParent();

    UiSettings getUiSettings();
}
