package com.sankuai.waimai.alita.bundle.checkupdate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Alita runtime's check-update answer: the bundles to have, each with its tag,
 * name, version and download address. Its JSON form is
 * {@code {"bundles":[{"tag":..,"name":..,"version":..,"url":..}]}}.
 */
public class AlitaCheckUpdateResponse {

    public static class BundleItem {
        public final String tag;
        public final String name;
        public final String version;
        public final String url;

        public BundleItem(String tag, String name, String version, String url) {
            this.tag = tag;
            this.name = name;
            this.version = version;
            this.url = url;
        }
    }

    public final List<BundleItem> bundles;

    public AlitaCheckUpdateResponse(List<BundleItem> bundles) {
        this.bundles = Collections.unmodifiableList(new ArrayList<>(bundles));
    }

    public static AlitaCheckUpdateResponse fromJson(String json) throws JSONException {
        JSONArray array = new JSONObject(json).optJSONArray("bundles");
        List<BundleItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            items.add(new BundleItem(item.optString("tag"), item.getString("name"),
                    item.optString("version"), item.getString("url")));
        }
        return new AlitaCheckUpdateResponse(items);
    }
}
