/*
 * Gson-mapped point-of-interest record holding identity, text, price, contact, coordinates and
 * status, plus nested Labels for tag strings and Attribute for a numeric code.
 */
package com.sankuai.android.favorite.rx.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

import java.util.List;

@NoProguard
public class Poi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JSON key "poiid" is bound here, not by the field name; FavoriteItem reads poiId and type
     * for its key and id whenever deal is null.
     */
    @SerializedName("poiid")
    public long poiId;
    public int type;
    public String name;
    public String picUrl;
    public String url;
    public double score;
    public String category;
    public double price;
    public String address;
    public String phone;
    public double latitude;
    public double longitude;
    public String openTime;
    public String cityName;
    public String description;
    public Labels labels;
    public boolean hasCoupon;
    public Attribute attributes;
    public int count;
    public String shortName;
    public String brandName;
    public int status;

    public Poi() {
    }

    @NoProguard
    public class Attribute {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
    }

    @NoProguard
    public class Labels {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> tags;
    }
}
