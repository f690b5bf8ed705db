/*
 * Drives the city picker under Robolectric against a StandInServer that all tests in the class
 * share. Before each test, setUp initialises the app context, Magnet and the network singleton,
 * points the hosts at the server and clears the network cache. open() launches the picker the way
 * a caller would, through SelectCityActivity.start, and then builds the activity from the captured
 * intent. search() types a keyword and waits for result rows. The tests check that the located
 * city heads the list, that picking an open city returns it, that a city not yet open brings up a
 * dialog, and that a search with no matches empties the results.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.searchpoi.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /**
     * Static, so it outlives the per-test instances JUnit creates. The null check in setUp starts
     * it once per class, and stopServer sets it back to null so a later run starts a fresh server.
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
        // Runs for every test, after the server exists, and is followed by a cache clear so that
        // no answer cached in an earlier test is served again.
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Runs once after all tests. Clearing the cache here keeps this class's cached answers out of
     * test classes that run later in the same JVM.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * The caller is a fully set-up FragmentActivity, so start() can launch for a result from it
     * with request code 1. Its shadow records the intent, and building the picker from that intent
     * gives it the extras a real launch would carry.
     */
    private SelectCityActivity open() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectCityActivity.start(caller, 1);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectCityActivity.class, started).setup().get();
    }

    private static RecyclerView search(SelectCityActivity activity, String keyword) throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        RecyclerView results = activity.findViewById(R.id.list_search_result);
        // The wait needs rows laid out and no pending adapter update, so that child views read
        // afterwards match the adapter's final contents.
        SearchPoiActivityTest.await(() -> results.getChildCount() > 0 && !results.hasPendingAdapterUpdates());
        return results;
    }

    @Test
    public void theLocatedCityHeadsTheListAndAnOpenCityFoundBySearchIsReturned() throws Exception {
        SearchPoiActivityTest.locateIn("310100", "上海");
        SelectCityActivity activity = open();
        RecyclerView cities = activity.findViewById(R.id.list_city);
        // Waits for more than one item rather than any item, because the located city alone gives
        // a count of 1 before the server's list arrives.
        SearchPoiActivityTest.await(() -> cities.getAdapter().getItemCount() > 1 && !cities.hasPendingAdapterUpdates());
        // The located city first, then the server's five cities.
        assertEquals(6, cities.getAdapter().getItemCount());
        assertEquals("上海", ((TextView) cities.getChildAt(0)).getText().toString());

        RecyclerView results = search(activity, "sh");
        // The keyword "sh" is expected to match two cities, with 上海 as the first row.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("上海", ((TextView) results.getChildAt(0)).getText().toString());
        results.getChildAt(0).performClick();
        // The result and finish come after the click rather than within it, so the test waits
        // before asserting.
        SearchPoiActivityTest.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra(SelectCityActivity.EXTRA_SELECTED_CITY_NAME));
    }

    @Test
    public void aCityNotYetOpenKeepsThePickerOpen() throws Exception {
        SearchPoiActivityTest.locateIn("320500", "苏州");
        SelectCityActivity activity = open();
        RecyclerView results = search(activity, "苏州");
        results.getChildAt(0).performClick();
        // The condition never holds, so this is a plain wait that gives any finish time to happen
        // before the negative check below.
        SearchPoiActivityTest.await(() -> false);

        assertFalse(activity.isFinishing());
        // The not-yet-open notice is up instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSearchWithoutMatchesListsNoCityOfTheSearchBefore() throws Exception {
        SearchPoiActivityTest.locateIn("310100", "上海");
        SelectCityActivity activity = open();
        RecyclerView results = search(activity, "sh");
        assertEquals(2, results.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_search)).setText("xyz");
        // Typing "xyz" into the same field replaces "sh". Waiting on the empty panel and then
        // checking a count of 0 shows the two earlier rows were dropped, not kept.
        View empty = activity.findViewById(R.id.panel_search_empty);
        SearchPoiActivityTest.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());
    }
}
