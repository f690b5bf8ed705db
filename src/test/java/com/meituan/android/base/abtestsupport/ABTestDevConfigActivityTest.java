/*
 * Drives ABTestDevConfigActivity through Robolectric with an intent carrying test beans. It checks
 * which beans the screen lists, and that a value picked in a row's spinner is read back through
 * AbTestManager once the dev switch is on. A second test starts the screen with no extra and
 * expects it to finish.
 */
package com.meituan.android.base.abtestsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.sankuai.android.abtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ABTestDevConfigActivityTest {

    @Test
    public void theTestsWithValuesAreListedAndTheChoiceAnswersOnceTheSwitchIsOn() {
        // The bean with an empty value array is the one expected to drop out, which leaves one
        // row.
        ArrayList<ABTestBean> beans = new ArrayList<>(Arrays.asList(
                new ABTestBean("ab_home", "首页", new String[]{"a", "b"}),
                new ABTestBean("ab_empty", "无取值", new String[0])));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABTestDevConfigActivity.class)
                .putExtra("client_abtest_pref", beans);
        ActivityController<ABTestDevConfigActivity> controller =
                Robolectric.buildActivity(ABTestDevConfigActivity.class, intent).setup();
        ABTestDevConfigActivity activity = controller.get();

        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("ab_home", ((ABTestBean) list.getAdapter().getItem(0)).getKey());

        AbTestManager manager = AbTestManagerFactory.getManager(activity);
        // Before the switch is on and anything is picked, the manager gives null for the key.
        assertNull(manager.getValue("ab_home"));
        ((ToggleButton) activity.findViewById(R.id.toggle_button)).setChecked(true);
        // Checking the toggle stores 1 as the switch in AbTestPrefs.
        assertEquals(1, AbTestPrefs.getSwitch(activity));

        android.view.View row = list.getAdapter().getView(0, null, list);
        // The spinner is taken as the row's second child, and index 1 picks "b" from {"a", "b"}.
        android.widget.Spinner spinner = (android.widget.Spinner) ((android.view.ViewGroup) row).getChildAt(1);
        spinner.setSelection(1);
        // The listener is called directly, so the pick is delivered at once instead of waiting on
        // when the widget reports it.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        // The value is read only after the screen has been paused and stopped.
        controller.pause().stop();

        assertEquals("b", manager.getValue("ab_home"));
    }

    @Test
    public void withoutTheListOfTestsTheScreenCloses() {
        ABTestDevConfigActivity activity = Robolectric.buildActivity(ABTestDevConfigActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
