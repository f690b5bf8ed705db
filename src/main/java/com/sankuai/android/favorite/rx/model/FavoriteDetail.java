/*
 * Public-field record of a favorite's numeric type, title, description and tag, with extra kept as
 * an untyped Gson JsonElement.
 */
package com.sankuai.android.favorite.rx.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

@NoProguard
public class FavoriteDetail {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public String title;
    public String description;
    public FavoriteTag tag;
    public JsonElement extra;
}
