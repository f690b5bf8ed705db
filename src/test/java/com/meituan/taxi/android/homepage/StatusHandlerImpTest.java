/*
 * Drives the IStatusHandler that the ServiceLocator serves against a StandInServer set up before
 * each test. It checks the side effects on the driver-rest poller, on the server's record of rest
 * switches and on the status push poller. setUp starts the server, points the app's hosts at it,
 * initializes networking and clears the network cache, in that order. tearDown stops both pollers
 * before stopping the server, so no poll is left running against it, and then clears the cache
 * again.
 */
package com.meituan.taxi.android.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.module.homepage.interfaces.IStatusHandler;
import com.meituan.qcs.r.module.homepage.module.PushStatus;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.push.handlers.other.StatusPushHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

/** The home page's status handler, as the service locator serves it to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StatusHandlerImpTest {
    /**
     * A new server is built in each setUp, so each test reads its own record of rest switches.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        // Clearing the cache keeps responses from an earlier test out of this one.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        DriverRestController.getInstance().stopPolling();
        StatusPushHandler.getInstance().stopPolling();
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /** The rest switches the server has filed, oldest first. */
    private List<String> restSwitches() throws java.io.IOException {
        List<String> filed = new ArrayList<>();
        // desk reads the server's record at that route as a JSON array. Each item is read as a
        // string, so each entry is one filed rest status value.
        server.desk("v1/driver/restStatuses", null).getAsJsonArray().forEach(status -> filed.add(status.getAsString()));
        return filed;
    }

    @Test
    public void onlineStartsTheRestReportsAndBusyEndsThemWithRestOff() throws Exception {
        IStatusHandler handler = ServiceLocator.getDefaultService(IStatusHandler.class);
        assertTrue(handler instanceof StatusHandlerImp);

        handler.handleOnline();
        assertTrue(DriverRestController.getInstance().isRunning());
        handler.handleOffline();
        assertFalse(DriverRestController.getInstance().isRunning());

        // Only switches filed after this count belong to handleBusy. For example, with 3 entries
        // filed before, after holds the entries from index 3 on.
        int before = restSwitches().size();
        handler.handleBusy();
        assertFalse(DriverRestController.getInstance().isRunning());
        List<String> after = new ArrayList<>();
        // The switch reaches the server asynchronously, so this polls every 50 ms for up to 100
        // rounds, about 5 seconds, until "2" appears among the new entries.
        for (int i = 0; i < 100 && !after.contains("2"); i++) {
            Thread.sleep(50);
            List<String> filed = restSwitches();
            after = filed.subList(before, filed.size());
        }
        // The new entries are the failure message, so a timeout shows what was filed instead.
        assertTrue(after.toString(), after.contains("2"));
    }

    @Test
    public void idlePollsTheStatusAtOnceAndAnErrorStopsThePolling() throws Exception {
        IStatusHandler handler = ServiceLocator.getDefaultService(IStatusHandler.class);
        // A copy-on-write list, because the subject may add from a polling thread while the test
        // thread reads the size.
        List<PushStatus> statuses = new CopyOnWriteArrayList<>();
        Subscription subscription = StatusPushHandler.getInstance().subject.subscribe(statuses::add);
        try {
            handler.handleIdle();
            // handleIdle is expected to poll at once, so the first status should arrive within 100
            // rounds of 20 ms, about 2 seconds.
            for (int i = 0; i < 100 && statuses.isEmpty(); i++) {
                Thread.sleep(20);
            }
            // Exactly one status: a second poll arriving within the wait would fail this.
            assertEquals(1, statuses.size());
            // A non-null future shows that polling stays scheduled after that first result.
            assertNotNull(StatusPushHandler.getInstance().pollingFuture);

            handler.handleError();
            // Checked right after handleError with no wait, so the future must be cleared
            // synchronously.
            assertNull(StatusPushHandler.getInstance().pollingFuture);
        } finally {
            // Unsubscribing in finally stops the shared subject from feeding this list in later
            // tests, even when an assertion fails.
            subscription.unsubscribe();
        }
    }
}
