/*
 * Converts between a map and text of the form key=value&key=value: splitParam parses such text
 * into a map and concatParam builds the text back from a map. Both return null instead of an empty
 * result when there is nothing to convert, and neither encodes nor decodes characters.
 */
package com.meituan.sankuai.map.navi.naviengine.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Splits a "key=value&key=value" string into a map; null for empty input.
     */
    public static Map<String, Object> splitParam(String string) {
        Object[] objArr = {string};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "922be978f69e47675f98207842a99b7c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "922be978f69e47675f98207842a99b7c");
        }
        if (TextUtils.isEmpty(string))
            return null;
        // Text made only of ampersands, such as "&&", splits into an empty array, so it also
        // returns null.
        String[] split = string.split("&");
        if (split == null || split.length == 0)
            return null;
        Map<String, Object> toRet = new HashMap<>();
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                // Only the first piece after the key is kept, so "a=b=c" gives a→"b". Both "a" and
                // "a=" give a→null because trailing empty pieces are dropped. A lone "=" yields no
                // pieces and is skipped, and a repeated key keeps its last value.
                String[] kv = s.split("=");
                if (kv.length > 0) {
                    String value = null;
                    if (kv.length > 1) {
                        value = kv[1];
                    }
                    toRet.put(kv[0], value);
                }
            }
        }
        return toRet;
    }

    public static String concatParam(Map<String, Object> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "08f8f57eaa7d290cdc99cf2331313eba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "08f8f57eaa7d290cdc99cf2331313eba");
        }
        if (params == null || params.size() == 0)
            return null;
        StringBuilder toRet = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry == null)
                continue;
            // Entries follow the map's own iteration order, and a null value is written as the
            // text "null", so {a=1, b=null} becomes "a=1&b=null&" before the final ampersand is
            // cut.
            toRet.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        if (toRet.length() == 0)
            return null;
        return toRet.substring(0, toRet.length() - 1);
    }
}
