/*
 * Computes date and time features for an auto-test operator call: operate looks up the operator
 * named by the config, runs the matching DateTimeFeatures or Calendar step on the feature (a
 * millisecond timestamp, or a list of them for the array operators), and reports the result list
 * through the callback. The switch works on case numbers from the SwitchMaps table, not on
 * ordinals, so the enum, that table and the switch must change together. Any exception raised
 * while computing, including bad casts and too few parameters, is reported as a failure instead of
 * being thrown.
 */
package com.sankuai.waimai.alita.assistant.autotest.producer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.meituan.robust.ChangeQuickRedirect;

import com.sankuai.waimai.alita.core.mlmodel.operator.Operator;
import com.sankuai.waimai.alita.core.mlmodel.operator.OperatorConfig;
import com.sankuai.waimai.alita.core.mlmodel.operator.ResultCallback;
import com.sankuai.waimai.alita.core.mlmodel.operator.util.OperatorResultUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The date operators of an auto-test run: the time features of a timestamp (ms), measured against
 * the case's current time ({@link DateTimeFeatures#setBase}) where the op says "past".
 */
public class AlitaAutoTestDateOperatorProducer implements Operator {

    /**
     * Constant names are the exact, case-sensitive opName strings that toOperator accepts;
     * OPERATOR_UNKNOWN is what any other name becomes.
     */
    public enum Operator {
        OPERATOR_UNKNOWN, date_encoder, year, month, day, hour, minute, second, second_array,
        weekday, weekday_array, past, past_array
    }

    @Override
    @Nullable
    public List<String> getInputNames() {
        return null;
    }

    @Override
    public void operate(@NonNull Object feature, @NonNull OperatorConfig config, @Nullable ResultCallback callback) {
        List<Object> result;
        try {
            Operator op = toOperator(config.opName);
            // A null opParams is treated as empty, so date_encoder, which reads eleven parameters,
            // then fails with an IndexOutOfBoundsException that ends in the failure callback.
            List<Object> params = config.opParams == null ? Collections.emptyList() : config.opParams;
            // Case numbers come from SwitchMaps: date_encoder has ordinal 1 but case 2, and
            // OPERATOR_UNKNOWN maps to 1, which has no case, so it reaches the default branch.
            switch (SwitchMaps.$SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestDateOperatorProducer$Operator[op.ordinal()]) {
                case 2:
                    // The first eleven parameters must all be Numbers; any beyond them are
                    // ignored, and a non-number throws ClassCastException inside the try.
                    double[] p = new double[11];
                    for (int i = 0; i < p.length; i++) {
                        p[i] = ((Number) params.get(i)).doubleValue();
                    }
                    result = new ArrayList<Object>(DateTimeFeatures.buildDateFeatures(number(feature),
                            p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10]));
                    break;
                case 3:
                    result = one(calendarField(number(feature), Calendar.YEAR));
                    break;
                case 4:
                    // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for
                    // December.
                    result = one(calendarField(number(feature), Calendar.MONTH) + 1);
                    break;
                case 5:
                    result = one(DateTimeFeatures.day(number(feature)));
                    break;
                case 6:
                    result = one(DateTimeFeatures.hour(number(feature)));
                    break;
                case 7:
                    result = one(DateTimeFeatures.minute(number(feature)));
                    break;
                case 8:
                    result = one(DateTimeFeatures.second(number(feature)));
                    break;
                case 9:
                    // The array operators take the feature as a list of numbers; element types are
                    // not checked here.
                    result = new ArrayList<Object>(DateTimeFeatures.toSecondOfDayList(numbers(feature)));
                    break;
                case 10:
                    result = one(DateTimeFeatures.getWeekdayIndex(number(feature)));
                    break;
                case 11:
                    result = new ArrayList<Object>(DateTimeFeatures.toWeekdayIndexes(numbers(feature)));
                    break;
                case 12:
                    result = one(DateTimeFeatures.subtractFromBase(number(feature)));
                    break;
                case 13:
                    result = new ArrayList<Object>(DateTimeFeatures.subtractListFromBase(numbers(feature)));
                    break;
                default:
                    // Reached by OPERATOR_UNKNOWN and by any constant whose SwitchMaps entry is
                    // still 0.
                    throw new IllegalArgumentException("unknown operator: " + config.opName);
            }
        } catch (Exception e) {
            OperatorResultUtils.notifyFailure(callback, e);
            return;
        }
        // Called outside the try, so anything thrown while reporting success is not turned into a
        // failure report.
        OperatorResultUtils.notifySuccess(callback, result);
    }

    /**
     * A null name matches no constant and gives OPERATOR_UNKNOWN.
     */
    static Operator toOperator(String name) {
        for (Operator op : Operator.values()) {
            if (op.name().equals(name)) {
                return op;
            }
        }
        return Operator.OPERATOR_UNKNOWN;
    }

    /**
     * Reads one field in the device's default time zone after rounding the timestamp to whole
     * milliseconds; for example 0 in a UTC zone gives YEAR 1970 and MONTH 0, which the month
     * operator turns into 1, while in a zone behind UTC the same instant falls in 1969.
     */
    private static double calendarField(double millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Math.round(millis));
        return calendar.get(field);
    }

    /**
     * A non-Number throws ClassCastException and a null throws NullPointerException; operate
     * reports either as a failure.
     */
    static double number(Object value) {
        return ((Number) value).doubleValue();
    }

    @SuppressWarnings("unchecked")
    static List<Number> numbers(Object value) {
        return (List<Number>) value;
    }

    /**
     * Wraps a single result in a new mutable list, the shape the callback gets from every scalar
     * operator.
     */
    static List<Object> one(Object value) {
        List<Object> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    static final class SwitchMaps
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Indexed by Operator ordinal; each entry is the case label operate switches on, and 0 for
         * a constant with no entry.
         */
        public static final int[] $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestDateOperatorProducer$Operator = new int[AlitaAutoTestDateOperatorProducer.Operator.values().length];

        static
        {
            int[] iArr = $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestDateOperatorProducer$Operator;
            try
            {
                // Each assignment has its own try, so a NoSuchFieldError for one constant leaves
                // its entry at 0 and the others still filled. A new Operator constant needs an
                // entry here and a case in operate, or it falls to the default branch.
                iArr[AlitaAutoTestDateOperatorProducer.Operator.OPERATOR_UNKNOWN.ordinal()] = 1;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.date_encoder.ordinal()] = 2;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.year.ordinal()] = 3;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.month.ordinal()] = 4;
            }
            catch (NoSuchFieldError e)
            {

            }


            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.day.ordinal()] = 5;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.hour.ordinal()] = 6;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.minute.ordinal()] = 7;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.second.ordinal()] = 8;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.second_array.ordinal()] = 9;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.weekday.ordinal()] = 10;
            }
            catch (NoSuchFieldError e)
            {

            }


            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.weekday_array.ordinal()] = 11;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.past.ordinal()] = 12;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestDateOperatorProducer.Operator.past_array.ordinal()] = 13;
            }
            catch (NoSuchFieldError ignored)
            {

            }
        }
    }
}
