/*
 * Represents one logged event that apps send to the service in batches and the service queues. A
 * custom Gson adapter handles its JSON form, and session and payload carry no serialized name. The
 * Parcel constructor, the copy constructor and writeToParcel all move the same seven fields.
 */
package com.meituan.qcs.diggers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

@JsonAdapter(EventJsonAdapter.class)
public final class Event implements Parcelable {
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public final Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public final Event[] newArray(int size) {
            return new Event[size];
        }
    };
    @SerializedName("type")
    @Expose
    String type;
    String session;
    @SerializedName("subType")
    @Expose
    String subType;
    @SerializedName("timestamp")
    @Expose
    public long timestamp;
    @SerializedName("uid")
    @Expose
    String uid;
    @SerializedName("tag")
    @Expose
    String tag;
    @SerializedName("info")
    @Expose
    String info;
    Object payload;

    public Event() {}

    /**
     * Reads in the order writeToParcel writes: type, session, subType, timestamp, uid, tag, info.
     */
    protected Event(Parcel in) {
        type = in.readString();
        session = in.readString();
        subType = in.readString();
        timestamp = in.readLong();
        uid = in.readString();
        tag = in.readString();
        info = in.readString();
    }

    /**
     * Copies field by field, and payload is not taken, so the copy always has a null payload even
     * when other has one.
     */
    public Event(Event other) {
        type = other.type;
        session = other.session;
        subType = other.subType;
        timestamp = other.timestamp;
        uid = other.uid;
        tag = other.tag;
        info = other.info;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "Event{" +
                "type='" + type + '\'' +
                ", session='" + session + '\'' +
                ", subType='" + subType + '\'' +
                ", timestamp=" + timestamp +
                ", uid='" + uid + '\'' +
                ", tag='" + tag + '\'' +
                ", info='" + info + '\'' +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(session);
        dest.writeString(subType);
        dest.writeLong(timestamp);
        dest.writeString(uid);
        dest.writeString(tag);
        dest.writeString(info);
    }
}
