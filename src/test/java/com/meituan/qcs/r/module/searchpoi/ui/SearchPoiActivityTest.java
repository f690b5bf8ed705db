/*
 * Drives SearchPoiActivity against one StandInServer shared by the class, with the current city
 * set in LocationManager. Text typed into the search box fills the POI list from the server.
 * Clicking a result either finishes the page with that POI as its result and first history entry,
 * or, when the server refuses it, shows a dialog and keeps the page open. Before each test, setUp
 * re-points the hosts, re-inits and clears the network singleton, and grants location permissions.
 * await idles the looper while it polls, so search answers and list layout are done before the
 * assertions.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.location.city.CityCheckResult;
import com.meituan.qcs.r.location.city.CityInfo;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.searchpoi.R;
import com.meituan.qcs.r.module.searchpoi.api.SearchPoiRouter;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchPoiActivityTest {

    /**
     * Static and started once, on the first setUp; stopServer stops it after the class and resets
     * it to null.
     */
    private static StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        // Grants both fine and coarse location on the shadow application, so permission checks for
        // them succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Up to 200 rounds of 25 ms (about 5 seconds); a timeout is silent and shows up in the
     * assertion after it.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Lets a frame pass too, so that lists lay out what their adapters were handed.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Makes an open city, built from a CityCheckResult, the current city in LocationManager; the
     * page shows that city's name.
     */
    static void locateIn(String cityId, String cityName) {
        CityCheckResult located = new CityCheckResult();
        located.cityId = cityId;
        located.cityName = cityName;
        located.isOpen = true;
        LocationManager.getInstance().setCity(new CityInfo(located));
    }

    @Test
    public void theDriverSearchesAPlaceInTheLocatedCityAndGetsItBack() throws Exception {
        locateIn("110100", "北京");
        // The page as the program opens it: through the router that the service loader registers.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Uses the first SearchPoiRouterImpl registration; launchSearchPoi's three numbers are
        // passed as given.
        SearchPoiRouter router = ServiceLoader.getServices(SearchPoiRouter.class, "SearchPoiRouterImpl").get(0);
        router.launchSearchPoi(caller, 3, 0, 1);
        // The router starts the page for a result. The recorded intent is used to build the real
        // page, so its extras arrive.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        SearchPoiActivity activity = Robolectric.buildActivity(SearchPoiActivity.class, started).setup().get();
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_city_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_search_poi)).setText("站");
        // The pull-to-refresh wrapper holds the RecyclerView that the adapter fills.
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView) activity.findViewById(R.id.list_poi)).getRefreshableView();
        // Waits until rows are laid out and no adapter update is pending, so the item count and
        // child 0 reflect the server's answer.
        await(() -> list.getChildCount() > 0 && !list.hasPendingAdapterUpdates());

        // Only the Beijing stations match "站" in Beijing.
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicks the first row, which the result checks below expect to be 北京南站.
        list.getChildAt(0).performClick();
        // The page finishes once the choice is accepted.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PoiLocation chosen = shadowOf(activity).getResultIntent().getParcelableExtra("extra_key_poi");
        assertEquals("北京南站", chosen.displayName);
        // The choice must also go to the head of HistoryPoiCache's history.
        assertEquals("北京南站", HistoryPoiCache.getInstance().getHistory().get(0).displayName);
    }

    @Test
    public void aDestinationTheServerRefusesShowsItsMessageAndKeepsThePageOpen() throws Exception {
        locateIn("110100", "北京");
        // The driver stands at Beijing South already: the server refuses it as a destination (8202).
        QcsLocation here = new QcsLocation("gps");
        here.setLatitude(39.8650);
        here.setLongitude(116.3790);
        // Makes this position the current location before the page opens; the second argument is
        // null.
        LocationManager.getInstance().apply(here, null);
        // Builds the page directly with the extras it reads, without going through the router.
        SearchPoiActivity activity = Robolectric.buildActivity(SearchPoiActivity.class,
                new Intent(app, SearchPoiActivity.class).putExtra("extra_source_type", 0).putExtra("extra_map_provider", 1)).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_poi)).setText("南站");
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView) activity.findViewById(R.id.list_poi)).getRefreshableView();
        await(() -> list.getChildCount() > 0 && !list.hasPendingAdapterUpdates());

        list.getChildAt(0).performClick();
        // Waits for any dialog. The assertions then check that it is showing and that the page did
        // not finish.
        await(() -> ShadowDialog.getLatestDialog() != null);

        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
