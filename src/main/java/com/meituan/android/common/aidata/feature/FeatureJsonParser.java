/*
 * Converts a string passed in as sql into a JSONObject; each implementation decides how.
 */
package com.meituan.android.common.aidata.feature;

import org.json.JSONObject;

public interface FeatureJsonParser {

  JSONObject parseJson(String sql);

}
