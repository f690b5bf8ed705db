// Stand-in for the driver server's place and city calls (POI search, destination history, city list and city opening), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the driver server's place and city calls. It keeps a small directory of places in
 * the cities of the reference table (ReferenceData: grouped by the first letter of their pinyin,
 * some of them open for service). A place search matches the place's name or address in the named
 * city; a direct order's destination is accepted unless it lies within 500 m of the start (code
 * 8202), and each accepted destination goes to the front of the destination history.
 */
final class SearchPoiRoutes {

    /** Refusal of a direct order's destination, as the server sends it. */
    static final int DESTINATION_REFUSED = 8202;
    private static final double MIN_DISTANCE_METERS = 500;

    /** id, city, name, address, lat, lng. */
    private static final Object[][] PLACES = {
            {"p1", "北京", "北京南站", "丰台区永外大街车站路12号", 39.8652, 116.3786},
            {"p2", "北京", "北京西站", "丰台区莲花池东路118号", 39.8946, 116.3215},
            {"p3", "北京", "首都国际机场", "顺义区机场路", 40.0799, 116.6031},
            {"p4", "上海", "上海虹桥站", "闵行区申贵路1500号", 31.1940, 121.3200},
            {"p5", "上海", "浦东国际机场", "浦东新区启航路900号", 31.1443, 121.8083},
    };

    private static final List<Map<String, Object>> HISTORY = new CopyOnWriteArrayList<>();

    private SearchPoiRoutes() {
    }

    static void register(StandInServer server) {
        // POST v1/geo/searchLocation, form cityName, locationName, mapProvider.
        server.route("v1/geo/searchLocation", request -> {
            String city = request.query.get("cityName");
            String keyword = request.query.get("locationName");
            if (keyword == null || keyword.isEmpty()) {
                throw new StandInServer.Failure(400, "no location name");
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Object[] place : PLACES) {
                boolean inCity = city == null || city.equals(place[1]);
                if (inCity && (((String) place[2]).contains(keyword) || ((String) place[3]).contains(keyword))) {
                    found.add(place(place));
                }
            }
            return found;
        });
        // GET v1/geo/getDestinationHistory: the accepted destinations, newest first.
        server.route("v1/geo/getDestinationHistory", request -> new ArrayList<>(HISTORY));
        // GET gateway/transportpower/checkByWayOrderCoordinate: is the destination far enough.
        server.route("gateway/transportpower/checkByWayOrderCoordinate", request -> {
            double lng = request.doubleParam("longitude");
            double lat = request.doubleParam("latitude");
            double destLng = request.doubleParam("byWayOrderLongitude");
            double destLat = request.doubleParam("byWayOrderLatitude");
            if (distanceMeters(lat, lng, destLat, destLng) < MIN_DISTANCE_METERS) {
                throw new StandInServer.Failure(DESTINATION_REFUSED, "目的地离您太近，请重新选择");
            }
            for (Object[] place : PLACES) {
                if ((double) place[4] == destLat && (double) place[5] == destLng) {
                    HISTORY.removeIf(entry -> place[0].equals(entry.get("id")));
                    HISTORY.add(0, place(place));
                }
            }
            return true;
        });
        // GET v1/info/getCityList[?searchKeyword=..]: the cities grouped by letter, matching the keyword.
        server.route("v1/info/getCityList", request -> {
            String keyword = request.query.get("searchKeyword");
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (JsonElement each : ReferenceData.cities()) {
                JsonObject city = each.getAsJsonObject();
                String name = city.get("name").getAsString();
                String pinyin = city.get("pinyin").getAsString();
                // A keyword matches a city whose name holds it or is held in it ("上海市"), or whose
                // pinyin starts with it.
                if (keyword != null && !name.contains(keyword) && !keyword.contains(name)
                        && !pinyin.startsWith(keyword.toLowerCase())) {
                    continue;
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", city.get("id").getAsLong());
                info.put("name", name);
                info.put("pinyin", pinyin);
                groups.computeIfAbsent(pinyin.substring(0, 1).toUpperCase(), letter -> new ArrayList<>()).add(info);
            }
            List<Map<String, Object>> whole = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("character", group.getKey());
                entry.put("dataList", group.getValue());
                whole.add(entry);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("whole", whole);
            return list;
        });
        // GET v2/driver/checkCityOnline?cityId=..: whether the city is open for service.
        server.route("v2/driver/checkCityOnline", request -> {
            long id = (long) request.doubleParam("cityId");
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("cityId", id);
            JsonObject city = ReferenceData.city(id);
            status.put("isOpen", city != null && city.get("open").getAsBoolean());
            return status;
        });
    }

    private static Map<String, Object> place(Object[] place) {
        Map<String, Object> coordinate = new LinkedHashMap<>();
        coordinate.put("lat", place[4]);
        coordinate.put("lng", place[5]);
        Map<String, Object> poi = new LinkedHashMap<>();
        poi.put("id", place[0]);
        poi.put("displayName", place[2]);
        poi.put("address", place[3]);
        poi.put("coordinate", coordinate);
        return poi;
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
