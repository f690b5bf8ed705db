/*
 * Opens MSHomeActivity with the intent that MSCameraDebugTaskRouterImpl builds for its debug task,
 * then checks the prompt panel, the car plate rows and which buttons are visible. openHomeScreen
 * starts a StandInServer, points the hosts at it and inits the network singleton before building
 * the activity, so requests made while the screen sets up reach that server. After each test,
 * stopServer logs the driver out and clears the service cache, so profile values and cached
 * services don't carry over into the next test.
 */
package com.meituan.qcs.r.module.meishi.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.init.MSCameraDebugTaskRouterImpl;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MSHomeActivityTest {

    /**
     * Null until openHomeScreen runs, hence the null check after each test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        UserManagerImpl.getInstance().logout();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @Test
    public void theDebugTaskOpensTheHomeScreenWithItsPromptAndTheReserveButtonOnly() throws Exception {
        MSHomeActivity home = openHomeScreen();

        View prompt = home.findViewById(R.id.layout_prompt_info);
        assertEquals(home.getString(R.string.ms_home_prompt_info),
                ((TextView) prompt.findViewById(R.id.tv_panel_title)).getText().toString());
        assertEquals(home.getString(R.string.ms_home_prompt_ctn),
                ((TextView) prompt.findViewById(R.id.tv_panel_ctn)).getText().toString());
        // No driver signed in and no device answer yet: both plates show the placeholder.
        String placeholder = home.getString(R.string.ms_home_car_plate_default);
        assertEquals(placeholder, ((TextView) home.findViewById(R.id.tv_car_plate_ctn)).getText().toString());
        // The IMEI row shows the same placeholder string as the plate while there is no device
        // answer.
        assertEquals(placeholder, ((TextView) home.findViewById(R.id.tv_imei_ctn)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_reserve).getVisibility());
        // Only the reserve button is visible; the debug button stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.tv_home_debug).getVisibility());
    }

    @Test
    public void aSignedInDriversHomeScreenShowsTheCarsPlate() throws Exception {
        // The driver id and plate are set before the screen opens, so the plate row must show
        // A6601 instead of the placeholder.
        UserManagerImpl.getInstance().getUserProfile().setDriverId("d-66");
        UserManagerImpl.getInstance().getUserProfile().setPlateNo("A6601");

        MSHomeActivity home = openHomeScreen();

        assertEquals("A6601", ((TextView) home.findViewById(R.id.tv_car_plate_ctn)).getText().toString());
    }

    /** The debug task's home screen, opened with the API pointed at the stand-in server. */
    private MSHomeActivity openHomeScreen() throws Exception {
        // Starts a new server on every call; each test calls this once, and stopServer stops the
        // server afterwards.
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(RuntimeEnvironment.getApplication());
        // The same intent the debug task uses to open the home screen.
        Intent open = new MSCameraDebugTaskRouterImpl().createDebugTaskIntent(RuntimeEnvironment.getApplication());

        MSHomeActivity home = Robolectric.buildActivity(MSHomeActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }
}
