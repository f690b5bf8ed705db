/*
 * Builds one test case from JSON: the case ID comes from the top level, and the current time and
 * feature list come from a nested data object, with each feature turned into FeatureData by
 * FeatureParser. The SerializedName annotations give Gson the same key names that the manual
 * parsing reads.
 */
package com.sankuai.waimai.alita.assistant.autotest.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.alita.core.feature.FeatureData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestCase {
    private static final String KEY_CASE_ID = "case_id";
    private static final String KEY_DATA = "data";
    private static final String KEY_CURRENT_TM = "current_tm";
    private static final String KEY_FEATURE_LIST = "feature_list";

    @SerializedName(KEY_CASE_ID)
    private String caseId;

    @SerializedName(KEY_CURRENT_TM)
    private double currentTm;

    @SerializedName(KEY_FEATURE_LIST)
    private ArrayList<FeatureData> featureList;

    public ArrayList<FeatureData> getFeatureList() {
        return featureList;
    }

    public static TestCase fromJson(@Nullable JSONObject caseObject) {
        TestCase case_ = null;
        if (caseObject != null) {
            case_ = new TestCase();
            case_.caseId = caseObject.optString(KEY_CASE_ID);

            // Without a data object, currentTm stays 0 and featureList stays null.
            JSONObject data = caseObject.optJSONObject(KEY_DATA);
            if (data != null) {
                // current_tm is read with optLong and then widened to double, so a fractional
                // value such as 12.7 is truncated and stored as 12.0.
                case_.currentTm = data.optLong(KEY_CURRENT_TM);
                case_.featureList = parseFeatures(data.optJSONArray(KEY_FEATURE_LIST));
            }
        }
        return case_;
    }

    /**
     * Returns null for a null array; otherwise it returns a list that skips non-object entries,
     * because FeatureParser.parse returns null for those.
     */
    private static ArrayList<FeatureData> parseFeatures(JSONArray featureArray) {
        ArrayList<FeatureData> featureList = null;
        if (featureArray != null) {
            featureList = new ArrayList<>();
            int length = featureArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject featureObject = featureArray.optJSONObject(i);
                FeatureData feature = FeatureParser.parse(featureObject);
                if (feature != null) {
                    featureList.add(feature);
                }
            }
        }
        return featureList;
    }


    public double getCurrentTm() {
        return currentTm;
    }

    public String getCaseId() {
        return caseId;
    }
}
