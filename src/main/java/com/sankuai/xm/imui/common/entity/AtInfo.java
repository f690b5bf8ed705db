/*
 * Holds one @ pick and lets it travel in a Parcel. writeToParcel writes uid then name, and the
 * Parcel constructor reads them back in that same order, so the two must always change together.
 * CREATOR is what unparceling uses to rebuild one or an array.
 */
package com.sankuai.xm.imui.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member picked to be reminded (@) in a message: uid -1 stands for everyone in the group.
 */
public class AtInfo implements Parcelable {
    public long uid;
    public String name;

    public AtInfo(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    protected AtInfo(Parcel in) {
        this.uid = in.readLong();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
    }

    public static final Creator<AtInfo> CREATOR = new Creator<AtInfo>() {
        @Override
        public AtInfo createFromParcel(Parcel in) {
            return new AtInfo(in);
        }

        @Override
        public AtInfo[] newArray(int size) {
            return new AtInfo[size];
        }
    };
}
