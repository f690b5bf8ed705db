/*
 * Turns a JSON array string of discount records into a list of DealDiscount objects, copying four
 * required and three optional fields from each element in array order. Null or empty input yields
 * an empty list, and any JSON failure ends parsing early, so callers always receive a non-null
 * list.
 */
package com.meituan.android.base.share;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.DealDiscount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDiscountParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<DealDiscount> parseDiscounts(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the argument is forwarded to it
        // and its result is returned in place of the code below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "51c8b051b4818e97a6de7fcc4a0f253d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "51c8b051b4818e97a6de7fcc4a0f253d");
        }
        ArrayList arrayList = new ArrayList();
        if (TextUtils.isEmpty(str)) {
            return arrayList;
        }
        try {
            // Input that is not a JSON array throws here, so the list comes back empty.
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                DealDiscount dealDiscount = new DealDiscount();
                // getString throws JSONException when a key is missing, so an element lacking tag,
                // logo, longtitle or infourl stops the loop, dropping that element and every later
                // one.
                dealDiscount.tag = jSONObject.getString("tag");
                dealDiscount.logo = jSONObject.getString("logo");
                dealDiscount.longTitle = jSONObject.getString("longtitle");
                dealDiscount.infoUrl = jSONObject.getString("infourl");
                // optString returns an empty string for an absent key, so these three fields never
                // abort parsing.
                dealDiscount.color = jSONObject.optString("color");
                dealDiscount.festival = jSONObject.optString("festival");
                dealDiscount.shortTag = jSONObject.optString("shorttag");
                arrayList.add(dealDiscount);
            }
        } catch (JSONException unused) {
            // malformed input: return what was parsed so far
        }
        return arrayList;
    }
}
