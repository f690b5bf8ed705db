/*
 * Applies one named feature operator to a feature value and reports the outcome through the
 * callback. operate matches config.opName against the nested enum's constant names, turns that
 * constant into a case number through SwitchMaps, casts the feature and the needed entries of
 * opParams to the types that case needs and calls FeatureTransforms. Every result is delivered as
 * a list, a scalar wrapped as one element; any exception along the way, such as a bad cast, a
 * missing parameter or an unknown name, goes to notifyFailure instead.
 */
package com.sankuai.waimai.alita.assistant.autotest.producer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.meituan.robust.ChangeQuickRedirect;

import com.sankuai.waimai.alita.core.mlmodel.operator.Operator;
import com.sankuai.waimai.alita.core.mlmodel.operator.OperatorConfig;
import com.sankuai.waimai.alita.core.mlmodel.operator.ResultCallback;
import com.sankuai.waimai.alita.core.mlmodel.operator.util.OperatorResultUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The common operators of an auto-test run (scaling, filling, arithmetic, encoding, mapping and
 * binning of feature values), on {@link FeatureTransforms}.
 */
public class AlitaAutoTestCommonOperatorProducer implements Operator {

    /**
     * Constant names are matched exactly against opName, case included; OPERATOR_UNKNOWN stands
     * for any name that matches none.
     */
    public enum Operator {
        OPERATOR_UNKNOWN, min_max, standard_scaler, na_filler, na_filler_array, add, multiply, divide,
        oneHotEncoder, map, map_array, discretize, discretize_array, mask_array, discretize_custom_array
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
            // Null opParams become an empty list, so an operator that needs a parameter fails with
            // IndexOutOfBoundsException on p.get(0), which is reported as a failure.
            List<Object> p = config.opParams == null ? Collections.emptyList() : config.opParams;
            Operator op = Operator.OPERATOR_UNKNOWN;
            // The loop has no break, but enum names are unique, so at most one constant matches.
            for (Operator candidate : Operator.values()) {
                if (candidate.name().equals(config.opName)) {
                    op = candidate;
                }
            }
            // SwitchMaps gives each constant its ordinal plus one: divide, ordinal 7, maps to case
            // 8. OPERATOR_UNKNOWN maps to 1, which has no case and falls to default. A new
            // constant needs both a SwitchMaps entry and a case here.
            switch (SwitchMaps.$SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestCommonOperatorProducer$Operator[op.ordinal()]) {
                case 2:
                    // Reads the first two params as doubles; each must be a Number, or the cast
                    // throws.
                    result = one(FeatureTransforms.minMaxScale(num(feature), num(p.get(0)), num(p.get(1))));
                    break;
                case 3:
                    result = one(FeatureTransforms.standardScale(num(feature), num(p.get(0)), num(p.get(1))));
                    break;
                case 4:
                    result = one(FeatureTransforms.replaceEmpty(feature, p.get(0)));
                    break;
                case 5:
                    result = new ArrayList<>();
                    // Builds a new list, replacing each element against the same p.get(0) fill
                    // value; the feature must be a List.
                    for (Object value : (List<Object>) feature) {
                        result.add(FeatureTransforms.replaceEmpty(value, p.get(0)));
                    }
                    break;
                case 6:
                    result = one(FeatureTransforms.add(num(feature), num(p.get(0))));
                    break;
                case 7:
                    result = one(FeatureTransforms.multiply(num(feature), num(p.get(0))));
                    break;
                case 8:
                    result = one(FeatureTransforms.safeDivide(num(feature), num(p.get(0))));
                    break;
                case 9:
                    result = new ArrayList<Object>(FeatureTransforms.oneHotEncode(num(feature), num(p.get(0))));
                    break;
                case 10:
                    // The key is the feature's String.valueOf form, so a Double 3.0 looks up "3.0"
                    // while an Integer 3 looks up "3".
                    result = one(FeatureTransforms.mapValue(String.valueOf(feature), toMap(p.get(0))));
                    break;
                case 11:
                    result = new ArrayList<Object>(FeatureTransforms.mapValues((List<String>) feature, toMap(p.get(0))));
                    break;
                case 12:
                    // Unlike num, the feature is cast to Number directly, and the bin edges in
                    // p.get(0) must already be a List of Numbers.
                    result = one(FeatureTransforms.findBinIndex((Number) feature, (List<Number>) p.get(0)));
                    break;
                case 13:
                    result = new ArrayList<Object>(FeatureTransforms.discretizeValues((List<Number>) feature, (List<Number>) p.get(0)));
                    break;
                case 14:
                    // The mask parameter is truncated to int: 2.9 gives 2.
                    result = new ArrayList<Object>(FeatureTransforms.maskArray((List<Object>) feature, (int) num(p.get(0))));
                    break;
                case 15:
                    result = new ArrayList<Object>(FeatureTransforms.discretizeDiffs((List<Number>) feature, (List<Number>) p.get(0)));
                    break;
                default:
                    // Caught below, so an unknown name reaches the callback as a failure.
                    throw new IllegalArgumentException("unknown operator: " + config.opName);
            }
        } catch (Exception e) {
            OperatorResultUtils.notifyFailure(callback, e);
            return;
        }
        // Sits after the try so that only errors in choosing and running the operator become
        // failures; an exception thrown by the success notification itself is not caught here.
        OperatorResultUtils.notifySuccess(callback, result);
    }

    private static double num(Object value) {
        // A null value gives NullPointerException and a non-Number ClassCastException, both caught
        // in operate.
        return ((Number) value).doubleValue();
    }

    private static List<Object> one(Object value) {
        // Wraps a scalar so that every operator hands back a list.
        List<Object> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Number> toMap(Object value) {
        // A Map is used as it is, unchecked and uncopied; otherwise the value must be a
        // JSONObject, whose entries are copied into a new HashMap.
        if (value instanceof Map) {
            return (Map<String, Number>) value;
        }
        Map<String, Number> map = new HashMap<>();
        JSONObject json = (JSONObject) value;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON value that is not a Number makes this cast throw, and operate reports the
            // failure.
            map.put(key, (Number) json.opt(key));
        }
        return map;
    }

    static final class SwitchMaps
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Indexed by ordinal; a slot left unset stays 0, which matches no case.
         */
        public static final int[] $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestCommonOperatorProducer$Operator = new int[AlitaAutoTestCommonOperatorProducer.Operator.values().length];

        static
        {
            int[] iArr = $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestCommonOperatorProducer$Operator;
            try
            {
                // Each entry sits in its own try, so a constant missing at run time leaves only
                // its own slot at 0 instead of failing the whole table.
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.OPERATOR_UNKNOWN.ordinal()] = 1;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.min_max.ordinal()] = 2;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.standard_scaler.ordinal()] = 3;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.na_filler.ordinal()] = 4;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.na_filler_array.ordinal()] = 5;
            }
            catch (NoSuchFieldError e)
            {

            }


            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.add.ordinal()] = 6;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.multiply.ordinal()] = 7;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.divide.ordinal()] = 8;
            }
            catch (NoSuchFieldError e)
            {

            }


            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.oneHotEncoder.ordinal()] = 9;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.map.ordinal()] = 10;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.map_array.ordinal()] = 11;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.discretize.ordinal()] = 12;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.discretize_array.ordinal()] = 13;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.mask_array.ordinal()] = 14;
            }
            catch (NoSuchFieldError e)
            {

            }

            try
            {
                iArr[AlitaAutoTestCommonOperatorProducer.Operator.discretize_custom_array.ordinal()] = 15;
            }
            catch (NoSuchFieldError ignored)
            {

            }
        }
    }
}
