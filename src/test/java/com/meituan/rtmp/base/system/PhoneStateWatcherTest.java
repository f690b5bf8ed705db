/*
 * Starts the voice module through RtmpGlobal.init with fixed AppInfo values and a saved config
 * that turns carrierSwitch on, then drives PhoneStateWatcher with Android broadcasts and a
 * simulated call-state change. After each broadcast the main looper is idled, so the watcher's
 * receivers run before the assertions. Headset and USB state are read back from the info objects
 * of the watcher obtained through getInstance, and teardown disconnects them. The call-state test
 * hooks RtmpGlobal's report listener and looks for a traffic notice of the exact size that the
 * phone event costs on the carrier reporter's URL.
 */
package com.meituan.rtmp.base.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.meituan.crtmp.RtmpGlobal;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.traffic.repoter.TrafficReportHub;
import com.meituan.rtmp.base.util.AppContext;
import com.meituan.rtmp.base.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device watcher's receivers and call listener, registered when the voice module starts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateWatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PhoneStateWatcher watcher = PhoneStateWatcher.getInstance();

    @Before
    public void startTheVoiceModule() {
        AppContext.init(app, 1, "driver", 1, "1.0", "test");
        // carrierSwitch is turned on so that traffic under the carrier reporter is passed on,
        // which the last test depends on.
        ConfigManager.getInstance().saveConfig(
                "{\"flowStatisticsConfig\":{\"flowSwitch\":{\"carrierSwitch\":true}}}", app);
        RtmpGlobal.init(app, new AppInfo() {
            public String getAppName() { return "driver"; }
            public int getVersionCode() { return 1; }
            public String getVersionName() { return "1.0"; }
            public String getChannel() { return "test"; }
            public String getDeviceId() { return "device-1"; }
            public int getPlatform() { return 1; }
            public String getUserId() { return "user-7"; }
            public String getCityId() { return "10"; }
        }, () -> false);
        // Runs whatever init posted to the main looper before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // The report listener is global state, so it is cleared before the next test.
        RtmpGlobal.setReportListener(null);
        watcher.getWiredHeadsetInfo().disconnect();
        watcher.getUsbInfo().disconnect();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts on the main looper, so idling it runs the receivers
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWiredHeadsetIsKeptWhilePluggedInAndDroppedWhenUnplugged() {
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1)
                .putExtra("portName", "jack").putExtra("microphone", 1));
        assertTrue(watcher.getWiredHeadsetInfo().isConnected);
        // toString gives JSON of the port name and the microphone extra, with a space after the
        // comma.
        assertEquals("{\"portName\":\"jack\", \"microphone\":1}", watcher.getWiredHeadsetInfo().toString());

        // a plug event without its state changes nothing
        send(new Intent(Intent.ACTION_HEADSET_PLUG));
        assertTrue(watcher.getWiredHeadsetInfo().isConnected);

        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(watcher.getWiredHeadsetInfo().isConnected);
        // Unplugging also clears the port name to the empty string.
        assertEquals("", watcher.getWiredHeadsetInfo().portName);
    }

    @Test
    public void aUsbConnectionIsKeptWithItsModeMtpBeforePtp() {
        send(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true)
                .putExtra("mtp", true).putExtra("ptp", true));
        assertTrue(watcher.getUsbInfo().isConnected);
        // Both mtp and ptp are set, and mtp is the one reported.
        assertEquals("mtp", watcher.getUsbInfo().mode);

        send(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        // A connected state with neither mode flag reads as charging.
        assertEquals("charging", watcher.getUsbInfo().mode);

        send(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        assertFalse(watcher.getUsbInfo().isConnected);
        // Disconnecting clears the mode to the empty string.
        assertEquals("", watcher.getUsbInfo().mode);
    }

    @Test
    public void aCallStateChangeIsReportedAndItsTrafficReachesTheAppsListener() {
        List<long[]> carrierTraffic = new CopyOnWriteArrayList<>();
        // The call-state report's traffic is counted under the carrier reporter's URL.
        String carrierUrl = new TrafficReportHub().getRtmpReporter().getUrl();
        // as the app's start registers it
        RtmpGlobal.setReportListener((host, sent, received) -> {
            if (carrierUrl.equals(host)) {
                carrierTraffic.add(new long[]{sent, received});
            }
        });

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state on the shadow notifies the registered phone-state listeners, and
        // idling the looper lets them run.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();

        // The payload size is the UTF-8 length of the three parts, so "QCSRecord" counts 9 bytes;
        // getTotalSize then turns it into the size the carrier reporter counts.
        long phoneEvent = StringUtils.utf8Length("QCSRecord") + StringUtils.utf8Length("LER_s_appEvent")
                + StringUtils.utf8Length("{\"event\":\"phone\",\"content\":\"1\"}");
        long expected = new TrafficReportHub().getRtmpReporter().getTotalSize(phoneEvent);
        boolean found = false;
        for (long[] t : carrierTraffic) {
            // Any single notice with exactly that sent size and nothing received is a match; other
            // traffic on the same host may also arrive.
            found |= t[0] == expected && t[1] == 0;
        }
        assertTrue("the call-state report's traffic, in " + carrierTraffic.size() + " notices", found);
    }
}
