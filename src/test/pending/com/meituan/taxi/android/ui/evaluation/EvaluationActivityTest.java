package com.meituan.taxi.android.ui.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.meituan.taxi.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pending: runs once the legacy MApplication (and with it ui/base and ui/evaluation) is in the
 * build and EvaluationActivity is declared in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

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
