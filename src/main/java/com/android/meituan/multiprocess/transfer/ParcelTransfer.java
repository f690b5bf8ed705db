package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

/**
 * Carries values of the kinds it accepts through a Parcel.
 */
public interface ParcelTransfer {
    boolean accepts(Object object);

    void writeToParcel(Object object, Parcel dest);

    Object readFromParcel(Parcel source);
}
