/*
 * Lazily created singleton floating window holding a NaviDebugPanel for the unfolded state and a
 * DebugLabel for the folded state, each built when the base controller asks for that view.
 * Refreshing the unfolded view re-initializes the panel, while releasing or destroying forwards to
 * both parts, so those calls assume both views have already been built.
 */
package com.meituan.qcs.android.navi.meituan.config;

import android.widget.TextView;

import com.sankuai.andyutil.floating.BaseFloatingWindowController;
import com.sankuai.andyutil.viewutil.ViewFinder;

public class PlaybackFloatingWindow extends BaseFloatingWindowController {
    private NaviDebugPanel naviListener;
    private DebugLabel debugLabel;

    private PlaybackFloatingWindow() {
    }

    private static class SingletonHolder {
        /**
         * The holder class defers creating the instance until getInstance first runs, relying on
         * the JVM's thread-safe class initialization.
         */
        private static final PlaybackFloatingWindow INSTANCE = new PlaybackFloatingWindow();
    }

    public static PlaybackFloatingWindow getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void initUnFoldedView(ViewFinder viewFinder) {
        naviListener = new NaviDebugPanel(getContext(), viewFinder);
    }

    @Override
    public void initFoldedView(TextView tvContent) {
        debugLabel = new DebugLabel(tvContent);
    }

    @Override
    public void refreshUnfoldedView() {
        naviListener.initDebugPanel();
    }

    @Override
    public void onFloatPermissionGet() {
        // Once overlay permission arrives, binding runs 500 ms later on the window's handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackControlHelper.bindPlaybackControl();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        // Views are released before each part gets its own destroy call.
        releaseViews();
        naviListener.onDestroy4();
        debugLabel.onDestroy();
    }

    public NaviDebugPanel getNaviListener() {
        return naviListener;
    }

    public void releaseViews() {
        naviListener.release();
        debugLabel.release();
    }
}
