/*
 * Opens BaseActivity under Robolectric and checks two things: the storage permission request it
 * makes while opening, and the custom action bar that initActionBar builds. For the bar it checks
 * the title, which optional controls are shown, and that the back button finishes the screen.
 */
package com.meituan.sankuai.navisdk.interactive.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.record.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void recordScreenAsksForStorageAndShowsItsActionBar() {
        // setup takes the activity through create, start and resume, so a request made while
        // opening is the last one recorded.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, request.requestedPermissions);

        screen.initActionBar("Navigation records");
        View bar = screen.getSupportActionBar().getCustomView();
        assertEquals("Navigation records", ((TextView) bar.findViewById(R.id.tv_action_bar_title)).getText().toString());
        // Given only a title, the bar shows the derived scene box.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.derived_scene).getVisibility());

        bar.findViewById(R.id.btn_action_bar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutDerivedControlsTheSceneBoxAndEditAreGoneAndAnEmptyTitleKeepsTheLayouts() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // The empty title falls back to the mtnv_record_title string. false hides the scene box
        // and the edit button, while back stays visible.
        screen.initActionBar("", false);

        View bar = screen.getSupportActionBar().getCustomView();
        assertEquals(screen.getString(R.string.mtnv_record_title),
                ((TextView) bar.findViewById(R.id.tv_action_bar_title)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.derived_scene).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.btn_action_bar_edit).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_action_bar_back).getVisibility());
    }
}
