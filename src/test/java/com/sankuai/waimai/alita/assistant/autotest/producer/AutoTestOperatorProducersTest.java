/*
 * Robolectric tests that drive the date and common operator producers through operate, passing an
 * OperatorConfig of an op name and parameters. They check the values each op returns, and that
 * unknown or badly parameterised ops report a failure.
 */
package com.sankuai.waimai.alita.assistant.autotest.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.waimai.alita.core.mlmodel.operator.OperatorConfig;
import com.sankuai.waimai.alita.core.mlmodel.operator.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoTestOperatorProducersTest {

    /** The op's answer: its values, or the failure. */
    private static Object run(com.sankuai.waimai.alita.core.mlmodel.operator.Operator producer, Object feature,
            String op, Object... params) {
        // A one-slot array lets the anonymous callback store its answer. The slot is read right
        // after operate returns, so only a callback fired synchronously is seen; otherwise null
        // comes back.
        final Object[] answer = new Object[1];
        producer.operate(feature, new OperatorConfig(op, Arrays.asList(params)), new ResultCallback() {
            @Override
            public void onSuccess(List<Object> result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(Exception e) {
                answer[0] = e;
            }
        });
        return answer[0];
    }

    @Test
    public void dateOpsMeasureAgainstTheCaseTimeAndCountWeekdaysFromMonday() {
        AlitaAutoTestDateOperatorProducer date = new AlitaAutoTestDateOperatorProducer();
        // With the base time set to 10000, past yields base minus value: 10000 − 3000 = 7000. For
        // the array it works element by element, giving 9000 and 8000.
        DateTimeFeatures.setBase(10000d);
        assertEquals(Arrays.asList((Object) 7000d), run(date, 3000d, "past"));
        assertEquals(Arrays.asList((Object) 9000d, 8000d), run(date, Arrays.asList(1000d, 2000d), "past_array"));

        Calendar monday = Calendar.getInstance();
        monday.set(2026, Calendar.DECEMBER, 14, 12, 0, 0);
        // The chosen date is a Monday, expected as weekday 0, with year 2026 and month 12 counted
        // from one.
        assertEquals(Arrays.asList((Object) 0d), run(date, (double) monday.getTimeInMillis(), "weekday"));
        assertEquals(Arrays.asList((Object) 2026d), run(date, (double) monday.getTimeInMillis(), "year"));
        assertEquals(Arrays.asList((Object) 12d), run(date, (double) monday.getTimeInMillis(), "month"));

        assertTrue(run(date, 1d, "no_such_op") instanceof IllegalArgumentException);
        // date_encoder given no parameters is expected to fail.
        assertTrue(run(date, 1d, "date_encoder") instanceof Exception);
    }

    @Test
    public void commonOpsScaleFillAndBinValues() {
        AlitaAutoTestCommonOperatorProducer common = new AlitaAutoTestCommonOperatorProducer();
        // min_max scales 5 as (5 − 0) / (10 − 0) = 0.5, while 50, past the maximum, is expected to
        // come out clamped at 1.
        assertEquals(Arrays.asList((Object) 0.5d), run(common, 5d, "min_max", 0d, 10d));
        assertEquals(Arrays.asList((Object) 1d), run(common, 50d, "min_max", 0d, 10d));
        assertEquals(Arrays.asList((Object) "x"), run(common, "", "na_filler", "x"));
        // With boundaries 0 and 5, value 1 is expected in bin 1 and value 7 in bin 2, both
        // returned as integers.
        assertEquals(Arrays.asList((Object) 1, 2), run(common, Arrays.asList(1d, 7d), "discretize_array", Arrays.asList(0d, 5d)));
        assertEquals(Arrays.asList((Object) 0, 1, 0), run(common, 4d, "oneHotEncoder", 3d));
        assertTrue(run(common, 1d, "no_such_op") instanceof IllegalArgumentException);
    }
}
