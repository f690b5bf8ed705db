package com.meituan.qcs.android.navi.meituan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.qcs.android.navi.NaviManager;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.NavigatorWrapper;
import com.meituan.qcs.android.navi.base.entry.GuideState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeituanNaviViewTest {

    /**
     * Map type 4, as the Flutter plugin's view creates it: the factory builds the Meituan view,
     * which takes the Meituan navigator and brings up the navigation SDK. Without the engine's
     * native library the SDK's init ends in the engine; the navigator is reached before that.
     */
    @Test
    public void mapTypeFourBuildsTheMeituanViewOnTheMeituanNavigator() {
        Application app = RuntimeEnvironment.getApplication();
        // The navigation module's holder of the app context and AppInfo (nothing in the app's start
        // calls init4 yet); the SDK itself is brought up by the view, as in the app.
        NaviManager.getInstance().init4(app, new NaviManager.AppInfo(11, "uuid-test"), false);
        NaviView view = null;
        try {
            view = new NaviView(app, 4, NaviView.Platform.FLUTTER, new GuideState());
        } catch (UnsatisfiedLinkError e) {
            assertTrue(stackPasses(e, MeituanNaviView.class.getName()));
            assertTrue(stackPasses(e, "com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine"));
        }
        if (view != null) {
            view.onCreate(null);
            assertTrue(view.getNavigator() instanceof NavigatorWrapper);
        }

        MtNavigator navigator = MtNavigator.getInstance(app);
        assertEquals(app, navigator.getContext());
        assertTrue(navigator.getCurrentSceneIndex() instanceof NaviControllerImpl);
        assertNotNull(navigator.getNavigationWrapper());
    }

    private static boolean stackPasses(Throwable e, String className) {
        for (StackTraceElement element : e.getStackTrace()) {
            if (element.getClassName().startsWith(className)) {
                return true;
            }
        }
        return false;
    }
}
