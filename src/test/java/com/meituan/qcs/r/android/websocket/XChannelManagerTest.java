package com.meituan.qcs.r.android.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.xchannel.XChannelGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The shell's long connection: XChannelManager registers the app's host (WebSocketHost) and opens
 * the channel for a signed-in driver only, with the driver's token in the handshake.
 */
@RunWith(RobolectricTestRunner.class)
public class XChannelManagerTest {

    private StandInServer standIn;

    /**
     * XChannelGlobal takes its host (and the channel info read from it) once per process; tests
     * share the process, and the app's start may have registered its host already, so each start
     * here is made a first one.
     */
    private static void forgetChannelHost() throws Exception {
        Field initialized = XChannelGlobal.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        for (String cached : new String[] {"publisher", "reporter"}) {
            Field field = XChannelGlobal.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // An earlier test's start may have left the manager running (and a driver signed in): both
        // end while the channel still has the host they started with.
        stopManager();
        forgetChannelHost();
    }

    /** Signs the driver out; the manager stays in the process, its sign-in listener goes, as when Horn stops it. */
    private static void stopManager() throws Exception {
        UserManagerImpl.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        Method stop = XChannelManager.class.getDeclaredMethod("stop");
        stop.setAccessible(true);
        stop.invoke(XChannelManager.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        stopManager();
        // The channel stays initialised (its next start forgets it): the foreground listener
        // that the manager added calls it on every activity start of later tests.
        XChannelGlobal.disconnect();
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void channelOpensWhenTheDriverSignsInWithTheirToken() throws Exception {
        // The start's set-up points the app's socket address at the long-connection stand-in.
        standIn = StartLauncher.startStandIn();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        UserManagerImpl.getInstance().logout();

        XChannelManager.getInstance().init(app);
        assertTrue(XChannelGlobal.isInitialized());
        assertFalse("no channel while signed out", standIn.xchannel().awaitConnection(500));

        UserManagerImpl.getInstance().login(new UserBinding("mt-1", "tok-1", "c-1"), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the channel connects on sign-in", standIn.xchannel().awaitConnection(10000));
        assertEquals("token=tok-1", standIn.xchannel().handshakeHeaders().get("cookie"));
    }
}
