/*
 * Checks that the voice stream follows connectivity. After RtmpGlobal publishes to a loopback RTMP
 * server, a broadcast of lost network closes the connection and a broadcast of restored network
 * publishes again. The server's published list and closed counter are the only signals, polled
 * with LoopbackRtmpServer.await.
 */
package com.meituan.crtmp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.meituan.rtmp.EncoderThread;
import com.meituan.rtmp.LoopbackRtmpServer;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.util.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest {
    /**
     * Created inside the test and closed in stop, only after the stream and the encoder thread
     * have ended.
     */
    private LoopbackRtmpServer server;

    @After
    public void stop() throws Exception {
        // The v9 stream and the encoder thread are ended before server.close, because closing
        // waits for the client to hang up.
        XVoiceRecordManager.getInstance().stop("v9", null, "test");
        EncoderThread.finish();
        server.close();
    }

    /**
     * Sets the shadowed ConnectivityManager's active network to a Wi-Fi NetworkInfo in the wanted
     * state. It then sends CONNECTIVITY_ACTION app-wide and idles the main looper, so the
     * registered receiver has run before the caller starts waiting.
     */
    private static void network(Application app, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLostNetworkDropsTheVoiceStreamAndItsReturnPublishesAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app context and the microphone permission are set up before startWithConfig, so the
        // stream can record and publish.
        AppContext.init(app, 1, "driver", 1, "1.0", "test");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server = new LoopbackRtmpServer();

        RtmpGlobal.startWithConfig("v9", server.url("v9"), AudioConfiguration.defaultConfiguration());
        // Publishing happens off the test thread, so the test waits for the server to see the
        // first publish.
        LoopbackRtmpServer.await(() -> server.published.size() == 1);
        assertEquals(1, server.published.size());

        network(app, false);
        // Losing the network closes the one open connection.
        LoopbackRtmpServer.await(() -> server.closed.get() == 1);
        assertEquals(1, server.closed.get());

        network(app, true);
        // Back online, the stream publishes again, so the same server counts two publishes.
        LoopbackRtmpServer.await(() -> server.published.size() == 2);
        assertEquals(2, server.published.size());
    }
}
