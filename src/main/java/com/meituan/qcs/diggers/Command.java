/*
 * Holds one upload command: an enable flag, start and end strings, Wi-Fi-only and profiling
 * switches, a profile interval, an optional pool idle limit and a suspended flag. The serialized
 * names map JSON keys onto the exposed fields. suspended has no annotation, so it is set only in
 * code or carried through a Parcel. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.meituan.qcs.diggers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Command implements Parcelable {
    public static final Creator<Command> CREATOR = new Creator<Command>() {
        @Override
        public final Command createFromParcel(Parcel in) {
            return new Command(in);
        }

        @Override
        public final Command[] newArray(int size) {
            return new Command[size];
        }
    };
    @SerializedName("enable")
    @Expose
    boolean enabled;
    @SerializedName("start")
    @Expose
    String start;
    @SerializedName("end")
    @Expose
    String end;
    @SerializedName("wifiOnly")
    @Expose
    boolean wifiOnly;
    @SerializedName("profileEnabled")
    @Expose
    boolean profileEnabled;
    @SerializedName("profileInterval")
    @Expose
    long profileInterval;
    /**
     * Boxed so that an absent JSON key stays null. writeValue and readValue keep that null across
     * a Parcel, which a plain int could not.
     */
    @SerializedName("poolMaxIdle")
    @Expose
    Integer poolMaxIdle;
    boolean suspended;

    public Command() {}

    protected Command(Parcel in) {
        enabled = in.readByte() != 0;
        start = in.readString();
        end = in.readString();
        wifiOnly = in.readByte() != 0;
        profileEnabled = in.readByte() != 0;
        profileInterval = in.readLong();
        poolMaxIdle = (Integer) in.readValue(Integer.class.getClassLoader());
        suspended = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 for true and 0 for false, and the parcel constructor
        // maps it back with != 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(start);
        dest.writeString(end);
        dest.writeByte((byte) (wifiOnly ? 1 : 0));
        dest.writeByte((byte) (profileEnabled ? 1 : 0));
        dest.writeLong(profileInterval);
        dest.writeValue(poolMaxIdle);
        dest.writeByte((byte) (suspended ? 1 : 0));
    }
}
