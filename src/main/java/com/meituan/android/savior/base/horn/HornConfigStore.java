package com.meituan.android.savior.base.horn;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The last Horn config received, as string values by key (the config is a JSON object).
 */
public class HornConfigStore {

    private static final HornConfigStore INSTANCE = new HornConfigStore();

    private volatile HashMap<String, String> values = new HashMap<>();

    public static HornConfigStore getInstance() {
        return INSTANCE;
    }

    /** Takes the config just received; text that is no JSON object leaves no values. */
    public void update(String data) {
        HashMap<String, String> parsed = new HashMap<>();
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    parsed.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                parsed.clear();
            }
        }
        values = parsed;
    }

    public HashMap<String, String> getValues() {
        return new HashMap<>(values);
    }
}
