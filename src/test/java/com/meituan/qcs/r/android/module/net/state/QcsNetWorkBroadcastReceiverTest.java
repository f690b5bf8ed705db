/*
 * Registers a listener on the NetStateManager singleton that records each network type name or
 * "disconnected". Tests then set the shadowed active network and send a connectivity broadcast to
 * see what is reported. The listener is added in setUp and removed in tearDown because the
 * singleton lasts beyond each test. parseNetType is also called directly to check how type and
 * subtype pairs are classed.
 */
package com.meituan.qcs.r.android.module.net.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcsNetWorkBroadcastReceiverTest {

    private final List<String> events = new ArrayList<>();
    private final NetStateListener listener = new NetStateListener() {
        @Override
        public void onNetTypeChanged(NetType newNetType) {
            events.add(newNetType.name());
        }

        @Override
        public void onDisconnected() {
            events.add("disconnected");
        }
    };
    private Context context;
    private ConnectivityManager connectivityManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetStateManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        NetStateManager.getInstance().removeListener(listener);
    }

    private void broadcastConnectivityChange() {
        // Broadcasts are delivered on the main looper, so it is idled before the test reads
        // events.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDeclaredReceiverReportsTheNewNetworkType() {
        // Sets a connected Wi-Fi network with subtype 0 and available set to true.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));

        broadcastConnectivityChange();

        // Exactly one event, so the broadcast produced a single notification.
        assertEquals(1, events.size());
        assertEquals("WIFI", events.get(0));
        assertEquals(NetType.WIFI, NetStateManager.getInstance().getNetType(context));
    }

    @Test
    public void noActiveNetworkIsReportedAsADisconnect() {
        // No active network at all, as opposed to one that is disconnected.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        broadcastConnectivityChange();

        assertEquals(1, events.size());
        assertEquals("disconnected", events.get(0));
        // With no network the manager reports UNKNOW.
        assertEquals(NetType.UNKNOW, NetStateManager.getInstance().getNetType(context));
    }

    @Test
    public void networkTypesMapToCoarseClasses() {
        assertEquals(NetType.MOBILE_4G, NetStateManager.parseNetType(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(NetType.MOBILE_3G, NetStateManager.parseNetType(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals(NetType.MOBILE_2G, NetStateManager.parseNetType(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE));
        // A mobile subtype that no rule names falls back to 2G.
        assertEquals(NetType.MOBILE_2G, NetStateManager.parseNetType(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_UNKNOWN));
        // A type that is neither mobile nor Wi-Fi maps to UNKNOW, here with subtype 0.
        assertEquals(NetType.UNKNOW, NetStateManager.parseNetType(ConnectivityManager.TYPE_BLUETOOTH, 0));
    }

    @Test
    public void aFiveGMobileNetworkIsReportedAs5G() {
        assertEquals(NetType.MOBILE_5G, NetStateManager.parseNetType(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_NR));
    }

    @Test
    public void aListenerAddedTwiceIsNotifiedOnce() {
        // The listener is already registered from setUp, so this second add must not double the
        // notification.
        NetStateManager.getInstance().addListener(listener);
        NetStateManager.getInstance().notifyDisconnected();
        // One event from one notifyDisconnected shows the duplicate add was ignored.
        assertEquals(1, events.size());
    }
}
