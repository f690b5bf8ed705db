/*
 * Turns a JSON reply into an ApiResponse holding a success flag plus either the originalLink from
 * the data object or the type and message from the error object. JSON errors are caught and
 * printed, so callers always get an object back and must check which fields were filled.
 */
package com.meituan.android.mss.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API response holding either the original link or an error.
 */
public class ApiResponse {
  public static ChangeQuickRedirect changeQuickRedirect;
  public boolean success;
  public String link;

  public String errorType;
  public String errorMessage;

  public static ApiResponse parse(byte[] bytes) {
    if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "6ddf30127f9ceec6b7c9544039fc2acd", 4611686018427387904L)) {
      return (ApiResponse) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "6ddf30127f9ceec6b7c9544039fc2acd");
    }
    ApiResponse response2 = new ApiResponse();
    // Decodes with the platform default charset; a null array throws NullPointerException here,
    // outside the try.
    String excptStr = new String(bytes);
    try {
      JSONObject jsonObject = new JSONObject(excptStr);
      response2.success = jsonObject.optBoolean("success", false);
      // A missing success key counts as false. A missing data or error object throws at
      // getJSONObject: {"success":true} alone leaves success true and link null.
      if (response2.success) {
        JSONObject data = jsonObject.getJSONObject("data");
        response2.link = data.optString("originalLink", "");
      } else {
        JSONObject error = jsonObject.getJSONObject("error");
        response2.errorType = error.optString("type", "unknown");
        response2.errorMessage = error.optString("message", "unknown");
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return response2;
  }
}
