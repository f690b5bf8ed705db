package com.meituan.taxi.android.ui.onroad;

import android.view.View;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;

/**
 * The cover over the navigation view: shown while no guidance runs, gone while one does; the
 * map's compass shows only under guidance.
 */
public class NaviMaskController {

    private final NaviView naviView;
    private final View maskView;
    private final NaviMapSettings settings;
    private boolean attached;

    public NaviMaskController(NaviView naviView, View maskView, NaviMapSettings settings) {
        this.naviView = naviView;
        this.maskView = maskView;
        this.settings = settings;
    }

    public void attach() {
        attached = true;
        show();
    }

    public void detach() {
        attached = false;
    }

    /** No guidance: the cover is up. */
    public void show() {
        if (attached) {
            maskView.setVisibility(View.VISIBLE);
            if (settings != null) {
                settings.setCompassEnabled(false);
            }
        }
    }

    /** Guidance runs: the cover goes. */
    public void hide() {
        if (attached) {
            maskView.setVisibility(View.GONE);
            if (settings != null) {
                settings.setCompassEnabled(true);
            }
        }
    }
}
