/*
 * Holds one banner entry that Gson fills from the JSON keys named in each annotation, with
 * toString giving a readable dump of every field.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonBanner {
    public static ChangeQuickRedirect redirect;

    @SerializedName("id")
    public int id;

    @SerializedName("level")
    public int level;

    @SerializedName("picture")
    public String picture;

    @SerializedName("srcUrl")
    public String srcUrl;

    @SerializedName("type")
    public String type;

    @SerializedName("word")
    public String word;

    @Override
    public String toString() {
        // A patch registered on redirect replaces the whole toString; otherwise the string is
        // built below.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "6433b62d10d862a2e32cc015afcaf451", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "6433b62d10d862a2e32cc015afcaf451");
        }
        // String fields are wrapped in single quotes and null ones print as 'null', e.g.
        // CommonBanner{id=1, level=0, picture='null', ...}.
        return "CommonBanner{" +
                "id=" + id +
                ", level=" + level +
                ", picture='" + picture + '\'' +
                ", srcUrl='" + srcUrl + '\'' +
                ", type='" + type + '\'' +
                ", word='" + word + '\'' +
                '}';
    }
}
