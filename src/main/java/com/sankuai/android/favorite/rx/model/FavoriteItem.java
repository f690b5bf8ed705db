/*
 * Wraps one favorite that may hold a deal, a poi or a hotel article, and derives its key, id and
 * type from the first of them that is set, checking deal, then poi, then hotel.
 */
package com.sankuai.android.favorite.rx.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;

    public String title;

    public Deal deal;

    public Poi poi;

    public ArticleFavorite hotel;

    /**
     * content 标识,由deal或poi或hotel的id和type组成
     *
     * @return 类似 341900_0 格式
     */
    public final String getKey() {
        // When a patch is registered for this method, its result replaces the whole lookup below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d5ff5ea771dd24dd764445fd9e0bee7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d5ff5ea771dd24dd764445fd9e0bee7");
        }
        if (deal != null) {
            return deal.id + "_" + deal.type;
        } else if (poi != null) {
            // Example: deal null and a poi with poiId 12 and type 1 give "12_1"; getId and getType
            // use the same order, so they agree with the key.
            return poi.poiId + "_" + poi.type;
        } else if (hotel != null) {
            return hotel.id + "_" + hotel.type;
        }
        // With all three null the key is empty, while getId and getType return -1.
        return "";
    }

    public final long getId() {
        if (deal != null) {
            return deal.id;
        } else if (poi != null) {
            return poi.poiId;
        } else if (hotel != null) {
            return hotel.id;
        }
        return -1;
    }

    public final int getType() {
        if (deal != null) {
            return deal.type;
        } else if (poi != null) {
            return poi.type;
        } else if (hotel != null) {
            return hotel.type;
        }
        return -1;
    }
}
