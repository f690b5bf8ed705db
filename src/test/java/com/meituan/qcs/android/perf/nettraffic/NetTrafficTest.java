/*
 * Starts NetTraffic with a report filter that records every record it is offered and accepts each
 * one. It then simulates a switch from wifi to mobile data through Robolectric's connectivity
 * shadow and a connectivity broadcast. The active network is set before init so that the stored
 * last type starts as wifi. Sampling and reporting finish off the test thread, so the test polls
 * for up to 30 seconds, first for the offered record and then for the store to empty.
 */
package com.meituan.qcs.android.perf.nettraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.meituan.qcs.android.perf.nettraffic.bean.DailyTraffic;
import com.meituan.qcs.android.perf.nettraffic.bean.NetworkType;
import com.meituan.qcs.android.perf.nettraffic.core.NetTrafficStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetTrafficTest {

    /**
     * Makes a connected NetworkInfo of the given type the active network in the shadow, with
     * subtype 0 and marked available.
     */
    private static void setActiveNetwork(ConnectivityManager manager, int type) {
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aConnectivityBroadcastSamplesUnderTheLastTypeAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        setActiveNetwork(manager, ConnectivityManager.TYPE_WIFI);
        final List<DailyTraffic> offered = new CopyOnWriteArrayList<>();
        NetTrafficConfig config = new NetTrafficConfig();
        config.setListener(new ReportFilter() {
            @Override
            public boolean shouldReport(DailyTraffic traffic) {
                offered.add(traffic);
                return true;
            }
        });

        NetTraffic.getInstance().init(app, config);
        assertTrue(NetTraffic.getInstance().isStarted());
        assertEquals(NetworkType.wifi, NetTrafficStorage.getInstance(app).getLastNetworkType());

        // The phone moves to mobile data: the receiver registered by init hears it.
        setActiveNetwork(manager, ConnectivityManager.TYPE_MOBILE);
        // Robolectric delivers broadcasts to receivers on the main looper, so the looper must be
        // idled before the registered receiver runs.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Polls every 50 ms until the filter has seen a record or 30 seconds have passed; the
        // assertion after the loop reports a timeout.
        long deadline = System.currentTimeMillis() + 30000;
        while (offered.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertFalse("the filter was offered the sampled record", offered.isEmpty());
        // The time before the switch is booked under wifi, the type in use until then.
        assertEquals(NetworkType.wifi, offered.get(0).getNetworkType());
        assertEquals(NetworkType.mobile, NetTrafficStorage.getInstance(app).getLastNetworkType());
        // An accepted record is deleted from the store.
        deadline = System.currentTimeMillis() + 30000;
        // loadAll returning null means the store holds no records. Because the filter returned
        // true, the record is expected to be removed.
        while (NetTrafficStorage.getInstance(app).loadAll() != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(null, NetTrafficStorage.getInstance(app).loadAll());
    }
}
