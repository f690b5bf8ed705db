/*
 * Maps a pipeline operator name to one of DateFeatureUtils's time-feature functions and reports
 * the outcome through OperatorResultUtils. operate resolves config.opName to an Operator constant
 * and reads the feature as a single number or as a list of numbers. It then dispatches through the
 * SwitchMaps table, which maps each constant to a case number. Scalar operators wrap their one
 * result in a single-element list, while array operators and date_encoder copy the returned
 * collection into a new list. Any exception while resolving or computing, including an unknown
 * name, becomes a failure notification instead of a thrown error.
 */
package com.sankuai.waimai.alita.core.mlmodel.operator.producer.date;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.meituan.robust.ChangeQuickRedirect;

import com.sankuai.waimai.alita.core.mlmodel.operator.Operator;
import com.sankuai.waimai.alita.core.mlmodel.operator.OperatorConfig;
import com.sankuai.waimai.alita.core.mlmodel.operator.ResultCallback;
import com.sankuai.waimai.alita.core.mlmodel.operator.util.OperatorResultUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The date operators of a model's pipeline: the time features of a timestamp (ms) or of a list of
 * them, on {@link DateFeatureUtils}.
 */
public class AlitaDateOperatorProducer implements Operator {

    /**
     * Constant names are matched verbatim against config.opName, so their lower-case spelling is
     * part of the config format. Reordering or adding constants also shifts the ordinals that the
     * SwitchMaps table is keyed on.
     */
    public enum Operator {
        OPERATOR_UNKNOWN, date_encoder, year, year_array, month, month_array, day, day_array, hour,
        hour_array, minute, minute_array, second, second_array, weekday, weekday_array, past, past_array
    }

    @Override
    @Nullable
    public List<String> getInputNames() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void operate(@NonNull Object feature, @NonNull OperatorConfig config, @Nullable ResultCallback callback) {
        List<Object> result;
        try {
            // The op starts as OPERATOR_UNKNOWN, so a null or unmatched name falls through to the
            // default branch and fails.
            Operator op = Operator.OPERATOR_UNKNOWN;
            for (Operator candidate : Operator.values()) {
                // The match is exact and case-sensitive, so "Hour" stays unknown. The loop has no
                // break, but names are unique, so at most one constant matches.
                if (candidate.name().equals(config.opName)) {
                    op = candidate;
                }
            }
            // Missing params become an empty list, so date_encoder then fails on its first get
            // rather than on a null dereference.
            List<Object> p = config.opParams == null ? Collections.emptyList() : config.opParams;
            // A feature that is not a Number is read as 0, so scalar operators still run; for
            // example, a List feature given to "hour" passes 0 to getHour.
            double value = feature instanceof Number ? ((Number) feature).doubleValue() : 0d;
            // The list cast is unchecked, so its elements are not checked as Numbers here and a
            // wrong element shows up only where DateFeatureUtils reads it. A non-list feature
            // passes null to the array functions.
            List<Number> values = feature instanceof List ? (List<Number>) feature : null;
            // The table turns the enum ordinal into a case number; for "hour", ordinal 8 maps to
            // 9, so case 9 runs getHour.
            switch (SwitchMaps.$SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[op.ordinal()]) {
                case 2:
                    // date_encoder reads exactly the first 11 params as doubles and ignores any
                    // extra. Fewer than 11 throws IndexOutOfBoundsException and a non-number
                    // throws ClassCastException, and both are reported as failures.
                    double[] n = new double[11];
                    for (int i = 0; i < n.length; i++) {
                        n[i] = ((Number) p.get(i)).doubleValue();
                    }
                    result = new ArrayList<Object>(DateFeatureUtils.buildFeatures(value,
                            n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8], n[9], n[10]));
                    break;
                case 3:
                    // Scalar results are wrapped by one(), so every operator answers with a list;
                    // year gives a one-element list.
                    result = one(DateFeatureUtils.getYear(value));
                    break;
                case 4:
                    // Array results are copied into a new ArrayList, so the callback gets a new
                    // list rather than the one the utility returned.
                    result = new ArrayList<Object>(DateFeatureUtils.getYearArray(values));
                    break;
                case 5:
                    result = one(DateFeatureUtils.getMonth(value));
                    break;
                case 6:
                    result = new ArrayList<Object>(DateFeatureUtils.getMonthArray(values));
                    break;
                case 7:
                    result = one(DateFeatureUtils.getDay(value));
                    break;
                case 8:
                    result = new ArrayList<Object>(DateFeatureUtils.getDayArray(values));
                    break;
                case 9:
                    result = one(DateFeatureUtils.getHour(value));
                    break;
                case 10:
                    result = new ArrayList<Object>(DateFeatureUtils.getHourArray(values));
                    break;
                case 11:
                    result = one(DateFeatureUtils.getMinute(value));
                    break;
                case 12:
                    result = new ArrayList<Object>(DateFeatureUtils.getMinuteArray(values));
                    break;
                case 13:
                    result = one(DateFeatureUtils.getSecond(value));
                    break;
                case 14:
                    result = new ArrayList<Object>(DateFeatureUtils.getSecondArray(values));
                    break;
                case 15:
                    result = one(DateFeatureUtils.getWeekday(value));
                    break;
                case 16:
                    result = new ArrayList<Object>(DateFeatureUtils.getWeekdayArray(values));
                    break;
                case 17:
                    // past maps to getElapsed, the only operator whose name differs from its
                    // function's.
                    result = one(DateFeatureUtils.getElapsed(value));
                    break;
                case 18:
                    result = new ArrayList<Object>(DateFeatureUtils.getElapsedArray(values));
                    break;
                default:
                    // This branch is reached for OPERATOR_UNKNOWN (case 1) and for any ordinal
                    // left at 0 in the table.
                    throw new IllegalArgumentException("unknown operator: " + config.opName);
            }
        } catch (Exception e) {
            // Every exception above ends here, including the IllegalArgumentException for an
            // unknown name, and the method returns without reporting success.
            OperatorResultUtils.notifyFailure(callback, e);
            return;
        }
        // This call is outside the try, so an exception thrown by the success notification itself
        // is not turned into a failure notification.
        OperatorResultUtils.notifySuccess(callback, result);
    }

    /**
     * Builds a mutable one-element list.
     */
    private static List<Object> one(Object value) {
        List<Object> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    /* synthetic */ static final class SwitchMaps {
        public static ChangeQuickRedirect patchRedirect = null;
        /**
         * Indexed by Operator.ordinal(), each slot holds the case number used in operate, with 0
         * meaning no entry.
         */
        public static final /* synthetic */ int[] $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator;

        static {
            // The array is sized to the current constant count, so every ordinal has a slot. An
            // int array starts at 0, which no case matches.
            int[] iArr = new int[AlitaDateOperatorProducer.Operator.values().length];
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator = iArr;
            try {
                // Each entry sits in its own try, so if a constant is absent at run time,
                // NoSuchFieldError leaves only that slot at 0 (the default branch) and the rest
                // still fill.
                iArr[AlitaDateOperatorProducer.Operator.OPERATOR_UNKNOWN.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                // Case numbers are the ordinal plus one; date_encoder, ordinal 1, becomes case 2.
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.date_encoder.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.year.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.year_array.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.month.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.month_array.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.day.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.day_array.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.hour.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.hour_array.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.minute.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.minute_array.ordinal()] = 12;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.second.ordinal()] = 13;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.second_array.ordinal()] = 14;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.weekday.ordinal()] = 15;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.weekday_array.ordinal()] = 16;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.past.ordinal()] = 17;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                // The last entry: past_array, ordinal 17, becomes case 18, the highest case in
                // operate.
                $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.past_array.ordinal()] = 18;
            } catch (NoSuchFieldError ignored) {
            }
        }
    }
}
