/*
 * Builds a minimal FavoriteItem from a JSON string. parseDealItem reads key id and sets title
 * "deal"; parsePoiItem reads key poiid and sets title "poi". These are the title values that
 * FavoriteIntentFactory.buildIntent switches on. Only title and id are set. Malformed JSON, a
 * missing key or a value getLong cannot read all return null, because every exception is caught.
 */
package com.sankuai.android.favorite.rx.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.android.favorite.rx.model.FavoriteItem;

import org.json.JSONObject;

public class FavoriteParser {
    // Robust hotfix redirect; set when a patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These tags end in _type and differ from the "deal" and "poi" titles the parse methods set.
     */
    public static final String dealType = "deal_type";
    public static final String poiType = "poi_type";
    public static final String articleType = "article_type";
    public static final String albumType = "album_type";
    public static final String waimaiType = "waimai_type";
    public static final String haiwaiType = "haiwai_type";

    public FavoriteParser() {
    }

    public static FavoriteItem parseDealItem(String result) {
        Object[] args = new Object[]{result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2d22aaed86275e84f0ebd517738a49ba", 4611686018427387904L)) {
            return (FavoriteItem)PatchProxy.accessDispatch(args, null, redirect, true, "2d22aaed86275e84f0ebd517738a49ba");
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // Checking has first makes a missing key return null without going through an
                // exception. Example: {"id":123} yields title "deal" with id 123.
                if (json.has("id")) {
                    long id = json.getLong("id");
                    FavoriteItem item = new FavoriteItem();
                    item.title = "deal";
                    item.id = id;
                    return item;
                }
            } catch (Exception ignored) {
            }

            return null;
        }
    }

    public static FavoriteItem parsePoiItem(String result) {
        Object[] args = new Object[]{result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ea96fbdf5ecf8b6501dfb0adb4cce239", 4611686018427387904L)) {
            return (FavoriteItem)PatchProxy.accessDispatch(args, null, redirect, true, "ea96fbdf5ecf8b6501dfb0adb4cce239");
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // The key is the lowercase "poiid", not "id", so a deal-shaped object {"id":5}
                // returns null here.
                if (json.has("poiid")) {
                    long id = json.getLong("poiid");
                    FavoriteItem item = new FavoriteItem();
                    item.title = "poi";
                    item.id = id;
                    return item;
                }
            } catch (Exception ignored) {
            }

            return null;
        }
    }
}
