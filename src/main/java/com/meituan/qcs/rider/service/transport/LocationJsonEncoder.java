/*
 * Serialises a batch of location pairs into the JSON text sent by the HTTP upload in uploadBatch.
 * The first location of each non-null pair goes into a "locations" array and any non-null second
 * into a separate "naviLocations" array, alongside the driver id and the order status. toJson
 * walks the list once and hands each object's fields to putLocation or putNaviLocation. Both of
 * those, as well as the top level, call getOrderStatus, which queries OrderManager on each call.
 */
package com.meituan.qcs.rider.service.transport;

import android.support.v4.util.Pair;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationJsonEncoder {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns the whole batch as one JSON string; a JSONException from any put propagates to the
     * caller.
     */
    public static String toJson(List<Pair<QcsLocation, QcsLocation>> pairs) throws JSONException {
        if (PatchProxy.isSupport(new Object[] {pairs}, null, patchRedirect, true,
                "dee056f6958337514e7757d6fa59986b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {pairs}, null, patchRedirect, true,
                    "dee056f6958337514e7757d6fa59986b");
        }
        JSONObject js = new JSONObject();
        // rid is read from the current user profile's getDriverId at call time.
        js.put("rid", UserManagerImpl.getInstance().getUserProfile().getDriverId());
        JSONArray forward = new JSONArray();
        JSONArray navi = new JSONArray();
        for (int i = 0; i < pairs.size(); ++i) {
            Pair<QcsLocation, QcsLocation> pair = pairs.get(i);
            JSONObject jsonObject = new JSONObject();
            // Null pairs are skipped entirely; a pair with a null first still adds an empty object
            // to locations, because putLocation returns before writing.
            if (pair != null) {
                putLocation(jsonObject, pair.first);
                forward.put(jsonObject);

                // Navi entries are appended only for non-null seconds, so the two arrays need not
                // line up: pairs (A, null) and (B, Bn) give locations [A, B] and naviLocations
                // [Bn].
                if (pair.second != null) {
                    // A fresh object is needed because the previous one is already held by
                    // forward.
                    jsonObject = new JSONObject();
                    putNaviLocation(jsonObject, pair.second);
                    navi.put(jsonObject);
                }
            }
        }
        js.put("locations", forward);
        js.put("naviLocations", navi);
        // Read by a separate call from the per-location status values, so it reflects OrderManager
        // at this moment.
        js.put("status", getOrderStatus());
        return js.toString();
    }

    /**
     * Writes the full field set for a primary location: direction carries getBearing, external is
     * always an empty string, and a null location leaves the object empty.
     */
    private static void putLocation(JSONObject jsonObject, QcsLocation location) throws JSONException {
        if (PatchProxy.isSupport(new Object[] {jsonObject, location}, null, patchRedirect, true,
                "060a785b4daa4b45472d0e32348dcdbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {jsonObject, location}, null, patchRedirect, true,
                    "060a785b4daa4b45472d0e32348dcdbf");
            return;
        }
        if (location == null) {
            return;
        }
        jsonObject.put("longitude", location.getLongitude());
        jsonObject.put("latitude", location.getLatitude());
        jsonObject.put("direction", location.getBearing());
        jsonObject.put("speed", location.getSpeed());
        jsonObject.put("timeStamp", location.getTime());
        jsonObject.put("status", getOrderStatus());
        jsonObject.put("errorNo", location.getErrorNo());
        jsonObject.put("accuracy", location.getAccuracy());
        jsonObject.put("provider", location.getProvider());
        jsonObject.put("altitude", location.getAltitude());
        jsonObject.put("sdk", location.getVendorName());
        jsonObject.put("phoneDirection", location.getPhoneDirection());
        jsonObject.put("external", "");
    }

    /**
     * Writes the navigation subset, using the same names as putLocation but without errorNo,
     * phoneDirection or external; a null location leaves the object empty.
     */
    private static void putNaviLocation(JSONObject jsonObject, QcsLocation location) throws JSONException {
        if (PatchProxy.isSupport(new Object[] {jsonObject, location}, null, patchRedirect, true,
                "84746671f29dcbf7aa9ad936a1a789e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {jsonObject, location}, null, patchRedirect, true,
                    "84746671f29dcbf7aa9ad936a1a789e0");
            return;
        }
        if (location == null) {
            return;
        }
        jsonObject.put("longitude", location.getLongitude());
        jsonObject.put("latitude", location.getLatitude());
        jsonObject.put("direction", location.getBearing());
        jsonObject.put("speed", location.getSpeed());
        jsonObject.put("timeStamp", location.getTime());
        jsonObject.put("status", getOrderStatus());
        jsonObject.put("accuracy", location.getAccuracy());
        jsonObject.put("altitude", location.getAltitude());
        jsonObject.put("sdk", location.getVendorName());
        jsonObject.put("provider", location.getProvider());
    }

    /**
     * Negative statuses from OrderManager become 0, so -1 maps to 0 while 2 stays 2; getStatusOf
     * is called once to test and again to return.
     */
    private static int getOrderStatus() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true,
                "d7172a4fba346e1a98cfe10c48c27ae9", 4611686018427387904L)) {
            return (int) PatchProxy
                    .accessDispatch(new Object[0], null, patchRedirect, true, "d7172a4fba346e1a98cfe10c48c27ae9");
        }
        return OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING) >= 0 ? OrderManager.getInstance()
                .getStatusOf(OrderType.TYPE_ON_GOING) : 0;
    }

}
