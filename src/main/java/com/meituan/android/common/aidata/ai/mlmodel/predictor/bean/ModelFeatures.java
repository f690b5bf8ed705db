/*
 * Builds a list of preprocessing steps from the JSON array under the "features" key. parse wraps
 * Preprocessor.parse in a small per-item parser and passes it to a generic helper that walks the
 * array and keeps only non-null results.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor.bean;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.mlmodel.preprocess.Preprocessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelFeatures {

    public List<com.meituan.android.common.aidata.ai.mlmodel.preprocess.Preprocessor> featureList;

    private final static String FEATURES_KEY = "features";

    @Nullable
    public static ModelFeatures parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            ModelFeatures m = new ModelFeatures();
            ItemParser<Preprocessor> parser = new ItemParser<Preprocessor>() {
                @Nullable
                @Override
                public Preprocessor parseItem(@Nullable JSONObject jsonObject) throws JSONException {
                    return Preprocessor.parse(jsonObject);
                }
            };
            // optJSONArray gives null for a missing or non-array value, so featureList may be null
            // rather than empty.
            m.featureList = parseArray(jsonObject.optJSONArray(FEATURES_KEY), parser);
            return m;
        }
        return null;
    }

    interface ItemParser<T> {
        @Nullable
        T parseItem(@Nullable JSONObject jsonObject) throws JSONException;
    }

    @Nullable
    private static <T> List<T> parseArray(@Nullable JSONArray jsonArray, @Nullable ItemParser<T> parser) throws JSONException {
        if (jsonArray != null) {
            List<T> arr = new ArrayList<>();
            // Without a parser the array still yields an empty list, not null.
            if (parser != null) {
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    // optJSONObject gives null for non-object elements, and that null is still
                    // handed to the parser.
                    T t = parser.parseItem(jsonArray.optJSONObject(i));
                    // Dropping nulls shifts positions: a three-element array with an unparseable
                    // middle item yields two entries.
                    if (t != null) {
                        arr.add(t);
                    }
                }
            }
            return arr;
        } else {
            return null;
        }
    }
}
