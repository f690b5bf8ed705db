/*
 * Gson model of one toolbar entry: its four instance fields read and write the JSON keys disable,
 * icon, text and type, and each has a plain getter and setter.
 */
package com.sankuai.titans.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ToolbarItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as an int rather than a boolean, so the JSON carries a number here, and a missing key
     * leaves it at 0.
     */
    @Expose
    @SerializedName("disable")
    private int disable;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("type")
    private String type;

    public String getText() {
        return this.text;
    }

    public void setText(String str) {
        this.text = str;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String str) {
        this.type = str;
    }

    public int getDisable() {
        return this.disable;
    }

    public void setDisable(int i) {
        this.disable = i;
    }
}
