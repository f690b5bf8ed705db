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
import com.meituan.taxi.android.model.config.GlobalConfig;
import com.meituan.taxi.android.model.config.MenuConfig;
import com.meituan.taxi.android.model.location.LocationCity;
import com.meituan.taxi.android.model.rider.AccountStatus;
import com.meituan.taxi.android.model.rider.DriverInfo;
import com.meituan.taxi.android.model.rider.DriverStatus;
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
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private int regStatus;

    /** The legacy start's image, location and network steps, the last pointed at the stand-in server. */
    @Before
    public void setUp() throws Exception {
        LocationClient.init3(RuntimeEnvironment.getApplication(), null);
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getCacheDir().getPath();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(
                RuntimeEnvironment.getApplication()).setDownsampleEnabled(true).build());
        server = StandInServer.withAllRoutes();
        server.route("taxi/driver/getDriverStatus", request -> {
            DriverStatus status = new DriverStatus();
            status.driverId = "77";
            status.regStatus = regStatus;
            status.workStatus = DriverStatus.STATE_WORK_OFF;
            status.onlineTime = "3.5";
            status.orderCount = 12;
            status.balance = 88.5;
            status.clinchRate = "90%";
            return status;
        });
        server.route("v2/driver/checkCityOpen", request -> {
            LocationCity city = new LocationCity();
            city.setCityId("330100");
            city.setCityName("Hangzhou");
            city.setOpen(true);
            return city;
        });
        server.route("v1/rider/getDriverInfo", request -> {
            DriverInfo info = new DriverInfo();
            info.name = "Wang Wu";
            info.phone = "13800000077";
            return info;
        });
        server.route("common/config/androidForTaxi", request -> {
            GlobalConfig config = new GlobalConfig();
            config.menu = new MenuConfig();
            config.menu.messageCenterRed = true;
            return config;
        });
        server.start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (controller != null) {
            controller.destroy();
        }
        TrackUpLoadManagerTest.dropLocationClient();
        server.stop();
        Fresco.shutDown();
        AccountManager.getInstance().clearLoginState();
        CityInfoManager.getInstance().currentCity = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private MainActivity openAndLocate() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = controller.get();
        QcsLocation fix = new QcsLocation("gps");
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        LocationService.getLocationClient(activity).onLocationChanged(fix);
        return activity;
    }

    /** A registered driver's fix shows the day's figures, the drawer's driver and the config's red dot. */
    @Test
    public void aFixLoadsTheDriverStatusAndTheWorkbenchShowsIt() throws Exception {
        MainActivity activity = openAndLocate();
        TextView orders = activity.findViewById(R.id.tv_received_order_num);
        await(() -> orders.getText().toString().contains("12"));

        assertEquals(activity.getString(R.string.workbench_receive_order_num, 12), orders.getText().toString());
        assertEquals(activity.getString(R.string.workbench_work_off_title),
                ((TextView) activity.findViewById(R.id.tv_work_title)).getText().toString());
        assertEquals(AccountStatus.NORMAL, AccountManager.getInstance().accountStatus);
        assertEquals("Hangzhou", CityInfoManager.getInstance().currentCity.getCityName());
        TextView name = activity.findViewById(R.id.tv_user_name);
        await(() -> name.getText().length() > 0);
        assertEquals("Wang Wu", name.getText().toString());
        View redDot = activity.findViewById(R.id.tv_drawer_red_dot);
        await(() -> redDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, redDot.getVisibility());
    }

    /** An unregistered driver gets the account status page, whose button opens the registration. */
    @Test
    public void anUnregisteredDriverGetsTheAccountStatusPage() throws Exception {
        regStatus = 1;
        MainActivity activity = openAndLocate();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub) instanceof AccountStatusFragment);

        TextView title = activity.findViewById(R.id.tv_account_status);
        assertEquals(activity.getString(R.string.account_status_unregister), title.getText().toString());
        activity.findViewById(R.id.btn_resubmit).performClick();
        boolean opened = false;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened |= started.getComponent() != null
                    && RegisterInfoActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(opened);
    }
}
