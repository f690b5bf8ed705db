/*
 * Opens MainActivity for a signed-in driver against a local server and checks the workbench and
 * drawer, a push notice reaching the message list, and the work status after going to work, going
 * off work, and as the server reports it at start. setUp starts one server for the whole class,
 * points the hosts and network service at it and stores one message type, "Performance"; signOut
 * logs the driver out and removes that type after each test, and stopServer shuts the server down
 * once. serverTakesStatusRequests gives the workbench a presenter whose status change always
 * succeeds, and awaitWorkStatus polls the profile's status while running the main looper.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.sharkpush.SharkPushConnector;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.homepage.drawer.DrawerMenuFragment;
import com.meituan.qcs.r.bean.user.DirectOrderState;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchDataSourceImpl;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchFragment;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchPresenter;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static so that all tests share one server; setUp starts it only while it is null, and
     * stopServer sets it back to null.
     */
    private static StandInServer server;
    /** Held, so the workbench reads the same store. */
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        // The message types that the server showed last time: the stand-in has no type list, so the
        // workbench falls back to these (and binds no other push type in this process).
        prefs = PreferenceStore.getDefault();
        prefs.commitString("homepage_message_types", "[\"Performance\"]");
    }

    @After
    public void signOut() {
        // The driver is logged out after every test, so each test signs in for itself before it
        // opens the main screen.
        UserManagerImpl.getInstance().logout();
        prefs.remove("homepage_message_types");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Test
    public void aSignedInDriverGetsTheMainScreenWithTheWorkbenchAndTheDrawer() {
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        // A plain started activity acts as the caller, so the intent that it starts can be read
        // from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMainActivityRouter router = ServiceLocator.getDefaultService(IMainActivityRouter.class);
        assertNotNull(router);

        // The router sends the workbench to Flutter (its switch is on); the native page opens as
        // LoadFailedView and the router's native branch open it.
        from.startActivity(MainActivity.createIntent(from));
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The intent is only recorded, not run, so the test builds MainActivity from it by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Idling the main looper lets the fragment transactions and work posted during setup
        // finish before the fragments are looked up.
        ShadowLooper.idleMainLooper();

        // The workbench is found by its tag "fragment_work_bench" and the drawer by its container
        // id fm_nav_view; both must have views, so both were fully added.
        Fragment workbench = main.getSupportFragmentManager().findFragmentByTag("fragment_work_bench");
        assertTrue(workbench instanceof WorkbenchFragment);
        assertTrue(workbench.isAdded() && workbench.getView() != null);
        Fragment drawer = main.getSupportFragmentManager().findFragmentById(R.id.fm_nav_view);
        assertTrue(drawer instanceof DrawerMenuFragment);
        assertNotNull(drawer.getView());
        assertNotNull(main.getWorkbenchPresenter());
        assertTrue(router.isMainActivity(main));
    }

    @Test
    public void aNoticePushOfAShownMessageTypeComesToTheWorkbenchList() throws Exception {
        // The connector is registered for the "QCSAndroidPush" topic, the same topic that the body
        // posted below names.
        CommonPushFacade.registerClient(2, new SharkPushConnector("uuid-8", Arrays.asList("QCSAndroidPush")));
        CommonPushFacade.setNetworkEnabled(RuntimeEnvironment.getApplication(), false);
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ShadowLooper.idleMainLooper();
        awaitMessagesStarted(main);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The count is taken only after the message presenter's start is over, so it is the first
        // list's count that the notice adds to.
        int before = adapter.getItemCount();

        // The push's extra names messageDataType "Performance", the one type stored in setUp.
        String push = "{\"title\":\"服务分周报\",\"content\":\"c\",\"extra\":{\"version\":\"2\",\"messageType\":\"2\","
                + "\"messageDataType\":\"Performance\",\"msgid\":\"perf-1\","
                + "\"message\":\"{\\\"data\\\":{\\\"primaryData\\\":\\\"98\\\"}}\"}}";
        JsonObject body = new JsonObject();
        body.addProperty("topic", "QCSAndroidPush");
        body.addProperty("message", push);
        // The server's push/send endpoint is given the topic and the message as JSON; reading the
        // response makes the post complete before the wait starts.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl() + "push/send").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        in.close();

        // Up to 100 rounds of 50 ms, about five seconds, until the list grows.
        for (int i = 0; i < 100 && adapter.getItemCount() == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The notice takes the list's top slot.
        assertEquals(before + 1, adapter.getItemCount());
    }

    @Test
    public void aDriverWhoGoesToWorkIsOnWorkOnceTheServerTakesTheRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        // The permissions and the GPS provider are set on the shadows before MainActivity is
        // built, so the page has them from its start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The driver starts off work, so awaitWorkStatus(true) can pass only after the click.
        UserManagerImpl.getInstance().getUserProfile().setWorkStatusOff();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app)).setup().get();
        ShadowLooper.idleMainLooper();
        // Runs after setup and idling, so its presenter is created after the one that the page
        // made for itself.
        serverTakesStatusRequests(main);
        // The server that takes the request holds the driver on work, also for a work-status poll
        // that an earlier start left running.
        server.desk("driver/state", "{\"workStatus\":\"ONLINE\"}");

        main.findViewById(R.id.btn_switch_work_status).performClick();
        try {
            assertTrue(awaitWorkStatus(true));
        } finally {
            // The server's driver/state goes back to OFFLINE and the profile off work, so later
            // tests and any poll still running start from off work.
            server.desk("driver/state", "{\"workStatus\":\"OFFLINE\"}");
            UserManagerImpl.getInstance().getUserProfile().setWorkStatusOff();
        }
    }

    @Test
    public void aDriverWhoGoesOffWorkIsOffWorkOnceTheServerTakesTheRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        // This driver starts on work, the reverse of the previous test.
        UserManagerImpl.getInstance().getUserProfile().setWorkStatusOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app)).setup().get();
        ShadowLooper.idleMainLooper();
        serverTakesStatusRequests(main);

        main.findViewById(R.id.btn_work_off).performClick();
        try {
            // awaitWorkStatus returns the status it ends with, so assertFalse passes once the
            // profile reads off work within about five seconds.
            assertFalse(awaitWorkStatus(false));
        } finally {
            UserManagerImpl.getInstance().getUserProfile().setWorkStatusOff();
        }
    }

    @Test
    public void aDriverOnWorkOnTheServerIsOnWorkOnceTheHomePageLoadsTheStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationClient.init(app, null);
        UserManagerImpl.getInstance().login(new UserBinding("1024", "driver-token", null), true);
        UserManagerImpl.getInstance().getUserProfile().setWorkStatusOff();
        // driver/state is set to ONLINE before the page loads, so the status the page asks for
        // reports on work.
        server.desk("driver/state", "{\"workStatus\":\"ONLINE\"}");
        // The stand-in has no v1/driver/status: it answers there the status that it holds.
        JsonElement status = server.desk("taxi/driver/getDriverStatus", null);
        server.route("v1/driver/status", request -> status);
        try {
            // A fix that the location client delivers: the home page's status request takes it.
            LocationService.getLocation(false, false, 5000L).subscribe();
            QcsLocation fix = new QcsLocation("gps");
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            LocationService.getLocationClient(app).onLocationChanged(fix);
            // Only the page's start runs here; the test then waits on the profile rather than on
            // the page.
            Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app)).setup();
            assertTrue(awaitWorkStatus(true));
        } finally {
            // The route goes back to a 404 failure for every request, so later tests find no
            // answer at v1/driver/status.
            server.route("v1/driver/status", request -> {
                throw new StandInServer.Failure(404, "no such call: " + request.path);
            });
            server.desk("driver/state", "{\"workStatus\":\"OFFLINE\"}");
            UserManagerImpl.getInstance().getUserProfile().setWorkStatusOff();
            TrackUpLoadManagerTest.dropLocationClient();
        }
    }

    /** The workbench's presenter, with a server that takes each work-status request (the stand-in has no route for it). */
    private static void serverTakesStatusRequests(MainActivity main) {
        WorkbenchFragment workbench = (WorkbenchFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_work_bench");
        // The new presenter is not kept here; it is given the fragment and a data source whose
        // changeStatus answers each call at once with a new DirectOrderState.
        new WorkbenchPresenter(workbench, new WorkbenchDataSourceImpl() {
            @Override
            public Observable<DirectOrderState> changeStatus(int driverStatus, String notice) {
                return Observable.just(new DirectOrderState());
            }
        });
    }

    /** Waits up to five seconds for the driver's work status to become the one expected; returns it. */
    private static boolean awaitWorkStatus(boolean on) throws InterruptedException {
        // Each round runs the main looper before sleeping, so status changes posted to it land
        // between checks.
        for (int i = 0; i < 100 && UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn() != on; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn();
    }

    /**
     * Waits until the workbench's message presenter has done its start: the push types bound (after
     * the type request fails, from the stored list) and the first list shown. A list that lands
     * after the push replaces the notice.
     */
    private static void awaitMessagesStarted(MainActivity main) throws Exception {
        Object workbench = main.getSupportFragmentManager().findFragmentByTag("fragment_work_bench");
        // The presenter is reached by reflection: the workbench's messageListAdapter field, then
        // that adapter's presenter field, whose subscriptions are read next.
        Object presenter = field(field(workbench, "messageListAdapter"), "presenter");
        CompositeSubscription started = (CompositeSubscription) field(presenter, "subscriptions");
        for (int i = 0; i < 200; i++) {
            List<Subscription> calls;
            // The set is copied under the CompositeSubscription's lock, since other threads can
            // add or remove subscriptions while it is being read.
            synchronized (started) {
                // The subscriptions field is null while nothing has been added, and a null set
                // keeps the loop waiting.
                Set<Subscription> set = (Set<Subscription>) field(started, "subscriptions");
                calls = set == null ? null : new ArrayList<>(set);
            }
            // The start counts as done once every subscription in the set has unsubscribed; an
            // empty set also passes, since allMatch over no elements is true.
            if (calls != null && calls.stream().allMatch(Subscription::isUnsubscribed)) {
                break;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more idle after the loop runs what the finished calls posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private static Object field(Object target, String name) throws Exception {
        // Walks from the object's class up through its superclasses, since getDeclaredField sees
        // only the fields declared on the class itself.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
