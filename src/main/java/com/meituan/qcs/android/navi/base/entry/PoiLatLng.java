/*
 * Extends the map LatLng with a POI id and name, an optional QcsLocation, a bearing and an int
 * type. Every constructor fixes latitude and longitude through super, then sets type to TYPE_NONE
 * and bearing to -1.0F, then fills the fields its arguments supply. The QcsLocation forms take
 * their coordinates from the location. equals and hashCode combine LatLng's own versions with
 * poiId only, so name, location, bearing and type never affect equality.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

@SuppressWarnings("unused")
public final class PoiLatLng extends LatLng {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ROUTE = 1;
    public static final int TYPE_WAYPOINT = 2;
    /**
     * One static hook shared by all instances; each guarded constructor and method passes it to
     * PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    public String poiId;
    public String poiName;
    public QcsLocation location;
    /**
     * Every constructor sets this to -1.0F before applying its arguments, and only the constructor
     * taking a float overwrites it.
     */
    public float bearing;
    /**
     * Constructors set TYPE_NONE; setType is the only method that changes it afterwards, and it
     * stores any int without checking.
     */
    public int type;

    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    @Deprecated
    public PoiLatLng(double latitude, double longitude) {
        // super must run first, so the coordinates are stored even when PatchProxy takes over the
        // rest of the constructor and returns early.
        super(latitude, longitude);
        if (PatchProxy.isSupport(new Object[]{latitude, longitude}, this, quickRedirect, false, "7af23c729771936b89826df661b9c31e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latitude, longitude}, this, quickRedirect, false, "7af23c729771936b89826df661b9c31e");
            return;
        }
        this.type = TYPE_NONE;
        this.bearing = -1.0F;
    }

    @Deprecated
    public PoiLatLng(double latitude, double longitude, String poiId) {
        super(latitude, longitude);
        if (PatchProxy.isSupport(new Object[]{latitude, longitude, poiId}, this, quickRedirect, false, "bfc13ee8902075649058bb49dc65f582", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latitude, longitude, poiId}, this, quickRedirect, false, "bfc13ee8902075649058bb49dc65f582");
            return;
        }
        this.type = TYPE_NONE;
        this.bearing = -1.0F;
        this.poiId = poiId;
        // poiName becomes an empty string rather than null, so toString prints "poiName: "
        // followed by nothing.
        this.poiName = "";
    }

    @Deprecated
    public PoiLatLng(double latitude, double longitude, String poiId, String poiName) {
        super(latitude, longitude);
        if (PatchProxy.isSupport(new Object[]{latitude, longitude, poiId, poiName}, this, quickRedirect, false, "6444e6a20672e6d9720dc2d5b2218237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latitude, longitude, poiId, poiName}, this, quickRedirect, false, "6444e6a20672e6d9720dc2d5b2218237");
            return;
        }
        this.type = TYPE_NONE;
        this.bearing = -1.0F;
        this.poiId = poiId;
        this.poiName = poiName;
    }

    public PoiLatLng(QcsLocation qcsLocation) {
        // qcsLocation must be non-null, because its getters are called in the super call before
        // any other line runs.
        super(qcsLocation.getLatitude(), qcsLocation.getLongitude());
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, quickRedirect, false, "504b8c6450e098f8845b66167d956577", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, quickRedirect, false, "504b8c6450e098f8845b66167d956577");
        } else {
            // Applies the same defaults as the coordinate constructors, reached through an else
            // branch instead of an early return.
            this.type = TYPE_NONE;
            this.bearing = -1.0F;
            this.location = qcsLocation;
        }
    }

    public PoiLatLng(QcsLocation qcsLocation, float f) {
        super(qcsLocation.getLatitude(), qcsLocation.getLongitude());
        if (PatchProxy.isSupport(new Object[]{qcsLocation, new Float(f)}, this, quickRedirect, false, "6d1045913ee6908382b77d63828ef9c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation, new Float(f)}, this, quickRedirect, false, "6d1045913ee6908382b77d63828ef9c6");
            return;
        }
        this.type = TYPE_NONE;
        this.bearing = -1.0F;
        this.location = qcsLocation;
        // Replaces the -1.0F default set two lines above; for example, passing 90.0F leaves
        // bearing at 90.0F.
        this.bearing = f;
    }

    public PoiLatLng(QcsLocation qcsLocation, String str) {
        super(qcsLocation.getLatitude(), qcsLocation.getLongitude());
        if (PatchProxy.isSupport(new Object[]{qcsLocation, str}, this, quickRedirect, false, "b79315f85671fb928bf3325e62fee5d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation, str}, this, quickRedirect, false, "b79315f85671fb928bf3325e62fee5d6");
            return;
        }
        this.type = TYPE_NONE;
        this.bearing = -1.0F;
        this.poiId = str;
        // poiName defaults to an empty string here as well, matching the three-argument coordinate
        // constructor.
        this.poiName = "";
    }

    public PoiLatLng(QcsLocation qcsLocation, String str, String str2) {
        super(qcsLocation.getLatitude(), qcsLocation.getLongitude());
        if (PatchProxy.isSupport(new Object[]{qcsLocation, str, str2}, this, quickRedirect, false, "c133adc0bf47d61f6bdb152c644e2a10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation, str, str2}, this, quickRedirect, false, "c133adc0bf47d61f6bdb152c644e2a10");
            return;
        }
        this.type = TYPE_NONE;
        this.bearing = -1.0F;
        this.poiId = str;
        this.poiName = str2;
    }

    public void setType(int i) {
        this.type = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "5e00d9064cd5165c74165d858ba64e92", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "5e00d9064cd5165c74165d858ba64e92")).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a PoiLatLng never equals a plain LatLng or
        // another subclass. super.equals must agree on the coordinates before poiId is compared.
        if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) {
            return false;
        }
        PoiLatLng poiLatLng = (PoiLatLng) obj;
        // Compares poiId in a null-safe way: two null ids match, while a null and a non-null never
        // do. For example, equal coordinates with ids "a" and "a" are equal, but "a" and null are
        // not.
        if (this.poiId != null) {
            return this.poiId.equals(poiLatLng.poiId);
        }
        return poiLatLng.poiId == null;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0d8aba8564658dc887300ec1d5ea173d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0d8aba8564658dc887300ec1d5ea173d")).intValue();
        }
        // Mirrors equals: LatLng's hash times 31 plus the poiId hash, or plus 0 for a null id, so
        // objects equal under equals share a hash. For example, a super hash of 10 with a null id
        // gives 310.
        return (super.hashCode() * 31) + (this.poiId != null ? this.poiId.hashCode() : 0);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7485b87c201fcdf25c237e0d18959591", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7485b87c201fcdf25c237e0d18959591");
        }
        // Appends poiId, poiName and the location to LatLng's own text. A null location prints as
        // an empty string, while a null id or name prints as null.
        return super.toString() + ", poiId: " + this.poiId + ", poiName: " + this.poiName + ", QcsLocation: " + (this.location == null ? "" : this.location.toString());
    }
}
