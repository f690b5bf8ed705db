package com.meituan.qcsflutternavi;

import static org.junit.Assert.assertEquals;

import com.meituan.qcs.android.navi.NaviManager;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.qcs.android.navi.meituan.MtNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * A Meituan navigation view (provider 33) as Dart makes it; the engine's native side is the
 * stand-in that serves every run (ShadowNativeNaviEngine).
 */
@RunWith(RobolectricTestRunner.class)
public class NaviViewMeituanChannelTest {
    private NaviViewHarness navi;

    @After
    public void close() {
        navi.close();
        // The Meituan navigator (and the navigation SDK's listener it registered) is kept for the process: tear it down.
        MtNavigator.getInstance(RuntimeEnvironment.getApplication()).startNavigation();
    }

    /** With the navigation module started (as the agreed start does, StartTest), the view is made, its map loads and it answers Dart. */
    @Test
    public void aMeituanViewIsMadeAndAnswersOnItsChannel() {
        NaviManager.getInstance().init(RuntimeEnvironment.getApplication(), new NaviManager.AppInfo(75, null), false);
        Map<String, Object> options = new HashMap<>();
        options.put("provider", 33);

        navi = new NaviViewHarness(options);

        assertEquals(NaviSDKType.MEITUAN, navi.naviView().getType());
        assertEquals(1, navi.sentToDart("map#onMapLoaded").size());
        assertEquals(false, navi.dart("navi#isNavigating", null).value);
        assertEquals(true, navi.dart("naviView#isCarLocked", null).value);
    }
}
