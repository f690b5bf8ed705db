/*
 * Message whose extra JSON string is turned into a Payload after deserialization. parseExtra needs
 * extra and messageDataType already set: it creates a Payload whenever extra holds a data object,
 * but fills payload.data only for the EmptyDrivingDispatch type and leaves it null for any other.
 * Parse errors are swallowed, so payload may stay null or hold null data.
 */
package com.meituan.qcs.r.module.homepage.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A message shown above the workbench's message list (MessageList's topMessageList); its extra
 * may carry a dispatch payload.
 */
public class TopDispatchMessage extends Message {

    public static ChangeQuickRedirect redirect6;
    @SerializedName("extra")
    public String extra;
    public Payload payload;

    /**
     * Holds an RxJava Subscription tied to this message; nothing in this class sets or cancels it.
     */
    public rx.Subscription subscription;

    public void parseExtra() {
        if (PatchProxy.isSupport(new Object[0], this, redirect6, false, "5c6d98fe29af48cff0fe94b02204f2be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect6, false, "5c6d98fe29af48cff0fe94b02204f2be");
            return;
        }
        try {
            JsonObject jsonObject = new JsonParser().parse(extra).getAsJsonObject();
            if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                // Each run replaces any earlier payload with a fresh one, even when the type check
                // below fails.
                payload = new Payload();
                if (TextUtils.equals(messageDataType, "EmptyDrivingDispatch")) {
                    payload.data = GsonProvider.getGson().fromJson(data, EmptyDrivingDispatchData.class);
                }
            }
        } catch (Exception e) {
            // do nothing.
        }
    }

    public static class Payload {
        public static ChangeQuickRedirect redirect;

        @SerializedName("data")
        public Object data;
    }
}
