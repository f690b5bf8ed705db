/*
 * Holds one location fix: its coordinates, accuracy, direction, time, provider and SDK names,
 * source and address. Setters fill it, and toJsonString turns it into a JSON string. setLatitude,
 * setLongitude, setTimeStamp and toJsonString first ask PatchProxy, through the shared
 * patchRedirect, whether to dispatch the call elsewhere. When it does, they return the dispatched
 * result and skip their own body. The other accessors read and write fields directly, and no
 * member synchronizes.
 */
package com.meituan.qcs.r.andorid.order.datasource.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gps信息对象
 */
public class LocationInfo {
    /**
     * Static, so one redirect serves every instance; the four PatchProxy checks pass it along with
     * each call.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Provider values this class offers; setProvider accepts any string.
     */
    public static final String PROVIDER_GD = "gd";
    public static final String PROVIDER_TC = "tc";
    private float accuracy;
    private String sdk, provider, source;
    /**
     * Unset doubles stay 0.0, so a fix with no coordinates set serializes as longitude 0.0 and
     * latitude 0.0 rather than leaving them out.
     */
    private double longitude, latitude;
    private float direction;
    private long timeStamp;
    private String address;

    /** The fix's address, when the location SDK gives one; not written by toJsonString. */
    public LocationInfo setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public String getSource() {
        return source;
    }

    /**
     * Unlike the other setters, this one does not return this, and source is not written by
     * toJsonString.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public LocationInfo setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public LocationInfo setDirection(float direction) {
        this.direction = direction;
        return this;
    }

    public float getDirection() {
        return this.direction;
    }

    public LocationInfo setLatitude(double latitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, patchRedirect, false, "08198b8b1b36eb79b58d3d10cc6db5f2", 4611686018427387904L)) {
            // On dispatch the cast result is returned and latitude is left unchanged; the
            // primitive is boxed as a Double because the arguments travel in an Object array.
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, patchRedirect, false, "08198b8b1b36eb79b58d3d10cc6db5f2");
        }
        this.latitude = latitude;
        return this;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public LocationInfo setLongitude(double longitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, patchRedirect, false, "38d8bf9b051f7f82885f37c20c4e2dd1", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, patchRedirect, false, "38d8bf9b051f7f82885f37c20c4e2dd1");
        }
        this.longitude = longitude;
        return this;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public LocationInfo setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public String getProvider() {
        return this.provider;
    }

    public LocationInfo setSdk(String sdk) {
        this.sdk = sdk;
        return this;
    }

    public String getSdk() {
        return this.sdk;
    }

    public LocationInfo setTimeStamp(long timeStamp) {
        // Same dispatch as setLatitude, with the long boxed as a Long.
        if (PatchProxy.isSupport(new Object[]{new Long(timeStamp)}, this, patchRedirect, false, "d10dd1819a716ee68469e55ff74201b3", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{new Long(timeStamp)}, this, patchRedirect, false, "d10dd1819a716ee68469e55ff74201b3");
        }
        this.timeStamp = timeStamp;
        return this;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Writes every field except source. JSONObject.put with a null provider or sdk removes that
     * key, so those keys are absent rather than null.
     */
    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ae8a85116a68f635f17c0d2b0c54147a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ae8a85116a68f635f17c0d2b0c54147a");
        }
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a double throws for NaN or infinite values, and the float fields
        // widen to double. So a NaN direction stops the block there: longitude and latitude are
        // kept, while timeStamp, provider, accuracy and sdk are left out.
        try {
            jsonObject.put("longitude", this.longitude);
            jsonObject.put("latitude", this.latitude);
            jsonObject.put("direction", this.direction);
            jsonObject.put("timeStamp", this.timeStamp);
            jsonObject.put("provider", this.provider);
            jsonObject.put("accuracy", this.accuracy);
            jsonObject.put("sdk", this.sdk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns whatever keys were put before any exception, so the result is never null; if
        // longitude is NaN it is an empty object.
        return jsonObject.toString();
    }

}
