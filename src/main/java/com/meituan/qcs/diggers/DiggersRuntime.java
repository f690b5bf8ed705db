/*
 * Describes the app process that feeds events: its process name, build id, a runtime config and a
 * session. Only processName and buildId cross a Parcel, in that order, so an instance rebuilt
 * through CREATOR has config and session null.
 */
package com.meituan.qcs.diggers;

import android.os.Parcel;
import android.os.Parcelable;

public class DiggersRuntime implements Parcelable {
    public static final Creator<DiggersRuntime> CREATOR = new Creator<DiggersRuntime>() {
        @Override
        public final DiggersRuntime createFromParcel(Parcel in) {
            return new DiggersRuntime(in);
        }

        @Override
        public final DiggersRuntime[] newArray(int size) {
            return new DiggersRuntime[size];
        }
    };
    String processName;
    String buildId;
    RuntimeConfig config;
    /** Set in the app process for each start; not sent to the service. */
    String session;

    DiggersRuntime() {/*package*/}

    /**
     * Must read the same two strings in the order that writeToParcel writes them.
     */
    protected DiggersRuntime(Parcel in) {
        processName = in.readString();
        buildId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
        dest.writeString(buildId);
    }
}
