/*
 * Parcelable error value with an integer code, a message and an optional detail, compared by
 * value. The two-argument constructor leaves detail null. Parcels carry the fields in the order
 * code, message, detail. equals and hashCode both cover all three fields and tolerate nulls.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导航错误实体
 *
 */
public final class NaviError implements Parcelable {

    /**
     * 错误码
     */
    public int code;

    /**
     * 错误提示
     */
    public String message;

    /**
     * 错误备注，非正式用户可见错误提示
     */
    public String detail;

    public static final Creator<NaviError> CREATOR = new Creator<NaviError>() {
        @Override
        public NaviError createFromParcel(Parcel in) {
            return new NaviError(in);
        }

        @Override
        public NaviError[] newArray(int size) {
            return new NaviError[size];
        }
    };

    public NaviError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public NaviError(final Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.detail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(detail);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final NaviError naviError = (NaviError) o;

        return code == naviError.code && (valuesEqual(message, naviError.message) && valuesEqual(detail, naviError.detail));
    }

    @Override
    public int hashCode() {
        int result = code;
        // Example: code 5 with a null message and null detail gives 31*(31*5+0)+0 = 4805.
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (detail != null ? detail.hashCode() : 0);
        return result;
    }

    private boolean valuesEqual(final Object o1, final Object o2) {
        // The same reference, including both values being null, counts as equal. Otherwise it
        // delegates to o1.equals, so a null o1 with a non-null o2 is unequal.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
