// Stand-in for the servers' reference tables (cities, taxi companies, the app's config, the about page's entries), read by the routes of StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * The servers' reference tables, kept as small JSON files beside this class's package in the main
 * resources (cities.json, taxi-companies.json, app-config.json, about.json, cancel_reasons.json);
 * each read gives a fresh copy, so a route may change what it got.
 */
final class ReferenceData {

    private ReferenceData() {
    }

    /** The cities: id, name, pinyin, open for service, lat, lng and what their registration asks. */
    static JsonArray cities() {
        return read("cities.json").getAsJsonArray();
    }

    /** The city with that id, or null. */
    static JsonObject city(long id) {
        for (JsonElement city : cities()) {
            if (city.getAsJsonObject().get("id").getAsLong() == id) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    /** The taxi companies: cityId, companyId, companyName. */
    static JsonArray taxiCompanies() {
        return read("taxi-companies.json").getAsJsonArray();
    }

    static JsonElement read(String name) {
        InputStream in = ReferenceData.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("no reference table " + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, Charset.forName("UTF-8"))) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
