package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of an extra confirmation page that the server asks for (error 101157): the page to
 * post to with its parameters, the address that the page calls back on success, and the user's
 * ticket that the sign-in is confirmed with.
 */
public class YodaConfirmData implements Parcelable {
    public String jumpUrl;
    public String param;
    public String succCallbackUrl;
    public String userTicket;

    public YodaConfirmData() {
    }

    protected YodaConfirmData(Parcel in) {
        jumpUrl = in.readString();
        param = in.readString();
        succCallbackUrl = in.readString();
        userTicket = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpUrl);
        dest.writeString(param);
        dest.writeString(succCallbackUrl);
        dest.writeString(userTicket);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YodaConfirmData> CREATOR = new Creator<YodaConfirmData>() {
        @Override
        public YodaConfirmData createFromParcel(Parcel in) {
            return new YodaConfirmData(in);
        }

        @Override
        public YodaConfirmData[] newArray(int size) {
            return new YodaConfirmData[size];
        }
    };
}
