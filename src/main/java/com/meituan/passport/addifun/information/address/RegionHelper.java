package com.meituan.passport.addifun.information.address;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The regions that an address can lie in: provinces, their cities and the cities' districts, read
 * once from the asset passport_region.json.
 */
public final class RegionHelper {

    /** A province, city or district: its id, name and the regions inside it. */
    public static final class Region {
        public long id;
        public String name;
        public List<Region> children;

        public List<Region> getChildren() {
            return children != null ? children : Collections.<Region>emptyList();
        }
    }

    private final List<Region> provinces;

    private RegionHelper(List<Region> provinces) {
        this.provinces = provinces;
    }

    public static RegionHelper create(Context context) {
        List<Region> provinces = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("passport_region.json"), "UTF-8")) {
            List<Region> read = new Gson().fromJson(reader, new TypeToken<List<Region>>() {
            }.getType());
            if (read != null) {
                provinces = read;
            }
        } catch (Exception e) {
            // No region list: the picker shows none.
        }
        return new RegionHelper(provinces);
    }

    public List<Region> getProvinces() {
        return provinces;
    }

    /** The position of the region with this id in the list, 0 when it is not there. */
    static int indexOf(List<Region> regions, long id) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).id == id) {
                return i;
            }
        }
        return 0;
    }
}
