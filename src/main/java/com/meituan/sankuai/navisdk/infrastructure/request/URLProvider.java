/*
 * Works out the base URLs for navigation and riding requests, and looks up test server paths, all
 * read from settings storage. init overwrites the static NAVI_URL and NAVI_RIDE_URL only when the
 * change_server flag is set, so it must run before other code reads them. The path lookups parse a
 * JSON map stored under a key for each transport type.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.navisdk.constant.TestConstants;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.GsonUtil;

import java.util.Map;

public class URLProvider {

    public static String NAVI_URL = "https://api.navigation.example/";

    public static String NAVI_RIDE_URL = "https://api.navigation.example/";

    public void init() {
        if (SettingStorage.get("change_server", false)) {
            String s = SettingStorage.get("server_base_url", NAVI_URL);
            NAVI_URL = TextUtils.isEmpty(s) ? NAVI_URL : s;

            // The riding key adds the riding suffix, so the two overrides are stored apart; an
            // empty stored value keeps the current URL.
            s = SettingStorage.get("server_base_url" + TestConstants.getServerTypeStuff("riding"), NAVI_RIDE_URL);
            NAVI_RIDE_URL = TextUtils.isEmpty(s) ? NAVI_RIDE_URL : s;
        }
    }

    public String getTestServerPath(String key, String transportType) {
        String map = SettingStorage.get("server_path" + TestConstants.getServerTypeStuff(transportType), "");
        // No stored map means no path, so an empty string is returned.
        if (TextUtils.isEmpty(map)) {
            return "";
        }

        // The stored text is parsed as a JSON object mapping strings to strings.
        Map<String, String> m = GsonUtil.fromJson(map, new TypeToken<Map<String, String>>() {});

        if (m != null) {
            // A key missing from the map gives null here, not an empty string.
            return m.get(key);
        }
        return "";
    }

    public String getDriveTestServerPath(String key) {
        return getTestServerPath(key, "driving");
    }

    public String getRideTestServerPath(String key) {
        return getTestServerPath(key, "riding");
    }
}
