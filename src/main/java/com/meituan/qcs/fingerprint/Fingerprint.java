/*
 * Holds one device snapshot as a Gson record: each field's @SerializedName gives its JSON key, and
 * the nested classes model the Wi-Fi, cell, location, 3D point and hash sub-objects. The
 * constructor gives every field an empty string, zero, "0" or an empty nested object. A fresh
 * instance therefore serializes with every key present instead of nulls, which Gson omits by
 * default. Each guarded method first asks PatchProxy whether a replacement is registered on
 * patchRedirect and, if so, returns that result instead of running its own body. toString prints
 * the same key names the JSON uses.
 */
package com.meituan.qcs.fingerprint;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class Fingerprint {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("uuid") public String uuid;
    @SerializedName("dtk_token") public String dtkToken;
    @SerializedName("wifimac") public WifiInfo2 wifiMac;
    /**
     * Starts as an empty list with initial capacity 1, not null, so the "cell" key is always
     * written.
     */
    @SerializedName("cell") public List<CellInfo> cells;
    @SerializedName("brand") public String brand;
    /**
     * A string rather than a number; it is the one string field the constructor sets to "0"
     * instead of "".
     */
    @SerializedName("root") public String root;
    @SerializedName("imei") public String imei;
    @SerializedName("androidId") public String androidId;//android id
    @SerializedName("net") public String net;
    @SerializedName("location") public Location2 location;
    @SerializedName("simulator") public int simulator;//是否模拟机
    @SerializedName("proxy") public int proxy;//是否代理
    @SerializedName("userIdentification") public String userIdentification;//实名制id
    @SerializedName("cameraHack") public int cameraHack;//是否局部劫持摄像头


    public Fingerprint() {
        // When a patch handles construction, the return skips every default below, leaving
        // reference fields null and numeric fields zero.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e0b7b94f063690a3944fc60feee356d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e0b7b94f063690a3944fc60feee356d5");
            return;
        }
        uuid = "";
        dtkToken = "";
        // Nested objects are created here rather than left null, so their own zero and empty
        // defaults also appear in the JSON.
        wifiMac = new WifiInfo2();
        cells = new ArrayList<>(1);
        brand = "";
        root = "0";
        imei = "";
        androidId = "";
        net = "";
        location = new Location2();
        simulator = 0;
        proxy = 0;
        userIdentification = "";
        cameraHack = 0;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fd61d55d41ad10a9d139d2b26147d09b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fd61d55d41ad10a9d139d2b26147d09b");
        }
        // Strings are quoted, while nested objects and the list use their own toString; the nested
        // classes shown don't override it, so those parts print Object's default form.
        return "Fingerprint{" +
                "uuid='" + uuid + '\'' +
                ", dtk_token='" + dtkToken + '\'' +
                ", wifimac=" + wifiMac +
                ", cell=" + cells +
                ", brand='" + brand + '\'' +
                ", root='" + root + '\'' +
                ", imei='" + imei + '\'' +
                ", androidId='" + androidId + '\'' +
                ", net='" + net + '\'' +
                ", location=" + location +
                ", simulator=" + simulator +
                ", proxy=" + proxy +
                ", userIdentification='" + userIdentification + '\'' +
                ", cameraHack=" + cameraHack +
                '}';
    }

    /**
     * Mirrors the outer constructor's approach: an entry with nothing set still serializes all
     * five keys with 0 or "".
     */
    static class CellInfo {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("cid") public long cellId;
        @SerializedName("lac") public int locationAreaCode;
        @SerializedName("mcc") public int mobileCountryCode;
        @SerializedName("mnc") public int mobileNetworkCode;
        @SerializedName("rt") public String radioType;

        public CellInfo() {
            cellId = 0;
            locationAreaCode = 0;
            mobileCountryCode = 0;
            mobileNetworkCode = 0;
            radioType = "";
        }
    }

    /**
     * The two-argument constructor stores the values as given, so a null hash stays null and is
     * dropped from the JSON.
     */
    static class HashInfo2 {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("hash") public String hash;
        @SerializedName("ts") public long timestamp;

        public HashInfo2() {
            hash = "";
            timestamp = 0;
        }

        public HashInfo2(String hash, long timestamp) {
            this.hash = hash;
            this.timestamp = timestamp;

        }

    }

    static class WifiInfo2 {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("bssid") public String bssid;
        @SerializedName("ssid") public String ssid;

        public WifiInfo2() {
            bssid = "";
            ssid = "";
        }
    }

    /**
     * The no-argument constructor gives the origin (0, 0, 0); the other stores the three
     * coordinates as passed.
     */
    static class Point3D {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("x") public double posX;
        @SerializedName("y") public double posY;
        @SerializedName("z") public double posZ;

        public Point3D() {
            posX = 0;
            posY = 0;
            posZ = 0;
        }

        public Point3D(double posX, double posY, double posZ) {
            this.posX = posX;
            this.posY = posY;
            this.posZ = posZ;
        }
    }

    /**
     * An unset location serializes as latitude 0, longitude 0 and timestamp 0 rather than being
     * absent.
     */
    static class Location2 {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("latitude") public double latitude;
        @SerializedName("longitude") public double longitude;
        @SerializedName("timestamp") public long timestamp;

        public Location2() {
            latitude = 0;
            longitude = 0;
            timestamp = 0;
        }
    }

    /**
     * number is stored as given and is not derived from hashInfos; the two-argument constructor
     * keeps the caller's list reference.
     */
    static class HashInfoList {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("hashInfo") public List<HashInfo2> hashInfos;
        @SerializedName("number") public int number;

        public HashInfoList() {
            hashInfos = new ArrayList<>(1);
            number = 0;
        }

        public HashInfoList(List<HashInfo2> hashInfos, int number) {
            this.hashInfos = hashInfos;
            this.number = number;

        }

    }
}
