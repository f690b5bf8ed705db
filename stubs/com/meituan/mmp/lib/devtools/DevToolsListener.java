package com.meituan.mmp.lib.devtools;

import android.view.View;

/**
 * Stand-in for the MMP engine's dev-tools session: no mini-program engine runs here. A session is
 * told the page's description and version and may give a debug view for a page; by default it
 * keeps nothing and gives none.
 */
public interface DevToolsListener {

    default void setDescription(String description) {
    }

    default void setVersion(String version) {
    }

    default View getDebugView(String info) {
        return null;
    }
}
