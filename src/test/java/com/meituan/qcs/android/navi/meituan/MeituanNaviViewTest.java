package com.meituan.qcs.android.navi.meituan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.qcs.android.navi.NaviManager;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.NavigatorWrapper;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's native side is the stand-in that serves every run (ShadowNativeNaviEngine). */
@RunWith(RobolectricTestRunner.class)
public class MeituanNaviViewTest {

    @After
    public void tearDown() {
        // The Meituan navigator and the navigation SDK that the view brought up are kept for the
        // process: its teardown drops both, and later tests bring up their own.
        MtNavigator.getInstance(RuntimeEnvironment.getApplication()).startNavigation();
    }

    /**
     * Map type 4, as the Flutter plugin's view creates it: the factory builds the Meituan view,
     * which brings the navigation SDK up, and the view's navigator is the Meituan navigator
     * wrapped for the Flutter host, with the view setting that the plugin's controllers use.
     */
    @Test
    public void mapTypeFourBuildsTheMeituanViewOnTheMeituanNavigator() {
        Application app = RuntimeEnvironment.getApplication();
        // The navigation module's holder of the app context and AppInfo, as the app's start gives it
        // once the user has agreed (StartTest); the SDK itself is brought up by the view, as in the app.
        NaviManager.getInstance().init(app, new NaviManager.AppInfo(11, "uuid-test"), false);

        NaviView view = new NaviView(app, 4, NaviView.Platform.FLUTTER, new GuideState());
        view.onCreate(null);

        assertEquals(NaviSDKType.MEITUAN, view.getType());
        assertTrue(view.getNavigator() instanceof NavigatorWrapper);
        MtNavigator navigator = MtNavigator.getInstance(app);
        assertEquals(NaviView.Platform.FLUTTER, navigator.getPlatform());
        assertTrue(view.getNaviViewSetting() instanceof NaviViewController);
        assertSame(navigator.getCurrentSceneIndex(), view.getNavigator().getCurrentSceneIndex());
    }
}
