/*
 * Checks the input rules on FeedBackActivity. The submit button is disabled while the box is empty
 * and becomes enabled for any text, even spaces only. Submitting a blank-only text is refused with
 * the invalid-input toast, and the screen stays open.
 */
package com.meituan.taxi.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.taxi.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void theFeedbackScreenTakesTextAndRefusesABlankOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_feedback);
        Button submit = activity.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());

        // Three spaces are enough to enable the button, so the enabling rule looks only at length,
        // while submitting rejects text that is blank once trimmed.
        input.setText("   ");
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertEquals(activity.getString(R.string.settings_input_invalid), ShadowToast.getTextOfLatestToast());
        // A refused submission must not finish the screen.
        assertFalse(activity.isFinishing());
    }
}
