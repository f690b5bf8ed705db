/*
 * Feeds publish event codes straight into the XVoiceRecordManager singleton and records which
 * XVoiceCallback method each one reaches, and with what.
 */
package com.meituan.crtmp;

import static org.junit.Assert.assertEquals;

import com.meituan.rtmp.audio.AudioFrame;
import com.meituan.rtmp.base.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XVoiceRecordManagerTest {

    @Test
    public void publishEventsReachTheAppsCallbackUnderTheirMeaning() {
        AppContext.init(RuntimeEnvironment.getApplication(), 1, "driver", 1, "1.0", "test");
        List<String> heard = new ArrayList<>();
        XVoiceRecordManager manager = XVoiceRecordManager.getInstance();
        // Only six callbacks add to heard; the rest are empty, so an event routed to them leaves
        // no trace in the list.
        manager.setCallback(new XVoiceCallback() {
            public void onRtmpBegin(String url) { heard.add("begin " + url); }
            public void onConnectSuccess() { heard.add("connected"); }
            public void onConnectFailed(int code, String msg) { heard.add("connect failed " + code); }
            public void onPermissionDenied(String msg) { heard.add("denied " + msg); }
            public void onRecordStarted() { heard.add("recording"); }
            public void onError(int code, String msg) { heard.add("error " + code); }
            public void onRecordStopped() { }
            public void onVolumeChanged(int volume) { }
            public void onAudioFrame(AudioFrame frame) { }
            public void onRecordPaused() { }
            public void onRecordResumed() { }
        });

        // Expected mapping: 1000 is begin with an empty url, 1002 connected, -3003 connect failed
        // with its code, and 4001 recording. -4000 gives both denied and error, and -4006 gives
        // nothing, since the list ends with error -4000.
        manager.onPublishEvent(1000, "");
        manager.onPublishEvent(1002, "");
        manager.onPublishEvent(-3003, "refused");
        manager.onPublishEvent(4001, "");
        // a denied microphone is reported as denied and as a recorder error
        manager.onPublishEvent(-4000, "deny");
        manager.onPublishEvent(-4006, "resample");
        // The callback is cleared on the shared singleton so later tests do not write into this
        // list.
        manager.clearCallback();

        assertEquals(Arrays.asList("begin ", "connected", "connect failed -3003", "recording",
                "denied Microphone", "error -4000"), heard);
    }
}
