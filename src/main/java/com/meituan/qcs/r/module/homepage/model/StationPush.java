/*
 * Push model registered through PushRegister for the StationDriverloc data type, carrying a
 * subtitle, subcontent, a list of name and key items, and a push flag and scene, all read by Gson.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.push.annotation.PushRegister;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@PushRegister(dataType = "StationDriverloc")
public class StationPush extends DispatchNotifyMessage {
    public static ChangeQuickRedirect redirect;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("subContent")
    public String subContent;

    @SerializedName("pushList")
    public List<PushItem> pushList;

    /**
     * The JSON key isPush fills the field push, which stays false when the key is absent.
     */
    @SerializedName("isPush")
    public boolean push;

    @SerializedName("pushScene")
    public String pushScene;

    public static class PushItem {
        public static ChangeQuickRedirect redirect;

        @SerializedName("itemName")
        public String itemName;

        @SerializedName("itemKey")
        public String itemKey;
    }
}
