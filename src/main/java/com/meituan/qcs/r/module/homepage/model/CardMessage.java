/*
 * Parses a message's raw extra JSON string into card content and business ids. parseExtra descends
 * from extra into its data object and fills card, bizMsgId and bizMsgType from it, so it has to
 * run after extra is set; until then those fields stay null. Each key is checked for presence and
 * JSON kind before it is read, and any parse failure is swallowed, leaving the fields as they
 * were.
 */
package com.meituan.qcs.r.module.homepage.model;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CardMessage extends Message {

    /**
     * Separate name from Message's redirect, so this class gets its own patch hook.
     */
    public static ChangeQuickRedirect redirect5;

    @SerializedName("extra")
    public String extra;
    @Nullable
    public MessageContent card;
    public String bizMsgId;
    public String bizMsgType;

    public void parseExtra() {
        // When a patch is installed on redirect5, the call is handed to it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, redirect5, false, "30acfef30c63695c55c96033cc0dd12f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect5, false, "30acfef30c63695c55c96033cc0dd12f");
            return;
        }
        try {
            // A null or non-object extra throws here and lands in the catch, so card, bizMsgId and
            // bizMsgType stay unset.
            JsonObject jsonObject = new JsonParser().parse(extra).getAsJsonObject();
            if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                if (data.has("cardCommon") && data.get("cardCommon").isJsonObject()) {
                    JsonObject cardCommon = data.get("cardCommon").getAsJsonObject();
                    card = GsonProvider.getGson().fromJson(cardCommon, MessageContent.class);
                }
                // Any JSON primitive is accepted, so a numeric id such as 123 is stored as the
                // string "123".
                if (data.has("bizMsgId") && data.get("bizMsgId").isJsonPrimitive()) {
                    bizMsgId = data.get("bizMsgId").getAsString();
                }
                if (data.has("bizMsgType") && data.get("bizMsgType").isJsonPrimitive()) {
                    bizMsgType = data.get("bizMsgType").getAsString();
                }
            }
        } catch (Exception e) {
            // do nothing.
        }
    }
}
