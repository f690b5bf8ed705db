package com.meituan.android.edfu.edfupreviewer.api;

import android.view.View;

/**
 * Stand-in for the edfu previewer API: the view the camera preview is drawn into.
 */
public interface Previewer {
    View getView();
}
