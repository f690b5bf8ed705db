/*
 * Covers two paths of RtmpGlobal. First, init registers a config handler with Horn whose query
 * carries the AppInfo user id and which copies updated values into ConfigManager, keeping the last
 * values when an empty config arrives. Second, a shadowed AudioRecord feeds a fixed byte pattern
 * while a stream runs to a loopback RTMP server. The test checks that the pattern reaches the
 * frame listener set with setCallback.
 */
package com.meituan.crtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.AudioFrameListener;
import com.meituan.rtmp.EncoderThread;
import com.meituan.rtmp.LoopbackRtmpServer;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RtmpGlobalTest {

    @Test
    public void theModuleStartRegistersTheHornHandlerThatKeepsTheRecordersSettings() {
        // Every AppInfo getter returns a fixed value; only getUserId is checked, through the Horn
        // query below.
        RtmpGlobal.init(RuntimeEnvironment.getApplication(), new AppInfo() {
            public String getAppName() { return "driver"; }
            public int getVersionCode() { return 1; }
            public String getVersionName() { return "1.0"; }
            public String getChannel() { return "test"; }
            public String getDeviceId() { return "device-1"; }
            public int getPlatform() { return 1; }
            public String getUserId() { return "user-7"; }
            public String getCityId() { return "10"; }
        }, () -> false);

        assertEquals("user-7", Horn.getQuery("qcs_xvoice_sdk").get("userId"));
        // Both JSON fields land in the shared ConfigManager config: muteThreshold 9 and
        // streamQueryRetryInterval 4.
        Horn.update("qcs_xvoice_sdk", "{\"muteThreshold\":9,\"streamQueryRetryInterval\":4}");
        assertEquals(9, ConfigManager.getInstance().getConfig().muteThreshold);
        assertEquals(4, ConfigManager.getInstance().getConfig().streamQueryRetryInterval);

        // a switched-off config is not taken
        Horn.update("qcs_xvoice_sdk", "");
        assertEquals(9, ConfigManager.getInstance().getConfig().muteThreshold);
    }

    @Test
    public void aRecordingHandsTheMicrophonesSamplesToTheFrameListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 1, "driver", 1, "1.0", "test");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: 16-bit samples 0x0102 0x0304 ... as the test gives them
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Byte k of each read is 1 + k % 4, so k = 0 to 3 gives 1, 2, 3, 4 and k = 4 wraps
                // back to 1; the pattern restarts at each read's offset.
                for (int k = 0; k < size; k++) {
                    data[offset + k] = (byte) (1 + k % 4);
                }
                try {
                    // The 10 ms pause per read paces the recording thread, so reads do not return
                    // buffers as fast as the loop can run.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so code above this read can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // The listener is called off the test thread while the test later reads the list, hence a
        // copy-on-write list.
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        // as the VAD recorder registers itself
        RtmpGlobal.setCallback((AudioFrameListener) frame ->
                frames.add(java.util.Arrays.copyOf(frame.getData(), frame.getSize())));
        // try-with-resources closes the server when the block ends, after the stream has been
        // stopped inside it.
        try (LoopbackRtmpServer server = new LoopbackRtmpServer()) {
            RtmpGlobal.startWithConfig("v8", server.url("v8"), AudioConfiguration.defaultConfiguration());
            // the stream is stopped once published (the server's close waits for it to hang up)
            LoopbackRtmpServer.await(() -> frames.stream().anyMatch(f -> f.length > 4 && f[0] == 1) && server.published.size() == 1);
            // stop ends the v8 stream and EncoderThread.finish ends the encoder thread before the
            // server is closed.
            RtmpGlobal.stop();
            EncoderThread.finish();
        } finally {
            // Runs even when the wait fails, so the callback and the audio source do not carry
            // over into other tests.
            RtmpGlobal.setCallback((AudioFrameListener) null);
            ShadowAudioRecord.clearSource();
        }
        // frames of silence that an earlier recording left may come first
        byte[] heard = frames.stream().filter(f -> f.length > 4 && f[0] == 1).findFirst().orElse(null);
        assertTrue(heard != null);
        // With byte k = 1 + k % 4, indexes 1, 3 and 4 must hold 2, 4 and 1, which shows the
        // samples reach the listener byte for byte and in order.
        assertEquals(2, heard[1]);
        assertEquals(4, heard[3]);
        assertEquals(1, heard[4]);
    }
}
