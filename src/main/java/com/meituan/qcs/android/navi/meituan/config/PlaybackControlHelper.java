/*
 * Static helpers that attach, reattach and tear down the playback floating window for the activity
 * that BaseFloatingWindowController reports. Binding initializes the singleton window with the
 * application context, shows it and unfolds it, then searches the activity's view tree for a
 * NaviView. Rebinding first releases the window's views and then repeats the search. Both stop
 * with a debug log when the activity or the NaviView is absent, and unbinding destroys the window.
 */
package com.meituan.qcs.android.navi.meituan.config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.navisdk_ui.NaviView;
import com.sankuai.andytools.LogUtils;
import com.sankuai.andyutil.floating.BaseFloatingWindowController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlaybackControlHelper {
    private static final String TAG = "b";

    @Nullable
    public static NaviView findNaviView(@NotNull ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0, num = viewGroup.getChildCount(); i < num; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NaviView) {
                    return ((NaviView) child);
                } else if (child instanceof ViewGroup) {
                    NaviView naviView = findNaviView(((ViewGroup) child));
                    if (naviView != null) {
                        return naviView;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public static NaviView findNaviView(@NotNull Activity activity) {
        if (activity == null) {
            return null;
        }
        // The decor view is the window's root view, so the search covers the activity's whole view
        // tree.
        return findNaviView((ViewGroup) activity.getWindow().getDecorView());
    }

    public static void bindPlaybackControl() {
        Activity activity = BaseFloatingWindowController.getActivity();
        if (activity == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl activity == null");
            return;
        }
        PlaybackFloatingWindow.getInstance().init(activity.getApplicationContext());
        PlaybackFloatingWindow.getInstance().showFloatingWindow();
        PlaybackFloatingWindow.getInstance().unfoldFloatView();
        NaviView naviView = findNaviView(activity);
        if (naviView == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl naviView == null");
            return;
        }
    }

    public static void rebindPlaybackControl() {
        // Views are released before the activity check, so they are released even when no activity
        // is found.
        PlaybackFloatingWindow.getInstance().releaseViews();
        Activity activity = BaseFloatingWindowController.getActivity();
        if (activity == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl activity == null");
            return;
        }
        NaviView naviView = findNaviView(activity);
        if (naviView == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl navView == null");
            return;
        }
    }

    public static void unbindPlaybackControl() {
        // Goes through the same singleton, so a later bind works on this instance again.
        PlaybackFloatingWindow.getInstance().destroy();
    }
}
