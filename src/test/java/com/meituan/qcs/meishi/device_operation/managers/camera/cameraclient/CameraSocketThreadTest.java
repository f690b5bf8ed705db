/*
 * Fakes the phone's Wi-Fi link with Robolectric shadows and lets WifiHelper read it. It then
 * starts a CameraSocketThread against a local server socket and waits for the thread's onConnected
 * callback. The shadowed connection and DHCP gateway must be set before init10 runs. The only
 * signal the test watches is a latch counted down in onConnected and awaited for up to five
 * seconds, after which the thread is stopped and joined.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera.cameraclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.qcs.driver.module.wifi.WifiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The camera's socket thread on the phone that has joined the camera's Wi-Fi network: it reaches
 * the camera, which serves at the network's gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSocketThreadTest {

    @Test
    public void onTheCamerasNetworkTheThreadConnectsToTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("meishi-ap");
        shadowOf(info).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(info);
        // The camera's network hands out 127.0.0.1 as its gateway (DHCP's byte order).
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiHelper.getInstance().init10(app);

        final CountDownLatch connected = new CountDownLatch(1);
        // Port 0 takes any free port, and a backlog of one is enough for a single client. Binding
        // to loopback matches the gateway address set above. The server never calls accept,
        // because a queued connection already lets the client's connect return.
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CameraSocketThread thread = new CameraSocketThread(camera.getLocalPort(), "test") {
                @Override
                public void writeData(OutputStream outputStream) {
                    try {
                        // Sends nothing and only pauses, since the test checks only that a
                        // connection forms.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that catching the exception cleared, so the
                        // thread can still see a stop request.
                        Thread.currentThread().interrupt();
                    }
                }

                @Override
                public void readData(InputStream inputStream) {
                }

                @Override
                public void onConnected(Socket socket) {
                    connected.countDown();
                }
            };
            thread.start();
            try {
                assertTrue("the thread reached the camera", connected.await(5, TimeUnit.SECONDS));
            } finally {
                // Runs even when the await fails, so the thread does not outlive the test; join is
                // bounded at five seconds for the same reason.
                thread.stopWork(true);
                thread.join(5000);
            }
        }
    }
}
