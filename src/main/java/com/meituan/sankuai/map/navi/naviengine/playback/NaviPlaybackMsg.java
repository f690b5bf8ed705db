/*
 * Holds one playback message: a type, message text, extra text, a timestamp and a
 * latitude/longitude pair, all set together by the constructor and readable through public fields
 * or getters. The constructor and the timestamp, latitude and longitude setters first ask
 * PatchProxy whether a patch handles the call. If one does, the call is forwarded and the normal
 * assignment is skipped. The type, msg and extra setters and all getters act on the fields
 * directly.
 */
package com.meituan.sankuai.map.navi.naviengine.playback;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keep marks the class to be preserved by code shrinking, so its name and public members stay as
 * written.
 */
@Keep
public class NaviPlaybackMsg {
    /**
     * Static hook passed to every PatchProxy check in this class; those checks decide whether a
     * call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String type;
    public String msg;
    public String extra;
    public long timestamp;
    public double lat;
    public double lon;

    public NaviPlaybackMsg(String type, String msg, String extra, long timestamp, double lat, double lon) {
        // Arguments are boxed into one array, the form PatchProxy takes. When the call is
        // dispatched, the constructor returns before any field is set, so the object keeps nulls
        // and zeros.
        Object[] objArr = {type, msg, extra, new Long(timestamp), new Double(lat), new Double(lon)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebb02ea427fbad2480ecc3d75ac02d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebb02ea427fbad2480ecc3d75ac02d85");
            return;
        }
        this.type = type;
        this.msg = msg;
        this.extra = extra;
        this.timestamp = timestamp;
        this.lat = lat;
        this.lon = lon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        Object[] objArr = {new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1545e1ad8cad77cae2ed1812afc8e51d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1545e1ad8cad77cae2ed1812afc8e51d");
        } else {
            this.timestamp = timestamp;
        }
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        Object[] objArr = {new Double(lat)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d092478960e0b61b89e3169c57de4f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d092478960e0b61b89e3169c57de4f1");
        } else {
            this.lat = lat;
        }
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        Object[] objArr = {new Double(lon)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e517ddb9b5aee0ff4a3e16e7cfe7e07c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e517ddb9b5aee0ff4a3e16e7cfe7e07c");
        } else {
            this.lon = lon;
        }
    }
}
