/*
 * Drives MainActivity under Robolectric against a StandInServer that setUp starts and tearDown
 * stops, with the image, location and network singletons set up in between. openAndLocate builds
 * the activity through its resumed state and feeds it one GPS fix, which starts the status load.
 * await then pumps the main looper until the expected views settle. The singletons outlive each
 * test, so tearDown destroys the activity first and then resets the location client, server,
 * Fresco, login state and current city in turn.
 */
package com.meituan.taxi.android.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.city.CityInfoManager;
import com.meituan.taxi.android.model.carinfo.RegisterDriverInfo;
import com.meituan.taxi.android.model.rider.AccountStatus;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.driverinfo.RegisterInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The older main screen, opened as the legacy sign-in opens it; each fix loads the driver status. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Created fresh in each setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private StandInServer server;
    /**
     * Stays null until openAndLocate runs; tearDown destroys the activity only when one was built.
     */
    private ActivityController<MainActivity> controller;

    /** The legacy start's image, location and network steps, the last pointed at the stand-in server. */
    @Before
    public void setUp() throws Exception {
        LocationClient.init(RuntimeEnvironment.getApplication(), null);
        // Gives nativeLibraryDir an existing directory, the app's cache dir, before
        // Fresco.initialize runs below.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getPath();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(
                RuntimeEnvironment.getApplication()).setDownsampleEnabled(true).build());
        server = StandInServer.withAllRoutes();
        server.start();
        // Points the app's hosts at this test's server, so the requests made below go to it.
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        // The network singleton lives across tests; clearing its cache keeps an earlier test's
        // data from being reused here.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // The controller is still null when a test never opened the activity.
        if (controller != null) {
            controller.destroy();
        }
        TrackUpLoadManagerTest.dropLocationClient();
        server.stop();
        Fresco.shutDown();
        // Resets the process-wide state that the tests change, so the next test starts logged out
        // with no city chosen.
        AccountManager.getInstance().clearLoginState();
        CityInfoManager.getInstance().currentCity = null;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and idles the main looper after each
     * sleep so posted callbacks run. It returns quietly on timeout and leaves the failure to the
     * assertions that follow.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private MainActivity openAndLocate() {
        // setup() takes the activity through create, start and resume before the fix arrives.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = controller.get();
        QcsLocation fix = new QcsLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The fix at 31.23, 121.47 goes straight to the client that LocationService returns for
        // the activity, the way a real location update would arrive.
        LocationService.getLocationClient(activity).onLocationChanged(fix);
        return activity;
    }

    /** A registered driver's fix shows the day's figures, the drawer's driver and the config's red dot. */
    @Test
    public void aFixLoadsTheDriverStatusAndTheWorkbenchShowsIt() throws Exception {
        // The driver registered through the app and passed the audit; a notice is up in the
        // message centre.
        RegisterDriverInfo registration = new RegisterDriverInfo();
        registration.name = "Wang Wu";
        registration.idCardNO = "110101199003071233";
        registration.plateNO = "沪A12345";
        registration.cityId = 310100;
        // Blocks until the registration call answers, so the server knows this driver before the
        // activity asks for the status.
        NetworkServiceProvider.getInstance().getService(IRegistrationService.class)
                .submitCarAndDriverInfo(registration.toFieldMap()).toBlocking().first();
        // Preset answers for the audit and app config routes: the audit passes and the
        // message-centre flag is on.
        server.desk("driver/audit", "{\"passed\":true}");
        server.desk("config/app", "{\"menu\":{\"messageCenterRed\":true}}");
        MainActivity activity = openAndLocate();
        TextView orders = activity.findViewById(R.id.tv_received_order_num);
        String noOrders = activity.getString(R.string.workbench_receive_order_num, 0);
        // Waits for both the account status and the order count, since they arrive separately; the
        // expected count string is the resource formatted with 0.
        await(() -> AccountManager.getInstance().accountStatus == AccountStatus.NORMAL
                && noOrders.equals(orders.getText().toString()));

        assertEquals(noOrders, orders.getText().toString());
        // The driver has not started work, so the title shows the off-duty text.
        assertEquals(activity.getString(R.string.workbench_work_off_title),
                ((TextView) activity.findViewById(R.id.tv_work_title)).getText().toString());
        assertEquals(AccountStatus.NORMAL, AccountManager.getInstance().accountStatus);
        // The current city is set from the fix that openAndLocate sent.
        assertEquals("上海", CityInfoManager.getInstance().currentCity.getCityName());
        TextView name = activity.findViewById(R.id.tv_user_name);
        // The drawer's name fills in later than the status, so it gets its own wait.
        await(() -> name.getText().length() > 0);
        assertEquals("Wang Wu", name.getText().toString());
        View redDot = activity.findViewById(R.id.tv_drawer_red_dot);
        await(() -> redDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, redDot.getVisibility());
    }

    /** An unregistered driver (a new one on the server) gets the account status page, whose button opens the registration. */
    @Test
    public void anUnregisteredDriverGetsTheAccountStatusPage() throws Exception {
        MainActivity activity = openAndLocate();
        // With no registration on the server, the screen puts AccountStatusFragment into
        // fragment_stub.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub) instanceof AccountStatusFragment);

        TextView title = activity.findViewById(R.id.tv_account_status);
        assertEquals(activity.getString(R.string.account_status_unregister), title.getText().toString());
        activity.findViewById(R.id.btn_resubmit).performClick();
        boolean opened = false;
        // Drains every started intent, because the screen may have started others before the
        // click, and passes if any of them names RegisterInfoActivity; intents without a component
        // are skipped.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened |= started.getComponent() != null
                    && RegisterInfoActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(opened);
    }
}
