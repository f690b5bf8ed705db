/*
 * Starts the network error screen through its static launch helper from a plain host activity,
 * then builds that screen from the very intent that was started and checks its visible action bar
 * title and its single tip text.
 */
package com.meituan.qcs.rider.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetErrorActivityTest {

    @Test
    public void launchShowsTheErrorScreenWithItsTitleAndTip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        NetErrorActivity.launch(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NetErrorActivity.class.getName(), started.getComponent().getClassName());
        NetErrorActivity screen = Robolectric.buildActivity(NetErrorActivity.class, started).setup().get();
        assertNotNull(screen.getSupportActionBar());
        assertTrue(screen.getSupportActionBar().isShowing());
        assertEquals(screen.getString(R.string.net_error_title), screen.getSupportActionBar().getTitle());
        ArrayList<View> tips = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the tip, ignoring case, so a
        // size of 1 means the tip appears in exactly one view.
        screen.getWindow().getDecorView().findViewsWithText(tips, screen.getString(R.string.net_error_tip), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
        assertTrue(tips.get(0) instanceof TextView && tips.get(0).isShown());
    }
}
