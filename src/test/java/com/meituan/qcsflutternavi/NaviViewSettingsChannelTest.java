package com.meituan.qcsflutternavi;

import static com.meituan.qcsflutternavi.NaviViewHarness.map;
import static org.junit.Assert.assertEquals;

import com.meituan.qcs.android.navi.tencent.TencentNavigatorProvider;
import com.tencent.map.navi.car.NavTtsMode;
import com.tencent.map.navi.car.WaypointRemovedStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The navigation view's voice and guidance settings as Dart sets them: each reaches the navigation
 * engine (the Tencent SDK's stand-in) or the navigator's voice output.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviViewSettingsChannelTest {
    private NaviViewHarness navi;

    @Before
    public void createNaviView() {
        navi = new NaviViewHarness(new HashMap<String, Object>());
    }

    @After
    public void close() {
        navi.dart("navi#setTTSPlaying", map("isPlaying", false));
        navi.close();
    }

    @Test
    public void voiceSettingsReachTheEngine() {
        assertEquals("success", navi.dart("navi#setCarNavTtsMode", map("navTtsMode", 2)).kind);
        assertEquals(NavTtsMode.MODE_TTS_SILENT, navi.engineField("ttsMode"));

        assertEquals("success", navi.dart("navi#isUseInnerVoice", map("enableInnerVoice", false)).kind);
        assertEquals(false, navi.engineField("internalTtsEnabled"));

        assertEquals("success", navi.dart("navi#setWaypointRemovedStrategy", map("waypointRemovedStrategy", 1)).kind);
        assertEquals(WaypointRemovedStrategy.Manually, navi.engineField("waypointRemovedStrategy"));
    }

    /** While the host plays its own speech the navigator's voice broadcasts are held back. */
    @Test
    public void ttsPlayingMutesTheNavigatorsVoice() {
        Object voice = ReflectionHelpers.getField(TencentNavigatorProvider.getInstance(navi.context), "navigationDelegate");

        navi.dart("navi#setTTSPlaying", map("isPlaying", true));
        assertEquals(true, ReflectionHelpers.getField(voice, "voiceMuted"));

        navi.dart("navi#setTTSPlaying", map("isPlaying", false));
        assertEquals(false, ReflectionHelpers.getField(voice, "voiceMuted"));
    }

    /** With no parallel road or elevated road shown, the switches answer and the engine keeps its road. */
    @Test
    public void roadSwitchesAndTtsRequestsAnswerDart() {
        NaviViewRouteChannelTest.startGuidance(navi);

        assertEquals("success", navi.dart("navi#switchParallelRoad", null).kind);
        assertEquals("success", navi.dart("navi#switchElevatedRoad", null).kind);
        assertEquals(0, (int) navi.<Integer>engineField("parallelRoadType"));
        assertEquals("success", navi.dart("navi#requestTts", null).kind);
        assertEquals("success", navi.dart("navi#setExtParam", map("key", "k", "value", "v")).kind);
    }
}
