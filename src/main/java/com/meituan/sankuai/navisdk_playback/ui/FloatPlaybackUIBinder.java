/*
 * Switches navigation into playback mode around a floating control window and back out again.
 * bindPlaybackControl initialises the navigator with naviInit and shows and unfolds the floating
 * window. It then selects the PLAYBACK location provider, registers the given progress listener
 * and binds a NaviView to both Navigator and ReplayPlayback. unbindPlaybackControl undoes the
 * listener and view bindings in reverse order. Both need a top activity from
 * BaseFloatingWindowController; they search that activity's window for the NaviView and fall back
 * to the playback navigator's view. destroy stops navigation, stops playback and destroys the
 * floating window.
 */
package com.meituan.sankuai.navisdk_playback.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_ui.NaviView;
import com.sankuai.andytools.LogUtils;
import com.sankuai.andyutil.floating.BaseFloatingWindowController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FloatPlaybackUIBinder {
    /**
     * Same value that naviInit passes to setAppId as a literal.
     */
    public static final int APP_ID = 378;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FloatPlaybackUIBinder";

    /**
     * Builds navigator init info from the device UUID plus a fixed app id, business id and version
     * fields, then initialises the Navigator singleton. bindPlaybackControl calls it on every
     * bind.
     */
    public static void naviInit(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9bf0a37a057ffa4d1190c441d1eca214", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9bf0a37a057ffa4d1190c441d1eca214");
            return;
        }
        InitManager.InfoProvider infoProvider = new InitManager.InfoProvider(DeviceInfoUtil.getUUID(context));
        infoProvider.setAppId(378);
        infoProvider.setBizId("navi_debug");
        infoProvider.setAppVersion("2.12.100.1.15");
        infoProvider.setAppVersionCode(9L);
        Navigator.getInstance().init(context, infoProvider);
    }

    // Depth-first search for the first NaviView in the view hierarchy.
    @Nullable
    public static NaviView findNaviView(@NotNull ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "26e647d1b9f8fef6363401f5cc95b004", 4611686018427387904L)) {
            return (NaviView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "26e647d1b9f8fef6363401f5cc95b004");
        } else if (viewGroup != null) {
            // Each child is tested itself before its subtree, and the first hit returns at once: a
            // NaviView nested under child 0 wins over a NaviView that is child 1. The root group
            // itself is never tested, and a null group returns null.
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof NaviView) {
                    return (NaviView) childAt;
                }
                if (childAt instanceof ViewGroup) {
                    NaviView findNaviView = findNaviView((ViewGroup) childAt);
                    if (findNaviView != null) {
                        return findNaviView;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Nullable
    public static NaviView findNaviView(@NotNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "51cc69c148d64eb5893ab81f1d2f0a96", 4611686018427387904L)) {
            return (NaviView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "51cc69c148d64eb5893ab81f1d2f0a96");
        } else if (activity == null) {
            return null;
        } else {
            // Starts from the window's decor view, so the search covers every view in the activity
            // window; a null activity returns null.
            return findNaviView((ViewGroup) activity.getWindow().getDecorView());
        }
    }

    public static void bindPlaybackControl(ReplayPlayback.IPlaybackProgress progress) {
        Object[] objArr = {progress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dbcbe5eb800a54ec2cf8c7cefe62abd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dbcbe5eb800a54ec2cf8c7cefe62abd5");
            return;
        }
        // Without a top activity the bind stops here, before any navigator, window or listener
        // work.
        Activity topActivity = BaseFloatingWindowController.getActivity();
        if (topActivity == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl activity == null");
            return;
        }
        // Both the navigator and the floating window are given the application context rather than
        // the activity itself.
        naviInit(topActivity.getApplicationContext());
        FloatingWindowController.getIns().init(topActivity.getApplicationContext());
        FloatingWindowController.getIns().showFloatingWindow();
        FloatingWindowController.getIns().unfoldFloatView();
        // The PLAYBACK location provider is selected before the listener is registered and the
        // view is bound.
        Navigator.getInstance().getLocationManager().switchLocationProvider(ILocationManager.LocationProviderType.PLAYBACK);
        // Registration happens before the NaviView lookup, so when no view is found the listener
        // stays registered and the window stays shown.
        ReplayPlayback.getUniqueInstance().registerProgressListener(progress);
        // A NaviView in the activity's hierarchy is preferred. Only if none is found is the
        // playback navigator's view tried, converted with TypeUtil.safeCast.
        NaviView naviView = findNaviView(topActivity);
        if (naviView == null) {
            naviView = TypeUtil.safeCast(Navigator.getInstance().getNavigatorPlayback().getNaviView(), NaviView.class);
        }
        if (naviView == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl naviView == null");
            return;
        }
        // Navigator is bound before ReplayPlayback; unbindPlaybackControl releases them in the
        // opposite order.
        Navigator.getInstance().bindView(naviView);
        ReplayPlayback.getUniqueInstance().bindNaviView(naviView);
    }

    /**
     * Listener removal happens before any early return, so it always runs. View unbinding needs a
     * top activity; like bind, it falls back to the playback navigator's view when the hierarchy
     * has no NaviView.
     */
    public static void unbindPlaybackControl(ReplayPlayback.IPlaybackProgress progress) {
        Object[] objArr = {progress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aae8cde52ef74e44959ca1fc13d715c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aae8cde52ef74e44959ca1fc13d715c6");
            return;
        }
        // Presenter-level unbinding in the floating window runs first, ahead of everything else in
        // this method.
        FloatingWindowController.getIns().unbindPlaybackControl();
        ReplayPlayback.getUniqueInstance().removeProgressListener(progress);
        Activity topActivity = BaseFloatingWindowController.getActivity();
        if (topActivity == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl activity == null");
            return;
        }
        NaviView naviView = findNaviView(topActivity);
        if (naviView == null) {
            naviView = TypeUtil.safeCast(Navigator.getInstance().getNavigatorPlayback().getNaviView(), NaviView.class);
        }
        if (naviView == null) {
            LogUtils.debug(TAG, (CharSequence) "bindPlaybackControl navView == null");
            return;
        }
        // ReplayPlayback drops its view before Navigator unbinds it, mirroring bind; both steps
        // are skipped when no view is found.
        ReplayPlayback.getUniqueInstance().unbindNaviView();
        Navigator.getInstance().unbindView(naviView);
    }

    public static void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "db2bd058a52ea944f3c8e3f72170f603", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "db2bd058a52ea944f3c8e3f72170f603");
            return;
        }
        // Navigation stops before playback, and the floating window is destroyed last.
        Navigator.getInstance().stopNavigation();
        ReplayPlayback.getUniqueInstance().stop();
        FloatingWindowController.getIns().destroy();
    }
}
