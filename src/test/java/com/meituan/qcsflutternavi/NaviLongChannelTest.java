package com.meituan.qcsflutternavi;

import static com.meituan.qcsflutternavi.NaviViewHarness.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.android.navi.NaviSession;
import com.meituan.qcs.android.navi.tencent.TencentNavigatorProvider;
import com.meituan.qcsflutternavi.NaviViewHarness.Answer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The navigation plugin's long channel "qcs_navi_long_channel": its methods are registered when
 * the first navigation view binds, and act on the newest view's navigator.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviLongChannelTest {
    private NaviViewHarness navi;

    @Before
    public void createNaviView() {
        navi = new NaviViewHarness(new HashMap<String, Object>());
    }

    @After
    public void close() {
        navi.close();
    }

    private Answer longChannel(String method, Object... args) {
        return navi.send(NaviViewHarness.LONG_CHANNEL, method, map(args));
    }

    /** Start answers the new navigation session's id and guides; stop of that session ends guidance. */
    @Test
    public void startAnswersTheSessionIdAndStopEndsThatSession() {
        Answer start = longChannel("navi#startNavigation", "navigatorOptions", NaviViewRouteChannelTest.route(),
                "time", System.currentTimeMillis());

        assertEquals("success", start.kind);
        assertEquals(NaviSession.getInstance().getSessionId(), start.value);
        assertTrue(((String) start.value).startsWith("qcsNavi_"));
        assertTrue(navi.engineStandIn().isNavigating());

        Answer stop = longChannel("navi#stopNavigation", "naviid", start.value);

        assertEquals(0, stop.value);
        assertFalse(navi.engineStandIn().isNavigating());
    }

    /** A stop for another (older) session is refused with -1 and guidance goes on. */
    @Test
    public void aStopForAnotherSessionIsRefused() {
        longChannel("navi#startNavigation", "navigatorOptions", NaviViewRouteChannelTest.route(), "time", System.currentTimeMillis());

        Answer stop = longChannel("navi#stopNavigation", "naviid", "qcsNavi_1");

        assertEquals(-1, stop.value);
        assertTrue(navi.engineStandIn().isNavigating());
    }

    @Test
    public void invalidStartOptionsAreAnErrorToDart() {
        assertEquals("error 400", longChannel("navi#startNavigation", "navigatorOptions", map()).kind);
        assertFalse(navi.engineStandIn().isNavigating());
    }

    /** The host's speech mutes the newest view's navigator voice, and its end unmutes it. */
    @Test
    public void ttsPlayingReachesTheNewestViewsNavigator() {
        Object voice = ReflectionHelpers.getField(TencentNavigatorProvider.getInstance(navi.context), "navigationDelegate");

        assertEquals("success", longChannel("navi#setTTSPlaying", "isPlaying", true).kind);
        assertEquals(true, ReflectionHelpers.getField(voice, "voiceMuted"));

        longChannel("navi#setTTSPlaying", "isPlaying", false);
        assertEquals(false, ReflectionHelpers.getField(voice, "voiceMuted"));
    }
}
