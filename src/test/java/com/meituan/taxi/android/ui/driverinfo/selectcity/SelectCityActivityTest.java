/*
 * Robolectric tests of the city picker. It loads the server's city list into a grouped
 * RecyclerView with a location row on top, and a row click or a back press returns the chosen
 * DriveCity as the activity result. setUp initialises the location client and points the network
 * at the local server. A location fix handed to the client makes the screen ask the server to
 * match the fix's city name. await polls while idling the main looper, because the list and the
 * match arrive off the main thread.
 */
package com.meituan.taxi.android.ui.driverinfo.selectcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.DriveCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    private StandInServer server;
    /**
     * Kept so tearDown can destroy the activity before the location client is dropped.
     */
    private ActivityController<SelectCityActivity> controller;

    /** The legacy start's location and network steps, the latter pointed at the stand-in server's city list. */
    @Before
    public void setUp() throws Exception {
        LocationClient.init(RuntimeEnvironment.getApplication(), null);
        server = StandInServer.withAllRoutes();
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
    }

    /** The keywords the server was asked to match, oldest first. */
    private List<String> keywords() {
        List<String> keywords = new ArrayList<>();
        // Reads the server's request log for the city list route and keeps each request's
        // searchKeyword value.
        for (StandInServer.Request call : server.received("v1/info/getCityList")) {
            keywords.add(call.query.get("searchKeyword"));
        }
        return keywords;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // About five seconds at most: 100 polls, 50 ms apart, returning without failing on
        // time-out.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theScreenListsTheCitiesUnderTheirLettersAndAPickedOneIsItsResult() throws Exception {
        controller = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)).setup();
        SelectCityActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_city);
        // Six rows: one location row and five cities; the letter headers are not counted as rows.
        await(() -> list.getAdapter().getItemCount() == 6);

        assertEquals(activity.getString(R.string.title_select_city),
                activity.getSupportActionBar().getTitle().toString());
        DriveCityAdapter adapter = (DriveCityAdapter) list.getAdapter();
        // The location row, then the server's cities under their letters: 北京 under "B", 上海,
        // 苏州 and 深圳 under "S", 广州 under "G".
        assertEquals(6, adapter.getItemCount());
        // View type 0 is the location row.
        assertEquals(0, adapter.getItemViewType(0));
        // Position 2 is in group 1, the S group, whose header also starts at position 2.
        assertEquals(1, adapter.getGroupIndex(2));
        assertEquals(2, adapter.getHeaders().get(1).position);
        assertEquals("S", adapter.getHeaders().get(1).title);

        // Building and binding a row by hand gives the test a clickable view without laying out
        // the list.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        assertEquals("上海", ((TextView) row.itemView).getText().toString());
        // Clicking a city sets RESULT_OK, puts the DriveCity under selected_drive_city and
        // finishes the screen.
        row.itemView.performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        DriveCity picked = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("selected_drive_city");
        assertEquals(310100, picked.id);
        assertTrue(activity.isFinishing());
    }

    /** A fix's city name is matched on the server; the match becomes the selection that back returns. */
    @Test
    public void theLocatedCityIsMatchedOnTheServerAndBackReturnsIt() throws Exception {
        controller = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)).setup();
        SelectCityActivity activity = controller.get();
        QcsLocation fix = new QcsLocation("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCityName("上海市");
        // The fix is handed straight to the screen's location client.
        LocationService.getLocationClient(activity).onLocationChanged(fix);
        TextView selected = activity.findViewById(R.id.tv_selected_city_name);
        await(() -> selected.getText().length() > 0);

        // The fix's full city name is the search keyword; the server's match is shown under the
        // shorter name the list uses.
        assertTrue(keywords().contains("上海市"));
        assertEquals("上海", selected.getText().toString());
        // Back returns the matched city as the result, under the same extra a row click uses.
        activity.onBackPressed();
        DriveCity picked = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("selected_drive_city");
        assertEquals(310100, picked.id);
    }
}
