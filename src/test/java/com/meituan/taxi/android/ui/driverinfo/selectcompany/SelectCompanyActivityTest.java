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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectCompanyActivityTest {
    private StandInServer server;
    private final List<String> askedCities = new ArrayList<>();

    /** The legacy start's network step, pointed at the stand-in server, which lists two companies. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.route("basic/getTaxiCompanyList", request -> {
            askedCities.add(request.query.get("cityId"));
            List<TaxiCompany> companies = new ArrayList<>();
            for (String name : new String[]{"Green Cab Co", "City Taxi"}) {
                TaxiCompany company = new TaxiCompany();
                company.companyId = companies.size() + 1;
                company.companyName = name;
                companies.add(company);
            }
            return companies;
        });
        server.start();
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
                .putExtra("city_id", 10L);
        ActivityController<SelectCompanyActivity> controller =
                Robolectric.buildActivity(SelectCompanyActivity.class, intent).setup();
        SelectCompanyActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lv_taxi_company_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("10", askedCities.get(0));
        assertEquals(activity.getString(R.string.select_company_title),
                activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("City Taxi", row.getText().toString());

        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        TaxiCompany picked = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("selected_company");
        assertEquals("City Taxi", picked.companyName);
    }
}
