/*
 * Plain data holders describing a map marker: its position, icon bitmap, info-window style,
 * anchors and flags, plus a MarkerOptions built at construction. The nested InfoWindowStyle and
 * LocationInfo2 define value equality and hashing over their fields so two descriptions can be
 * compared, while IconBitmap only carries a Bitmap. Constructors and equality methods first let
 * PatchProxy forward the call when a patch is registered on the class's static quickRedirect,
 * skipping the local body.
 */
package com.meituan.mapsdk.flutter.info;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class MarkerInfo {
    public static ChangeQuickRedirect quickRedirect;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOM = 1;

    public LocationInfo2 position;
    public IconBitmap icon;
    public InfoWindowStyle infoStyle;
    /**
     * All four anchors start at -1; CustomMarkerView.setAnchor treats -1 on either axis as not
     * given and keeps its previous offset.
     */
    public float anchorX = -1;
    public float anchorY = -1;
    public float infoAnchorX = -1;
    public float infoAnchorY = -1;
    /**
     * These three stay null until assigned, so a reader can tell an omitted flag from an explicit
     * false; selected instead starts at false.
     */
    public Boolean draggable;
    public Boolean visible;
    public Boolean infoWindowEnabled;
    public Boolean selected = false;

    /**
     * Created eagerly so it is never null on a freshly built MarkerInfo.
     */
    public MarkerOptions options;

    public MarkerInfo() {
        options = new MarkerOptions();
    }

    public static class InfoWindowStyle {
        public int color;
        public float offsetX;
        public float offsetY;
        public float strokeWidth;
        public float textSize;
        public String title;
        public BitmapDescriptor icon;
        public static ChangeQuickRedirect quickRedirect;

        public InfoWindowStyle() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "69a55ae976970c9dde452467d2152488",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "69a55ae976970c9dde452467d2152488");
                return;
            }
            // Defaults are black text, stroke width 2, text size 12 and -1 offsets, while title
            // and icon stay null.
            color = Color.BLACK;
            offsetX = -1;
            offsetY = -1;
            strokeWidth = 2;
            textSize = 12;
        }

        @Override
        public boolean equals(Object o) {
            Object[] objArr = new Object[] { o };
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aa2825c050f648f26bd4bbbaab99fbbd",
                    4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "aa2825c050f648f26bd4bbbaab99fbbd");
            }
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            InfoWindowStyle that = (InfoWindowStyle) o;
            boolean result = true;
            // Floats are compared through their string form, so NaN matches NaN while 0.0f and
            // -0.0f differ ("0.0" against "-0.0"); floatToIntBits in hashCode draws the same
            // distinctions, keeping equal objects on equal hashes.
            if (!(that.color == color && Float.toString(that.offsetX).equals(Float.toString(offsetX))
                    && Float.toString(that.offsetY).equals(Float.toString(offsetY))
                    && Float.toString(that.strokeWidth).equals(Float.toString(strokeWidth))
                    && Float.toString(that.textSize).equals(Float.toString(textSize)))) {
                result = false;
            }
            if (result) {
                // Titles must both be null or be equal strings.
                if (this.title != null) {
                    result = this.title.equals(that.title);
                } else {
                    result = that.title == null;
                }
                if (this.icon != null) {
                    // The icon is compared by reference, meaning the same BitmapDescriptor object,
                    // not by bitmap content.
                    result = result && this.icon == that.icon;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5f2a19e155cef81ae42eea415c30715",
                    4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "e5f2a19e155cef81ae42eea415c30715");
            }
            // Standard 31-multiplier fold over the fields equals checks, except icon, so styles
            // that differ only in icon share a hash.
            int result = color;
            result = 31 * result + Float.floatToIntBits(offsetX);
            result = 31 * result + Float.floatToIntBits(offsetY);
            result = 31 * result + Float.floatToIntBits(strokeWidth);
            result = 31 * result + Float.floatToIntBits(textSize);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }
    }

    /**
     * Location snapshot whose type, timestamp and accuracy start at -1 and latLng at null; all
     * four take part in equality and hashing.
     */
    public static class LocationInfo2 {
        public int type;
        public long timestamp;
        public float accuracy;
        public LatLng latLng;

        public LocationInfo2() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a993ff5b3ee5086cd6767fa9b0b07f2f",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "a993ff5b3ee5086cd6767fa9b0b07f2f");
                return;
            }
            type = -1;
            timestamp = -1;
            accuracy = -1;
        }

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public boolean equals(Object o) {
            Object[] objArr = new Object[] { o };
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2cba78007b4e2570ac1679ba5807c313",
                    4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "2cba78007b4e2570ac1679ba5807c313");
            }
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            LocationInfo2 that = (LocationInfo2) o;
            boolean result = true;
            // Accuracy again goes through Float.toString so NaN equals NaN; latLng is only
            // checked, with LatLng.equals, once the scalar fields match.
            if (!(that.type == type
                    && that.timestamp == timestamp
                    && Float.toString(that.accuracy).equals(Float.toString(accuracy)))) {
                result = false;
            }
            if (result) {
                if (this.latLng != null) {
                    result = this.latLng.equals(that.latLng);
                } else {
                    result = that.latLng == null;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3cb902e405ea2b60247190b0e285419",
                    4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                        "e3cb902e405ea2b60247190b0e285419");
            }
            int result = type;
            // Folds the long's high half into its low half before truncating; the default -1 gives
            // 0xFFFFFFFFFFFFFFFF ^ 0x00000000FFFFFFFF = 0xFFFFFFFF00000000, whose int cast is 0.
            result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
            result = 31 * result + Float.floatToIntBits(accuracy);
            result = 31 * result + (latLng != null ? latLng.hashCode() : 0);
            return result;
        }
    }

    /**
     * Carries just a Bitmap with no equality of its own, so two IconBitmaps are equal only when
     * they are the same object.
     */
    public static class IconBitmap {
        public Bitmap bitmap;
        public static ChangeQuickRedirect quickRedirect;
    }

}
