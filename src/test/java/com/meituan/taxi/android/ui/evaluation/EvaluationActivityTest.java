package com.meituan.taxi.android.ui.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {
    private StandInServer server;

    /** The legacy start's network step, pointed at the stand-in server. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theEvaluationScreenOpensForAnOrderWithItsTitleAndALockedSubmit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("order_id", "order-7").putExtra("star_count", 4);
        AppCompatActivity activity = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();

        assertNotNull(activity.findViewById(R.id.crb_evaluation));
        assertNotNull(activity.findViewById(R.id.hfl_tags));
        Button submit = activity.findViewById(R.id.btn_submit_evaluation);
        assertFalse(submit.isEnabled());
        assertEquals(activity.getString(R.string.evaluation_passenger),
                activity.getSupportActionBar().getTitle().toString());
    }
}
