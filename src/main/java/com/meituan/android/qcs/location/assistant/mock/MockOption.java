/*
 * Bundles the settings for one mock run and carries them through a Parcel: the kind of mocking,
 * the data source, the provider name to report, an enabled flag, an update count, an interval and
 * a scale. Both constructors start from the same defaults. The Parcel constructor then overwrites
 * every field with what writeToParcel wrote, in the same order, and the nested data source travels
 * with writeParcelable.
 */
package com.meituan.android.qcs.location.assistant.mock;

import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MockOption implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values stored in type; the constructors default to TYPE_ROUTE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ROUTE = 1;
    public static final int TYPE_RANDOM = 2;
    public static final int TYPE_FIXED = 3;

    public int type;
    /**
     * Data source for the points; may be null, and writeParcelable and readParcelable carry a null
     * through as null.
     */
    public BaseDataProvider provider;
    public String providerName;
    public boolean enabled;
    public int updateCount;
    public int interval;
    public float scale;

    /**
     * Defaults are route type, no data source, GPS provider name, enabled, one update, interval
     * 120 and scale 1.0.
     */
    public MockOption() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f18488e8cb497370b616ebb9cf3e8da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f18488e8cb497370b616ebb9cf3e8da");
            return;
        }
        this.type = TYPE_ROUTE;
        this.provider = null;
        this.providerName = LocationManager.GPS_PROVIDER;
        this.enabled = true;
        this.updateCount = 1;
        this.interval = 120;
        this.scale = 1.0f;
    }

    public MockOption(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "9ca9c80294d3d23491c3bc8db6e66455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "9ca9c80294d3d23491c3bc8db6e66455");
            return;
        }
        // Every default set here is replaced by the parcel reads that follow.
        this.type = TYPE_ROUTE;
        this.provider = null;
        this.providerName = LocationManager.GPS_PROVIDER;
        this.enabled = true;
        this.updateCount = 1;
        this.interval = 120;
        this.scale = 1.0f;
        this.type = in.readInt();
        // Uses BaseDataProvider's class loader to find the stored data source class.
        this.provider = in.readParcelable(BaseDataProvider.class.getClassLoader());
        this.providerName = in.readString();
        // enabled travels as one byte, and any non-zero byte reads back as true.
        this.enabled = in.readByte() != 0;
        this.updateCount = in.readInt();
        this.interval = in.readInt();
        this.scale = in.readFloat();
    }

    public static final Parcelable.Creator<MockOption> CREATOR = new Parcelable.Creator<MockOption>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MockOption createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "f1f036264e5028287eb7d8efbe715d0a", 4611686018427387904L)) {
                return (MockOption) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "f1f036264e5028287eb7d8efbe715d0a");
            }
            return new MockOption(in);
        }

        @Override
        public MockOption[] newArray(int size) {
            return new MockOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "a4e3733eff7afb83cd68bcaaf5ba7c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "a4e3733eff7afb83cd68bcaaf5ba7c91");
            return;
        }
        // Field order must match the Parcel constructor exactly; flags is passed on to the nested
        // data source.
        dest.writeInt(this.type);
        dest.writeParcelable(this.provider, flags);
        dest.writeString(this.providerName);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeInt(this.updateCount);
        dest.writeInt(this.interval);
        dest.writeFloat(this.scale);
    }
}
