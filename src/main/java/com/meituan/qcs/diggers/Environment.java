/*
 * Holds the app environment that is parcelled from the app to the service: channel, device id, app
 * version, OS version and a debug flag. The fields are volatile, so a thread reading them sees the
 * latest writes made by readFromParcel, which RemoteDiggers uses to overwrite an existing instance
 * in place. equals and hashCode compare by value, so two environments with the same fields count
 * as equal.
 */
package com.meituan.qcs.diggers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import rx.subjects.BehaviorSubject;

public class Environment implements Parcelable {
    public static final Creator<Environment> CREATOR = new Creator<Environment>() {
        @Override
        public final Environment createFromParcel(Parcel in) {
            return new Environment(in);
        }

        @Override
        public final Environment[] newArray(int size) {
            return new Environment[size];
        }
    };
    volatile String channel;
    volatile String deviceId;
    volatile String appVersion;
    volatile String osVersion;
    volatile boolean debugMode;
    /**
     * BehaviorSubject.create(this) starts with this instance as its current value, so a new
     * subscriber receives it at once.
     */
    BehaviorSubject<Environment> envSubject = BehaviorSubject.create(this);

    public Environment() {
    }

    protected Environment(Parcel in) {
        readFromParcel(in);
    }

    public final void readFromParcel(Parcel in) {
        channel = in.readString();
        deviceId = in.readString();
        appVersion = in.readString();
        osVersion = in.readString();
        debugMode = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Environment) {
            Environment environment = (Environment) obj;
            return TextUtils.equals(channel, environment.channel)
                    && TextUtils.equals(deviceId, environment.deviceId)
                    && TextUtils.equals(appVersion, environment.appVersion)
                    && TextUtils.equals(osVersion, environment.osVersion)
                    && debugMode == environment.debugMode;
        }
        // For null or any non-Environment argument this returns false, since Object.equals
        // compares identity.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int r = 0;
        if (channel != null) {
            r ^= channel.hashCode();
        }
        if (deviceId != null) {
            r ^= deviceId.hashCode();
        }
        if (appVersion != null) {
            r ^= appVersion.hashCode();
        }
        if (osVersion != null) {
            r ^= osVersion.hashCode();
        }
        // The hash is the XOR of the non-null string hashes and the boolean's hash. Null fields
        // add nothing, and equal field values give equal hashes, as equals requires.
        r ^= ((Boolean) debugMode).hashCode();
        return r;
    }

    @Override
    public String toString() {
        return "{" + channel +
                "," + debugMode +
                "," + deviceId +
                "," + appVersion +
                "," + osVersion +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(deviceId);
        dest.writeString(appVersion);
        dest.writeString(osVersion);
        dest.writeByte((byte) (debugMode ? 1 : 0));
    }
}
