package com.meituan.taxi.android.ui.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.meituan.taxi.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** No upgrade server answers: the check fails, so the screen shows and tells "up to date". */
    @Test
    public void theAboutScreenShowsTheCheckResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.settings_check_update_result_newest),
                ((TextView) activity.findViewById(R.id.tv_app_update_tip)).getText().toString());

        activity.findViewById(R.id.ll_app_update_container).performClick();
        assertEquals(activity.getString(R.string.settings_check_update_result_newest_tip), ShadowToast.getTextOfLatestToast());
    }
}
