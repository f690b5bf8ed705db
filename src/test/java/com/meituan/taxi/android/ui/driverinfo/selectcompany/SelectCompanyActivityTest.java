/*
 * Robolectric test of the taxi company picker. Opened with a city_id extra, it requests that
 * city's companies from the local server, lists them in a ListView, and returns the clicked one as
 * a TaxiCompany under selected_company with RESULT_OK.
 */
package com.meituan.taxi.android.ui.driverinfo.selectcompany;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.TaxiCompany;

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

@RunWith(RobolectricTestRunner.class)
public class SelectCompanyActivityTest {
    private StandInServer server;

    /** The legacy start's network step, pointed at the stand-in server, which lists the city's companies. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        // Hosts point at the server before the network service is set up, and the cache is emptied
        // so no earlier list is reused.
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theScreenListsTheCitysCompaniesAndAPickedOneIsItsResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCompanyActivity.class)
                .putExtra("city_id", 310100L);
        ActivityController<SelectCompanyActivity> controller =
                Robolectric.buildActivity(SelectCompanyActivity.class, intent).setup();
        SelectCompanyActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lv_taxi_company_list);
        // Polls up to 100 times, 50 ms apart, idling the main looper until the adapter exists and
        // holds both companies; it falls through after about five seconds.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The city id reaches the server as the string form of the long extra.
        assertEquals("310100", server.received("basic/getTaxiCompanyList").get(0).query.get("cityId"));
        assertEquals(activity.getString(R.string.select_company_title),
                activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built directly through the adapter, with no view to recycle.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("上海大众出租汽车公司", row.getText().toString());

        // The item click picks the same row whose name was just read.
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        TaxiCompany picked = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("selected_company");
        assertEquals("上海大众出租汽车公司", picked.companyName);
    }
}
