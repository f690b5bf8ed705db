/*
 * Robolectric tests of the passenger evaluation screen, opened with an order id and a star count.
 * One test checks the layout and the submit button's starting state. The other replaces the tag
 * and review routes on the local server and checks which tag ids are sent. Tags arrive over the
 * network, so the second test polls while idling the main looper, first until the tag views appear
 * and again until the review request is logged.
 */
package com.meituan.taxi.android.ui.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {
    private StandInServer server;

    /** The legacy start's network step, pointed at the stand-in server. */
    @Before
    public void setUp() throws Exception {
        // start returns the server, so it can be chained here.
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
        // Submit starts disabled, before any tag or rating change.
        assertFalse(submit.isEnabled());
        assertEquals(activity.getString(R.string.evaluation_passenger),
                activity.getSupportActionBar().getTitle().toString());
    }

    /** A tag picked, then left by moving the stars away and back, is not sent with the evaluation. */
    @Test
    public void aTagLeftByMovingTheStarsAwayAndBackIsNotSubmitted() throws Exception {
        // Two star levels, 3 and 4, each with two tags: 31 and 32, then 41 and 42.
        server.route("v1/reviews/getTags", request -> Arrays.asList(level(3, 31, 32), level(4, 41, 42)));
        // An empty object answers the review, so the submit succeeds.
        server.route("v1/reviews/toCustomer", request -> Collections.emptyMap());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("order_id", "order-7").putExtra("star_count", 4);
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ViewGroup tags = activity.findViewById(R.id.hfl_tags);
        // Waits until the tag views for the starting rating of four stars are added.
        for (int i = 0; i < 100 && tags.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Tag 41 is picked at four stars, the rating moves to three and back to four, and then tag
        // 42 is picked.
        tags.getChildAt(0).performClick();
        activity.onRatingChanged(3f, true);
        activity.onRatingChanged(4f, true);
        tags.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_submit_evaluation).performClick();
        for (int i = 0; i < 100 && server.received("v1/reviews/toCustomer").isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // tagList holds only 42, so the earlier pick of 41 was dropped by the rating change.
        assertEquals("42", server.received("v1/reviews/toCustomer").get(0).query.get("tagList"));
    }

    /**
     * Builds one star level as the getTags route answers it: the star, a description, and two
     * tags, each with an id and a name.
     */
    private static Map<String, Object> level(int star, int firstTag, int secondTag) {
        Map<String, Object> level = new HashMap<>();
        level.put("star", star);
        level.put("description", star + " stars");
        level.put("tagList", Arrays.asList(tag(firstTag), tag(secondTag)));
        return level;
    }

    private static Map<String, Object> tag(int id) {
        Map<String, Object> tag = new HashMap<>();
        tag.put("id", id);
        tag.put("name", "tag " + id);
        return tag;
    }
}
