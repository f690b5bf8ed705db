/*
 * Returns the one SurfaceView built at construction.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.meituan.android.edfu.edfupreviewer.api.Previewer;

/**
 * Stand-in for the edfu surface previewer: a plain SurfaceView.
 */
public class SurfacePreviewer implements Previewer {
    private final SurfaceView view;

    public SurfacePreviewer(Context context) {
        view = new SurfaceView(context);
    }

    @Override
    public View getView() {
        return view;
    }
}
