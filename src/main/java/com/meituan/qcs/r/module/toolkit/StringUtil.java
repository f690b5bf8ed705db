/*
 * Builds a small JSON object from two dotted strings. Each string is split on dots, and each
 * resulting piece gets one random letter inserted at a random position. buildSkyLandJson does the
 * splitting and fills a map under fixed keys. It delegates every piece to insertRandomChar, then
 * serializes the map through JsonUtils.
 */
package com.meituan.qcs.r.module.toolkit;

import android.text.TextUtils;

import com.meituan.qcs.rider.module.toolkit.jsonconvert.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class StringUtil {
    public static ChangeQuickRedirect quickRedirect;

    public static String buildSkyLandJson(String sky, String land) {
        Object[] objArr = {sky, land};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b90fb813fd60daeec7de9cce638757dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b90fb813fd60daeec7de9cce638757dc");
        } else if (TextUtils.isEmpty(sky) || TextUtils.isEmpty(land)) {
            return "{}";
        } else {
            String[] skyArr = sky.split("\\.");
            String[] landArr = land.split("\\.");
            Map<String, String> skyLandMap = new HashMap<>();
            // String.split drops trailing empty strings, so "5." gives ["5"] and only skyup. ".5"
            // gives ["", "5"], producing skyup "" and a salted skydown. "1.2.3" has three parts,
            // matches neither branch, and adds no sky keys.
            if (skyArr != null && skyArr.length == 1) {
                skyLandMap.put("skyup", insertRandomChar(skyArr[0]));
            } else if (skyArr != null && skyArr.length == 2) {
                skyLandMap.put("skyup", insertRandomChar(skyArr[0]));
                skyLandMap.put("skydown", insertRandomChar(skyArr[1]));
            }
            if (landArr != null && landArr.length == 1) {
                skyLandMap.put("landleft", insertRandomChar(landArr[0]));
            } else if (landArr != null && landArr.length == 2) {
                skyLandMap.put("landleft", insertRandomChar(landArr[0]));
                skyLandMap.put("landright", insertRandomChar(landArr[1]));
            }
            return JsonUtils.toJson(skyLandMap);
        }
    }

    public static String insertRandomChar(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "caf71e8085550b0bc9e8cf02d05c2bad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "caf71e8085550b0bc9e8cf02d05c2bad");
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // The letter is drawn uniformly from the 52 upper- and lower-case ASCII letters.
            char ch = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(new Random().nextInt(52));
            // The position lies in [0, length - 1], so the letter never lands after the last
            // character. For "42", wz is 0 or 1, giving results like "k42" or "4k2".
            int wz = new Random().nextInt(str.length());
            StringBuilder sb = new StringBuilder(str.substring(0, wz));
            sb.append(ch);
            sb.append(str.substring(wz));
            return sb.toString();
        }
    }
}
